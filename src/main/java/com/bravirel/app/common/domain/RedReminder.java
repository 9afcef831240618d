/*
 * Fetches red-dot reminder flags from the red_alert endpoint and records them in SharePManager
 * preferences. For each flag that is set, it sends a broadcast so that listening screens can
 * refresh. The fields of the class are the response shape that the handler delivers.
 * pointServiceRedsotShow reads back one of the stored flags.
 */
package com.bravirel.app.common.domain;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.resoures.CommonUrl;

import java.util.HashMap;

public class RedReminder {

    /**
     * Each flag field is compared with the exact string "1". Any other value, including null,
     * counts as off.
     */
    public String article;      //1、新闻
    public String shebao;       //1、社保
    public String gongjijin;    //1、公积金
    public String zhengxin;     //1、征信
    public String points_service;     //1、积分商城
    public String bbs_post;     //未读帖子的个数
    public String licai_bonus_num;	//理财红包数量

	/**
	 * Holds the same string as POINT_TOGGLE_ACTION, so both names refer to the same preference
	 * key.
	 */
	private static final String SP_POING_SERVICE_RED_DOT_SHOW = "action_toggle_pointservice_reminder";

	/**
	 * 积分商城是否有“新”的marker
	 */
	public static boolean pointServiceRedsotShow(){
		// Reads the flag that obtainReminder writes under POINT_TOGGLE_ACTION. It returns false if
		// that key has never been written.
		return SharePManager.getInstance().getBoolean(POINT_TOGGLE_ACTION, false);
	}


	/**
	 * The same string serves as the preference key and as the broadcast action. A receiver of this
	 * broadcast can therefore call pointServiceRedsotShow to get the new value.
	 */
	public static final String POINT_TOGGLE_ACTION = "action_toggle_pointservice_reminder";



	/**
	 * Sends a request with no parameters. All effects happen in the handler callbacks, so the
	 * caller gets no result back and must listen for the broadcasts.
	 */
	public static void obtainReminder(final Context context) {
        HashMap<String, String> params = new HashMap<String, String>();
        HttpRequest request = new HttpRequest(CommonUrl.getBaseVersionUrl() + "red_alert",
                params, true, false, false);
        HttpUtilNew.execute(request, new HttpResponseHandler<RedReminder>() {
            @Override
            public void onSuccess(RedReminder reminder) throws Exception {
                // A null response changes no preference and sends no broadcast.
                if (reminder != null) {
                	// When article is "1", it sets three news flags and then sends a single
                	// broadcast.
                	if("1".equals(reminder.article)){
                		SharePManager.getInstance().putBoolean("sp_news_reminder", Boolean.valueOf(true)) ;
						SharePManager.getInstance().putBoolean("sp_news_24_reminder", Boolean.valueOf(true));
						SharePManager.getInstance().putBoolean("sp_news_push_reminder", Boolean.valueOf(true));
                		context.sendBroadcast(new Intent("action_toggle_news_reminder")) ;
                	}
                	else{
                		// Otherwise only the push-related news flag is cleared, and the other two
                		// stay as they were. "removedot" is sent only if that flag was set before.
                		if(SharePManager.getInstance().getBoolean("sp_news_push_reminder", false)){
                			SharePManager.getInstance().remove("sp_news_push_reminder") ;
                			context.sendBroadcast(new Intent("removedot")) ;
                		}
                	}
                	// These three flags are only ever set to true here. A response of "0" leaves
                	// whatever was stored before.
                	if("1".equals(reminder.shebao)){
                		SharePManager.getInstance().putBoolean("sp_shebao_reminder", Boolean.valueOf(true)) ;
                		context.sendBroadcast(new Intent("action_toggle_shebao_reminder")) ;
                	}
                	if("1".equals(reminder.gongjijin)){
                		SharePManager.getInstance().putBoolean("sp_gongjijin_reminder", Boolean.valueOf(true)) ;
                		context.sendBroadcast(new Intent("action_toggle_gongjijin_reminder")) ;
                	}
                	if("1".equals(reminder.zhengxin)){
                		SharePManager.getInstance().putBoolean("sp_zhengxin_reminder", Boolean.valueOf(true)) ;
                		context.sendBroadcast(new Intent("action_toggle_zhengxin_reminder")) ;
                	}
                	// Unlike the flags above, this one is written and broadcast in both cases, so
                	// a later response can turn the marker off.
                	if("1".equals(reminder.points_service)){
						//积分商城
						SharePManager.getInstance().putBoolean(POINT_TOGGLE_ACTION, Boolean.valueOf(true));
						context.sendBroadcast(new Intent(POINT_TOGGLE_ACTION));
						
					}else{
						SharePManager.getInstance().putBoolean(POINT_TOGGLE_ACTION, Boolean.valueOf(false));
						context.sendBroadcast(new Intent(POINT_TOGGLE_ACTION));
					}

					// bbs_post is a count. "3" sets the flag and broadcasts, "0" or a negative
					// number does nothing, and a value like "abc" throws NumberFormatException,
					// which is caught and printed.
					if (!TextUtils.isEmpty(reminder.bbs_post)) {
						try{
						int bbs = Integer.parseInt(reminder.bbs_post) ;
						if (bbs > 0) {
							SharePManager.getInstance().putBoolean("sp_bbs_reminder", Boolean.valueOf(true)) ;
							context.sendBroadcast(new Intent("action_toggle_bbs_reminder")) ;
						}}catch(NumberFormatException e){
							e.printStackTrace();
						}
					}

					// The bonus count is stored as the raw string, without parsing, whenever it is
					// non-empty.
					if(!TextUtils.isEmpty(reminder.licai_bonus_num)){
						SharePManager.getInstance().putString("sp_licai_bonus_num", reminder.licai_bonus_num) ;
						context.sendBroadcast(new Intent("action_licai_bonus_update")) ;
					}
                }
            }

            @Override
            protected void onFailure(Rong360AppException e) {
                e.printStackTrace();
            }
        });
    }
}
