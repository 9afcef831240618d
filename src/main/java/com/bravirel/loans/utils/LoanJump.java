/*
 * Sends a tapped loan product to the screen its next_btn code names. For P2P products, it first
 * submits an apply request and acts on the result. jumpToLoan branches on next_btn: code 1 opens
 * an activity directly, code 2 calls jumpToP2pProduct, and the other codes open router paths.
 * jumpToP2pProduct and jumpToProduct require login and post RECOMMEND_APPLY. The response then
 * either shows its desc in a dialog or goes to handleApplyState, which maps the stored server msg
 * to a toast or a screen. pendingMsg and normalDialog are instance state shared by both request
 * flows.
 */
package com.bravirel.loans.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.account.LoginActivity;
import com.bravirel.app.common.activity.WebViewActivity;
import com.bravirel.app.common.base.NormalDialogType;
import com.bravirel.app.common.domain.CommonProduct;
import com.bravirel.app.common.domain.ILoanJump;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.log.D;
import com.bravirel.loans.activity.LoanDerectTrainActivity;
import com.bravirel.app.common.dialog.NormalDialog;
import com.bravirel.loans.domain.recommend.RecommendResponse;
import com.bravirel.loans.enums.ApplyState;
import com.bravirel.pieceincome.common.net.HttpUrl;
import com.bravirel.srouter.api.SimpleRouter;

import java.util.HashMap;
import java.util.Map;

public class LoanJump implements ILoanJump {

	/**
	 * Prefix for apply_from, set by jumpToLoan or setApplyFrom and read by jumpToP2pProduct;
	 * jumpToProduct uses its own parameter instead.
	 */
	private String applyFrom = "";
	/**
	 * Written by onMsgSuccess and read on the non-dialog success path, which resets it to "". A
	 * dialog response leaves the previous value in place.
	 */
	private String pendingMsg;//接口返回的msg，用于处理申请结果
	private NormalDialog normalDialog;


	@Override
	public void jumpToLoan(CommonProduct.Products info, Context mContext, String applyFrom) {
		this.applyFrom = applyFrom;
        // A next_btn value other than 1, 2, 4, 5, 6, 7 or 8 returns without navigating.
        if ("1".equals(info.next_btn) || "2".equals(info.next_btn)){
        	if ("1".equals(info.next_btn)){
        		Intent intent = new Intent(mContext, LoanDerectTrainActivity.class);
        		// apply_from gets a suffix, so "home" becomes "home_list_express".
        		intent.putExtra("apply_from", applyFrom + "_list_express");
        		intent.putExtra("source", "loan_taojinyun_index");
        		mContext.startActivity(intent);
        	}else{//p2p
				jumpToP2pProduct(info.product_id,mContext);
        	}
        }else if ("4".equals(info.next_btn)){//快贷
        	// Router paths are plain strings that SimpleRouter resolves; the data travels as
        	// extras on the Intent passed in.
        	SimpleRouter.getInstance().open(mContext, "/loan/FastLoanProductsDes", new Intent().putExtra("product_id", info.product_id).putExtra("apply_from",applyFrom));
        }else if("5".equals(info.next_btn)){
			// tjy_product_type "1" or "2" opens order_url in a web view; every other type opens
			// the native order screen by order_id.
			if ("1".equals(info.tjy_product_type)||"2".equals(info.tjy_product_type)){
				WebViewActivity.invoke(mContext,info.order_url,"订单详情");
			}else {
				SimpleRouter.getInstance().open(mContext, "/loan/LoanTaojinOrderDes", new Intent().putExtra("order_id", info.order_id).putExtra("product_type",info.product_type));
			}
		}else if("6".equals(info.next_btn)){
        	SimpleRouter.getInstance().open(mContext, "/pieceincome/GCProductDesVerify",new Intent().putExtra("product_id", info.product_id).putExtra("order_id",info.order_id).putExtra("apply_from",applyFrom).putExtra("next_btn",info.next_btn).putExtra("product_type",info.product_type).putExtra("product_status",info.product_status));
		}else if("7".equals(info.next_btn)){
			SimpleRouter.getInstance().open(mContext, "/loan/LoanConfirmFastPro", new Intent().putExtra("product_id", info.product_id).putExtra("group_id", info.group_id));
		}else if ("8".equals(info.next_btn)){
			SimpleRouter.getInstance().open(mContext, "/pieceincome/RefillApplyInfo", new Intent().putExtra("product_id", info.product_id).putExtra("order_id",info.order_id));
		}
	}

	public void setApplyFrom(String applyFrom) {
		this.applyFrom = applyFrom;
	}

	public void jumpToP2pProduct(String p2pId,Context context) {
		// When the user is not logged in, only the login screen opens; no request is sent and
		// nothing here retries it afterwards.
		if (!AccountManager.getInstance().isLogined()) {
			LoginActivity.invoke(context);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("apply_from", applyFrom+"_list_p2p");
		params.put("product_id", p2pId);
		// The same fixed term "12" and limit "5" are sent for every product.
		params.put("loan_term", "12");
		params.put("loan_limit", "5");
		HttpRequest httpRequest = new HttpRequest(HttpUrl.RECOMMEND_APPLY, params,true,false,false);
		HttpUtilNew.execute(httpRequest,new HttpResponseHandler<RecommendResponse>() {

			@Override
			public void onSuccess(RecommendResponse recommendResponse) throws Exception {
				onRecommend(recommendResponse);
			}

			@Override
			protected void onMsgSuccess(String msg) {
				D.info("----------msg-------"+msg);
				pendingMsg = msg;
			}

			@Override
			protected void onFailure(Rong360AppException e) {
				// On failure the server message is shown as a toast and nothing navigates.
				ToastUtil.show(e.getServerMsg());
			}
			public void onRecommend(RecommendResponse recommendResponse) throws Exception {
				// show_dialog "1" shows only desc in a dialog with just an OK button, and
				// handleApplyState is skipped.
				if ("1".equals(recommendResponse.show_dialog)) {
					showDialog(recommendResponse.desc,context);
				} else {//继续做原来的跳转...
					// handleApplyState calls equals on serverCode first, so this path needs
					// onMsgSuccess to have stored a non-null msg.
					handleApplyState(pendingMsg,recommendResponse,context);
					pendingMsg = "";
				}
			}
		});
	}

	/**
	 * Same flow as jumpToP2pProduct, but apply_from comes from the parameter and the field is left
	 * untouched; both methods share pendingMsg and normalDialog.
	 */
	public void jumpToProduct(String productId,String applyFrom,final Context context){
		if (!AccountManager.getInstance().isLogined()) {
			LoginActivity.invoke(context);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("apply_from", applyFrom+"_list_p2p");
		params.put("product_id", productId);
		params.put("loan_term", "12");
		params.put("loan_limit", "5");
		HttpRequest httpRequest = new HttpRequest(HttpUrl.RECOMMEND_APPLY, params,true,false,false);
		HttpUtilNew.execute(httpRequest,new HttpResponseHandler<RecommendResponse>() {

			@Override
			public void onSuccess(RecommendResponse recommendResponse) throws Exception {
				onRecommend(recommendResponse);
			}

			@Override
			protected void onMsgSuccess(String msg) {
				D.info("----------msg-------"+msg);
				pendingMsg = msg;
			}

			@Override
			protected void onFailure(Rong360AppException e) {
				ToastUtil.show(e.getServerMsg());
			}
			public void onRecommend(RecommendResponse recommendResponse) throws Exception {
				if ("1".equals(recommendResponse.show_dialog)) {
					showDialog(recommendResponse.desc,context);
				} else {//继续做原来的跳转...
					handleApplyState(pendingMsg,recommendResponse,context);
					pendingMsg = "";
				}
			}
		});
	}

	/**
	 * 申请结果的跳转
	 * @param serverCode
	 * @param recommendResponse
	 * @param context
	 */
	private void handleApplyState(String serverCode, RecommendResponse recommendResponse,Context context) {
		// Codes are tested in order; the first match wins and an unmatched code does nothing.
		// Failure states show the response desc and fall back to an ApplyState text when the
		// response is null.
		if (serverCode.equals(ApplyState.CONTACTBANKERFORM.serverCode)) {// 填写联系方式
			ToastUtil.show(ApplyState.CONTACTBANKERFORM.desc);
		} else if (serverCode.equals(ApplyState.PREPOSECONTACTBANKERFORM.serverCode)) {
			ToastUtil.show(ApplyState.PREPOSECONTACTBANKERFORM.desc);
		} else if (serverCode.equals(ApplyState.CONTACTBANKERCONFIRM.serverCode)) {//编辑确认
			ToastUtil.show(ApplyState.CONTACTBANKERCONFIRM.desc);
		} else if (serverCode.equals(ApplyState.APPLYFAIL.serverCode)) {//提示无法申请
			if (recommendResponse != null) {
				ToastUtil.show(recommendResponse.desc);
			} else {
				ToastUtil.show(ApplyState.APPLYFAIL.desc);
			}

		} else if (serverCode.equals(ApplyState.APPLYCONDITIONFAIL.serverCode)) {//申请失败
			if (recommendResponse != null) {
				ToastUtil.show(recommendResponse.desc);
			} else {
				ToastUtil.show(ApplyState.APPLYCONDITIONFAIL.desc);
			}		} else if (serverCode.equals(ApplyState.ANSWERQASK.serverCode)) {//回答问题
			ToastUtil.show(ApplyState.ANSWERQASK.desc);
		} else if (serverCode.equals(ApplyState.APPLYSUCCESS.serverCode)) {//申请成功
			// Success opens goto_url through openUrlPage, with an empty title and no from_p2p
			// flag.
			IntentUtils.openUrlPage(context, recommendResponse.goto_url);
		} else if (serverCode.equals(ApplyState.NEEDREALNAME.serverCode)) {
			Intent intent = new Intent();
			// Opens the login activity by class name with login_mode 2.
			intent.setClassName(context.getPackageName(), "com.bravirel.app.common.account.LoginActivity");
			intent.putExtra("login_mode", 2);
			context.startActivity(intent);		} else if (serverCode.equals(ApplyState.APPLYCHECKFAIL.serverCode)) {//申请失败
			if (recommendResponse != null) {
				ToastUtil.show(recommendResponse.desc);
			} else {
				ToastUtil.show(ApplyState.APPLYCONDITIONFAIL.desc);
			}
		} else if (serverCode.equals(ApplyState.FUCKUSER.serverCode)) {
			if (recommendResponse != null) {
				ToastUtil.show(recommendResponse.desc);
			} else {
				ToastUtil.show(ApplyState.FUCKUSER.desc);
			}
		}
	}

	/**
	 * 展现提示框
	 * @param msg
	 * @param context
	 */
	private void showDialog(String msg,Context context) {
		// An empty desc shows nothing, so a show_dialog "1" response without desc gives the user
		// no feedback.
		if(TextUtils.isEmpty(msg)) {
			return ;
		}
		// Each call creates a new dialog and replaces the field; the confirm listener dismisses
		// whichever dialog the field holds at click time.
		normalDialog = new NormalDialog(context, NormalDialogType.CONTAINALLBUTTON);
		normalDialog.setMessage(msg);
		normalDialog.setConfirmText("确定");
		normalDialog.hideCancelButton();

		normalDialog.setOnConfirmClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				normalDialog.dismiss();
			}
		});
		normalDialog.show();
	}
}
