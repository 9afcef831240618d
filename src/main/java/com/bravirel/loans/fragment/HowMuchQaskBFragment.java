/*
 * Shows a loan-limit estimate page as two grids of verification items, taken from the shared
 * LoanConstants.muchPageData: the basic grid holds required_list and the advanced grid holds
 * important_list. refresh() rereads that data, sets headings and adapters, logs the page status,
 * and starts or stops polling depending on whether any item has status "1". While polling, a
 * background task fetches statuses every 3 seconds, and applyVerifyStatus writes them into the
 * displayed item objects. A tap routes by code and status to login, a form or a plugin screen.
 */
package com.bravirel.loans.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.account.LoginActivity;
import com.bravirel.app.common.adapter.AdapterBase;
import com.bravirel.app.common.base.BaseDialogClickListener;
import com.bravirel.app.common.base.NormalDialogType;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.utils.InVokePluginUtils;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.app.common.widgets.GridViewInScrollView;
import com.bravirel.loans.R;
import com.bravirel.loans.activity.HowMuchBaseInfoActivity;
import com.bravirel.loans.activity.HowMuchResultActivity;
import com.bravirel.loans.activity.HowMuchResultBActivity;
import com.bravirel.loans.activity.LoanBankBasicInfoActivity;
import com.bravirel.loans.activity.LoanNewQuicklyAskActivity;
import com.bravirel.app.common.dialog.NormalDialog;
import com.bravirel.loans.domain.VerifyStatus;
import com.bravirel.loans.domain.muchloans.MuchPageData;
import com.bravirel.loans.domain.muchloans.MuchPageData.VerfyItem;
import com.bravirel.loans.fragment.base.LoanBaseFragment;
import com.bravirel.loans.loanconfig.LoanConstants;
import com.bravirel.pieceincome.common.net.HttpUrl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 额度估算 B 询问页
 */
public class HowMuchQaskBFragment extends LoanBaseFragment {

	/**
	 * Each of this pair is set in onAttach only when the host activity is of that type, and
	 * otherwise stays null.
	 */
	HowMuchResultActivity resultActivity;
	HowMuchResultBActivity resultBActivity;
	private View rootView;
	/**
	 * Holds the same object as LoanConstants.muchPageData, not a copy, so applyVerifyStatus
	 * changes the very items the adapters draw and that any other reader of the shared data sees.
	 */
	private MuchPageData pageData;
	private VerifyListAdapter basicAdapter;
	private VerifyListAdapter advancedAdapter;
	private GridViewInScrollView basicGridView;
	private GridViewInScrollView advancedGridView ;
	private TextView basicItemTv;
	private TextView advancedItemTv;
	/**
	 * Static so that the static VerifyListAdapter can read it when styling rows; it is shared by
	 * every instance of this fragment and is recomputed by checkBasicInfoVerified on each refresh
	 * and each status update.
	 */
	private static boolean basicInfoVerified = false;
	/**
	 * Set by checkVerifying: true when any item in either list has status "1". refresh uses it to
	 * start or stop polling.
	 */
	private boolean hasVerifying;
	/**
	 * Read from the "source" argument in onAttach and sent with the page-status log only when it
	 * is non-empty.
	 */
	private String source;
	private String showType;
	/**
	 * The running poll task, or null; stopPolling cancels it and clears it.
	 */
	private MyAsyncTask pollTask;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_howmuch_qask_b;
	}

	@Override
	protected void initData() {
		// Only the initial read; refresh reads LoanConstants.muchPageData again because the shared
		// object may have been replaced since.
		pageData = LoanConstants.muchPageData;

	}

	@Override
	protected void initView(View view) {
		// Kept so that refresh can find the section heading and divider views later.
		rootView = view;

		basicGridView = (GridViewInScrollView) rootView.findViewById(R.id.basic_grid_view);
		advancedGridView = (GridViewInScrollView) rootView.findViewById(R.id.advanced_grid_view);

		basicItemTv = (TextView) rootView.findViewById(R.id.basic_item_tv);
		advancedItemTv = (TextView) rootView.findViewById(R.id.advanced_item_tv);

		// The initial heading with its red marker; refresh replaces this text depending on
		// basicInfoVerified and the calculator type.
		basicItemTv.setText(Html.fromHtml("基本信息 <font color='#ff4c49' >(必填)</front>"));
		advancedItemTv.setText("提升额度");

		//埋点
		RLog.d("calculator_all", "page_start");
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	@Override
	public void onAttach(Activity activity) {
		// Reads the host type and the "source" and "showtype" arguments before calling
		// super.onAttach, so they are already set when the base class goes on to its own setup.
		if (activity instanceof HowMuchResultActivity) {
			resultActivity = (HowMuchResultActivity) activity;
		}
		if (activity instanceof HowMuchResultBActivity) {
			resultBActivity = (HowMuchResultBActivity) activity;
		}
		if(getArguments()!=null){
			source = getArguments().getString("source");
			showType = getArguments().getString("showtype");
		}
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 刷新页面
	 */
	public void refresh() {
		// Returns early when detached, because the adapters and the dialog both need the activity
		// as their Context.
		if (getActivity() == null) return;
		verifyIds = "";
		verifyStatuses = "";
		// Picks up any new shared page data before everything below reads pageData.
		pageData = LoanConstants.muchPageData;
		// A positive "current_code" means onActivityResult recorded a return from the zx, fund or
		// insure screen (668, 669 or 670). The dialog method resets the value to 0, so the notice
		// appears at most once per return.
		if (SharePManager.getInstance().getInt("current_code") > 0) {
			showPendingVerifyDialog();
		}
		// Must run before the adapters are refreshed below, because VerifyListAdapter styles each
		// row by the static flag this sets.
		checkBasicInfoVerified();
		if(basicInfoVerified){
			basicItemTv.setText("基本信息");
			advancedItemTv.setText("提升额度");
		}
		// Runs after the basic-info heading choice and overrides it: with calculator type "1" or
		// "2" and is_jiugongge equal to 1, both headings get the marked text whether or not basic
		// info is verified.
		if (pageData.calculator != null && ("2".equals(pageData.calculator.type) || "1".equals(pageData.calculator.type)) && pageData.is_jiugongge == 1) {
			basicItemTv.setText(Html.fromHtml("基本信息 <font color=\"red\">（重要）</front>"));
			advancedItemTv.setText(Html.fromHtml("重要信息 <font color='#999999'>（提升准确率）</front>"));
		}
		// The first refresh creates the adapter. Later refreshes reuse it by clearing its list and
		// refilling it from the new required_list, then redrawing.
		if (basicAdapter == null) {
			basicAdapter = new VerifyListAdapter(getActivity(), pageData.required_list);
			basicGridView.setAdapter(basicAdapter);
		}
		else {
			basicAdapter.clear();
			basicAdapter.getList().addAll(pageData.required_list);
			basicAdapter.notifyDataSetChanged();
		}
		// A null or empty important_list hides the advanced heading and divider. The advanced
		// adapter is then left untouched, with its old items still behind the hidden heading.
		if (pageData.important_list != null && pageData.important_list.size() != 0) {
			rootView.findViewById(R.id.advanced_item_tv).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.line2).setVisibility(View.VISIBLE);
			if (advancedAdapter == null) {
				advancedAdapter = new VerifyListAdapter(getActivity(), pageData.important_list);
				advancedGridView.setAdapter(advancedAdapter);
			}
			else {
				advancedAdapter.clear();
				advancedAdapter.getList().addAll(pageData.important_list);
				advancedAdapter.notifyDataSetChanged();
			}
		}
		else {
			rootView.findViewById(R.id.advanced_item_tv).setVisibility(View.GONE);
			rootView.findViewById(R.id.line2).setVisibility(View.GONE);
		}

		// The poll decision comes last, after pageData is settled. Every refresh either starts
		// polling, which does nothing if it is already running, or stops it.
		checkVerifying();
		if (hasVerifying) {
			startPolling();
		}
		else {
			stopPolling();
		}
		reportPageStatus();//page状态log
	}


	/**
	 * Package-private buffers that refresh resets and reportPageStatus rebuilds on every call.
	 */
	String verifyIds = "";
	String verifyStatuses ="";
	/**
	 * Builds comma-joined id and status strings, important_list first and then required_list, each
	 * entry followed by a comma. For example, important [zx:1] and required [basic_info:2,
	 * mobile:0] give verifyID "zx,basic_info,mobile," and verifyStatus "1,2,0,". Null lists are
	 * skipped.
	 */
	private void reportPageStatus() {
		Map<String, String> map = new HashMap<String, String>();
		verifyIds = "";
		verifyStatuses ="";
		if(pageData!=null && pageData.important_list!=null){
			for (int i = 0; i < pageData.important_list.size(); i++) {
				verifyIds += pageData.important_list.get(i).code + ",";
				verifyStatuses += pageData.important_list.get(i).status + ",";
			}
		}
		if(pageData!=null && pageData.required_list!=null){
			for (int i = 0; i < pageData.required_list.size(); i++) {
				verifyIds += pageData.required_list.get(i).code + ",";
				verifyStatuses += pageData.required_list.get(i).status + ",";
			}
		}
		map.put("verifyID",verifyIds);
		map.put("verifyStatus",verifyStatuses);
		if(pageData !=null && pageData.calculator!=null) map.put("limit",pageData.calculator.limit);
		// When calculators is present, its comma-joined limits replace any single calculator limit
		// under the same "limit" key. For example, limits 5000 and 8000 log "5000,8000,".
		if(pageData !=null && pageData.calculators!=null){
			String limits = "";
			for (int i = 0; i < pageData.calculators.size(); i++) {
				limits += pageData.calculators.get(i).limit+",";
			}
			map.put("limit",limits);
		}
		// Logged as "1" or "0" so the event shows whether the user was logged in at page time.
		map.put("login",AccountManager.getInstance().isLogined()?"1":"0");
		if(!TextUtils.isEmpty(source)) map.put("source",source);
		RLog.d("calculator_all", "page_status",map);
	}




	/**
	 * Scans important_list and then required_list, and returns at the first status "1". Null or
	 * empty lists leave hasVerifying false, and so polling is stopped.
	 */
	private void checkVerifying() {
		hasVerifying = false;
		if (pageData == null || (pageData.important_list == null &&  pageData.required_list==null)) {
			hasVerifying = false;
			return;
		}
		if (pageData.important_list != null) {
			for (int i = 0; i < pageData.important_list.size(); i++) {
				if ("1".equals(pageData.important_list.get(i).status)) {
					hasVerifying = true;
					return;
				}
			}
		}
		if (pageData.required_list != null) {
			for (int i = 0; i < pageData.required_list.size(); i++) {
				if ("1".equals(pageData.required_list.get(i).status)) {
					hasVerifying = true;
					return;
				}
			}
		}
		return;
	}

	/**
	 * 基本信息是否验证通过
	 */
	private void checkBasicInfoVerified() {
		// Becomes true only when an item with code "basic_info" in either list has status "2" or
		// "5". Any other status, including a missing basic_info item, leaves it false, and
		// handleVerifyItem then blocks every other item.
		basicInfoVerified = false;
		if (pageData == null || (pageData.important_list == null && pageData.required_list== null )) {
			basicInfoVerified = false;
			return;
		}
		if (pageData.important_list != null) {
			for (int i = 0; i < pageData.important_list.size(); i++) {
				if ("basic_info".equals(pageData.important_list.get(i).code) && ("2".equals(pageData.important_list.get(i).status) || "5".equals(pageData.important_list.get(i).status))) {
					basicInfoVerified = true;
					return;
				}
			}
		}
		if (pageData.required_list != null) {
			for (int i = 0; i < pageData.required_list.size(); i++) {
				if ("basic_info".equals(pageData.required_list.get(i).code) && ("2".equals(pageData.required_list.get(i).status) || "5".equals(pageData.required_list.get(i).status))) {
					basicInfoVerified = true;
					return;
				}
			}
		}
		return;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 668) {
			SharePManager.getInstance().putInt("current_code", requestCode);
		}
		else if (requestCode == 669) {
			SharePManager.getInstance().putInt("current_code", requestCode);
		}
		else if (requestCode == 670) {
			SharePManager.getInstance().putInt("current_code", requestCode);
		}
	}

	/**
	 * 判断该项认证是否在认证中
	 */
	private boolean isItemVerifying(String code) {
		// The code argument is always a literal from showPendingVerifyDialog, so calling equals on
		// it cannot see null. An item with a null code simply does not match.
		if (pageData == null) return false;
		if (pageData.important_list != null) {
			for (int i = 0; i < pageData.important_list.size(); i++) {
				if (code.equals(pageData.important_list.get(i).code) &&"1".equals(pageData.important_list.get(i).status)) {
					return true;
				}
			}
		}
		if (pageData.required_list != null) {
			for (int i = 0; i < pageData.required_list.size(); i++) {
				if (code.equals(pageData.required_list.get(i).code) &&"1".equals(pageData.required_list.get(i).status)) {
					return true;
				}
			}
		}
		return false;
	}

	private void showPendingVerifyDialog() {
		// Maps the stored request code to its item: 668 to zx, 669 to fund, 670 to insure. The
		// notice shows only if that item still has status "1" in the freshly read pageData.
		if (SharePManager.getInstance().getInt("current_code") == 668) {
			if (isItemVerifying("zx")) {
				showMessageDialog("您的征信正在认证中, 可以先完成其他认证项");
			}
		}
		else if (SharePManager.getInstance().getInt("current_code") == 669) {
			if (isItemVerifying("fund")) {
				showMessageDialog("您的公积金正在认证中, 可以先完成其他认证项");
			}
		}
		else if (SharePManager.getInstance().getInt("current_code") == 670) {
			if (isItemVerifying("insure")) {
				showMessageDialog("您的社保正在认证中, 可以先完成其他认证项");
			}
		}
		// Reset whether or not a notice was shown, so the next refresh does not repeat it.
		SharePManager.getInstance().putInt("current_code", 0);
	}

	private void showMessageDialog(String message) {
		// A message dialog with only an OK button, which dismisses it; cancel and dismiss
		// callbacks do nothing.
		final NormalDialog dialog = new NormalDialog(getActivity(), NormalDialogType.CONTAINALLBUTTON);
		dialog.setMessage(message);
		dialog.setDialogClickListener(new BaseDialogClickListener() {

			@Override
			public void onClickOk() {
				dialog.dismiss();
			}

			@Override
			public void onClickCancel() {

			}

			@Override
			public void onClickDismiss() {

			}
		});
		dialog.hideCancelButton();
		dialog.setOkText((CharSequence) "我知道了");
		dialog.show();
	}

	@Override
	protected void initListener(){

		// Taps in the basic grid log the code, the status and the login flag before dispatching.
		// The advanced grid below logs only the code and status.
		basicGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter supplies the VerfyItem at that position, so this is the same object
				// that polling updates.
				VerfyItem item = (VerfyItem) parent.getItemAtPosition(position);
				HashMap<String, String> map = new HashMap<>();
				map.put("code", item.code);
				map.put("verifyStatus", item.status);
				map.put("login",AccountManager.getInstance().isLogined()?"1":"0");
				RLog.d("calculator_all", "verify_click", map);

				onVerifyItemClick(item);
			}
		});
		advancedGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VerfyItem item = (VerfyItem) parent.getItemAtPosition(position);
				HashMap<String, String> map = new HashMap<>();
				map.put("code", item.code);
				map.put("verifyStatus", item.status);
				RLog.d("calculator_all", "verify_click", map);
				onVerifyItemClick(item);
			}
		});

	}

	/**
	 * 认证列表item 点击逻辑判断
	 */
	private void onVerifyItemClick(VerfyItem item) {
		// basic_info and express_personal are handled here, each behind a login check. Every other
		// code goes to handleVerifyItem, which does its own login check.
		if(item == null) return;
		if("basic_info".equals(item.code)){
			if (!AccountManager.getInstance().isLogined()) {
				LoginActivity.invoke(getActivity());
			} else{
				// When logged in, basic_info opens the form only for status "0", "2" or "5". Any
				// other status, such as "1", makes the tap do nothing.
				if("0".equals(item.status)||"2".equals(item.status)||"5".equals(item.status)){
					Intent intent = new Intent(getActivity(),HowMuchBaseInfoActivity.class);
					// Pre-fills the form with the name and ID number from user_info when the
					// server sent them.
					if(pageData!=null && pageData.user_info!=null){
						intent.putExtra("user_name",pageData.user_info.real_name);
						intent.putExtra("id_card",pageData.user_info.id_card);
					}
					startActivity(intent);
				}
			}
		}else if("express_personal".equals(item.code)){
			if (!AccountManager.getInstance().isLogined()) {
				LoginActivity.invoke(getActivity());
			} else{
				Intent intent = new Intent(getActivity(),LoanBankBasicInfoActivity.class);
				startActivity(intent);
			}
		}else {
			handleVerifyItem(item);
		}
	}

	@Override
	protected void loadData() {
	}

	/**
	 * Volatile because the background loop in MyAsyncTask reads it while the main thread writes it
	 * in startPolling and stopPolling.
	 */
	private volatile boolean polling = false;

	private void startPolling() {
		// This guard keeps a second task from starting while one runs. If the user is not logged
		// in, polling stays false and nothing is polled until a later refresh.
		if (polling) return;
		if (AccountManager.getInstance().isLogined()) {
			polling = true;
			pollTask = new MyAsyncTask();
			pollTask.execute();
		}
	}

	/**
	 * 轮询 获取认证状态
	 */
	private void fetchVerifyStatus() {
		// Called from the poll loop with an empty parameter map. Failures are ignored, so the next
		// tick 3 seconds later simply tries again.
		HashMap<String,String> map = new HashMap<>();
		HttpUtilNew.execute(new HttpRequest(HttpUrl.VERIFY_STATUS_URL, map, true, false, false), new HttpResponseHandler<VerifyStatus>() {

			@Override
			public void onSuccess(VerifyStatus result) throws Exception {
				handleStatus(result);
			}

			@Override
			protected void onFailure(Rong360AppException e) {

			}

			public void handleStatus(VerifyStatus result) throws Exception {
				applyVerifyStatus(result);
			}
		});
	}

	/**
	 * 设置认证项状态
	 */
	private void applyVerifyStatus(VerifyStatus result) {
		// For each required item whose code has a branch here, copies status, status_text,
		// failed_text and button_text from the matching entry of result.items. The taobao, idcard
		// and addinfo items take the alipay entry. Items with other codes, such as basic_info or
		// express, keep their old values.
		if (pageData.required_list != null) {
			for (int i = 0; i < pageData.required_list.size(); i++) {
				if ("mobile".equals(pageData.required_list.get(i).code)) {
					pageData.required_list.get(i).status = result.items.mobile.status;
					pageData.required_list.get(i).status_text = result.items.mobile.status_text;
					pageData.required_list.get(i).failed_text = result.items.mobile.failed_text;
					pageData.required_list.get(i).button_text = result.items.mobile.button_text;
				}
				if ("zhima".equals(pageData.required_list.get(i).code)) {
					pageData.required_list.get(i).status = result.items.zhima.status;
					pageData.required_list.get(i).status_text = result.items.zhima.status_text;
					pageData.required_list.get(i).failed_text = result.items.zhima.failed_text;
					pageData.required_list.get(i).button_text = result.items.zhima.button_text;
				}
				if ("ec".equals(pageData.required_list.get(i).code)) {
					pageData.required_list.get(i).status = result.items.ec.status;
					pageData.required_list.get(i).status_text = result.items.ec.status_text;
					pageData.required_list.get(i).failed_text = result.items.ec.failed_text;
					pageData.required_list.get(i).button_text = result.items.ec.button_text;
				}
				if ("ibank".equals(pageData.required_list.get(i).code)) {
					pageData.required_list.get(i).status = result.items.ibank.status;
					pageData.required_list.get(i).status_text = result.items.ibank.status_text;
					pageData.required_list.get(i).failed_text = result.items.ibank.failed_text;
					pageData.required_list.get(i).button_text = result.items.ibank.button_text;
				}
				if ("zx".equals(pageData.required_list.get(i).code)) {
					pageData.required_list.get(i).status = result.items.zx.status;
					pageData.required_list.get(i).status_text = result.items.zx.status_text;
					pageData.required_list.get(i).failed_text = result.items.zx.failed_text;
					pageData.required_list.get(i).button_text = result.items.zx.button_text;
				}
				if ("jd".equals(pageData.required_list.get(i).code)) {
					pageData.required_list.get(i).status = result.items.jd.status;
					pageData.required_list.get(i).status_text = result.items.jd.status_text;
					pageData.required_list.get(i).failed_text = result.items.jd.failed_text;
					pageData.required_list.get(i).button_text = result.items.jd.button_text;
				}
				if ("insure".equals(pageData.required_list.get(i).code)) {
					pageData.required_list.get(i).status = result.items.insure.status;
					pageData.required_list.get(i).status_text = result.items.insure.status_text;
					pageData.required_list.get(i).failed_text = result.items.insure.failed_text;
					pageData.required_list.get(i).button_text = result.items.insure.button_text;
				}
				if ("fund".equals(pageData.required_list.get(i).code)) {
					pageData.required_list.get(i).status = result.items.fund.status;
					pageData.required_list.get(i).status_text = result.items.fund.status_text;
					pageData.required_list.get(i).failed_text = result.items.fund.failed_text;
					pageData.required_list.get(i).button_text = result.items.fund.button_text;
				}

				if ("alipay".equals(pageData.required_list.get(i).code)) {
					pageData.required_list.get(i).status = result.items.alipay.status;
					pageData.required_list.get(i).status_text = result.items.alipay.status_text;
					pageData.required_list.get(i).failed_text = result.items.alipay.failed_text;
					pageData.required_list.get(i).button_text = result.items.alipay.button_text;
				}

				if ("taobao".equals(pageData.required_list.get(i).code)) {//淘宝 随支付宝状态更新
					pageData.required_list.get(i).status = result.items.alipay.status;
					pageData.required_list.get(i).status_text = result.items.alipay.status_text;
					pageData.required_list.get(i).failed_text = result.items.alipay.failed_text;
					pageData.required_list.get(i).button_text = result.items.alipay.button_text;
				}
				if ("idcard".equals(pageData.required_list.get(i).code)) {//身份证认证
					pageData.required_list.get(i).status = result.items.alipay.status;
					pageData.required_list.get(i).status_text = result.items.alipay.status_text;
					pageData.required_list.get(i).failed_text = result.items.alipay.failed_text;
					pageData.required_list.get(i).button_text = result.items.alipay.button_text;
				}
				if ("addinfo".equals(pageData.required_list.get(i).code)) {//附加认证
					pageData.required_list.get(i).status = result.items.alipay.status;
					pageData.required_list.get(i).status_text = result.items.alipay.status_text;
					pageData.required_list.get(i).failed_text = result.items.alipay.failed_text;
					pageData.required_list.get(i).button_text = result.items.alipay.button_text;
				}
			}
		}
		// The same mapping is applied to important_list, so an item keeps the same status in
		// whichever grid it appears.
		if (pageData.important_list != null) {
			for (int i = 0; i < pageData.important_list.size(); i++) {
				if ("mobile".equals(pageData.important_list.get(i).code)) {
					pageData.important_list.get(i).status = result.items.mobile.status;
					pageData.important_list.get(i).status_text = result.items.mobile.status_text;
					pageData.important_list.get(i).failed_text = result.items.mobile.failed_text;
					pageData.important_list.get(i).button_text = result.items.mobile.button_text;
				}
				if ("zhima".equals(pageData.important_list.get(i).code)) {
					pageData.important_list.get(i).status = result.items.zhima.status;
					pageData.important_list.get(i).status_text = result.items.zhima.status_text;
					pageData.important_list.get(i).failed_text = result.items.zhima.failed_text;
					pageData.important_list.get(i).button_text = result.items.zhima.button_text;
				}
				if ("ec".equals(pageData.important_list.get(i).code)) {
					pageData.important_list.get(i).status = result.items.ec.status;
					pageData.important_list.get(i).status_text = result.items.ec.status_text;
					pageData.important_list.get(i).failed_text = result.items.ec.failed_text;
					pageData.important_list.get(i).button_text = result.items.ec.button_text;
				}
				if ("ibank".equals(pageData.important_list.get(i).code)) {
					pageData.important_list.get(i).status = result.items.ibank.status;
					pageData.important_list.get(i).status_text = result.items.ibank.status_text;
					pageData.important_list.get(i).failed_text = result.items.ibank.failed_text;
					pageData.important_list.get(i).button_text = result.items.ibank.button_text;
				}
				if ("zx".equals(pageData.important_list.get(i).code)) {
					pageData.important_list.get(i).status = result.items.zx.status;
					pageData.important_list.get(i).status_text = result.items.zx.status_text;
					pageData.important_list.get(i).failed_text = result.items.zx.failed_text;
					pageData.important_list.get(i).button_text = result.items.zx.button_text;
				}
				if ("insure".equals(pageData.important_list.get(i).code)) {
					pageData.important_list.get(i).status = result.items.insure.status;
					pageData.important_list.get(i).status_text = result.items.insure.status_text;
					pageData.important_list.get(i).failed_text = result.items.insure.failed_text;
					pageData.important_list.get(i).button_text = result.items.insure.button_text;
				}
				if ("fund".equals(pageData.important_list.get(i).code)) {
					pageData.important_list.get(i).status = result.items.fund.status;
					pageData.important_list.get(i).status_text = result.items.fund.status_text;
					pageData.important_list.get(i).failed_text = result.items.fund.failed_text;
					pageData.important_list.get(i).button_text = result.items.fund.button_text;
				}
				if ("jd".equals(pageData.important_list.get(i).code)) {
					pageData.important_list.get(i).status = result.items.jd.status;
					pageData.important_list.get(i).status_text = result.items.jd.status_text;
					pageData.important_list.get(i).failed_text = result.items.jd.failed_text;
					pageData.important_list.get(i).button_text = result.items.jd.button_text;
				}
				if ("alipay".equals(pageData.important_list.get(i).code)) {
					pageData.important_list.get(i).status = result.items.alipay.status;
					pageData.important_list.get(i).status_text = result.items.alipay.status_text;
					pageData.important_list.get(i).failed_text = result.items.alipay.failed_text;
					pageData.important_list.get(i).button_text = result.items.alipay.button_text;
				}
				if ("taobao".equals(pageData.important_list.get(i).code)) {//淘宝 随支付宝状态更新
					pageData.important_list.get(i).status = result.items.alipay.status;
					pageData.important_list.get(i).status_text = result.items.alipay.status_text;
					pageData.important_list.get(i).failed_text = result.items.alipay.failed_text;
					pageData.important_list.get(i).button_text = result.items.alipay.button_text;
				}
				if ("idcard".equals(pageData.important_list.get(i).code)) {//身份证认证
					pageData.important_list.get(i).status = result.items.alipay.status;
					pageData.important_list.get(i).status_text = result.items.alipay.status_text;
					pageData.important_list.get(i).failed_text = result.items.alipay.failed_text;
					pageData.important_list.get(i).button_text = result.items.alipay.button_text;
				}
				if ("addinfo".equals(pageData.important_list.get(i).code)) {//附加认证
					pageData.important_list.get(i).status = result.items.alipay.status;
					pageData.important_list.get(i).status_text = result.items.alipay.status_text;
					pageData.important_list.get(i).failed_text = result.items.alipay.failed_text;
					pageData.important_list.get(i).button_text = result.items.alipay.button_text;
				}

			}
		}
		// Recomputed before the adapters redraw, because they style every row by this static flag.
		checkBasicInfoVerified();
		if (basicAdapter != null) {
			basicAdapter.notifyDataSetChanged();
		}
		if (advancedAdapter != null) {
			advancedAdapter.notifyDataSetChanged();
		}

		// Once no item has status "1", polling stops, and only a later refresh can start it again.
		checkVerifying();
		if (!hasVerifying) {
			stopPolling();
		}
	}

	/**
	 * Runs the poll loop on a background thread until polling is set to false.
	 */
	public class MyAsyncTask extends AsyncTask<String , String, String> {

		@Override
		protected String doInBackground(String... strings) {
			while (polling) {
				// Sleeps before each fetch, so the first request goes out 3 seconds after polling
				// starts. SystemClock.sleep ignores interrupts, so a stop during the sleep still
				// lets that one fetch go out.
				SystemClock.sleep(3000);
				fetchVerifyStatus();
			}
			return null;
		}
	}

	public void stopPolling() {
		// Does nothing unless polling is on. The flag is cleared only when a task exists to
		// cancel.
		if (!polling) return;
		if (pollTask != null) {
			// Clearing the flag before cancel makes the loop leave at its next check, whatever the
			// interrupt does.
			polling = false;
			pollTask.cancel(true);
			pollTask = null;

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen always ends polling. onResume does not restart it; only the next
		// refresh does.
		stopPolling();
	}

	/**
	 * 认证项逻辑判断
	 */
	private void handleVerifyItem(VerfyItem item) {
		// Checks login first and then basic-info verification. Until basic info is verified, every
		// other item is blocked, with a toast only for status "0" and silence otherwise. After
		// that, each code treats status "1" as in progress and "2" as done, and any other status
		// launches its screen.
		if (!AccountManager.getInstance().isLogined()) {
			LoginActivity.invoke(getActivity());
		}
		else if (!basicInfoVerified) {
			if ("0".equals(item.status)) {
				UIUtil.INSTANCE.showToast("请先完成个人身份认证");
			}
		}
		else if ("mobile".equals(item.code)) {
			if ("1".equals(item.status)) {
				UIUtil.INSTANCE.showToast("正在认证中，请耐心等待");
			}
			else if ("2".equals(item.status)) {
				UIUtil.INSTANCE.showToastByType("您已完成该项认证",100);
			}
			else {
				Intent intent = new Intent();
				intent.putExtra("apply_from","app_loan");
				// Launched for a result with request code 671, which onActivityResult does not
				// record.
				InVokePluginUtils.inVokeActivityForResult(getContext(),36,intent,671);

			}
		}
		else if ("zhima".equals(item.code) && pageData != null && pageData.user_info != null) {
			if ("1".equals(item.status)) {
				UIUtil.INSTANCE.showToast("正在认证中，请耐心等待");
			}
			else if ("2".equals(item.status)) {
				UIUtil.INSTANCE.showToastByType("您已完成该项认证",100);
			}
			else {
				Intent intent = new Intent();
				intent.putExtra("user_name", pageData.user_info.real_name);
				intent.putExtra("id_card", pageData.user_info.id_card);
				InVokePluginUtils.inVokeActivity(getContext(),37,intent);
			}
		}
		else if ("ec".equals(item.code)) {
			if ("1".equals(item.status)) {
				UIUtil.INSTANCE.showToast("正在认证中，请耐心等待");
			}
			else if ("2".equals(item.status)) {
				UIUtil.INSTANCE.showToastByType("您已完成该项认证",100);
			}
			else{
				Intent intent = new Intent();
				InVokePluginUtils.inVokeActivity(getContext(),38,intent);
			}
		}
		else if ("ibank".equals(item.code)) {
			if ("1".equals(item.status)) {
				UIUtil.INSTANCE.showToast("正在认证中，请耐心等待");
			}
			else if ("2".equals(item.status)) {
				UIUtil.INSTANCE.showToastByType("您已完成该项认证",100);
			}
			else{
				Intent intent = new Intent();
				intent.putExtra("apply_from","loan_app");
				InVokePluginUtils.inVokeActivity(getContext(),39,intent);
			}
		}
		else if ("zx".equals(item.code)) {
			if ("1".equals(item.status)) {
				UIUtil.INSTANCE.showToast("正在认证中，请耐心等待");
			}
			else if ("2".equals(item.status)) {
				UIUtil.INSTANCE.showToastByType("您已完成该项认证",100);
			}
			else{
				Intent intent = new Intent();
				// zx, fund and insure all open plugin screen 15. They differ by the accounttype
				// extra (3, 1, 2) and by request code (668, 669, 670), which onActivityResult
				// stores for the pending-notice dialog.
				intent.putExtra("accounttype",3);
				intent.putExtra("apply_from","calculate");
				InVokePluginUtils.inVokeActivityForResult(getContext(),15,intent, 668);
			}
		}
		else if ("fund".equals(item.code)) {
			if ("1".equals(item.status)) {
				UIUtil.INSTANCE.showToast("正在认证中，请耐心等待");
			}
			else if ("2".equals(item.status)) {
				UIUtil.INSTANCE.showToastByType("您已完成该项认证",100);
			}
			else{
				Intent intent = new Intent();
				intent.putExtra("accounttype",1);
				intent.putExtra("apply_from","calculate");
				InVokePluginUtils.inVokeActivityForResult(getContext(),15,intent, 669);
			}
		}
		else if ("insure".equals(item.code)) {
			if ("1".equals(item.status)) {
				UIUtil.INSTANCE.showToast("正在认证中，请耐心等待");
			}
			else if ("2".equals(item.status)) {
				UIUtil.INSTANCE.showToastByType("您已完成该项认证",100);
			}
			else{
				Intent intent = new Intent();
				intent.putExtra("accounttype",2);
				intent.putExtra("apply_from","calculate");
				InVokePluginUtils.inVokeActivityForResult(getContext(),15,intent, 670);
			}
		}
		else if ("jd".equals(item.code)) {
			if ("1".equals(item.status)) {
				UIUtil.INSTANCE.showToast("正在认证中，请耐心等待");
			}
			else if ("2".equals(item.status)) {
				UIUtil.INSTANCE.showToastByType("您已完成该项认证",100);
			}
			else{
				Intent intent = new Intent();
				intent.putExtra("apply_from","loan_app");
				intent.putExtra("hintname",true);
				// Request codes 672 and 673, used here and for alipay, are not stored by
				// onActivityResult, so they never lead to a pending notice.
				InVokePluginUtils.inVokeActivityForResult(getContext(),48,intent, 672);
			}
		}
		else if ("alipay".equals(item.code)) {
			if ("1".equals(item.status)) {
				UIUtil.INSTANCE.showToast("正在认证中，请耐心等待");
			}
			else if ("2".equals(item.status)) {
				UIUtil.INSTANCE.showToastByType("您已完成该项认证",100);
			}
			else{
				Intent intent = new Intent();
				InVokePluginUtils.inVokeActivityForResult(getContext(),49,intent, 673);
			}
		}
		else if ("taobao".equals(item.code)) {
			if ("1".equals(item.status)) {
				UIUtil.INSTANCE.showToast("正在认证中，请耐心等待");
			}
			else if ("2".equals(item.status)) {
				UIUtil.INSTANCE.showToastByType("您已完成该项认证",100);
			}
			else{
				Intent intent = new Intent();
				intent.putExtra("apply_from","app_loan");
			}
		} else if("express".equals(item.code)){//快速申请
			// Opens the quick application screen for every status; there is no in-progress or done
			// check.
			Intent intent = new Intent(getContext(),LoanNewQuicklyAskActivity.class);
			intent.putExtra("apply_from","app_loan");
			startActivity(intent);
		}else if("idcard".equals(item.code)){//身份证认证
			// Logs another verify_click event, in addition to the one the grid listener already
			// logged for this tap.
			Map<String, String> map = new HashMap<String, String>();
			map.put("code", "idcard");
			map.put("verifyStatus", item.status);
			RLog.d("calculator_all", "verify_click", map);

			Intent intent = new Intent();
			intent.putExtra("apply_from", "shenjia");
			intent.putExtra("item_type", 1);
			intent.putExtra("product_id", item.product_id);
			// The target activity is named by a class-name string and started through the host
			// activity rather than this fragment.
			intent.setClassName(getHostActivity(), "com.bravirel.pieceincome.activity.IDCardActivity");
			getHostActivity().startActivity(intent);
		}else if("addinfo".equals(item.code)){//附加认证
			Map<String, String> map = new HashMap<String, String>();
			map.put("code", "addinfo");
			map.put("verifyStatus", item.status);
			RLog.d("calculator_all", "verify_click", map);
			Intent intent = new Intent();
			// Passes the item's product_id so the form opens for that product; the extra key here
			// is "jump_source", not "apply_from".
			intent.putExtra("product_id", item.product_id);
			intent.putExtra("jump_source", "shenjia");
			intent.setClassName(getHostActivity(), "com.bravirel.pieceincome.activity.AddApplyInfoActivity");
			getHostActivity().startActivity(intent);
		}
	}


	/**
	 * Static, so it cannot reach fragment fields. This is why it reads the static
	 * basicInfoVerified flag.
	 */
	private static class VerifyListAdapter extends AdapterBase<VerfyItem> {

		public VerifyListAdapter(Context context, List<VerfyItem> itemList) {
			super(context, itemList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row only when there is no recycled view, and keeps its child views in a
			// ViewHolder tag so later calls skip findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.loan_value_calculate_item, parent, false);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
				holder.title = (TextView) convertView.findViewById(R.id.item_title);
				holder.statusText = (TextView) convertView.findViewById(R.id.item_status);
				holder.importantIcon = (ImageView)convertView.findViewById(R.id.important_icon_iv);
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}

			VerfyItem item = list.get(position);
			if (item != null) {
				holder.title.setText(item.name);
				holder.statusText.setText(item.button_text);
				// Before basic info is verified, every row except basic_info is greyed, and
				// basic_info is shown blue only when its status is "0". After verification,
				// statuses "3" and "4" are red, "0" is blue and "2" is grey. Any other status
				// leaves the color the recycled view last had.
				if (!basicInfoVerified) {
					if(!"basic_info".equals(item.code)){
						holder.statusText.setTextColor(0xffc7c8cc);//未通过未提交样式
					}else{
						loadImage(holder.icon, item.icon);
						if("0".equals(item.status)){
							holder.statusText.setTextColor(context.getResources().getColor(R.color.load_main_bule));//未通过作为按钮样式
						}
					}
				}  else{
					if("4".equals(item.status)||"3".equals(item.status)){
						holder.statusText.setTextColor(context.getResources().getColor(R.color.bottom_red_default));
					}else if("0".equals(item.status)){
						holder.statusText.setTextColor(context.getResources().getColor(R.color.load_main_bule));
					}else if("2".equals(item.status)){
						holder.statusText.setTextColor(0xffc7c8cc);
					}

				}
				// Shows the marker icon only when important is "1", and hides it otherwise so a
				// recycled row does not keep a stale marker.
				if("1".equals(item.important)){//标注项
					holder.importantIcon.setVisibility(View.VISIBLE);
				}else{
					holder.importantIcon.setVisibility(View.GONE);
				}
				loadImage(holder.icon, item.icon);
			}
			return convertView;
		}

		/**
		 * Caches the four child views of one row, and is stored as that row's tag.
		 */
		private static class ViewHolder {
			public ImageView icon;
			public ImageView importantIcon;
			public TextView title;
			public TextView statusText;
		}
	}

}
