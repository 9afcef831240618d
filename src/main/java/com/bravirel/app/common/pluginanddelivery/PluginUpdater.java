/*
 * Tracks an update status for a fixed set of plugins and drives their updates from a server list.
 * checkNeedUpdatePlugin throttles runs to once per ten minutes and skips while any plugin is
 * downloading, then resets every status and requests the list. The response moves each known
 * plugin to a status and starts downloads through PluginDownload, whose callbacks write the final
 * status back into the shared static map. When the server supplies forceclose and all plugins have
 * settled with at least one success, an exit check is posted on a Handler and retried until
 * CommonUtil.exit() returns true.
 */
package com.bravirel.app.common.pluginanddelivery;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.bravirel.app.common.base.BaseApplication;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.domain.PluginList;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.utils.CommonUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 插件更新器
 *
 * <p>
 * 通过网络请求获得相关的插件信息，为相关插件去下载新版本
 *
 */
public class PluginUpdater {
    private static final String TAG = "PluginUpdater";
    private Context mContext;
    private static final String UPDATE_STATUS_TOUPDATE = "toupdate";
    private static final String UPDATE_STATUS_NONEEDUPDATE = "noneedupdaye";
    private static final String UPDATE_STATUS_UNKNOW = "unknow";
    private static final String UPDATE_STATUS_UPDATEING = "updateing";
    private static final String UPDATE_STATUS_SUCCESS = "updatesuccess";
    private static final String UPDATE_STATUS_FAILED = "failed";
    private static final String UPDATE_TIEM = "update_time";
    /**
     * Status per plugin name, shared by all instances and callbacks; server entries whose names
     * are not already keys are skipped, and the values are the UPDATE_STATUS_ strings above.
     */
    private static HashMap<String, String> hashMapPluginList = new HashMap<>();
    static {
        hashMapPluginList.put(PluginUtils.PLUGIN_NAME_CREDITFUND, UPDATE_STATUS_UNKNOW);
        hashMapPluginList.put(PluginUtils.PLUGIN_NAME_CALCULATE, UPDATE_STATUS_UNKNOW);
        hashMapPluginList.put(PluginUtils.PLUGIN_NAME_PIECEINCOME, UPDATE_STATUS_UNKNOW);
        hashMapPluginList.put(PluginUtils.PLUGIN_NAME_LICAI, UPDATE_STATUS_UNKNOW);
        hashMapPluginList.put(PluginUtils.PLUGIN_NAME_LOANS, UPDATE_STATUS_UNKNOW);
        hashMapPluginList.put(PluginUtils.PLUGIN_NAME_CREDITAPPLYPART, UPDATE_STATUS_UNKNOW);
        hashMapPluginList.put(PluginUtils.PLUGIN_NAME_FASTLOAN, UPDATE_STATUS_UNKNOW);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the singleton, so
     * that thread needs one, and the exit check runs there.
     */
    private Handler mHandler = new Handler();
    private ExitAppCheck mexitAppCheck = new ExitAppCheck();
    private static volatile PluginUpdater mPluginUpdater = null;
    /**
     * Lazy singleton; synchronized so that concurrent first calls still create a single instance.
     */
    public synchronized static PluginUpdater getInstance( Context context ){
        if( mPluginUpdater == null )
            mPluginUpdater = new PluginUpdater(context);
        return mPluginUpdater;
    }

    private PluginUpdater( Context context ){
    }

    public void checkNeedUpdatePlugin() {
        Long updateTime = SharePManager.getInstance().getLong(UPDATE_TIEM);
        Long currentTime = System.currentTimeMillis();
        // Runs at most once per 600,000 ms (10 minutes): a call 5 minutes after the last stored
        // time returns early. It also returns while any plugin is marked updating, so a new check
        // does not reset an in-progress download.
        if (currentTime - updateTime < 1000 * 60 * 10 || noNeedcheck()) {
            Log.d( TAG, "checkNeed UpdatePlugin 10 minute return" );
            return;
        }
        // The time is saved before the request, so a failed list request still counts toward the
        // 10-minute throttle.
        SharePManager.getInstance().putLong(UPDATE_TIEM, currentTime);
        resetPluginList();
        checkUpdatePlugin();
    }

    /**
     * True as soon as one entry is UPDATE_STATUS_UPDATEING.
     */
    private boolean noNeedcheck() {
        boolean result = false;
        Iterator<Map.Entry<String, String>> iter = hashMapPluginList.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            String key = entry.getKey();
            String val = entry.getValue();
            if (UPDATE_STATUS_UPDATEING.equals(val)) {
                result = true;
                break;
            }
        }
        return result;
    }


    /**
     * put on an existing key only replaces its value, which is not a structural change, so calling
     * it during this iteration does not cause ConcurrentModificationException.
     */
    private void resetPluginList() {
        Iterator<Map.Entry<String, String>> iter = hashMapPluginList.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            String key = entry.getKey();
            String val = entry.getValue();
            hashMapPluginList.put(key, UPDATE_STATUS_UNKNOW);
        }
    }

    /**
     * Returns false while any plugin is still to-update or updating, otherwise true only if one or
     * more succeeded. For example success, noneedupdate and failed give true; success with
     * updating gives false; all noneedupdate gives false.
     */
    private boolean checkUpdateResult() {
        boolean result = false;
        Iterator<Map.Entry<String, String>> iter = hashMapPluginList.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            String key = entry.getKey();
            String val = entry.getValue();
            if (val instanceof String) {
                if (val.equals(UPDATE_STATUS_TOUPDATE) || val.equals(UPDATE_STATUS_UPDATEING)) {
                    return false;
                }
                if (val.equals(UPDATE_STATUS_SUCCESS)){
                    result = true;
                }
            }
        }
        return result;
    }


    /**
     * The callbacks translate download events into map statuses; needUpdateApp records the same
     * status as noNeedUpdate, so such plugins neither block nor count toward the exit check.
     */
    private void checkUpdatePlugin() {
        checkRemotePlugin(new PluginCallBack() {
            @Override
            public void downloadListFail() {
                // A failed list request marks every plugin failed, which also clears any updating
                // mark so the next check is not blocked.
                Iterator<Map.Entry<String, String>> iter = hashMapPluginList.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();
                    String key = entry.getKey();
                    String val = entry.getValue();
                    hashMapPluginList.put(key, UPDATE_STATUS_FAILED);
                }

            }

            @Override
            public void updateSuccess(String pluginName) {
                hashMapPluginList.put(pluginName, UPDATE_STATUS_SUCCESS);
                // The exit is scheduled only when the server gave a positive forceclose and
                // nothing is pending; removing first keeps at most one exit check queued.
                if (lforcekill > 0 && checkUpdateResult()){
                    Log.d( TAG, "checkPluginName onSuccessbforcekill" + lforcekill );
                    mHandler.removeCallbacks(mexitAppCheck);
                    mHandler.postDelayed(mexitAppCheck, lforcekill);
                }
                Log.d( TAG, "checkPluginName onSuccess PluginName" + pluginName );
            }

            @Override
            public void noNeedUpdate(String pluginName) {
                if (!TextUtils.isEmpty(pluginName)){
                    hashMapPluginList.put(pluginName, UPDATE_STATUS_NONEEDUPDATE);
                }
                Log.d( TAG, "checkPluginName onNeedUpdateApp PluginName " + pluginName );
            }

            @Override
            public void doUpdating(String pluginName) {
                if (!TextUtils.isEmpty(pluginName)){
                    hashMapPluginList.put(pluginName, UPDATE_STATUS_UPDATEING);
                }
                Log.d( TAG, "checkPluginName onUpdating PluginName " + pluginName );
            }

            @Override
            public void needUpdateApp(String pluginName) {
                if (!TextUtils.isEmpty(pluginName)){
                    hashMapPluginList.put(pluginName, UPDATE_STATUS_NONEEDUPDATE);
                }
                Log.d( TAG, "checkPluginName needUpdateApp PluginName " + pluginName );
            }

            @Override
            public void updateFail(String pluginName) {
                if (!TextUtils.isEmpty(pluginName)){
                    hashMapPluginList.put(pluginName, UPDATE_STATUS_FAILED);
                }
                Log.d( TAG, "checkPluginName updateFail PluginName " + pluginName );
            }

            @Override
            public void downloadFail(String pluginName) {
                if (!TextUtils.isEmpty(pluginName)){
                    hashMapPluginList.put(pluginName, UPDATE_STATUS_FAILED);
                }
                Log.d( TAG, "checkPluginName downloadFail,PluginName " + pluginName );
            }


        });
    }


    /**
     * 从网络获得插件列表信息
     */

    private void checkRemotePlugin(final PluginCallBack cb) {
        HashMap<String, String > params = new HashMap<String, String>();
        // The request carries no parameters; the server decides which plugins and versions to
        // return.
        HttpRequest request = new HttpRequest("https://api.example/mapi/userv11/plugininfo", params, true, false, false);
        HttpUtilNew.execute( request , new HttpResponseHandler<PluginList>() {
            @Override
            protected void onFailure(Rong360AppException e) {
                cb.downloadListFail();
            }

            @Override
            public void onSuccess(PluginList response) throws Exception {
                if( response == null ){
                    cb.downloadListFail();
                    return ;
                }
                // path is the base URL that updatePlugin prefixes to each plugin file name.
                String url = response.path;
                // An empty or missing plugin list is handled like a failed request and marks every
                // plugin failed.
                if (response.plugins == null || response.plugins.size() <= 0) {
                    cb.downloadListFail();
                    return;
                }
                if (null != response && null != response.forceclose && !TextUtils.isEmpty(response.forceclose)){
                    // forceclose is given in seconds: "30" gives lforcekill 30000 ms; a
                    // non-numeric value makes Long.valueOf throw NumberFormatException, while an
                    // absent or empty one sets -1 and disables the forced exit.
                    lforcekill = Long.valueOf(response.forceclose) * 1000;
                }else {
                    lforcekill = -1;
                }
                for (PluginList.PluginInfo pi : response.plugins) {
                    if( pi.name != null && hashMapPluginList.containsKey(pi.name)) {
                        // Each known plugin is marked to-update first, so checkUpdateResult keeps
                        // returning false until a callback gives it a final status.
                        hashMapPluginList.put(pi.name, UPDATE_STATUS_TOUPDATE);
                        // A plugin that is not stored or already current is reported noNeedUpdate
                        // and is not downloaded.
                        if (!isPluginDownloadedAndNeedUpdate(pi.name, pi.version)) {
                            cb.noNeedUpdate(pi.name);
                        } else {
                            // For version "999999" the stored .apk is renamed to .apkd and
                            // needUpdateApp is reported instead of starting a download.
                            if (pi.version.equals("999999")){
                                PluginDownload.deleteOldPluginByName(pi.name);
                                cb.needUpdateApp(pi.name);
                            }else {
                                updatePlugin(url, pi.name, pi.version, pi.md5, cb);
                            }
                        }
                    }
                }
                // Plugins the server did not list are still unknown here; reporting them
                // noNeedUpdate gives every tracked plugin a settled status for this pass.
                Iterator<Map.Entry<String, String>> iter = hashMapPluginList.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();
                    String key = entry.getKey();
                    String val = entry.getValue();
                    if (UPDATE_STATUS_UNKNOW.equals(val)) {
                        cb.noNeedUpdate(key);
                    }
                }
            }
        });


    }

    /**
     * True only when checkPluginExist gives 1 and the highest stored version is numerically lower
     * than newversion: stored 3 against 5 gives true, 5 against 5 gives false. Results 0, 999999
     * and any other value give false; non-numeric versions throw NumberFormatException.
     */
    private boolean isPluginDownloadedAndNeedUpdate(String name, String newversion) {
        boolean result = false;
        int existresult = PluginManager.INSTANCE.checkPluginExist(name);
        if (1 == existresult) {
            String pluginVersion = getSavedPluginVersion(name);
            if (pluginVersion != null &&
                    Integer.valueOf(pluginVersion).intValue() < Integer.valueOf(newversion).intValue()) {
                result = true;
            }
        } else if (0 == existresult || 999999 == existresult) {
            result = false;
        }
        return result;
    }


    private String getSavedPluginVersion(String name) {
        File[] files = BaseApplication.baseApplication.getFilesDir().listFiles();
        String pluginversion = null;
        // Starts at -1 so any stored version, including 0, replaces it.
        int lastversion = -1;               //get the highest version plugin
        for (File f : files) {
            String filename = f.getName();
            if (filename.startsWith(name + "_")
                    && (f.getName().endsWith(".apk") || f.getName().endsWith(".apkd"))) {
                // The version sits between the last underscore and the last dot, so abc_7.apkd
                // gives "7"; of abc_3.apk and abc_7.apkd the method returns "7", and null when
                // nothing matches.
                String version = filename.substring(filename.lastIndexOf("_") + 1, filename.lastIndexOf("."));
                if (version != null && !TextUtils.isEmpty(version)) {
                    int pluginvernum = Integer.valueOf(version);
                    if (pluginvernum > lastversion) {
                        lastversion = pluginvernum;
                        pluginversion = version;
                    }
                }
            }
        }
        return pluginversion;

    }

    private void updatePlugin(String url, String name, String version, String md5, PluginCallBack cb) {
        // The file URL is base + name_version.apk, e.g. "abc" and "8" end in abc_8.apk, which
        // PluginDownload splits back into "abc" for its callbacks; type 1 keeps older files on
        // disk.
        PluginDownload.download(url + name + "_" + version + ".apk", md5, 1, cb);

    }
    private class ExitAppCheck implements Runnable {
        /**
         * Posted after a settled update round with a success; if CommonUtil.exit() returns false
         * it re-posts itself every lforcekill ms until it returns true.
         */
        public void run(){
            Boolean result = CommonUtil.exit();
            if ( !result) {
                mHandler.postDelayed(mexitAppCheck, lforcekill);
            }
        }
    }
    /**
     * Forced-exit delay in milliseconds from the latest server list; -1 or 0 disables scheduling,
     * since updateSuccess requires a positive value.
     */
    public static long lforcekill = -1;
}
