package com.bravirel.apm.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bravirel.app.AppRun;
import com.bravirel.app.AppTestRunner;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.mall.activity.GuideActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

/**
 * Goes through the program's own join: Rong360App.onCreate runs ApmLog.init and
 * registerActivityLiftListener, and fetches the default config (stubs/data/ic.vendor.example/ac/index.json);
 * each app request's timing reaches statNet through NetLogManager.logRequest.
 */
@RunWith(AppTestRunner.class)
public class ApmLogTest {
    private static final String CONFIG = "ic.vendor.example/ac/index";
    private static final String UPLOAD = "ic.vendor.example/ac/upload";
    private static final int DEFAULT_SIZE = 20480;

    @Test
    public void pageAndNetStatsReachTheWriter() throws Exception {
        waitFor(() -> ReportConfigManager.getInstance().report == 1
                && ReportConfigManager.getInstance().net.size == DEFAULT_SIZE);
        Robolectric.buildActivity(Activity.class).setup().destroy();
        // The launcher's start request, timed by HttpBaseUtilNew and handed on by NetLogManager.
        Robolectric.buildActivity(GuideActivity.class).setup();
        String start = StubServer.url("https://api.shop.example/app/app/manage/start");

        waitFor(() -> fileWith(ApmLog.NET_LOG, "url", start) != null
                && fileWith(ApmLog.PAGE_LOG, "page_name", Activity.class.getName()) != null);
        File netFile = fileWith(ApmLog.NET_LOG, "url", start);
        assertEquals("main_0.dat", netFile.getName());
        JSONObject net = find(netFile, "url", start);
        assertEquals(200, net.getInt("code"));
        assertTrue(net.getLong("total") >= net.getLong("network"));
        JSONObject page = find(fileWith(ApmLog.PAGE_LOG, "page_name", Activity.class.getName()),
                "page_name", Activity.class.getName());
        assertTrue(page.getLong("destroy_time") >= page.getLong("create_time"));
    }

    @Test
    public void writerCutsTheFileOnceItPassesTheSize() throws Exception {
        // The start-up's app request is logged first; its keys stay in the records that follow.
        AppRun.waitFor(() -> "86400".equals(SharePManager.getInstance().getString("hotfix_loop_interval")));
        fetchConfig(0, 100000);
        ApmLog.statNet(new Object[]{"n", 1});
        waitFor(() -> fileWith(ApmLog.NET_LOG, "n", 1) != null);
        File current = fileWith(ApmLog.NET_LOG, "n", 1);
        assertEquals(2, current.getName().split("_").length);

        fetchConfig(0, (int) current.length());
        ApmLog.statNet(new Object[]{"n", 2});
        waitFor(() -> fileWith(ApmLog.NET_LOG, "n", 2) != null);
        File cut = fileWith(ApmLog.NET_LOG, "n", 2);
        assertEquals(3, cut.getName().split("_").length);
        JSONObject first = find(cut, "n", 1);
        assertNotNull(first);
        assertEquals(first.getLong("log_id") + 1, find(cut, "n", 2).getLong("log_id"));
    }

    @Test
    public void cutFileIsUploadedToTheConfiguredUrl() throws Exception {
        fetchConfig(2, 1);
        for (StubServer.Call fetch : StubServer.calls(CONFIG)) {
            assertEquals("0", fetch.params.get("sec_level"));
        }

        ApmLog.statNet(new Object[]{"url", "https://api.service.example/y"});
        waitFor(() -> upload("https://api.service.example/y") != null
                && fileWith(ApmLog.NET_LOG, "url", "https://api.service.example/y") == null);
        JSONObject data = new JSONObject(upload("https://api.service.example/y").params.get("data"));
        assertFalse(data.getString("token").isEmpty());
    }

    /** Answers the config URL with a test config and fetches it through the program's own call. */
    private static void fetchConfig(int rtype, int size) throws Exception {
        String log = "{\"otype\":1,\"rtype\":" + rtype + ",\"ntype\":0,\"size\":" + size + "}";
        String config = "{\"status\":0,\"msg\":\"ok\",\"data\":{\"report\":1,"
                + "\"url\":\"https://" + UPLOAD + "\",\"net\":" + log + ",\"view\":" + log + "}}";
        StubServer.answer(CONFIG, call -> config);
        // Each fetch that lands (the app's own start-up fetch too) sets a new config; one that
        // fails leaves the saved config in force. So fetch again until the test config is in.
        ReportConfigManager[] landed = {null};
        waitFor(() -> {
            ReportConfigManager now = ReportConfigManager.getInstance();
            if (now == landed[0]) {
                return false;
            }
            if (landed[0] != null && now.net.size == size) {
                return true;
            }
            landed[0] = now;
            ApmLog.apmLogConfig();
            return false;
        });
    }

    private static StubServer.Call upload(String url) {
        for (StubServer.Call call : StubServer.calls(UPLOAD)) {
            try {
                JSONArray info = new JSONArray(new JSONObject(call.params.get("data")).getString("info"));
                for (int i = 0; i < info.length(); i++) {
                    if (url.equals(info.getJSONObject(i).optString("url"))) {
                        return call;
                    }
                }
            } catch (JSONException e) {
                // not an upload of log records
            }
        }
        return null;
    }

    /** The log file of the given type (current or cut) holding a record with key = value. */
    private static File fileWith(int type, String key, Object value) {
        File[] files = LogUtil.getDataDir().listFiles();
        for (File f : files == null ? new File[0] : files) {
            if (f.getName().matches(".*_" + type + "(_\\d+)?\\.dat") && find(f, key, value) != null) {
                return f;
            }
        }
        return null;
    }

    private static JSONObject find(File file, String key, Object value) {
        String json = ReportHandler.readLogFile(file);
        try {
            JSONArray records = new JSONArray(json.isEmpty() ? "[]" : json);
            for (int i = 0; i < records.length(); i++) {
                if (String.valueOf(value).equals(records.getJSONObject(i).optString(key))) {
                    return records.getJSONObject(i);
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
