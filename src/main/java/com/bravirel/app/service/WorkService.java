/*
 * Runs two independent jobs in one service. Bound clients get the service through ServiceBinder
 * and call getLocation: the position is cached in a static field and written to shared
 * preferences, and waiting callbacks are held weakly and handed the next fix. A start with the
 * action "action.get_splash_info" drives the splash flow on a background HandlerThread: message 0
 * fetches splash info, message 1 downloads the media, and message 2 stops the service. That flow
 * stops the service through finishService once the info is rejected or already cached, or once the
 * download settles or cannot start. onCreate must run first, because it creates serviceHandler and
 * locationClient.
 */
package com.bravirel.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bravirel.android.log.RLog;
import com.bravirel.app.common.base.BaseApplication;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.utils.FileUtils;
import com.bravirel.app.common.utils.StringUtil;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.app.domain.SplashInfo;
import com.bravirel.app.resoures.Rong360Url;
import com.bravirel.downloads.manager.DownloadItem;
import com.bravirel.downloads.manager.OnStatusListener;
import com.bravirel.downloads.manager.Rong360DownloadManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 后台服务 获取当前位置
 */
public class WorkService extends Service {
	public LocationClient locationClient = null;
	public BDLocationListener locationListener = new MyLocationListener();
	/**
	 * Static, so it outlives a destroyed instance; once set, getLocation answers at once and never
	 * starts the client again.
	 */
	private static BDLocation lastLocation;
	private ServiceHandler serviceHandler;
	private HandlerThread handlerThread;
	private static Handler mainHandler = new Handler();

	/**
	 * Weak references keep a waiting caller from being held alive by the service; a collected
	 * callback is skipped when the fix arrives.
	 */
	private List<WeakReference<LocationCallback>> locationCallbacks = new ArrayList<WeakReference<LocationCallback>>(3);
	private ServiceBinder binder = new ServiceBinder();

	/**
	 * With a cached fix the callback runs synchronously on the caller's thread; otherwise it is
	 * queued and the client started, and with a 1000 ms scan span it keeps reporting until
	 * stopLocation.
	 */
	public void getLocation(LocationCallback callback) {
		RLog.d("WorkService", "getLocation，" + " lastLocation:" + lastLocation);
		if (lastLocation != null) {
			callback.onLocation(lastLocation);
		} else {
			locationCallbacks.add(new WeakReference<LocationCallback>(callback));
			locationClient.start();
		}
	}

	public void stopLocation() {
		locationClient.stop();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// requestSplashInfo and downloadSplash are called from this thread's looper through
		// ServiceHandler, off the main thread.
		handlerThread = new HandlerThread(getPackageName(), android.os.Process.THREAD_PRIORITY_BACKGROUND);
		handlerThread.start();
		serviceHandler = new ServiceHandler(handlerThread.getLooper());
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(locationListener);
	    LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式  
        option.setCoorType("bd09ll");//返回的定位结果是百度经纬度，默认值gcj02，设置返回的定位结果坐标系
        option.setScanSpan(1000);//设置发起定位请求的间隔时间为1000ms
        option.setOpenGps(true);
        option.setEnableSimulateGps(false);
        option.setIgnoreKillProcess(true);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
	}
	
	/**
	 * Maps "png", "gif" or "mp4" to splash.<type> in the cache dir; any other type, null included,
	 * yields an empty string.
	 */
	public static String getSplashPath(String imgType){
		String temPath ="";
		if("png".equals(imgType)){
			 temPath = FileUtils.getCachdir() + File.separator + "splash.png";
		}else if("gif".equals(imgType)){
			 temPath = FileUtils.getCachdir() + File.separator + "splash.gif";
		}
		else if("mp4".equals(imgType)){
			 temPath = FileUtils.getCachdir() + File.separator + "splash.mp4";
		}
		 return temPath;
	}
	
	/**
	 * Same mapping as getSplashPath but with the down_splash prefix, the names downloadSplash
	 * saves under.
	 */
	public static String getDownSplashPath(String imgType){
		String temPath ="";
		if("png".equals(imgType)){
			 temPath = FileUtils.getCachdir() + File.separator + "down_splash.png";
		}else if("gif".equals(imgType)){
			temPath = FileUtils.getCachdir() + File.separator + "down_splash.gif";
		}
		else if("mp4".equals(imgType)){
			temPath = FileUtils.getCachdir() + File.separator + "down_splash.mp4";
		}
		return temPath;
	}

	private void clearSplashCache() {//移除所有缓存信息
		String localPath = getSplashPath("png");
		File file = new File(localPath);
		if (file.exists()) {
			file.delete();
		}
		String downPath = getDownSplashPath("png");
		file = new File(downPath);
		if (file.exists()) {
			file.delete();
		}
		
		 localPath = getSplashPath("gif");//移除获得的 gif
		file = new File(localPath);
		if (file.exists()) {
			file.delete();
		}
		downPath = getDownSplashPath("gif");
		file = new File(downPath);
		if (file.exists()) {
			file.delete();
		}
		
		
		localPath = getSplashPath("mp4");
		file = new File(localPath);
		if (file.exists()) {
			file.delete();
		}
		downPath = getDownSplashPath("mp4");
		file = new File(downPath);
		if (file.exists()) {
			file.delete();
		}
		
		
		// Zeroing splash_time and removing splash_img_url means a later handleSplashInfo finds no
		// URL match and downloads again.
		SharePManager.getInstance().put("splash_time", 0);
		SharePManager.getInstance().remove("splash_img_url");

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerThread != null) {
			// quit drops messages still queued on the worker looper, such as a pending download
			// request.
			handlerThread.quit();
			handlerThread = null;
		}
		if (locationClient != null) {
			locationClient.stop();
			locationClient = null;
		}
	}

	/**
	 * 下载了闪屏图片，再加以处理
	 */
	private void downloadSplash(final String imgUrl) {
		if (TextUtils.isEmpty(imgUrl)) {
			return;
		}
		
		// Example: ".../ad.gif" gives type "gif". With no dot, lastIndexOf is -1, so type becomes
		// the whole URL.
		String type = imgUrl.substring(imgUrl.lastIndexOf(".")+1,imgUrl.length());  // 获取imgUrl的文件类型
		// Any type other than mp4 or gif, such as "jpg", is saved as down_splash.png; ".../ad.mp4"
		// is saved as down_splash.mp4.
		String localPath = "down_splash.png";
		if("mp4".equals(type)||"gif".equals(type)){
			localPath = "down_splash"+imgUrl.substring(imgUrl.lastIndexOf("."),imgUrl.length());
		}
		String sd = Environment.getExternalStorageState(); 
		// The download starts only with external storage mounted; otherwise the service stops at
		// once.
		if (sd.equals(Environment.MEDIA_MOUNTED)) { 
			DownloadItem aDownloadItem = new DownloadItem();
			aDownloadItem.mfileDir = FileUtils.getCachdir();
			aDownloadItem.mfileName=localPath;
			aDownloadItem.murl = imgUrl;
			aDownloadItem.mdownloadid = Rong360DownloadManager.getInstance(BaseApplication.baseApplication).startDownload(aDownloadItem);
			// An id of -1 means the manager did not start the download, so nothing will report
			// back and the service stops now.
			if (aDownloadItem.mdownloadid != -1){
				final OnStatusListener statusListener = new OnStatusListener(BaseApplication.baseApplication, aDownloadItem);
				statusListener.setCallback(new OnStatusListener.Callback() {
					
					@Override
					public void onStateChanged(long downloadid, DownloadItem.DownloadState state) {
						switch (state) {
						case FINISH:
							// splash_img_url is written only on FINISH, so an unfinished download
							// never matches in handleSplashInfo; the static splashInfo was set
							// there before message 1 was sent.
							SharePManager.getInstance().put("splash_img_url", imgUrl);
							SharePManager.getInstance().put("splash_img_can_click", splashInfo.can_click);
							SharePManager.getInstance().put("splash_img_SCHEME", splashInfo.scheme);
							SharePManager.getInstance().put("splash_img_id", splashInfo.id);
							// Each handled state ends by sending message 2, which reaches
							// finishService on the worker thread.
							Message message = serviceHandler.obtainMessage(2);
							serviceHandler.sendMessage(message);
							break;
						case PAUSE:
							statusListener.getErrorCode();
							Message message2 = serviceHandler.obtainMessage(2);
							serviceHandler.sendMessage(message2);
							break;
						case UNKNOWN:
							Message message3 = serviceHandler.obtainMessage(2);
							serviceHandler.sendMessage(message3);
						case FAILED:
							statusListener.getErrorCode();
							Rong360DownloadManager.getInstance(BaseApplication.baseApplication).removeStatusListener(statusListener);
							Message message4 = serviceHandler.obtainMessage(2);
							serviceHandler.sendMessage(message4);
							break;
						default:
							break;
						}
					}
				});
				Rong360DownloadManager.getInstance(BaseApplication.baseApplication).addStatusListener(statusListener);
			} else {
				finishService();
			}
			
		} else {
			finishService();
		}
		
	}

	private void finishService() {
		// Called from the worker thread and from response callbacks; stopSelf runs later, on
		// mainHandler's looper.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				WorkService.this.stopSelf();
			}
		});
	}

	/**
	 * Latest server response, read by the download FINISH callback to store click, scheme and id.
	 */
	private static SplashInfo splashInfo;

	/**
	 * 向服务器获取闪屏的信息
	 */
	private void requestSplashInfo() {
		Map<String, String> params = new HashMap<String, String>();
		// Screen size in pixels, sent as decimal strings.
		params.put("width", UIUtil.INSTANCE.getDisplayMetrics().widthPixels + "");
		params.put("height", UIUtil.INSTANCE.getDisplayMetrics().heightPixels + "");
		HttpUtilNew.execute(new HttpRequest(Rong360Url.SPLASH_INFO, 
				params, true, false, false), new HttpResponseHandler<SplashInfo>() {

			@Override
			public void onSuccess(SplashInfo splashInfo) throws Exception {
				handleSplashInfo(splashInfo);
			}

			// 判断闪屏信息是否 需要处理
			public void handleSplashInfo(SplashInfo splashInfo) throws Exception {
				WorkService.splashInfo = splashInfo;
				String oldImgUrl = SharePManager.getInstance().getString("splash_img_url");
				// Checked first, so a show_status of 0 clears the cache even when the URL matches
				// the stored one.
				if (StringUtil.strToInt(splashInfo.show_status) == 0) {//服务器通知关闭广告，则需删除缓存信息
					clearSplashCache();
					finishService();
				} else if (!TextUtils.isEmpty(oldImgUrl) && oldImgUrl.equals(splashInfo.img_url)) {//已经下载了
					finishService();
				}else if (TextUtils.isEmpty(splashInfo.img_url)) {//返回的下载url 为空
					RLog.d("WorkService", "img url is null");
					finishService();
				} else {//开始下载
					// splash_time is stored before downloading, so it is kept even if the download
					// later fails.
					SharePManager.getInstance().put("splash_time", StringUtil.strToInt(splashInfo.seconds));
					Message message = serviceHandler.obtainMessage(1);
					message.obj = splashInfo.img_url;
					serviceHandler.sendMessage(message);
				}

			}

			@Override
			protected void onFailure(Rong360AppException bdException) {
				finishService();
			}
		});
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent does nothing; any action other than the splash action leaves the service
		// started until something stops it.
		if (intent != null) {
			String action = intent.getAction();
			RLog.d("WorkService", "onStartCommand, action:" + action);
			if ("action.get_splash_info".equals(action)) {//请求闪屏信息
				Message message = serviceHandler.obtainMessage(0);
				serviceHandler.sendMessage(message);
			
			}
		}
		// If killed, the service is not recreated unless new start intents arrive.
		return Service.START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {

		return binder;
	}

	public class ServiceBinder extends Binder {
		public WorkService getService() {
			return WorkService.this;
		}
	}

	public interface LocationCallback {
		void onLocation(BDLocation location);
	}

	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			RLog.d("WorkService", "location onReceive:" + location);
			// Preferences and the cache change only for a fix with a non-empty city; queued
			// callbacks still run, possibly with null.
			if (location != null && !TextUtils.isEmpty(location.getCity())) {
				SharePManager.getInstance().put("gpsAddress", location.getAddrStr());
				SharePManager.getInstance().put("gpsLat", location.getLatitude() + "");
				SharePManager.getInstance().put("gpsLon", location.getLongitude() + "");
				lastLocation = location;
			}

			// Copy then clear: a callback that calls getLocation again is queued for the next fix
			// instead of joining this loop.
			List<WeakReference<LocationCallback>> callbacks = new ArrayList<WeakReference<LocationCallback>>(locationCallbacks);
			locationCallbacks.clear();
			for (WeakReference<LocationCallback> work : callbacks) {
				LocationCallback listener = work.get();
				if (listener != null) {
					listener.onLocation(location);
				}
			}
		}

	}

	private final class ServiceHandler extends Handler {

		public ServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {			
			// 0 requests splash info, 1 downloads the URL in obj, 2 stops the service.
			switch (msg.what) {
			case 0:
				requestSplashInfo();
				break;
			case 1:
				String imgUrl = (String) msg.obj;
				downloadSplash(imgUrl);
				break;
			case 2:
				finishService();
			default:
				break;
			}

		}

	}
}
