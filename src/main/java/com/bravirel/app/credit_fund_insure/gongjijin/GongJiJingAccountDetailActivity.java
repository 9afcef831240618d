/*
 * Shows the housing-fund payment history for one account: a grid of years above a table with up to
 * four titled columns, whose rows come from the selected year's flow data. The first screen is
 * drawn from the Account passed in the launching intent. Tapping a year posts account_id, an
 * optional from value and the year to the flow endpoint, then redraws the same views from the
 * returned Account. Both adapters are created on the first draw and reused afterwards, and
 * clickPosition carries the tapped year into the grid's selection.
 */
package com.bravirel.app.credit_fund_insure.gongjijin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.utils.ViewUtil;
import com.bravirel.app.common.widgets.ListViewForScrollView;
import com.bravirel.app.credit_fund_insure.R;
import com.bravirel.app.credit_fund_insure.base.XSGBaseTabActivity;
import com.bravirel.app.credit_fund_insure.gongjijin.model.GongjijinNewModel;
import com.bravirel.app.credit_fund_insure.socialsecurity.adapter.SocialShowListAdapter;
import com.bravirel.app.credit_fund_insure.socialsecurity.adapter.SocialShowListDateAdapter;
import com.bravirel.app.credit_fund_insure.xsgaccount.xsgutil.AccountIdUtil;
import com.bravirel.srouter.annotation.SRouter;

import java.util.HashMap;
import java.util.List;

@SRouter
public class GongJiJingAccountDetailActivity extends XSGBaseTabActivity{

    private GridView mGridView;
    private ListViewForScrollView mListView ;
    TextView date;
    TextView progruam;
    TextView base_count;
    TextView all_count;
    private View programTitle;
    private View programTitleDevide1;
    private View programTitleDevide2;
    private View programTitleDevide3;
    View base_count_devide;
    View all_count_devide;
    
   private SocialShowListAdapter socialShowListAdapter;
   private SocialShowListDateAdapter  socialShowListDateAdapter;
   /**
    * Grid index of the last tapped year; it is set before each request so the refreshed date
    * adapter can highlight it.
    */
   private int clickPosition=0;
    private GongjijinNewModel.Account mAccount;
    
    /**
     * May be empty, in which case getDataByYear falls back to the id from AccountIdUtil.
     */
    private String maccountid;
    private String mfrom;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gong_jijin_account_list);
        setTitle("公积金缴纳明细");
        setTitleBarBlue();
        
        maccountid = getIntent().getStringExtra("accountid");
        mfrom=getIntent().getStringExtra("from");
        mAccount  =(GongjijinNewModel.Account) getIntent().getSerializableExtra("data");
        initView();
    }

    private void initView() {
    	
    	 programTitle =findViewById(R.id.program_title);
    	 programTitleDevide1 =findViewById(R.id.program_title_devide1);
    	 programTitleDevide2=findViewById(R.id.program_title_devide2);
    	 programTitleDevide3=findViewById(R.id.program_title_devide3);
    	 
    	 mGridView=(GridView)findViewById(R.id.menu_grid);
    	 mListView=(ListViewForScrollView)findViewById(R.id.main_list);
    	 date= (TextView) findViewById(R.id.date);
    	 progruam= (TextView) findViewById(R.id.progruam);
    	 base_count= (TextView) findViewById(R.id.base_count);
    	 all_count= (TextView) findViewById(R.id.all_count);
    	 base_count_devide = findViewById(R.id.base_count_devide);
    	 all_count_devide = findViewById(R.id.all_count_devide);
    	// A tap with an empty year string still updates clickPosition but sends no request and
    	// shows no dialog.
    	mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            	clickPosition=position;
                String year = (String) adapterView.getItemAtPosition(position);
                RLog.d("funds_detail", "funds_detail_year");
                if (!TextUtils.isEmpty(year)) {
                    showProgressDialog("");
                    getDataByYear(year);
                }
            }
        });
    	updateAccountDetailView(mAccount);
    }

    public void  updateAccountDetailView(GongjijinNewModel.Account accountModel){
		// A null account or flow hides the header row and returns before the adapters are touched,
		// so the grid and list keep whatever they showed before.
		if(accountModel==null||accountModel.flow==null)
		{
			programTitle.setVisibility(View.GONE);
	        programTitleDevide1.setVisibility(View.GONE);
	        programTitleDevide2.setVisibility(View.GONE);
	        programTitleDevide3.setVisibility(View.GONE);
			return ;
		}
       
		List<String>titles=accountModel.flow.titles;
		if (titles!=null&&!titles.isEmpty())
		{
		programTitle.setVisibility(View.VISIBLE);
        programTitleDevide1.setVisibility(View.VISIBLE);
        programTitleDevide2.setVisibility(View.VISIBLE);
        programTitleDevide3.setVisibility(View.VISIBLE);
        // Titles fill the columns in order. For example, titles of size 3 set date, progruam and
        // base_count, and the size-3 check then hides all_count and its divider. With size 2,
        // base_count and all_count are both hidden.
        if (titles.size()>0) {
        	date.setText(titles.get(0));
		}
        if (titles.size()>1) {
        	progruam.setText(titles.get(1));
		}
        if (titles.size()>2) {
        	base_count.setText(titles.get(2));
        	base_count.setVisibility(View.VISIBLE);
        	base_count_devide.setVisibility(View.VISIBLE);
		}else{
        	// all_count is hidden here as well as in the size>3 branch below, so with fewer than
        	// three titles it stays hidden either way.
        	base_count.setVisibility(View.GONE);
        	base_count_devide.setVisibility(View.GONE);
        	all_count.setVisibility(View.GONE);
        	
		}
        if (titles.size()>3) {
        	all_count.setText(titles.get(3));
        	all_count.setVisibility(View.VISIBLE);
        	all_count_devide.setVisibility(View.VISIBLE);
		}else{
			all_count.setVisibility(View.GONE);
			all_count_devide.setVisibility(View.GONE);
		}
		}else{
			programTitle.setVisibility(View.GONE);
	        programTitleDevide1.setVisibility(View.GONE);
	        programTitleDevide2.setVisibility(View.GONE);
	        programTitleDevide3.setVisibility(View.GONE);
		}
        // The year grid is built only on the first draw, from that model's years. Later draws only
        // move the selection to clickPosition and refresh, so years in later responses are not
        // used.
        if (socialShowListDateAdapter==null) {
        	

        	socialShowListDateAdapter=new SocialShowListDateAdapter(this,accountModel.years);
        	mGridView.setAdapter(socialShowListDateAdapter);
            ViewUtil.setListViewHeightBasedOnChildren(mGridView,4.0f);
		}else{
			socialShowListDateAdapter.setSelectedPosition(clickPosition);
			socialShowListDateAdapter.notifyDataSetChanged();
		}
		
        // On later draws the existing list adapter is emptied and refilled with the new year's
        // rows, instead of being replaced.
        if (socialShowListAdapter==null) {
			
        	socialShowListAdapter=new SocialShowListAdapter(this, accountModel.flow.datas);
        	mListView.setAdapter(socialShowListAdapter);
		}else{
			socialShowListAdapter.clearData();
			socialShowListAdapter.addData(accountModel.flow.datas);
		}
        
    }
    

    /**
     * 获取该年份的缴纳数据
     * @param year
     */
	public void getDataByYear(final String year){
		HashMap<String, String> params = new HashMap<String, String>();
        // Uses the account id from the intent, falling back to the stored fund account id when the
        // extra is empty; from is sent only when it is non-empty.
        params.put("account_id", TextUtils.isEmpty(maccountid)? AccountIdUtil.getGjjAccountId():maccountid);
        if (!TextUtils.isEmpty(mfrom)) {
        	 params.put("from",mfrom);
		}
        params.put("year", year);
        HttpRequest httpRequest = new HttpRequest(
        		"https://api.example/mapi/sbgjjv11/fund/getFlows", params, true,false,false);
        HttpUtilNew.execute(httpRequest, new HttpResponseHandler<GongjijinNewModel.Account>() {
            
            @Override
            public void onSuccess(GongjijinNewModel.Account response) throws Exception {
                // The response is parsed as a full Account, so the same updateAccountDetailView
                // path used for the intent data redraws the screen.
                onAccountLoaded(response);
            }
            
            @Override
            protected void onFailure(Rong360AppException e) {
                RLog.log("funds_detail", "银行监控数据获取失败");
                // The failure view's click handler calls getDataByYear again with the captured
                // year, so a retry repeats the same request.
                showLoadFailView("点击重新加载", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getDataByYear(year);
                    }
                });
            }

            // Loading view and progress dialog are cleared before redrawing.
            public void onAccountLoaded(GongjijinNewModel.Account accountModel) throws Exception {
                hideLoadingView();
                dismissProgressDialog();
                updateAccountDetailView(accountModel);
            }
        });
	}
    
    /**
     * Resets the selection to the first year and drops the list adapter, so the next
     * updateAccountDetailView creates a new SocialShowListAdapter and sets it on the list. The
     * date adapter is kept.
     */
    public void clearView()
    {
    	clickPosition=0;
    	socialShowListAdapter=null;
    }
}
