package com.bravirel.apm.log;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravirel.apm.util.ApmCommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's APM settings: whether to report, where to upload, and per log type whether to log
 * (otype), when to upload (rtype 1 on the minute tick, 2 right after a file is cut), on which
 * network (ntype 1 Wi-Fi only) and the file size that cuts a file (size, bytes).
 * The last config fetched is kept and used again when a fetch fails.
 */
public class ReportConfigManager {

    public static class LogConfig {
        public int otype;
        public int rtype;
        public int ntype;
        public int size;

        static LogConfig parse(JSONObject json) {
            LogConfig config = new LogConfig();
            if (json != null) {
                config.otype = json.optInt("otype");
                config.rtype = json.optInt("rtype");
                config.ntype = json.optInt("ntype");
                config.size = json.optInt("size", 100 * 1024);
            }
            return config;
        }
    }

    private static final String PREFS = "apm_config";
    private static volatile ReportConfigManager instance = new ReportConfigManager();

    public int report;
    public String url;
    public LogConfig net = LogConfig.parse(null);
    public LogConfig view = LogConfig.parse(null);

    public static ReportConfigManager getInstance() {
        return instance;
    }

    static void updateConfig(String data) throws JSONException {
        instance = parse(data);
        prefs().edit().putString("config", data).apply();
    }

    static void onConfigFetchFailed() {
        String saved = prefs().getString("config", null);
        if (saved == null) {
            return;
        }
        try {
            instance = parse(saved);
        } catch (JSONException e) {
            ApmLog._e("saved apm config is broken", e);
        }
    }

    private static ReportConfigManager parse(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        ReportConfigManager config = new ReportConfigManager();
        config.report = json.optInt("report");
        config.url = json.optString("url");
        config.net = LogConfig.parse(json.optJSONObject("net"));
        config.view = LogConfig.parse(json.optJSONObject("view"));
        return config;
    }

    private static SharedPreferences prefs() {
        return ApmCommonUtil.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
