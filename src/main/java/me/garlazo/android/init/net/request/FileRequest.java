/*
 * Downloads a response body into a file under the app's external cache directory and reports
 * progress while copying. Setting a progress listener creates or updates a ProgressHandler, and
 * the copy loop notifies it after each chunk. parseResponse either returns the written file or
 * builds a ServerException, hands it to onError and throws it.
 */
package me.garlazo.android.init.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.squareup.okhttp.Response;
import com.squareup.okhttp.internal.Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import me.garlazo.android.init.Init;
import me.garlazo.android.init.InitUtil;
import me.garlazo.android.init.net.HttpRequest;
import me.garlazo.android.init.net.ProgressHandler;
import me.garlazo.android.init.net.ProgressListener;
import me.garlazo.android.init.net.ServerException;

import okio.Buffer;
import okio.Okio;
import okio.Sink;
import okio.Source;

public class FileRequest extends HttpRequest<File> {

    /**
     * Upper bound in bytes for each read from the response source, so progress is reported about
     * every 2 KB.
     */
    private static final long SEGMENT_SIZE = 2048;
    private ProgressHandler mHandler;

    public FileRequest(String url) {
        super(url, File.class);
    }

    public FileRequest(String url, int timeout) {
        super(url, File.class, timeout);
    }

    @Override
    public void setProgressListener(ProgressListener listener) {
        super.setProgressListener(listener);
        // The handler is created once and reused; later calls only swap its listener.
        if (mHandler == null) {
            mHandler = new ProgressHandler(listener);
        } else {
            mHandler.setListener(listener);
        }
    }

    @Override
    protected void onPrepare(Builder builder) {
    }

    @Override
    protected void init(Map<String, String> headers) {
    }

    @Override
    protected File parseResponse(Response response)
            throws ServerException {
        int errCode = 0;
        String errMsg = null;
        try {
            if (response.isSuccessful()) {
                InputStream is = response.body().byteStream();
                //获取下载文件夹,没有就创建
                Context context = Init.getApplication();
                File path = new File(context.getExternalCacheDir(), "/http/files/");
                if (!path.exists()) path.mkdirs();
                //根据url的md5获取文件name, 不带文件类型后缀; md5为空时使用url的hashCode
                String fileName = InitUtil.md5(mUrl);
                // The URL's hashCode is the fallback name. Either way the same URL maps to the
                // same file, so a repeat download overwrites the earlier one.
                if (TextUtils.isEmpty(fileName)) {
                    fileName = String.valueOf(mUrl.hashCode());
                }
                //获取要保存的完整文件路径
                File file = new File(path, fileName);
                Source source = null;
                Sink sink = null;
                try {
                    source = Okio.source(is);
                    sink = Okio.sink(file);
                    Buffer buf = new Buffer();
                    // OkHttp gives -1 when the length is unknown, and that -1 is then passed as
                    // total to the progress callback.
                    long total = response.body().contentLength();
                    long current = 0;
                    long read;
                    //每次读取2KB, 并通知下载进度
                    while ((read = source.read(buf, SEGMENT_SIZE)) != -1) {
                        sink.write(buf, read);
                        current += read;
                        sink.flush();
                        if (mHandler != null) {
                            mHandler.notify(mUrl, (int) current, (int) total);
                        }
                    }
                    // The finally block still closes both streams before the file is returned.
                    return file;
                } finally {
                    //close source
                    Util.closeQuietly(source);
                    Util.closeQuietly(sink);
                }
            } else {
                // A non-2xx status keeps the HTTP code and message, for example 404 and its reason
                // phrase, for the exception below.
                errCode = response.code();
                errMsg = response.message();
            }
        } catch (IOException e) {
            errCode = -2;
            errMsg = e.getMessage();
        } catch (Exception e) {
            // Any non-I/O failure maps to -1000 with that exception's message.
            errCode = -1000;
            errMsg = e.getMessage();
        }
        ServerException exception = new ServerException(mUrl, errCode, errMsg);
        onError(exception);
        throw exception;
    }
}
