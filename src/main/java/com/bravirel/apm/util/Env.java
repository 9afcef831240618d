/*
 * Reports whether external storage is mounted and resolves the external storage root as a path
 * string, caching it in static fields. getSdcardPath and getAbsoluteSdcardPath read the platform
 * directory on first use, then may pass the cached value through checkAndReplaceEmulatedPath. That
 * method rewrites a storage/emulated/N segment to storage/sdcard or /sdcard, depending on whether
 * a probe directory can be created. Because the cache is overwritten with the result, later calls
 * work on the already rewritten path. Probing creates and deletes directories on external storage,
 * so these getters do file I/O.
 */
package com.bravirel.apm.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Env {

    private static boolean hasSDCardNotExistWarned = false;

    public static boolean isSDCardExist() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            return true;

        // The flag flips only once, but the method returns false for every state other than
        // MEDIA_MOUNTED, including a read-only mount.
        if (!hasSDCardNotExistWarned) {

            hasSDCardNotExistWarned = true;
        }
        return false;
    }

    public static class SDCardPathHelper {
        /**
         * An empty string means the path has not been read yet, so the TextUtils.isEmpty checks
         * below trigger the platform lookup.
         */
        private static String CD_S_SdcardPath = "";
        private static String CD_S_SdcardPathAbsolute = "";
        public static final String CT_S_Sdcard_Sign_sdcard = "sdcard";
        public static final String CT_S_Sdcard_Sign_Storage_sdcard = "storage/sdcard";
        public static final String CT_S_Sdcard_Sign_Storage_emulated_0 = "storage/emulated/0";
        public static final String CT_S_Sdcard_Sign_Storage_emulated = "storage/emulated/";

        public static String getSdcardPath() {
            if (TextUtils.isEmpty(CD_S_SdcardPath)) {
                CD_S_SdcardPath = Environment.getExternalStorageDirectory()
                    .getPath();
            }
            // This runs on every call, not just the first, and stores its result back into the
            // cache; once the path no longer contains storage/emulated/N, the regex misses and the
            // path comes back unchanged.
            CD_S_SdcardPath = checkAndReplaceEmulatedPath(CD_S_SdcardPath);
            return CD_S_SdcardPath;
        }

        public static String getAbsoluteSdcardPath() {
            if (TextUtils.isEmpty(CD_S_SdcardPathAbsolute)) {
                CD_S_SdcardPathAbsolute = Environment
                    .getExternalStorageDirectory().getAbsolutePath();
            }
            File testFile = new File(CD_S_SdcardPathAbsolute + "/rongapm/testfile/");
            // mkdirs returns true only when it created the directory, so both a failure and an
            // already existing directory send the path through the rewrite.
            if(!testFile.mkdirs()){
                CD_S_SdcardPathAbsolute = checkAndReplaceEmulatedPath(CD_S_SdcardPathAbsolute);
            }else{
                FileUtil.deleteFile(testFile);
            }
            return CD_S_SdcardPathAbsolute;
        }

        public static File getSdcardPathFile() {
            return new File(getSdcardPath());
        }

        public static String checkAndReplaceEmulatedPath(String path){
            // find() accepts a match anywhere in the path, e.g. "/storage/emulated/0/x" matches,
            // while "/storage/emulated/legacy" does not because digits are required.
            Pattern p=Pattern.compile("/?storage/emulated/\\d{1,2}");//匹配1到2位数字
            Matcher m=p.matcher(path);
            if(m.find()){//匹配到emulated目录则尝试替换
                // The replacement drops the slash after "emulated", so "/storage/emulated/0"
                // becomes "/storage/sdcard0".
                String replacedPath=path.replace( CT_S_Sdcard_Sign_Storage_emulated, CT_S_Sdcard_Sign_Storage_sdcard);
                // Writability is probed under CD_S_SdcardPathAbsolute, or under the external
                // storage directory while that is not yet cached. The test directory is
                // deleted on success so that later probes can create it again.
                String probeBase = TextUtils.isEmpty(CD_S_SdcardPathAbsolute)
                    ? Environment.getExternalStorageDirectory().getAbsolutePath()
                    : CD_S_SdcardPathAbsolute;
                File testFile = new File(probeBase + "/rongapm/testfile/");
                // Success is judged on probeBase; replacedPath itself is not probed before being
                // chosen.
                if(testFile.mkdirs()){//目录能写，使用storage/sdcard目录
                    FileUtil.deleteFile(testFile);
                    path=replacedPath;
                }else{//目录不能写，将目录变为/sdcard目录
                    // Only the "storage/emulated/0" form is rewritten here, so
                    // "/storage/emulated/0/a" becomes "/sdcard/a", while "/storage/emulated/10" is
                    // left as it was.
                    path=path.replace( CT_S_Sdcard_Sign_Storage_emulated_0, CT_S_Sdcard_Sign_sdcard);
                    File testFile2 = new File(path + "/RongAPM/testfile/");
                    // The outcome of this probe does not change the returned path; a directory it
                    // created is removed again.
                    if(testFile2.mkdirs()){
                        FileUtil.deleteFile(testFile2);
                    }
                }
            }
            return path;
        }


    }

}
