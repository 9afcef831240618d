package com.bravirel.apm.log;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.squareup.okhttp.internal.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Owns the on-disk layout under the cache directory: a data folder for log files and an 8-byte id
 * file.
 */
public class LogUtil {
    private static Context context = null;
    private static File dataDir = null;
    private static File idFile = null;
    private static long lastModified;

    public static void init(Context context) {
        LogUtil.context = context;
        File baseDir = null;
        // Debug builds write under the external cache directory. Other builds write under the
        // app-private cache.
        if(ApmLog.isDebug()){
            baseDir = context.getExternalCacheDir();
        }else{
            baseDir = context.getCacheDir();
        }

        File headDir = new File(baseDir, "com/bravirel/android/apmlog");
        dataDir = new File(headDir, "/data");
        idFile = new File(headDir, "/id.dat");
        if (!dataDir.exists()) {
            // A failed mkdirs is only logged, and init carries on.
            if (dataDir.mkdirs() == false)
                ApmLog._d("can't create com.bravirel.android.log data dir: " + dataDir);
        }
    }

    public static long readId() {
        long id = 0;

        // With no id file, the current time is returned and nothing is written. A file shorter
        // than 8 bytes yields 0.
        if (idFile.exists()) {
            FileInputStream is = null;
            try {
                is = new FileInputStream(idFile);
                byte[] idBuf = new byte[8];
                if (is.read(idBuf) == 8) {
                    // little-endian, as written by writeId
                    for (int i = idBuf.length - 1; i >= 0; i--) {
                        // The 0xffL mask stops sign extension. Without it, a byte of 0x80 would
                        // set every higher bit of the long.
                        id = (idBuf[i] & 0xffL) << (8 * i) | id;
                    }
                }
            } catch (FileNotFoundException e) {
                ApmLog._e("id file not found", e);
            } catch (IOException e) {
                ApmLog._e("id file read failed", e);
            } catch (NumberFormatException e) {
                ApmLog._e("id file content is not long", e);
            } finally {
                if (is != null) {
                    Util.closeQuietly(is);
                }
            }
        } else {
            id = System.currentTimeMillis();
        }
        return id;
    }

    public static void writeId(long id) {
        FileOutputStream os = null;
        try {
            byte[] idBuf = new byte[8];
            for (int i = 0; i < idBuf.length; i++) {
                // Little-endian: for id 0x0A0B, idBuf[0] is 0x0B, idBuf[1] is 0x0A and the rest
                // are 0. This overwrites any existing file.
                idBuf[i] = (byte) ((id >> (8 * i)) & 0xff);
            }
            os = new FileOutputStream(idFile);
            os.write(idBuf);
        } catch (IOException e) {
            ApmLog._e("id wrtie to file error", e);
        } finally {
            if (os != null) {
                Util.closeQuietly(os);
            }
        }
    }

    public static boolean hasIdFileChanged() {
        // File.lastModified returns 0 for a missing file. Because lastModified starts at 0, the
        // first call returns false until the file exists.
        long lm = idFile.lastModified();
        if (lastModified == lm) {
            return false;
        } else {
            lastModified = lm;
            return true;
        }
    }

    public static File getDataFile(String logBaseName, int i) {
        // For example, "net" and 2 give "net_2.dat" inside the data folder.
        String fileName = logBaseName + "_" + i + ".dat";
        File file = new File(dataDir, fileName);
        return file;
    }

    public static File getDataFileWithTime(String logBaseName, int i, long time) {
        String fileName = logBaseName + "_" + i + "_" + time + ".dat";
        File file = new File(dataDir, fileName);
        return file;
    }


    public static boolean isWifiConnected() {
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return networkInfo.isConnected();
    }

    public static File getDataDir() {
        return LogUtil.dataDir;
    }

    private static ReportCheckReceiver receiver;

    public static void registerTimeTickReceiver() {
        // Registers at most once per process. ACTION_TIME_TICK arrives once a minute and is
        // delivered only to receivers registered in code.
        if (receiver == null) {
            receiver = new ReportCheckReceiver();
            context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        }
    }
}
