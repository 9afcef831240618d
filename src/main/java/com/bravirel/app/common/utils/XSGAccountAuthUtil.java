/*
 * Decides where to send the user after an account-authorization check. The result is cached per
 * user in SharePManager, so once the check has passed, checkAccountAuth goes straight to the
 * destination plugin screen through toDstActivity. Otherwise it queries the server. If the server
 * reports backed-up user data, it opens the account list, broadcasts a finish action and marks the
 * four one-time notice dialogs as already shown. If not, it caches the checked flag and continues
 * to the destination. Each show*QueryDlg method displays its notice only while its own flag is
 * unset.
 */
package com.bravirel.app.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.base.BaseActivity;
import com.bravirel.app.common.base.BaseDialogClickListener;
import com.bravirel.app.common.base.NormalDialogType;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.dialog.NormalDialog;
import com.bravirel.app.common.domain.AuthAccountInfo;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.commonui.R;

import java.util.HashMap;

public class XSGAccountAuthUtil
{

	/**
	 * Destination codes accepted by toDstActivity and forwarded to the account list. DST_XSG_NONE
	 * and DST_BLACK match no branch there, so navigating with either does nothing.
	 */
	public static final int DST_XSG_INDEX=4;
	public static final int DST_XSG_NONE=-1;

	public static final int DST_CREDIT=0;
	public static final int DST_FUND=1;
	public static final int DST_INSURE=2;
	public static final int DST_SESAME=3;
	public static final int DST_BLACK=5;
	public static final int DST_CREDIT_BILL=6;
	
	/**
	 * Preference keys recording that each notice dialog has been shown. checkAccountAuth sets all
	 * four at once when the server returns backed-up user data.
	 */
	private static final String SP_KEY_SESAME_DLG="sesame_dlg_shown";
	private static final String SP_KEY_GJJ_DLG="gjj_query_dlg_shown";
	private static final String SP_KEY_CREDIT_DLG="credit_query_dlg_shown";
	private static final String SP_KEY_SHEBAO_DLG="shebao_dlg_shown";

	



	private static final String ACCOUNT_AUTH_CHECKED = "account_auth_checked_";
	/**
	 * Per-user key, so each signed-in user is checked separately; e.g. user id "42" gives
	 * "account_auth_checked_42".
	 */
	public static final String getSpKeyAuthChecked(){
		return ACCOUNT_AUTH_CHECKED+AccountManager.getInstance().getUserid();
	}

	/**
	 * Builds a fresh map on each call: the device UUID from CommonUtil as userId, and the current
	 * epoch milliseconds as a decimal string under timeunit.
	 */
	public static HashMap<String, String> getRequestPara(){
		HashMap<String, String > para = new HashMap<String, String>();
		String uuid=CommonUtil.getUUID();
		para.put("userId",uuid);
		String time=System.currentTimeMillis()+"";
		para.put("timeunit",time);
		return para;
	}


	/**
	 * Maps each destination code to a plugin screen id and the extras that screen reads. Credit
	 * and sesame share one screen and differ only by accounttype, and fund and insurance likewise
	 * share another. Unknown codes are ignored.
	 */
	public static void toDstActivity(Context context,int dstType){
		if (DST_CREDIT==dstType) {
			Intent i=new Intent();
			i.putExtra("accounttype", 3);
			InVokePluginUtils.inVokeActivity(context, 15, i);
		}else if(DST_FUND==dstType){
			Intent intent = new Intent();
			intent.putExtra("accounttype", 1);
			InVokePluginUtils.inVokeActivity(context, 161, intent);
		}else if(DST_INSURE==dstType){
			Intent intent = new Intent();
			intent.putExtra("accounttype", 2);
			InVokePluginUtils.inVokeActivity(context, 161, intent);
		}else if(DST_SESAME==dstType){
			Intent i=new Intent();
			i.putExtra("accounttype", 4);
			InVokePluginUtils.inVokeActivity(context, 15, i);
		}else if(DST_XSG_INDEX==dstType){
			Intent intent=new Intent();
			intent.putExtra("type", 1);
			InVokePluginUtils.inVokeActivity(context, 16, intent);
		}else if(DST_CREDIT_BILL==dstType){
			Intent intent=new Intent();
			intent.putExtra("enterFrom","credibility");
			InVokePluginUtils.inVokeActivity(context, 29, intent);
		}
	}
	
	/**
	 * The account-list screen is addressed by class-name string, so this module needs no
	 * compile-time reference to it. Passing info as an extra requires AuthAccountInfo to be
	 * Parcelable or Serializable.
	 */
	private static void startAccountList(Context context,AuthAccountInfo info,int dst){
		Intent intent = new Intent();
		intent.setClassName(context,
				"com.bravirel.app.credit_fund_insure.xsgaccount.activity.XSG_AccountListActivity");
		intent.putExtra("dst_type", dst);
		intent.putExtra("auth_account_info", info);
		context.startActivity(intent);
	}

	/**
	 * When stayIfNoNeedAuth is true, the check and its caching still run, but no navigation
	 * happens unless the server returns backed-up data. The progress dialog shown before the
	 * request is dismissed in both callbacks.
	 */
	public static void checkAccountAuth(final BaseActivity ctx, final int dstType, final boolean stayIfNoNeedAuth){
		boolean isAuthChecked = SharePManager.getInstance().getBoolean(getSpKeyAuthChecked(), false);
		if(isAuthChecked){
			if(!stayIfNoNeedAuth)
				toDstActivity(ctx, dstType);
		}
		else{
			ctx.showProgressDialog();
			HttpRequest request = new HttpRequest("https://api.example/mapi/sbgjjv11/crawlerdata/getUserInfo",getRequestPara(), true, false, false);
			HttpUtilNew.execute(request, new HttpResponseHandler<AuthAccountInfo>(){
	
				@Override
				public void onSuccess(AuthAccountInfo data) throws Exception {
					ctx.dismissProgressDialog();
					// The checked flag is cached only on the other branch, so a user whose data
					// was backed up is queried again on every call.
					if(data.getbackuserdata()){
						startAccountList(ctx,data, dstType);
						finishXSGAccountCheckActivity(ctx);
						SharePManager.getInstance().put(SP_KEY_SESAME_DLG, true);
						SharePManager.getInstance().put(SP_KEY_GJJ_DLG, true);
						SharePManager.getInstance().put(SP_KEY_CREDIT_DLG, true);
						SharePManager.getInstance().put(SP_KEY_SHEBAO_DLG, true);
					}
					else{
						// The flag is written before navigating, so later calls skip the network
						// request for this user.
						SharePManager.getInstance().put(getSpKeyAuthChecked(), true);
						if(!stayIfNoNeedAuth)
							toDstActivity(ctx, dstType);
					}
					
				}
	
				@Override
				protected void onFailure(Rong360AppException e) {
					// No flag is written on failure, so the next call retries the request; the
					// toast shows the server's message.
					ctx.dismissProgressDialog();
					UIUtil.INSTANCE.showToast(e.getServerMsg());
				}
			});
		}
	}

	/**
	 * The flag is set before show(), so the notice appears at most once per install even if the
	 * user never dismisses it. The empty listener leaves the handling of each button to
	 * NormalDialog.
	 */
	public static void showSesameQueryDlg(Activity activity){
		if(!SharePManager.getInstance().getBoolean(SP_KEY_SESAME_DLG, false)) {
			NormalDialog dialog=new NormalDialog(activity, NormalDialogType.CONTAINALLBUTTON);
			dialog.hideCancelAndDivider();
			dialog.setImageResId(R.drawable.icon_shuxie);
			dialog.setOkText("我知道了");
			dialog.setTitle("特别提示");
			dialog.setHintText("请确保所查询的账户为本人账号，否则会影响其他信用查询项目的身份认证");
			dialog.setClickListener(new BaseDialogClickListener() {
				@Override
				public void onClickOk() {
				}

				@Override
				public void onClickCancel() {
				}

				@Override
				public void onClickDismiss() {
				}
			});
			SharePManager.getInstance().put(SP_KEY_SESAME_DLG, true);
			dialog.show();
			RLog.d("zhima_verify_view", "page_start");
		}
	}

	/**
	 * Same one-time notice, gated by its own flag; the logged tag differs so page views are
	 * counted separately.
	 */
	public static void showGjjQueryDlg(Activity activity){
		if(!SharePManager.getInstance().getBoolean(SP_KEY_GJJ_DLG, false)) {
			NormalDialog dialog = new NormalDialog(activity, NormalDialogType.CONTAINALLBUTTON);
			dialog.setImageResId(R.drawable.icon_shuxie);
			dialog.setOkText("我知道了");
			dialog.hideCancelAndDivider();
			dialog.setTitle("特别提示");
			dialog.setHintText("请确保所查询的账户为本人账号，否则会影响其他信用查询项目的身份认证");
			SharePManager.getInstance().put(SP_KEY_GJJ_DLG, true);
			dialog.setClickListener(new BaseDialogClickListener() {
				@Override
				public void onClickOk() {
				}

				@Override
				public void onClickCancel() {
				}

				@Override
				public void onClickDismiss() {
				}
			});
			dialog.show();
			RLog.d("funds_verify_view", "page_start");
		}
	}


	public static void showCreidtQueryDlg(Activity activity){
		if(!SharePManager.getInstance().getBoolean(SP_KEY_CREDIT_DLG, false)) {
			NormalDialog dialog = new NormalDialog(activity, NormalDialogType.CONTAINALLBUTTON);
			dialog.setImageResId(R.drawable.icon_shuxie);
			dialog.setOkText("我知道了");
			dialog.hideCancelAndDivider();
			dialog.setTitle("特别提示");
			dialog.setHintText("请确保所查询的账户为本人账号，否则会影响其他信用查询项目的身份认证");
			SharePManager.getInstance().put(SP_KEY_CREDIT_DLG, true);
			dialog.setClickListener(new BaseDialogClickListener() {
				@Override
				public void onClickOk() {
				}

				@Override
				public void onClickCancel() {
				}

				@Override
				public void onClickDismiss() {
				}
			});
			dialog.show();
			RLog.d("report_verify_view", "page_start");
		}
	}

	public static void showShebaoQueryDlg(Activity activity){
		if(!SharePManager.getInstance().getBoolean(SP_KEY_SHEBAO_DLG, false)) {
			NormalDialog dialog = new NormalDialog(activity, NormalDialogType.CONTAINALLBUTTON);
			dialog.setImageResId(R.drawable.icon_shuxie);
			dialog.setOkText("我知道了");
			dialog.hideCancelAndDivider();
			dialog.setTitle("特别提示");
			dialog.setHintText("请确保所查询的账户为本人账号，否则会影响其他信用查询项目的身份认证");
			SharePManager.getInstance().put(SP_KEY_SHEBAO_DLG, true);
			dialog.setClickListener(new BaseDialogClickListener() {
				@Override
				public void onClickOk() {
				}

				@Override
				public void onClickCancel() {
				}

				@Override
				public void onClickDismiss() {
				}
			});
			dialog.show();
			RLog.d("social_verify_view", "page_start");
		}
	}

	/**
	 * Sends an implicit broadcast with this action; any receiver registered for it reacts, and
	 * nothing happens if none is registered.
	 */
	public static void finishXSGAccountCheckActivity(Context ctx){
		ctx.sendBroadcast(new Intent("xsg_account_check_finish_action"));
	}
}
