/*
 * Downloads plugin packages and hotfix patches through a shared download manager and reacts to its
 * state callbacks. The plugin path saves into the private "dextemp" directory, copies the finished
 * file into the app files directory, and reports progress, success or failure to a PluginCallBack.
 * The hotfix path writes straight into the files directory and, once finished, hands the file to
 * Tinker and stores the given hash. Each download registers its own status listener, which ignores
 * events for other download ids and unregisters itself after failure or finish. The other static
 * helpers find earlier versions in the files directory by name prefix and extension, then rename
 * or delete them.
 */
package com.bravirel.app.common.pluginanddelivery;

import android.content.Context;
import android.text.TextUtils;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.base.BaseApplication;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.downloads.manager.DownloadItem;
import com.bravirel.downloads.manager.OnStatusListener;
import com.bravirel.downloads.manager.Rong360DownloadManager;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import java.io.File;

/**
 * 插件下载工具类
 *
 */
public class PluginDownload {

    /**
     * 下载入口
     */
    public static void download(final String url, String md5, int type, PluginCallBack cb) {
        // The type is passed through to onSuccessDownload, where only type 2 removes older .jar
        // files sharing the plugin name.
        downloadByDownloadManager(url, md5, type, cb);

    }

    private static void downloadByDownloadManager( final String url, String serverMd5, int type, final PluginCallBack cb) {
        final DownloadItem downloadItem = new DownloadItem();
        downloadItem.murl = url;
        downloadItem.mServerMd5 = serverMd5;
        // The file name is the text after the last slash, so a URL ending in /abc_12.apk gives
        // abc_12.apk.
        String relaFilename = url.substring(url.lastIndexOf("/") + 1, url.length());
        // The plugin name is everything before the last underscore, so abc_12.apk gives abc; a
        // name with no underscore makes lastIndexOf return -1 and substring throw
        // StringIndexOutOfBoundsException.
        final String pluginname = relaFilename.substring(0, relaFilename.lastIndexOf("_"));
        // getDir creates the private "dextemp" directory if needed; the file stays there until
        // onSuccessDownload copies it into getFilesDir().
        downloadItem.mfileDir = BaseApplication.baseApplication.getDir("dextemp", Context.MODE_PRIVATE).getPath();
        downloadItem.mfileName = relaFilename;
        downloadItem.mdownloadid = Rong360DownloadManager.getInstance(BaseApplication.baseApplication).startDownload(downloadItem);
        // startDownload returns -1 when it does not accept the item; the callback then gets
        // downloadFail at once and no listener is registered.
        if (downloadItem.mdownloadid == -1) {
            cb.downloadFail(pluginname);
            RLog.log("PluginDownload", "Plugin Download " + url + " download param is wrong");
            return;
        }
        // The listener is bound to this one item and captured by the callback below, which reads
        // its error code and unregisters it.
        final OnStatusListener statusListener = new OnStatusListener(BaseApplication.baseApplication, downloadItem);
        statusListener.setCallback(new OnStatusListener.Callback() {
            @Override
            public void onStateChanged(long downloadId, DownloadItem.DownloadState state) {
                // Events carrying a different download id are ignored, so only this item's
                // transitions reach cb.
                if (downloadId == downloadItem.mdownloadid) {
                    // The File built from getFiledir() is treated as the downloaded file itself:
                    // it is deleted on failure and copied from on finish.
                    File saveFile = new File(downloadItem.getFiledir());
                    switch (state) {
                        case DOWNLOADING:
                            // Every DOWNLOADING event reports doUpdating, which PluginUpdater uses
                            // to mark the plugin as in progress and block new checks.
                            cb.doUpdating(pluginname);
                            break;
                        case UNKNOWN:
                        case FAILED:
                            // The partial file and the manager's record of it are removed before
                            // the failure is reported, so a retry starts from nothing.
                            if (saveFile != null) {
                                saveFile.delete();
                                Rong360DownloadManager.getInstance(BaseApplication.baseApplication).removeDownload(downloadItem);
                            }
                            int errorCode = statusListener.getErrorCode();
                            RLog.log("PluginDownload", "Plugin Download " + url + " onFailure errorcode " + errorCode);
                            cb.downloadFail(pluginname);
                            // Unregistering after a final state stops further callbacks for this
                            // item; PAUSE below keeps the listener so a resumed download still
                            // reports.
                            Rong360DownloadManager.getInstance(BaseApplication.baseApplication).removeStatusListener(statusListener);
                            break;
                        case FINISH:
                            // onSuccessDownload keeps the temp file only when the copy failed,
                            // so its presence means no plugin file was installed.
                            onSuccessDownload(downloadItem, saveFile, type);
                            if (saveFile.exists()) {
                                cb.downloadFail(pluginname);
                            } else {
                                cb.updateSuccess(pluginname);
                            }
                            Rong360DownloadManager.getInstance(BaseApplication.baseApplication).removeStatusListener(statusListener);
                            break;
                        case PAUSE:
                            // A paused download is only logged; the listener stays registered and
                            // cb hears nothing until the state changes again.
                            errorCode = statusListener.getErrorCode();
                            RLog.log("PluginDownload", "Plugin Download " + url + " onpause code " + errorCode );
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        Rong360DownloadManager.getInstance(BaseApplication.baseApplication).addStatusListener(statusListener);
    }

    /**
     * Hotfix variant with no callback: on finish the patch path goes to Tinker and cacheHash is
     * stored under "hotfix_version_hash"; failures and pauses are only logged.
     */
    public static void downloadByDownloadManager( final String url, String serverMd5, final String cacheHash) {
        final DownloadItem downloadItem = new DownloadItem();
        downloadItem.murl = url;
        downloadItem.mServerMd5 = serverMd5;
        String relaFilename = url.substring(url.lastIndexOf("/") + 1, url.length());
        // Unlike the plugin path there is no temp directory or copy step; the file is written
        // directly into getFilesDir(), with a trailing separator on the directory.
        downloadItem.mfileDir = BaseApplication.baseApplication.getFilesDir().toString() + File.separator ;
        downloadItem.mfileName = relaFilename;
        downloadItem.mdownloadid = Rong360DownloadManager.getInstance(BaseApplication.baseApplication).startDownload(downloadItem);
        // A rejected request is only logged; nothing else is notified and no listener is added.
        if (downloadItem.mdownloadid == -1) {
            RLog.log("Tinker", "AppHotfixDownload " + url + " Hotfix param is wrong");
            return;
        }
        final OnStatusListener statusListener = new OnStatusListener(BaseApplication.baseApplication, downloadItem);
        statusListener.setCallback(new OnStatusListener.Callback() {
            @Override
            public void onStateChanged(long downloadId, DownloadItem.DownloadState state) {
                if (downloadId == downloadItem.mdownloadid) {
                    File saveFile = new File(downloadItem.getFiledir());
                    switch (state) {
                        case DOWNLOADING:
                            break;
                        case UNKNOWN:
                        case FAILED:
                            if (saveFile != null) {
                                saveFile.delete();
                                Rong360DownloadManager.getInstance(BaseApplication.baseApplication).removeDownload(downloadItem);
                            }
                            int errorCode = statusListener.getErrorCode();
                            RLog.log("Tinker", "AppHotfixDownload" + url + " onFailure errorcode " + errorCode);
                            Rong360DownloadManager.getInstance(BaseApplication.baseApplication).removeStatusListener(statusListener);
                            break;
                        case FINISH:
                            // The listener is removed before the hand-off, and the hash is stored
                            // as soon as onReceiveUpgradePatch returns, without waiting for any
                            // later result from Tinker.
                            RLog.log("Tinker", "AppHotfixDownload" + url + " saveFile.getAbsolutePath() " + saveFile.getAbsolutePath() );
                            Rong360DownloadManager.getInstance(BaseApplication.baseApplication).removeStatusListener(statusListener);
                            TinkerInstaller.onReceiveUpgradePatch(BaseApplication.baseApplication, saveFile.getAbsolutePath());
                            SharePManager.getInstance().putString("hotfix_version_hash", cacheHash);
                            break;
                        case PAUSE:
                            errorCode = statusListener.getErrorCode();
                            RLog.log("Tinker", "AppHotfixDownload " + url + " onpause code " + errorCode );
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        Rong360DownloadManager.getInstance(BaseApplication.baseApplication).addStatusListener(statusListener);
    }

    /**
     * Copies the finished temp file into getFilesDir() under the same name. Only a successful copy
     * deletes the temp file and the manager's record, which is how the FINISH branch tells success
     * from failure. When type is 2 and a prefix exists before an underscore, one other .jar with
     * that prefix is deleted; type 1, used by PluginUpdater, deletes nothing.
     */
    private static void onSuccessDownload(DownloadItem downloadItem, File saveFile, int type ) {
        String filename = downloadItem.mfileName;
        File dstfile = new File(BaseApplication.baseApplication.getFilesDir(), filename);
        boolean copyresult = PluginUtils.copyFile(saveFile.getAbsolutePath(), dstfile.getAbsolutePath());
        if (copyresult) {
            saveFile.delete();
            Rong360DownloadManager.getInstance(BaseApplication.baseApplication).removeDownload(downloadItem);
        }
        int pos = filename.lastIndexOf("_");
        // pos > 0 needs at least one character before the underscore, so _12.apk gives null and
        // skips cleanup entirely.
        String pluginname = pos > 0 ? filename.substring(0, pos) : null;
        if (!TextUtils.isEmpty(pluginname)) {            //remove old files only after the new one has downloaded successfully
            if (type != 1) {
                if (type == 2) {
                    PluginDownload.forceDeleteOldHotfixByName(pluginname, filename);
                }
            }
        }
        RLog.log("PluginDownload", "Plugin Download success");
    }


    /**
     * Renames the first name_*.apk file by appending "d" (abc_3.apk becomes abc_3.apkd), so it no
     * longer matches the .apk pattern; only one file is handled per call and false means no match
     * or a failed rename. PluginUpdater's version scan still counts .apkd files.
     */
    public static boolean deleteOldPluginByName(String name) {
        boolean result = false;
        File[] files = BaseApplication.baseApplication.getFilesDir().listFiles();
        for (File f : files) {
            if (f.getName().startsWith(name + "_") && f.getName().endsWith(".apk")) {// 所有存放的插件包都是.apk格式
                result = renameFile(f.getParent(), f.getName(), f.getName() + "d");
                break;
            }
        }
        return result;
    }


    /**
     * Same as deleteOldPluginByName but for .jar files, which become .jard.
     */
    public static boolean deleteOldHotfixByName(String name) {
        boolean result = false;
        File[] files = BaseApplication.baseApplication.getFilesDir().listFiles();
        for (File f : files) {
            if (f.getName().startsWith(name + "_") && f.getName().endsWith(".jar")) {
                result = renameFile(f.getParent(), f.getName(), f.getName() + "d");
                break;
            }
        }
        return result;
    }

    /**
     * Deletes the single file whose name equals filename exactly; returns false when no file
     * matches or the delete fails.
     */
    public static boolean forceDeleteOldPlugin(String filename) {
        boolean result = false;
        File[] files = BaseApplication.baseApplication.getFilesDir().listFiles();
        for (File f : files) {
            if (f.getName().equals(filename)) {
                result = f.delete();
                break;
            }
        }
        return result;
    }

    /**
     * Deletes only the first name_*.apk file other than currentfilename, so with several older
     * versions present, repeated calls are needed to remove them all.
     */
    public static boolean forceDeleteOldPluginByName(String name, String currentfilename) {
        boolean result = false;
        File[] files = BaseApplication.baseApplication.getFilesDir().listFiles();
        for (File f : files) {
            if (f.getName().startsWith(name + "_") && f.getName().endsWith(".apk") && !f.getName().equals(currentfilename)) {// 所有存放的插件包都是.apk格式
                result = f.delete();
                break;
            }
        }
        return result;
    }

    /**
     * Same as forceDeleteOldPluginByName for .jar files; excluding currentfilename keeps the copy
     * onSuccessDownload has just written.
     */
    public static boolean forceDeleteOldHotfixByName(String name, String currentfilename) {
        boolean result = false;
        File[] files = BaseApplication.baseApplication.getFilesDir().listFiles();
        for (File f : files) {
            if (f.getName().startsWith(name + "_") && f.getName().endsWith(".jar") && !f.getName().equals(currentfilename)) {
                result = f.delete();
                break;
            }
        }
        return result;
    }

    /**
     * Identical names return true without touching the disk. If newName already exists the old
     * file is deleted instead of overwriting it, and the result stays true even if that delete
     * fails.
     */
    private static boolean renameFile(String filepath, String oldName, String newName) {
        boolean result = true;
        if (!oldName.equals(newName)) {
            File file = new File(filepath + "/" + oldName);
            File newFile = new File(filepath + "/" + newName);
            if (newFile.exists()) {
                file.delete();
            } else {
                result = file.renameTo(newFile);
            }
        }
        return result;
    }

    /**
     * Matches name + "_" + version with no extension, so "abc" and "3" delete only a file named
     * exactly abc_3, not abc_3.apk.
     */
    public static boolean deleteOldPluginWithVersion(String name, String version) {
        boolean result = false;
        File[] files = BaseApplication.baseApplication.getFilesDir().listFiles();
        for (File f : files) {
            if (f.getName().equals(name + "_" + version)) {
                result = f.delete();
                break;
            }
        }
        return result;
    }


}
