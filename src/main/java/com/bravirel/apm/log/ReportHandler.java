/*
 * Uploads finished log files and fetches the reporting configuration over HTTPS. Messages handled
 * on this handler's looper scan the log data directory, pick timestamped files of the requested
 * type, read each one into a JSON array and post it as a signed form to the configured URL. A file
 * is deleted only when the server answers with status 0. Uploads and the static config fetch share
 * one OkHttp client that runs one request at a time and uses a trust manager checking both the
 * platform trust store and the certificate subject. The uploadingFiles set keeps a file from being
 * queued again while its request is pending.
 */
package com.bravirel.apm.log;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bravirel.android.lib.BuildConfig;
import com.bravirel.apm.util.ApmCommonUtil;
import com.bravirel.apm.util.BaseinfoUtil;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportHandler extends Handler {

    /**
     * Shared by every instance and by fetchConfig; it is built once in the static initializer
     * below.
     */
    private static final OkHttpClient httpClient;
    public static final MediaType PLAIN_TEXT_TYPE = MediaType.parse("text/plain");
    private static String cacheValue = "";
    private static final HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            //判断HTTPs（使用系统默认的主机名校验）
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
        }
    };

    /**
     * Accepts a server chain only if the platform's default trust store accepts it and the leaf
     * certificate's subject contains a fixed domain fragment.
     */
    protected static final X509TrustManager trustManager = new X509TrustManager() {

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // Chain validation runs first and the subject match second; either one throwing
            // CertificateException aborts the TLS handshake.
            verifyWithDefaultTrust(chain, authType);
            checkSubjectDomain(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }

        private void verifyWithDefaultTrust(X509Certificate[] chain, String authType) throws CertificateException {
            try {
                TrustManagerFactory tf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // Initializing with a null KeyStore loads the platform's default trusted CAs.
                tf.init((KeyStore) null);
                selectX509Manager(tf.getTrustManagers()).checkServerTrusted(chain, authType);
            } catch (CertificateException e) {
                // Certificate failures pass through unchanged. Any other error is wrapped, such as
                // a missing algorithm or a null manager from selectX509Manager, so the handshake
                // only ever sees CertificateException.
                throw e;
            } catch (Exception e) {
                e.printStackTrace();
                throw new CertificateException(e);
            }
        }

        private void checkSubjectDomain(X509Certificate[] chain, String authType) throws CertificateException {
            if (chain == null || chain.length == 0) {
                throw new CertificateException("Certificate chain is invalid.");
            }
            if (authType == null || authType.length() == 0) {
                throw new CertificateException("Authentication type is invalid.");
            }
            // Only chain[0], the server's own certificate, is inspected, using a plain substring
            // match on the subject DN text.
            boolean legacyHost = chain[0].getSubjectDN().toString().contains("vendor.example");
            if (!legacyHost) {
                throw new CertificateException("Https chain error");
            }
        }

        // Returns the first X509TrustManager in the array, or null if there is none.
        private X509TrustManager selectX509Manager(TrustManager[] trustManagers) {
            X509TrustManager x509TrustManager = null;
            for (TrustManager trustManager : trustManagers) {
                if (trustManager instanceof X509TrustManager) {
                    x509TrustManager = (X509TrustManager) trustManager;
                    break;
                }
            }
            return x509TrustManager;
        }
    };


    static {
        try {
            Dispatcher dispatcher = new Dispatcher();
            // With at most one running request, enqueued calls run one after another, so uploads
            // and the config fetch never overlap.
            dispatcher.setMaxRequests(1);
            httpClient = new OkHttpClient();
            httpClient.setConnectTimeout(20 * 1000, TimeUnit.MILLISECONDS);
            httpClient.setReadTimeout(20 * 1000, TimeUnit.MILLISECONDS);
            httpClient.setWriteTimeout(20 * 1000, TimeUnit.MILLISECONDS);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManager[] trustManagers = new TrustManager[1];
            trustManagers[0] = trustManager;
            // Null key managers and a null SecureRandom make the context use its defaults for
            // those parts.
            sslContext.init(null, trustManagers, null);
            httpClient.setSslSocketFactory(sslContext.getSocketFactory());
            httpClient.setHostnameVerifier(hostnameVerifier);
            httpClient.setCookieHandler(new RongCookieHandler(ApmCommonUtil.getDeviceid()));
            httpClient.setDispatcher(dispatcher);
        }catch (Exception e){
            e.printStackTrace();
            // Rethrowing makes class initialization fail, so ReportHandler cannot be used without
            // a configured client.
            throw new RuntimeException(e);
        }
    }

    /**
     * Sorted map reused for every upload; uploadFile clears and refills it each time.
     */
    private Map<String, String> params = new TreeMap<>();

    // 正在上传的文件
    private Set<String> uploadingFiles = Collections.synchronizedSet(new HashSet<String>());

    private String logName;


    public ReportHandler(String name) {
        logName = name;
    }


    @Override
    public void handleMessage(Message msg) {
        // The first code uploads only the log type given in arg1. The second passes -1, which
        // uploads every type.
        switch (msg.what) {
            case 3539201:
                processLogsByType(msg.arg1);
                break;
            case 3539203:
                processLogsByType(-1);
                break;
            default:
                super.handleMessage(msg);
        }
    }


    private void processLogsByType(int type) {
        // Always passes false, so this path never rotates files before scanning.
        processLogs(type, false);
    }

    /**
     * @param type 需要上传的日志类型，小于0则全部上传
     * @param forceUpload 是否先切割当前日志文件再上传
     */
    private void processLogs(int type, boolean forceUpload) {
        if (forceUpload) {
            // Rotation happens before the scan so that the file being written is renamed and
            // included in this pass.
            rotateLogFiles(type);
        }

        File dataDir = LogUtil.getDataDir();

        if (dataDir == null || !dataDir.exists()) {
            return;
        }

        File[] logDirs = dataDir.listFiles();

        if (logDirs == null) {
            return;
        }

        // Only names with at least three '_' parts are taken. For example, "name_1_123.log" gives
        // type 1 and timestamp 123. Two-part names are files still being written and are skipped.
        for (File logFile : logDirs) {
            String fileName = logFile.getName();
            String[] temps = fileName.split("_");
            if (temps.length <= 2) {
                continue;
            }

            if (uploadingFiles.contains(fileName)) {
                ApmLog._d("contains : name = " + fileName);
                continue;
            }

            if (!logFile.exists()) {
                ApmLog._d("file : (" + fileName + ") is not exists");
                continue;
            }

            int logType = Integer.valueOf(temps[1]);
            // A negative type matches every file.
            if (type >= 0 && logType != type) {
                continue;
            }

            // If the name has no '.', end is -1 and substring throws. That exception is caught
            // here and the file is skipped, as it is for a non-numeric timestamp.
            int end = temps[2].lastIndexOf('.');
            try {
                Long.valueOf(temps[2].substring(0, end));
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }

            uploadFile(logFile);
        }
    }

    /**
     * 分割日志文件，将当前正在写入的日志文件改名
     *
     * @param type 改名后文件名中使用的类型
     */
    private void rotateLogFiles(int type) {
        synchronized (Logger.fileLock) {
            File dataFile = LogUtil.getDataDir();
            if (dataFile == null || !dataFile.exists())
                return;

            File[] logFiles = dataFile.listFiles();
            if (logFiles == null)
                return;

            for (File logFile : logFiles) {
                // Only two-part names, the files currently being written, are renamed. The new
                // name carries the type and the current time, so processLogs will accept it.
                if (logFile.getName().split("_").length != 2)
                    continue;

                boolean success = logFile.renameTo(LogUtil.getDataFileWithTime(logName, type,System.currentTimeMillis()));
                if (!success) {
                    // A failed rename is only logged; the loop goes on with the remaining files.
                    ApmLog._e("日志文件切割失败", null);
                }
            }
        }
    }


    private String buildRequestData() {
        // signParams writes "token" into the map it is given, so any earlier token is removed here
        // to keep it out of the signature input.
        params.remove("token");
        return encodeParams(params);
    }


    private void uploadFile(final File file) {
        String name = file.getName();
        // Marked before any early return; each early exit below removes the name again.
        uploadingFiles.add(name);
        params.clear();
        params.putAll(RequestHelper.defaultParams());


        String content = readLogFile(file);
        // Empty content means the file was empty, unreadable or had a record that would not parse.
        // The file is left on disk.
        if (TextUtils.isEmpty(content)) {
            uploadingFiles.remove(name);
            return;
        }

        params.put("info", content);


        String data = buildRequestData();

        FormEncodingBuilder encodingBuilder = new FormEncodingBuilder();
        // A sec_level of "0" matches the level 0 that encodeParams passes to encryptData, so data
        // is plain JSON.
        encodingBuilder.add("sec_level", "0");
        encodingBuilder.add("uid", "0");
        encodingBuilder.add("ticket", "");
        encodingBuilder.add("data", data);
        ApmLog.printLogByTag("apm 上传数据", data);

        Request.Builder builder = new Request.Builder();
        String url = ReportConfigManager.getInstance().url;
        // Uploading needs a non-empty URL and a report flag of exactly 1. Otherwise the file stays
        // on disk and a later scan can pick it up.
        boolean canUpload = !TextUtils.isEmpty(url) && ReportConfigManager.getInstance().report == 1;
        if (!canUpload) {
            uploadingFiles.remove(name);
            return;
        }

        builder.url(convertIfMock(url));
        builder.post(encodingBuilder.build());
        Request request = builder.build();

        // The call is asynchronous and its callbacks run on OkHttp threads, which is why
        // uploadingFiles is a synchronized set.
        httpClient.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                ApmLog._e(file.getAbsolutePath() + "  upload failed", e);
                uploadingFiles.remove(file.getName());
            }

            @Override
            public void onResponse(Response response) throws IOException {
                ResponseBody body = response.body();
                if (body != null) {
                    String json = body.string();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // Only status 0 deletes the file; any other status keeps it for a later
                        // pass. optInt returns 0 when "status" is absent.
                        if (jsonObject.optInt("status") == 0) {
                            file.delete();
                            ApmLog._d(file.getAbsolutePath() + "  upload success");
                        } else {
                            ApmLog._d(file.getAbsolutePath() + "  upload failed, content:" + json);
                        }
                    } catch (JSONException e) {
                        ApmLog._e("日志上传文件返回格式出错", e);
                    }
                }
                // Removing the name lets a later scan retry any file that was kept.
                uploadingFiles.remove(file.getName());
            }
        });
    }


    private static String encodeParams(Map<String, String> params) {
        // signParams adds the token to the same map and returns it. Level 0 then turns that map
        // into an unencoded JSON string.
        Map<String, String> signedParams = RequestHelper.signParams(params);
        return RequestHelper.encryptData(signedParams, 0);
    }

    /**
     * In debug mode an exact match in the debug URL map replaces the URL, as in the app's HTTP
     * layer.
     */
    private static String convertIfMock(String url) {
        if (ApmLog.isDebug() && BuildConfig.mockUrlMap.containsKey(url)) {
            return BuildConfig.mockUrlMap.get(url);
        }
        return url;
    }

    public static void fetchConfig() {
        // Uses a local map rather than the params field, because this static method does not run
        // through a handler instance.
        Map<String, String> params = new HashMap<String, String>();

        params.putAll(RequestHelper.defaultParams());


        String data = encodeParams(params);

        FormEncodingBuilder encodingBuilder = new FormEncodingBuilder();
        encodingBuilder.add("sec_level", "0");
        encodingBuilder.add("uid", "0");
        encodingBuilder.add("ticket", "");
        encodingBuilder.add("data", data);

        Request.Builder builder = new Request.Builder();
        builder.url(convertIfMock("https://ic.vendor.example/ac/index"));
        builder.post(encodingBuilder.build());
        Request request = builder.build();
        httpClient.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Network failures are reported to the config manager.
                ReportConfigManager.onConfigFetchFailed();
            }

            @Override
            public void onResponse(Response response) throws IOException {
                ResponseBody body = response.body();
                if (body != null) {
                    String json = body.string();
                    ApmLog.printLogByTag("ApmConfig", json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        if (jsonObject.optInt("status") == 0) {
                            // The "data" field is passed on as a string; optString yields "" when
                            // it is absent.
                            ReportConfigManager.updateConfig(jsonObject.optString("data"));
                        } else {
                            // A non-zero status is treated like a network failure. A body that
                            // fails to parse is only logged, and a null body does nothing.
                            ReportConfigManager.onConfigFetchFailed();
                        }
                    }
                    catch (Exception e) {
                        ApmLog._e("APM日志初始化配置文件出错", e);
                    }
                }
            }
        });
    }


    public static String readLogFile(File file) {
        String json = "";
        try {
            StringBuilder logBuilder = new StringBuilder();

            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(file));
                String temp;

                while ((temp = reader.readLine()) != null) {
                    // Line breaks are dropped. Records are delimited by the "apmlog" marker that
                    // WriteHandler appends, not by lines.
                    logBuilder.append(temp);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return json;
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            String logStr = logBuilder.toString();
            // split drops trailing empty strings, so "{..}apmlog{..}apmlog" yields two records. An
            // empty file yields one empty string whose parse throws, which makes the result "".
            String[] logs = logStr.split("apmlog");
            JSONArray jsonArray = new JSONArray();
            if (logs != null) {
                for (int i = 0; i < logs.length; i++) {
                    // One record that fails to parse aborts the whole file, and json stays "".
                    JSONObject log = new JSONObject(logs[i]);
                    jsonArray.put(log);
                }
            }
            json = jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
