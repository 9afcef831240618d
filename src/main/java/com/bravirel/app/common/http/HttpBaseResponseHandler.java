/*
 * Receives OkHttp callbacks on a worker thread and relays each outcome as a Message to a Handler
 * made from the creating thread's Looper by default, so a default instance must be created on a
 * thread that has one, such as the main thread. The network callback parses with
 * HttpBaseUtilNew.parseResponse, which itself calls onResponseMsg, onResponseLogId, onResponseData
 * and onAddCache while parsing; the cached-string entry parses with parseJsonString. Each parse
 * path ends in a SUCCESS message carrying the parsed object or a FAILURE message carrying an app
 * exception with a code. Extending TypeToken lets getType() supply the generic T that parsing
 * targets.
 */
package com.bravirel.app.common.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.bravirel.android.log.ErrorRlog;
import com.bravirel.android.log.RBaseLog;
import com.bravirel.app.common.cache.HttpCacheManager;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

import me.garlazo.android.init.net.ServerCode;

public abstract class HttpBaseResponseHandler<T> extends TypeToken<T> implements OnUploadProgressListener,Callback {

	/**
	 * Field DEFAULT_CHARSET.
	 */
	public static final String DEFAULT_CHARSET = "UTF-8";

	/**
	 * Field FAILURE.
	 */
	protected static final int FAILURE = 1010101;

	/**
	 * Field SUCCESS.
	 */
	protected static final int SUCCESS = 1010102;

	/**
	 * Field MESSAGE.
	 */
	protected static final int MESSAGE = 1010103;

	/**
	 * Field RESULTDATA.
	 */
	protected static final int RESULTDATA = 1010104;

	/**
	 * Field RESULTDATAFAIL.
	 */
	protected static final int RESULTDATAFAIL = 1010105;

	/**
	 * Field SERVERLOGID.
	 */
	protected static final int SERVERLOGID = 1010106;

	/**
	 * Fixed in the constructor through getHandler(); a subclass override of getHandler runs before
	 * that subclass's own fields are initialised, so it cannot use them.
	 */
	private Handler mHandler = null;

	/**
	 * Resolved from getType() on the first parse and reused afterwards; a subclass may set it
	 * beforehand to parse into another type.
	 */
	protected Type mType;

	/**
	 * Field LOG_TAG.
	 */
	private static final String LOG_TAG = "HttpResponseHandler";

	/**
	 * Field NETWORK_ERROR.
	 */
	private static final String NETWORK_ERROR = "网络通讯出错！";

	protected HttpBaseResponseHandler() {
		mHandler = getHandler();
	}

	/**
	 * Field mHttpRequest.
	 */
	private HttpBaseRequest mHttpRequest;

	/**
	 * Set mHttpRequest.
	 */
	public void setHttpRequest(HttpBaseRequest httpRequest) {
		this.mHttpRequest = httpRequest;
	}

	/**
	 * Get the value of mHttpRequest.
	 */
	public HttpBaseRequest getHttpRequest() {
		return mHttpRequest;
	}

	/**
	 * Field responseCharset.
	 */
	private String responseCharset = DEFAULT_CHARSET;

	/**
	 * Set responseCharset.
	 *
	 * @param charset
	 *            Default is "UTF-8".
	 */
	public void setCharset(final String charset) {
		this.responseCharset = charset;
	}

	public String getCharset() {
		// A null charset given to setCharset reads back as UTF-8.
		return responseCharset == null ? DEFAULT_CHARSET : responseCharset;
	}

	/**
	 * on http response success.
	 *
	 * @param data
	 *            Maybe it is a List or Object.
	 * @throws Exception
	 */
	public abstract void onSuccess(T data) throws Exception;

	/**
	 * on http response failure.
	 *
	 * @param error
	 *            The Exception caused response failed.
	 */
	protected abstract void onFailure(Rong360AppException error);

	protected Handler getHandler() {
		return new Handler(Looper.myLooper());
	}

	/**
	 * Runs on the worker thread right after a successful parse, before the SUCCESS message is
	 * queued.
	 */
	protected void onProgressSuccess(T data) {
	}

	protected void onMsgSuccess(String data) {

	}

	protected void onLogIdSuccess(String data) {

	}

	protected void onResultStringSuc(String data) {

	}

	protected void onResultStringFail(String data) {

	}

	/**
	 * 添加缓存
	 */
	public void onAddCache(String result,String data){
		// Stores only when the request enables write caching with a non-empty key; parseResponse
		// passes the raw response body as result and an empty string as data.
		if(mHttpRequest!=null&&mHttpRequest.isAddCache()){
			HttpCacheManager.getInstance().putCache(mHttpRequest.getCacheKey(), result, data);
		}

	}

	@Override
	public void onProgress(String id, long current, long total) {
		// A total of 0 or less prints -1 as the percentage; 512 of 1024 prints 50%.
		Log.v(LOG_TAG,
				String.format("Progress %d from %d (%2.0f%%)", current, total,
						(total > 0) ? current * 1.0 / total * 100 : -1));

	}

	@Override
	public void onResponse(Call call,Response response) throws IOException {

		try {
			// Every exception from reading or parsing the body becomes a FAILURE message,
			// including an IOException or an unchecked exception.
			Message msg = mHandler.obtainMessage(SUCCESS);
			// Resolved here rather than in the constructor and kept for later calls.
			if(mType == null){
				mType = getType();
			}
			final Object result = HttpBaseUtilNew.parseResponse(response,this,mType);
			// Runs on the OkHttp thread, so anything it throws is caught by the RuntimeException
			// branch and becomes a CALLBACK_ERROR failure.
			onProgressSuccess((T)result);
			msg.obj = result;
			if (mHandler != null) {
				mHandler.sendMessage(msg);
			}
		} catch (Rong360AppException e) {
			e.printStackTrace();
			// Server-side errors thrown by parseResponse keep their own status, message and raw
			// body on the way to FAILURE.
			Message msg = mHandler.obtainMessage(FAILURE);
			msg.obj = e;
			if (mHandler != null) {
				mHandler.sendMessage(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Malformed JSON is logged with the request URL and reported as PARSE_ERROR with the
			// generic network message.
			ErrorRlog.logParseError(response.request().url().toString(), e.toString());
			Message msg = mHandler.obtainMessage(FAILURE);
			msg.obj = new Rong360AppException(ServerCode.PARSE_ERROR,
					NETWORK_ERROR);
			if (mHandler != null) {
				mHandler.sendMessage(msg);
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			if (response != null && response.request() != null) {
				ErrorRlog.logParseError(response.request().url().toString(), e.toString());
			}
			Message msg = mHandler.obtainMessage(FAILURE);
			msg.obj = new Rong360AppException(ServerCode.PARSE_ERROR,
					NETWORK_ERROR);
			if (mHandler != null) {
				mHandler.sendMessage(msg);
			}
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			Message msg = mHandler.obtainMessage(FAILURE);
			// Body read failures and unchecked exceptions map to CALLBACK_ERROR rather than
			// PARSE_ERROR.
			msg.obj = new Rong360AppException(ServerCode.CALLBACK_ERROR,
					NETWORK_ERROR);
			if (mHandler != null) {
				mHandler.sendMessage(msg);
			}
		}finally {
			try{
				// Closes the body on every path, including after parseResponse has already read it
				// with string(); a failure while closing is only printed.
				response.body().close();
			}catch (Exception e){
				e.printStackTrace();
			}

		}
	}

	/**
	 * This is the entry point for cached strings. It parses through parseJsonString, and parse
	 * failures map to CALLBACK_ERROR rather than PARSE_ERROR.
	 */
	public final void onResponse(String response) throws IOException {

		try {
			if(mType == null){
				mType = getType();
			}
			// A null cached string makes parseJsonString throw with status 0 and no message, so a
			// cache miss reaches FAILURE with code 0.
			final Object result = HttpBaseUtilNew.parseJsonString(response,
					mType);
			onProgressSuccess((T) result);
			Message msg = mHandler.obtainMessage(SUCCESS);
			msg.obj = result;
			mHandler.sendMessage(msg);
		} catch (Rong360AppException e) {
			Message msg = mHandler.obtainMessage(FAILURE);
			msg.obj = e;
			mHandler.sendMessage(msg);
		} catch (JSONException e) {
			RBaseLog.logError("HttpUtil", e.getMessage());
			Message msg = mHandler.obtainMessage(FAILURE);
			msg.obj = new Rong360AppException(ServerCode.CALLBACK_ERROR,
					"网络通讯出错！");
			mHandler.sendMessage(msg);
		} catch (JsonSyntaxException e) {
			RBaseLog.logError("HttpUtil", e.getMessage());
			Message msg = mHandler.obtainMessage(FAILURE);
			msg.obj = new Rong360AppException(ServerCode.CALLBACK_ERROR,
					"网络通讯出错！");
			mHandler.sendMessage(msg);
		}
	}

	public final void onResponseMsg(String msgDesc) {
		// These four methods only forward a string under their own code; parseResponse calls the
		// msg and stamp forwarders before checking status, so those messages are queued ahead of
		// the SUCCESS or FAILURE message for the same response.
		Message msg = mHandler.obtainMessage(MESSAGE);
		msg.obj = msgDesc;
		mHandler.sendMessage(msg);
	}

	public final void onResponseLogId(String msgDesc) {
		Message msg = mHandler.obtainMessage(SERVERLOGID);
		msg.obj = msgDesc;
		mHandler.sendMessage(msg);
	}

	public final void onResponseData(String msgDesc) {
		Message msg = mHandler.obtainMessage(RESULTDATA);
		msg.obj = msgDesc;
		mHandler.sendMessage(msg);
	}

	public final void onResponseDataFail(String msgDesc) {
		Message msg = mHandler.obtainMessage(RESULTDATAFAIL);
		msg.obj = msgDesc;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onFailure(Call call, IOException e) {
		e.printStackTrace();
		Message msg = mHandler.obtainMessage(FAILURE);
		// Transport failures carry the fixed code -4 with the generic network message.
		msg.obj = new Rong360AppException(-4,
				"网络通讯出错！");
		mHandler.sendMessage(msg);
	}
	/**
	 * Same outcome as the Call overload, for callers holding only the Request.
	 */
	public final void onFailure(Request request, IOException e) {
		e.printStackTrace();
		Message msg = mHandler.obtainMessage(FAILURE);
		msg.obj = new Rong360AppException(-4,
				"网络通讯出错！");
		mHandler.sendMessage(msg);
	}

}
