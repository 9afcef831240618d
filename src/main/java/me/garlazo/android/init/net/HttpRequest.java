/*
 * Defines one HTTP call as an OkHttp Request.Builder subclass. A subclass fills the parameter map
 * in init(), and build() turns that map into a GET query string or a POST body before delegating
 * to OkHttp's builder. POST bodies are url-encoded forms unless files were added, in which case a
 * multipart form carries both the fields and the files, and each file part reports to the progress
 * listener. onPrepare lets the subclass extend the body through the nested Builder, and
 * parseResponse turns the Response into T.
 */
package me.garlazo.android.init.net;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 用来定义一个Http请求，使用者继承这个类，实现参数初始化与结果解析即可
 */
public abstract class HttpRequest<T> extends Request.Builder {

    private Map<String, String> mParams = new HashMap<>();
    /**
     * Created on the first add(key, File); while it is null or empty, POST sends a url-encoded
     * form.
     */
    private HashMap<String, File> mFiles;

    protected final String mUrl;
    protected Class<T> mResponseType;

    // 0 为 GET，1 为 POST
    private int mMethod = 0;

    /**
     * Passed to every FileRequestBody built for this request; NetModule.doRequest sets it to the
     * response handler.
     */
    protected ProgressListener mListener;

    /**
     * 构造函数
     *
     * @param url 网络请求的地址
     */
    public HttpRequest(String url, Class<T> responseType) {
        mUrl = url;
        mResponseType = responseType;
    }

    public HttpRequest(String url, Class<T> responseType, int method) {
        mUrl = url;
        mResponseType = responseType;
        mMethod = method;
    }

    @Override
    public final Request build() {
        // init runs on each build() against the same map, so a second build puts the subclass
        // entries again over the first ones and keeps entries added through add().
        init(mParams);
        // With any method value other than 0 or 1 no URL is set, and OkHttp's build() then fails
        // because a request needs one.
        switch (mMethod) {
            case 0:
                // GET: every parameter becomes a query parameter and added files are not sent.
                url(buildUrl(mUrl, mParams));
                break;
            case 1:
                url(mUrl);
                post(prepare(mParams, mFiles));
                break;
        }
        return super.build();
    }

    protected abstract void init(Map<String, String> params);

    /**
     * 解析网络请求结果
     *
     * @return 网络请求结果解析后的对象
     * @throws ServerException 当数据结果不对的时候，比如返回code不对，则抛出异常
     */
    protected abstract T parseResponse(Response response) throws ServerException;

    /**
     * Runs after the standard fields and files are in the body and just before it is built, so
     * whatever it adds comes last.
     */
    protected abstract void onPrepare(Builder builder);

    /**
     * url must be an absolute http or https URL, since HttpUrl.parse returns null otherwise. Keys
     * follow HashMap order, and values are percent-encoded, e.g. {q=a b} gives ?q=a%20b.
     */
    private HttpUrl buildUrl(String url, Map<String, String> params) {
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        for (String key : params.keySet()) {
            builder.addQueryParameter(key, params.get(key));
        }
        return builder.build();
    }

    /**
     * Multipart is used only when at least one file is present; each file part uses the file's
     * absolute path as its filename and a media type guessed from its extension.
     */
    protected final RequestBody prepare(Map<String, String> params, Map<String, File> files) {
        Builder builder;
        if (files != null && !files.isEmpty()) {
            MultipartBuilder multipartbuilder = new MultipartBuilder();
            multipartbuilder.type(MultipartBuilder.FORM);

            for (String key : params.keySet()) {
                multipartbuilder.addFormDataPart(key, params.get(key));
            }
            for (String key : files.keySet()) {
                File file = files.get(key);
                MediaType mediaType = RequestHelper.getFileMediaType(file);
                FileRequestBody fileRequestBody = new FileRequestBody(file, mediaType);
                fileRequestBody.setProgressListener(mListener);
                multipartbuilder.addFormDataPart(key, file.getAbsolutePath(), fileRequestBody);
            }
            builder = new Builder(this, multipartbuilder);
        } else {
            FormEncodingBuilder formEncodingbuilder = new FormEncodingBuilder();
            for (String key : params.keySet()) {
                formEncodingbuilder.add(key, params.get(key));
            }
            builder = new Builder(this, formEncodingbuilder);
        }
        onPrepare(builder);
        return builder.build();
    }

    protected void onError(ServerException e) {
    }

    /**
     * A second file under the same key replaces the first.
     */
    public final void add(String key, File file) {
        if (mFiles == null) {
            mFiles = new HashMap<>();
        }
        mFiles.put(key, file);
    }

    /**
     * value must be non-null because it is stored through toString(), e.g. add("page", 2) stores
     * "2".
     */
    public final <E> void add(String key, E value) {
        if (mParams == null) {
            mParams = new HashMap<>();
            init(mParams);
        }
        mParams.put(key, value.toString());
    }

    public final void add(Map<String, String> map) {
        mParams.putAll(map);
    }

    public void setProgressListener(ProgressListener listener) {
        this.mListener = listener;
    }

    /**
     * Wraps whichever OkHttp body builder prepare() chose, so onPrepare can add to it without
     * knowing the body type.
     */
    public static class Builder {
        private HttpRequest mRequest = null;
        private Object mTargetBuilder = null;

        Builder(HttpRequest request, Object builder) {
            mTargetBuilder = builder;
            this.mRequest = request;
        }

        public void addParams(String key, String value) {
            if (mTargetBuilder instanceof FormEncodingBuilder) {
                ((FormEncodingBuilder) mTargetBuilder).add(key, value);
            } else if (mTargetBuilder instanceof MultipartBuilder) {
                ((MultipartBuilder) mTargetBuilder).addFormDataPart(key, value);
            }
        }

        /**
         * Does nothing for a url-encoded body, which cannot carry files.
         */
        public void addFile(String fileName, File file) {
            if (mTargetBuilder instanceof MultipartBuilder) {
                MultipartBuilder builder = (MultipartBuilder) mTargetBuilder;
                MediaType mediaType = RequestHelper.getFileMediaType(file);
                FileRequestBody fileRequestBody = new FileRequestBody(file, mediaType);
                fileRequestBody.setProgressListener(mRequest.mListener);
                builder.addFormDataPart(fileName, file.getAbsolutePath(), fileRequestBody);
            }
        }

        RequestBody build() {
            if (mTargetBuilder instanceof FormEncodingBuilder) {
                return ((FormEncodingBuilder) mTargetBuilder).build();
            } else if (mTargetBuilder instanceof MultipartBuilder) {
                return ((MultipartBuilder) mTargetBuilder).build();
            }
            // Reached only if the wrapped object is neither builder, which prepare() never passes.
            return null;
        }
    }

}
