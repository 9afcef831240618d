package com.bravirel.downloads.manager;

import java.util.Map;

/**
 * One download as the app describes it: source URL, destination directory and file name, optional
 * headers and server md5, and the id that Rong360DownloadManager.startDownload assigned (-1 if none).
 */
public class DownloadItem {

    public enum DownloadState {
        WAITING, DOWNLOADING, PAUSE, FINISH, FAILED, UNKNOWN
    }

    public long mdownloadid = -1;
    public String murl;
    public String mfileDir;
    public String mfileName;
    public String mimetype;
    public String mServerMd5;
    public boolean notificationshowed;
    public Map<String, String> mHeaderParams;

    public String getFiledir() {
        return mfileDir + "/" + mfileName;
    }
}
