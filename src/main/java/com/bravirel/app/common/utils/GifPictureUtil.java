/*
 * Shows a GIF or still image in a GifImageView from a local file, or downloads it when no such
 * file exists. disPlay sets a placeholder and tries displyLocalGif first, which reads the file on
 * a worker thread and posts the bytes to the UI thread. If that fails, AsyncTaskDownGif fetches
 * the bytes, shows them through gifBytesToShow and caches them with save. The static mContext is
 * assigned only in disPlay, so save and displyLocalGifByURL need disPlay to have run at least once
 * before they are called.
 */
package com.bravirel.app.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Movie;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.bravirel.android.log.RLog;
import com.bravirel.app.commonui.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifPictureUtil {
    private static Context mContext;
    private static GifPictureUtil INSTANCE;

    /**
     * Returns the stored INSTANCE when it is set, otherwise a fresh object; callers share no
     * instance state, only the static mContext.
     */
    public static GifPictureUtil getInstance() {
        if (INSTANCE != null) {
            return INSTANCE;
        }
        return new GifPictureUtil();
    }

    public void disPlay(Activity context, String url, final GifImageView iv) {
        // Keeps the application context rather than the Activity, so the static field does not
        // hold on to the Activity after it finishes.
        mContext = context.getApplicationContext();
        iv.setBackgroundResource(R.drawable.rong360_empty_view_img);
        if (!TextUtils.isEmpty(url)) {
            // The url is first tried as a local file path; a false result means no file exists
            // there, and only then is a download started.
            boolean flag = displyLocalGif(context, url, iv);
            if (!flag) {
                new AsyncTaskDownGif().execute(new Param(url, iv));
            }
        }
    }

    /**
     * Downloads the bytes off the UI thread, then displays and caches them in onPostExecute, which
     * runs on the UI thread.
     */
    class AsyncTaskDownGif extends AsyncTask<Param, Integer, byte[]> {
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask runs these in that order,
         * so onPostExecute sees the values set here.
         */
        URL url;
        GifImageView gifImageView = null;

        @Override
        protected byte[] doInBackground(Param... params) {
            HttpURLConnection urlConn = null;
            gifImageView = params[0].gifImageView;
            byte[] gif = null;
            try {
                url = new URL(params[0].url);
                urlConn = (HttpURLConnection) url.openConnection();
                ByteArrayOutputStream outStream = new ByteArrayOutputStream(); // 将流保存为byte数据
                InputStream inStream = urlConn.getInputStream(); // 从网络上同步获取文件的二进制数据
                // Any status other than 200 leaves gif null, and onPostExecute still passes that
                // null on, where gifBytesToShow ignores it.
                if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    byte[] buffer = new byte[1024];
                    int hasRead = 0;
                    // Copies the whole response into memory in 1024-byte chunks, so the entire
                    // image is held as one array.
                    while ((hasRead = inStream.read(buffer)) > 0) {// 将inputStream的数据读取到缓冲区中
                        outStream.write(buffer, 0, hasRead); // 从缓冲区中读出数据
                    }
                    gif = outStream.toByteArray();
                } else {
                    Log.i("ContentValues", "连接不成功");
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (urlConn != null) {
                    urlConn.disconnect(); // 关闭网络连接
                }
            }

            // Null on a failed connection, a bad URL or an I/O error.
            return gif;
        }

        // onPostExecute方法用于在执行完后台任务后更新UI,显示结果
        @Override
        protected void onPostExecute(byte[] v) {
            if (gifImageView != null) {
                gifBytesToShow(gifImageView, v);
                // url stays null when the URL string could not be parsed, and then nothing is
                // cached.
                if (url != null) {
                    save(url.toString(), v);
                }
            }
        }
    }

    public boolean save(String url, byte[] arr) {
        if (arr != null && arr.length != 0) {
            String s = null;
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                s = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
            } else {
                s = mContext.getFilesDir().getPath();
            }
            s += File.separator + url.substring(url.lastIndexOf("/") + 1, url.length());
            File file = new File(s);

            // Two URLs that end in the same file name share one cache file, and the first one
            // written is kept.
            if (file.exists()) {
                return true; // 如果文件已经存在,则不保存该实例了
            }

            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                out.write(arr);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                RLog.log("存储出错", e.getMessage());
            } finally {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return false; // 数据没有添加到文件中!
    }

    /**
     * 尝试展示一个gif 注意 此时直接可以采用GifDrawble或者直接采用byte转Bitmap
     *
     * @param imageView
     * @param gif
     */
    @SuppressWarnings("deprecation")
    public void gifBytesToShow(GifImageView imageView, byte[] gif) {
        // A non-null result from Movie.decodeByteArray sends the data to GifDrawable for
        // animation. Otherwise the bytes are decoded as a plain bitmap, which also covers JPEG or
        // PNG data.
        if (null != gif && gif.length != 0) {
            if (null != Movie.decodeByteArray(gif, 0, gif.length)) {
                GifDrawable drawable = null;
                try {
                    drawable = new GifDrawable(gif);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                imageView.setImageDrawable(drawable);
            } else {
                imageView.setImageBitmap(BitmapFactory.decodeByteArray(gif, 0, gif.length));
            }
        } else {
            return;
        }
    }

    /**
     * Bundles the URL and target view into the single argument that AsyncTaskDownGif.execute
     * receives.
     */
    public class Param {
        String url;
        GifImageView gifImageView;

        public Param(String url, GifImageView gifImageView) {
            this.url = url;
            this.gifImageView = gifImageView;
        }
    }

    public boolean displyLocalGifByURL(final Activity context, String photoUrl, final GifImageView iv) {
        // Runs only for a bare file name with no "/", so lastIndexOf returns -1 and the substring
        // below starts at 0, keeping the whole name; "b.gif" maps to the same cache file that save
        // writes.
        if (!TextUtils.isEmpty(photoUrl) && !photoUrl.contains("/")) {
            String filepath = "";
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                filepath = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
            } else {
                filepath = mContext.getFilesDir().getPath();
            }
            filepath += File.separator + photoUrl.substring(photoUrl.lastIndexOf("/") + 1, photoUrl.length());
            File file = new File(filepath);
            if (file.exists()) {


                // Reads the file off the UI thread and then switches back to it, because the view
                // may only be changed on the UI thread.
                class ImgThread extends Thread {
                    String filePath;

                    public ImgThread(String filePath) {
                        this.filePath = filePath;
                    }

                    @Override
                    public void run() {
                        final byte[] gifbyte = imageToByteArray(filePath);
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                gifBytesToShow(iv, gifbyte);
                            }
                        });
                    }
                }
                new ImgThread(filepath).start();
                // true only means a load was started; the image appears later, once the thread has
                // read the file.
                return true;
            }
        }
        return false;
    }

    /**
     * 加载本地gif图片
     *
     * @param context
     * @param filePath
     * @param iv
     * @return
     */
    public boolean displyLocalGif(final Activity context, String filePath, final GifImageView iv) {
        File file = new File(filePath);
        // A missing file returns false right away, which tells disPlay to download instead.
        if (!file.exists()) {
            return false;
        }

        class ImgThread extends Thread {
            String filePath;

            public ImgThread(String filePath) {
                this.filePath = filePath;
            }

            @Override
            public void run() {
                final byte[] gifbyte = imageToByteArray(filePath);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        gifBytesToShow(iv, gifbyte);
                    }
                });
            }
        }
        new ImgThread(filePath).start();
        return true;
    }

    /**
     * Reads the whole file into memory and returns null if it cannot be opened or read;
     * gifBytesToShow then shows nothing.
     */
    public static byte[] imageToByteArray(String imagePath) {
        byte[] data = null;
        FileInputStream input = null;
        try {
            input = new FileInputStream(imagePath);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int numBytesRead = 0;
            while ((numBytesRead = input.read(buf)) != -1) {
                output.write(buf, 0, numBytesRead);
            }
            input.close();
            output.close();
            data = output.toByteArray();
        } catch (IOException ex1) {
            ex1.printStackTrace();
        }
        return data;
    }
}
