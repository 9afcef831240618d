/*
 * Builds an OkHttp POST request from a URL, a string parameter map and optional files, leaving
 * parameter preparation and encoding to a RequestBaseHelper that a subclass stores in
 * mRequestHelper. Callers add parameters and files, may set a security level and cache settings,
 * then call build(). A negative level goes straight to the plain Request.Builder build with
 * whatever was set directly on the builder. Otherwise build(int) swaps in a debug mock URL, merges
 * the helper's extra parameters, encodes them all into one data field and posts them as a form or,
 * when files are present, as a multipart body. The cache flags and key are only stored here;
 * send() and the response handler act on them.
 */
package com.bravirel.app.common.http;

import android.text.TextUtils;

import com.bravirel.android.lib.BuildConfig;
import com.bravirel.app.common.utils.BaseCommonUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builder of http request.
 */
public abstract class HttpBaseRequest extends Request.Builder {



   //不过滤公参
    public static final int  REQUEST_NEED_COMMON_PARAM = 1;
    //过滤公参
    public static final int  REQUEST_CUT_COMMON_PARAM = 2;
    /**
     * Set by the subclass constructor; build(int) calls prepareParams, encodeParams and
     * getCommonParams on it directly, so it must be non-null before any build.
     */
    protected RequestBaseHelper mRequestHelper;
    protected String mUrl;
    /**
     * sign 加密传输 不加 client 直传 -1 其余加密串
     */
    private int secLevel = 0;

    /**
     * Starts null; the four-argument constructor and the add methods create it on demand, while
     * addParam and build(int) use it as it is.
     */
    protected Map<String, String> mParams = null;
    /**
     * Maps a form-field name to a file; any entry switches build(int) to a multipart body, and a
     * null file value is skipped there.
     */
    private Map<String, File> mFiles = new HashMap<String, File>();
    private OnUploadProgressListener progressListener;


    /**
     * The caller's entries are copied into this request's own map, so later addParam or add calls
     * do not touch the caller's map.
     */
    public HttpBaseRequest(final String url, final Map<String, String> params, boolean isSigned, boolean isReadCache, boolean isAddCache) {
        if (mParams == null) {
            mParams = new HashMap<String, String>();
        }
        if (params != null && params.size() > 0) {
            mParams.putAll(params);
        }
        mUrl = url;
    }

    public HttpBaseRequest(String mSign2Url, boolean isReadCache, boolean isAddCache) {
        this.mUrl = mSign2Url;
    }

    public HttpBaseRequest(String signUrl) {
        this(signUrl, null, false, false, false);
    }

    public HttpBaseRequest(String signUrl, Map<String, String> params) {
        this(signUrl, params, false, false, false);
    }

    /**
     * Get the parameters.
     */
    public Map<String, String> getParams() {
        return mParams;
    }

    public void addFile(String key, File file) {
        mFiles.put(key, file);
    }

    public void addParam(String key, String value) {
        mParams.put(key, value);
    }

    public void setProgressListener(OnUploadProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * @see Request.Builder#build()
     */
    @Override
    public Request build() {
        // Only a negative level skips URL mocking, parameter encoding and the POST body:
        // setSecLevel(-1) returns super.build() directly, while the default 0 goes through
        // build(0).
        return secLevel < 0 ? super.build() : build(secLevel);
    }

    /**
     * debug 模式下本地代理
     */
    private String convertIfMock(String url) {
        // Applies only in debug mode and only on an exact match of the whole URL string in the
        // build-time mock map.
        if (BaseCommonUtil.isDebugMode() && BuildConfig.mockUrlMap != null && BuildConfig.mockUrlMap.containsKey(url)) {
            return BuildConfig.mockUrlMap.get(url);
        }
        return url;
    }

    /**
     * Mutates this builder: mUrl is replaced by its mock and the helper's extra parameters are
     * merged into mParams before prepareParams and encodeParams see the map, so the extras end up
     * inside the encoded data.
     */
    public Request build(int secLevel) {

        mUrl = convertIfMock(mUrl);
        url(mUrl);
        if(mRequestHelper!=null) {
            Map<String, String> adParams = mRequestHelper.getExtraParams();
            if (adParams != null) {
                mParams.putAll(adParams);
            }
        }
        mRequestHelper.prepareParams(mParams);
        // All request parameters travel as one encoded string; only the helper's common parameters
        // are sent as plain fields.
        String data = mRequestHelper.encodeParams(mParams, secLevel);

        RequestBody requestBody;
        Map<String, String> commParasMap = mRequestHelper.getCommonParams();

        // Without files the body is url-encoded, with fields in the order common parameters,
        // sec_level, then data.
        if (mFiles.isEmpty()) {
            FormBody.Builder builder = new FormBody.Builder();
            if(commParasMap!=null) {
                for (Map.Entry<String, String> entry : commParasMap.entrySet()) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
            // Sends the argument passed to build(int), which can differ from the secLevel field
            // when build(int) is called directly.
            builder.add("sec_level", String.valueOf(secLevel));
            builder.add("data", data);
            requestBody = builder.build();
        } else {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            if (commParasMap != null) {
                for (Map.Entry<String, String> entry : commParasMap.entrySet()) {
                    builder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
            builder.addFormDataPart("sec_level", String.valueOf(secLevel));
            builder.addFormDataPart("data", data);

            // Each file becomes its own part named by its key, with its absolute path as the
            // filename and the listener set through setProgressListener, which send() points at
            // the response handler.
            for (String key : mFiles.keySet()) {
                File file = mFiles.get(key);
                if (file!= null) {
                    MediaType mediaType = mRequestHelper.getMediaType(file);
                    FileRequestBody requestFile = new FileRequestBody(file, mediaType);
                    requestFile.setProgressListener(progressListener);
                    builder.addFormDataPart(key, file.getAbsolutePath(), requestFile);
                }
            }
            requestBody = builder.build();
        }
        // post() sets the method and body on this builder, and the base build then turns the
        // builder into the Request.
        post(requestBody);
        return super.build();
    }

    public void add(String key, String value) {
        if (mParams == null) {
            mParams = new HashMap<String, String>();
        }
        mParams.put(key, value);
    }

    public final void add(Map<String, String> params) {
        if (mParams == null) {
            mParams = new HashMap<String, String>();
        }
        mParams.putAll(params);
    }

    public final void add(String key, File file) {
        if (mFiles == null) {
            mFiles = new HashMap<String, File>();
        }
        mFiles.put(key, file);
    }

    public void setSecLevel(int secLevel) {
        this.secLevel = secLevel;
    }
    /**
     * Builds with only what was set directly on the builder, skipping URL mocking and the body
     * assembly of build(int).
     */
    public Request callbuild() {
        return super.build();
    }

    private boolean isReadCache=false;
    public void setReadCache(boolean readCache) {
        isReadCache = readCache;
    }
    public boolean isReadCache() {
        // Reading from cache needs both the flag and a non-empty key; send() checks this to replay
        // the cache instead of calling the network.
        return isReadCache&& !TextUtils.isEmpty(cacheKey);
    }
    private boolean isAddCache=false;
    public void setAddCache(boolean addCache) {
        isAddCache = addCache;
    }
    public boolean isAddCache() {
        // Writing needs the flag and a non-empty key; onAddCache in the response handler checks it
        // after a successful parse.
        return isAddCache&& !TextUtils.isEmpty(cacheKey);
    }
    private String cacheKey;
    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }
    public String getCacheKey() {
        return cacheKey;
    }

    /**
     * Sets both flags and the key in one call; an empty or null key turns both cache checks off
     * whatever the flags say.
     */
    public void setCacheConfig(boolean isReadCache,boolean isAddCache,String cachKey){
        this.isReadCache=isReadCache;
        this.isAddCache=isAddCache;
        this.cacheKey=cachKey;
    }
}
