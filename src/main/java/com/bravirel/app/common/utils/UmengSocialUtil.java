/*
 * Builds Umeng share boards whose platform list depends on which share fields are filled and
 * whether QQ is installed. Each board is a ShareAction that only shows platforms; tapping one
 * records a tracking event through clickStatistics and then builds and fires a second,
 * platform-specific ShareAction with the same content. The tracking event depends on the static
 * pageType, which setPageType must set before the tap and which clickStatistics clears after
 * logging once. The SMS variant differs only in adding SMS to the full list and sending a
 * plain-text message for it.
 */
package com.bravirel.app.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bravirel.android.log.RLog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.HashMap;

public class UmengSocialUtil {

	public static final String WEIXIN_APP_ID = "WEIXIN_APP_ID_PLACEHOLDER";
	public static final String WEIXIN_APP_SECRET = "WEIXIN_APP_SECRET_PLACEHOLDER";
	public static final String QQ_APP_ID = "QQ_APP_ID_PLACEHOLDER";
	public static final String QQ_APP_SECRET = "QQ_APP_SECRET_PLACEHOLDER";
	public static final String DEFAULT = "com.bravirel.app";

	//分享
	public static ShareAction configCommonSharePlatforms(final Activity context, final String title, final  String content,
														 final UMImage image , final String url){
		// The outer action carries the content but is used as a board: its click callback creates
		// a fresh ShareAction bound to the chosen platform, so the share itself happens in the
		// callback, not here.
		final ShareAction shareAction = new ShareAction(context).withTitle(title).withText(content)
				.withTargetUrl(url).withMedia(image).setShareboardclickCallback(new ShareBoardlistener() {
					@Override
					public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
						// Logged before sharing, so a tap counts even if the share later fails or
						// is cancelled; this also consumes the current pageType.
						clickStatistics(share_media);
						new ShareAction(context).setPlatform(share_media).withTitle(title).withText(content)
								.withTargetUrl(url).withMedia(image).setCallback(new UMShareListener() {
							@Override
							public void onResult(SHARE_MEDIA share_media) {
								// Success and failure show a toast with type codes 100 and 101;
								// cancelling shows nothing.
								UIUtil.INSTANCE.showToastByType("分享成功", 100);
							}

							@Override
							public void onError(SHARE_MEDIA share_media, Throwable throwable) {
								UIUtil.INSTANCE.showToastByType("分享失败", 101);
							}

							@Override
							public void onCancel(SHARE_MEDIA share_media) {
							}
						}).share();
					}
				});
		// If any of url, title or content is null or empty, QZONE is left off and QQ appears only
		// when its package is installed; with all three present, all four platforms show without
		// checking QQ. Example: url "" with QQ installed gives WEIXIN, WEIXIN_CIRCLE, QQ.
		if(TextUtils.isEmpty(url)||TextUtils.isEmpty(title)||TextUtils.isEmpty(content)){
			if(pkgExist(context,"com.tencent.mobileqq")){
				shareAction.setDisplayList(SHARE_MEDIA.WEIXIN,
						SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ);
			}else{
				shareAction.setDisplayList(SHARE_MEDIA.WEIXIN,
						SHARE_MEDIA.WEIXIN_CIRCLE);
			}
		}else{
			shareAction.setDisplayList(SHARE_MEDIA.WEIXIN,
					SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
		}

		// The action is returned without being shown, so the caller decides when to display the
		// board.
		return shareAction;
	}

	public static ShareAction configCommonSharePlatformsHasSms(final Activity context, final String title, final  String content,
															   final UMImage image , final String url){
		// Same board as configCommonSharePlatforms, except that SMS is offered when all fields are
		// filled and is shared differently.
		final ShareAction shareAction = new ShareAction(context).withTitle(title).withText(content)
				.withTargetUrl(url).withMedia(image).setShareboardclickCallback(new ShareBoardlistener() {
					@Override
					public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
						clickStatistics(share_media);
						// SMS gets no image, and its text joins title, content, two spaces and
						// url. Example: title "A", content "B", url "u" gives "AB  u".
						if (share_media.equals(SHARE_MEDIA.SMS)) {
							new ShareAction(context).setPlatform(share_media).withTitle(title).withText(title+content+"  "+url)
									.withTargetUrl(url).setCallback(new UMShareListener() {
								@Override
								public void onResult(SHARE_MEDIA share_media) {
									UIUtil.INSTANCE.showToastByType("分享成功", 100);
								}

								@Override
								public void onError(SHARE_MEDIA share_media, Throwable throwable) {
									UIUtil.INSTANCE.showToastByType("分享失败", 101);
								}

								@Override
								public void onCancel(SHARE_MEDIA share_media) {
								}
							}).share();
						} else {
							new ShareAction(context).setPlatform(share_media).withTitle(title).withText(content)
									.withTargetUrl(url).withMedia(image).setCallback(new UMShareListener() {
								@Override
								public void onResult(SHARE_MEDIA share_media) {
									UIUtil.INSTANCE.showToastByType("分享成功", 100);
								}

								@Override
								public void onError(SHARE_MEDIA share_media, Throwable throwable) {
									UIUtil.INSTANCE.showToastByType("分享失败", 101);
								}

								@Override
								public void onCancel(SHARE_MEDIA share_media) {

								}
							}).share();
						}
					}
				});
		// SMS is reachable only through this full-content branch; with any field empty the lists
		// match the non-SMS method.
		if(TextUtils.isEmpty(url)||TextUtils.isEmpty(title)||TextUtils.isEmpty(content)){
			if(pkgExist(context,"com.tencent.mobileqq")){
				shareAction.setDisplayList(SHARE_MEDIA.WEIXIN,
						SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ);
			}else{
				shareAction.setDisplayList(SHARE_MEDIA.WEIXIN,
						SHARE_MEDIA.WEIXIN_CIRCLE);
			}
		}else{
			shareAction.setDisplayList(SHARE_MEDIA.WEIXIN,
					SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SMS);
		}

		return shareAction;
	}

	//判断应用是否已安装
	private static boolean pkgExist(Context context, String pkgName) {
		try {
			// getApplicationInfo throws NameNotFoundException for a package that is not installed,
			// which is the only path to false.
			context.getPackageManager().getApplicationInfo(pkgName, 0);
		} catch (
				PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * One-shot page tag shared by all boards: written by setPageType, read and reset by
	 * clickStatistics on the next platform tap.
	 */
	private static String pageType;

	//分享点击埋点，记录后清空页面类型
	private static void clickStatistics(SHARE_MEDIA shareMedia){
		// A null or empty tag logs nothing, and the field is left as is.
		if(!TextUtils.isEmpty(pageType)){
			// Tags "1" to "4" each log one named event per platform under their own log tag; an
			// unknown value such as "9" logs nothing but is still cleared below.
			if("1".equals(pageType)){
				if(shareMedia == SHARE_MEDIA.WEIXIN){
					RLog.d("taojinyundb","taojinyun_share_wechat");
				}
				if(shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE){
					RLog.d("taojinyundb","taojinyun_share_pengyouquan");
				}
				if(shareMedia == SHARE_MEDIA.QQ){
					RLog.d("taojinyundb","taojinyun_share_qq");
				}
				if(shareMedia == SHARE_MEDIA.QZONE){
					RLog.d("taojinyundb","taojinyun_share_kongjian");
				}
				if(shareMedia == SHARE_MEDIA.SMS){
					RLog.d("taojinyundb","taojinyun_share_message");
				}
			}else if("2".equals(pageType)){
				if(shareMedia == SHARE_MEDIA.WEIXIN){
					RLog.d("yiyuandbmoreshare","yiyuandb_share_wechat");
				}
				if(shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE){
					RLog.d("yiyuandbmoreshare","yiyuandb_share_pengyouquan");
				}
				if(shareMedia == SHARE_MEDIA.QQ){
					RLog.d("yiyuandbmoreshare","yiyuandb_share_qq");
				}
				if(shareMedia == SHARE_MEDIA.QZONE){
					RLog.d("yiyuandbmoreshare","yiyuandb_share_kongjian");
				}
				if(shareMedia == SHARE_MEDIA.SMS){
					RLog.d("yiyuandbmoreshare","yiyuandb_share_message");
				}
			}else if("3".equals(pageType)){
				if(shareMedia == SHARE_MEDIA.WEIXIN){
					RLog.d("yiyuandbcredityes","yiyuandb_credityes_wechat");
				}
				if(shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE){
					RLog.d("yiyuandbcredityes","yiyuandb_credityes_pengyouquan");
				}
				if(shareMedia == SHARE_MEDIA.QQ){
					RLog.d("yiyuandbcredityes","yiyuandb_credityes_qq");
				}
				if(shareMedia == SHARE_MEDIA.QZONE){
					RLog.d("yiyuandbcredityes","yiyuandb_credityes_kongjian");
				}
				if(shareMedia == SHARE_MEDIA.SMS){
					RLog.d("yiyuandbcredityes","yiyuandb_credityes_message");
				}
			}else if("4".equals(pageType)){
				if(shareMedia == SHARE_MEDIA.WEIXIN){
					RLog.d("yiyuandbsuccess","yiyuandb_success_wechat");
				}
				if(shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE){
					RLog.d("yiyuandbsuccess","yiyuandb_success_pengyouquan");
				}
				if(shareMedia == SHARE_MEDIA.QQ){
					RLog.d("yiyuandbsuccess","yiyuandb_success_qq");
				}
				if(shareMedia == SHARE_MEDIA.QZONE){
					RLog.d("yiyuandbsuccess","yiyuandb_success_kongjian");
				}
				if(shareMedia == SHARE_MEDIA.SMS){
					RLog.d("yiyuandbsuccess","yiyuandb_success_message");
				}
			}else if("5".equals(pageType)){
				// Tag "5" logs a single event with a destination parameter; SMS puts no entry, so
				// the map is logged empty for it.
				HashMap<String, String> result = new HashMap<>();
				if(shareMedia == SHARE_MEDIA.WEIXIN){
					result.put("destination", "we_chat");
				}
				if(shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE){
					result.put("destination", "wechat_circle");
				}
				if(shareMedia == SHARE_MEDIA.QQ){
					result.put("destination", "qq");
				}
				if(shareMedia == SHARE_MEDIA.QZONE){
					result.put("destination", "qq_space");
				}
				RLog.d("P2Prate_jiedu","P2Prate_detail_share",result);
			}
			// Clearing here means only the first tap after setPageType is attributed to that page;
			// later taps log nothing until the tag is set again.
			pageType = "";
		}
	}

	/**
	 * Call before the user taps a platform on the board; a later call only affects the next tap.
	 */
	public static void setPageType(String type){
		pageType = type;
	}
}
