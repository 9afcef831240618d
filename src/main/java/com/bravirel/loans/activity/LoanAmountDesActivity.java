/*
 * Shows a logged-in user's loan limit details: the maximum quota, a chart of quota shares, and a
 * detail list capped at four entries until its more footer is tapped. onResume reloads from the
 * limit detail endpoint when the user is logged in; otherwise it shows only the tab layout. A
 * successful response goes through renderAmountSummary and then renderChart. A failure shows a
 * retry view that calls loadLimitDetail again.
 */
package com.bravirel.loans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.widgets.ListViewForScrollView;
import com.bravirel.loans.R;
import com.bravirel.loans.adapter.LoanAmountDesListAdapter;
import com.bravirel.loans.adapter.LoanChartListAdapter;
import com.bravirel.loans.domain.LoanAmountDes;
import com.bravirel.pieceincome.common.net.HttpUrl;
import com.bravirel.loans.widgets.ApplyLimitView;
import com.bravirel.srouter.annotation.SRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 额度明细
 */
@SRouter
public class LoanAmountDesActivity  extends  LoansBaseActivity {

	private RelativeLayout mainLayout;
	private LinearLayout groupLayout;
	private RelativeLayout tabLayout;
	private ListView listView;
	private ApplyLimitView pieGraph;
	private TextView resultText;
	private TextView applyLimitText;
	private ListViewForScrollView detailList;
	private LoanAmountDesListAdapter detailAdapter;
	/**
	 * fullDetail keeps the whole response list for the more button. displayList is the list the
	 * detail adapter wraps, so it is cleared and refilled in place and then notified.
	 */
	private List<LoanAmountDes.AmountList> fullDetail;
	private List<LoanAmountDes.AmountList> displayList;
	private View moreButton;
	private TextView  applyText;
	/**
	 * Read from the intent in initData and false when the extra is absent. When true, the apply
	 * text stays hidden in the logged-out and empty-detail cases.
	 */
	private boolean	fromHowMuch;

	public LoanAmountDesActivity(){
		super("quick_loan");
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_amount_des_list);
	}

	@Override
	protected void initData(Bundle paramBundle) throws Exception {
		pageTitle = "额度明细";

		displayList = new ArrayList<>();
		fromHowMuch = getIntent().getBooleanExtra("fromHowMuch",false);
	}

	@Override
	protected void initView() {
		mainLayout = (RelativeLayout) findViewById(R.id.rl_main);
		groupLayout = (LinearLayout) findViewById(R.id.group_ll);
		tabLayout = (RelativeLayout)findViewById(R.id.tab_rl);
		listView = (ListView) findViewById(R.id.list);
		pieGraph = (ApplyLimitView) findViewById(R.id.pie_graph);
		resultText = (TextView) findViewById(R.id.result_tv);
		applyLimitText = (TextView) findViewById(R.id.apply_limit_tv);
		applyText = (TextView)findViewById(R.id.apply_tv);
		detailList = (ListViewForScrollView) findViewById(R.id.pdv_list);
		detailList.setCacheColorHint(0);
		detailList.setDivider(this.getResources().getDrawable(R.drawable.fastloan_devide));
		detailList.setSelector(R.drawable.transparent);
		detailList.setVerticalScrollBarEnabled(true);
		// The more button is created and attached as a footer here, before renderAmountSummary
		// sets the adapter, so the moreButton field is non-null from this point on.
		detailList.addFooterView(createMoreButton());
		detailList.setDividerHeight(0);
		// For a logged-in user, the apply text keeps its layout visibility here;
		// renderAmountSummary sets it later.
		if(!AccountManager.getInstance().isLogined()) {
			if(fromHowMuch) {
				applyText.setVisibility(View.GONE);
			}else {
				applyText.setVisibility(View.VISIBLE);
			}
		}

		applyText.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(LoanAmountDesActivity.this,HowMuchResultActivity.class);
				startActivity(mIntent);
			}
		});
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void logPageStart() {
		RLog.d("limit_detail", "page_start");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, so coming back from another page reloads the limit data.
		if(AccountManager.getInstance().isLogined()) {
			loadLimitDetail();
		}else {
			groupLayout.setVisibility(View.GONE);
			tabLayout.setVisibility(View.VISIBLE);
		}
	}

	private void loadLimitDetail() {
		showLoadingView(R.string.please_wait);
		HashMap<String, String> param = new HashMap<>();
		// The request is sent with an empty parameter map.
		HttpRequest request = new HttpRequest(HttpUrl.LIMIT_DETAIL, param, true,false,false);
		HttpUtilNew.execute(request, new HttpResponseHandler<LoanAmountDes>() {
			@Override
			public void onSuccess(LoanAmountDes data) throws Exception {
				renderAmountSummary(data);
				renderChart(data);
			}

			@Override
			protected void onFailure(Rong360AppException e) {
				LoanAmountDesActivity.this.showLoadFailView("获取数据失败，点击重试", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadLimitDetail();
					}
				});
			}
		});
	}

	private void renderAmountSummary(LoanAmountDes data) {
		hideLoadingView();
		// A maximum of "0" switches to the tab layout. Any other value, null included, shows the
		// group layout with the limit.
		if("0".equals(data.loan_quota_max)){
			groupLayout.setVisibility(View.GONE);
			tabLayout.setVisibility(View.VISIBLE);
			resultText.setText(data.loan_quota_max);
		}else {
			groupLayout.setVisibility(View.VISIBLE);
			tabLayout.setVisibility(View.GONE);
			applyLimitText.setText(data.loan_quota_max);
		}
		// Any detail entries hide the apply text. An empty or null detail clears the list and
		// shows the apply text, unless the page came from the how-much flow.
		if(data.detail != null && !data.detail.isEmpty()) {
			applyText.setVisibility(View.GONE);
			fullDetail = data.detail;
			displayList.clear();
			// More than four entries shows the first four plus the more button. For example, 6
			// entries show 4, and tapping reveals all 6. With four or fewer, the footer is
			// removed until a later load has more than four entries.
			if(fullDetail.size() > 4) {
				displayList.add(fullDetail.get(0));
				displayList.add(fullDetail.get(1));
				displayList.add(fullDetail.get(2));
				displayList.add(fullDetail.get(3));
				// The footer is re-added only when none is present, because the more tap or an
				// earlier short list may have removed it.
				if(detailList.getFooterViewsCount() == 0) {
					detailList.addFooterView(moreButton);
				}
				moreButton.setVisibility(View.VISIBLE);
			}else {
				displayList.addAll(data.detail);
				detailList.removeFooterView(moreButton);
				moreButton.setVisibility(View.GONE);
			}
			// The adapter wraps displayList once; later loads only notify it.
			if(detailAdapter == null) {
				detailAdapter = new LoanAmountDesListAdapter(this,displayList);
				detailList.setAdapter(detailAdapter);
			}else {
				detailAdapter.notifyDataSetChanged();
			}
		}else {
			displayList.clear();
			detailList.removeFooterView(moreButton);
			moreButton.setVisibility(View.GONE);
			if(detailAdapter != null) {
				detailAdapter.notifyDataSetChanged();
			}
			if (fromHowMuch){
				applyText.setVisibility(View.GONE);
			}else {
				applyText.setVisibility(View.VISIBLE);
			}
		}
	}

	private void renderChart(LoanAmountDes data) {
		if(data==null || data.chart == null) {
			return;
		}
		// Chart entries fill values in order, and slots past the chart's size stay 0.0f. For
		// example, a chart of 3 entries gives three quotas followed by two zeros.
		listView.setAdapter(new LoanChartListAdapter(this, data.chart));
		float values[] = {0.0f,0.0f,0.0f,0.0f,0.0f};
		for(int i=0; i<data.chart.size(); i++) {
			values[i] = data.chart.get(i).quota;
		}
		pieGraph.setItemValues(values);
	}

	private View createMoreButton() {
		moreButton = getLayoutInflater().inflate(R.layout.item_amount_more_btn,null);
		// Tapping removes the button and replaces displayList with every entry in fullDetail.
		moreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				detailList.removeFooterView(moreButton);
				displayList.clear();
				displayList.addAll(fullDetail);
				detailAdapter.notifyDataSetChanged();
			}
		});
		return moreButton;
	}

}
