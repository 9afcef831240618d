/*
 * Lists one product's questions and answers page by page in a pull-to-refresh list. loadData
 * requests page 1. Pulling down restarts at page 1 and replaces the rows, and pulling up asks for
 * the next page and appends it. pageNumber and replaceOnLoad are set before a request and read
 * when its response reaches appendQuestions, and pageNumber only advances when a non-empty page
 * arrives. The ask button logs an event and opens the ask screen, going through login with request
 * code 1 when the user is not logged in.
 */
package com.bravirel.loans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.account.LoginActivity;
import com.bravirel.app.common.domain.Product;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.widgets.LoadRalatedView;
import com.bravirel.app.common.widgets.pulltorefresh.PullToRefreshBase;
import com.bravirel.app.common.widgets.pulltorefresh.PullToRefreshListView;
import com.bravirel.app.common.widgets.pulltorefresh.internal.IOperationEvent;
import com.bravirel.loans.R;
import com.bravirel.loans.adapter.QuestionsAdapter;
import com.bravirel.loans.domain.LoanQuestionData;
import com.bravirel.loans.domain.productdes.ProductQa;
import com.bravirel.pieceincome.common.net.HttpUrl;
import com.bravirel.loans.utils.LoanLog;
import com.bravirel.srouter.annotation.SRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SRouter
public class LoanProductQuestionActivity extends LoansBaseActivity {
    private Product product;

    /**
     * Next page to request, sent as "pn"; after pages 1 and 2 have loaded it is 3, so a pull-up
     * asks for pn=3.
     */
    private int pageNumber = 1;
    /**
     * Page size, sent as "rn".
     */
    protected int pageSize = 10;
    /**
     * True makes the next non-empty response replace the list, and false appends to it.
     */
    protected boolean replaceOnLoad = true;

    private PullToRefreshListView pullToRefreshList;
    private ImageView askImage;
    private ListView listView;
    /**
     * Created on the first non-empty page; the adapter is built on this same list, so
     * notifyDataSetChanged shows the changes made to it.
     */
    private List<ProductQa> questions;
    private QuestionsAdapter questionsAdapter;

    public LoanProductQuestionActivity() {
        super("loan_detail_q&a");
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.loan_product_question);
    }

    @Override
    protected void initData(Bundle savedInstanceState) throws Exception {
        pageTitle = "更多问答";
        // May be null. The ask button then does nothing, and the questions are asked for with no
        // product_id.
        product = (Product) getObjectParam("data");
    }

    private LoadRalatedView loadRelatedView;

    @Override
    protected void initViews() {
        askImage = (ImageView) findViewById(R.id.iv_ask);
        loadRelatedView = (LoadRalatedView) findViewById(R.id.load_failure_view);
        pullToRefreshList = (PullToRefreshListView) findViewById(R.id.pdv_list);
        // Hidden until the first response arrives; both response handlers use its visibility to
        // tell a first load (hidden) from a pull refresh (visible).
        pullToRefreshList.setVisibility(View.GONE);
        pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshList.setScrollingWhileRefreshingEnabled(false);
        pullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                pageNumber = 1;
                replaceOnLoad = true;
                requestQuestions();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // pageNumber is left as is because appendQuestions already advanced it to the
                // first page not yet loaded.
                replaceOnLoad = false;
                requestQuestions();
            }
        });
        listView = pullToRefreshList.getRefreshableView();
        listView.setCacheColorHint(0);
        listView.setDivider(this.getResources().getDrawable(R.drawable.transparent));
        listView.setDividerHeight(0);

        listView.setVerticalScrollBarEnabled(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
        askImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoanLog.onEvent("loan_detail_q&a", "loan_detail_q&a_ask");
                if(product!=null){
                    if (AccountManager.getInstance().isLogined()) {
                        LoanAskActivity.launch(LoanProductQuestionActivity.this ,product.getId(),product.getOrg_name());
                    }else{
                        // Request code 1 is matched in onActivityResult, which opens the ask
                        // screen once login succeeds.
                        LoginActivity.invoke(LoanProductQuestionActivity.this, 1);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Continues to the ask screen only after a successful login started from the ask button.
        if (resultCode == RESULT_OK && requestCode == 1){
            LoanAskActivity.launch(LoanProductQuestionActivity.this ,product.getId(),product.getOrg_name());
        }
    }

    @Override
    protected void afterInitViews() {

    }

    @Override
    protected void loadData() {
        loadFirstPage();
    }

    private void loadFirstPage() {
        // The loading view is hidden again in both the success and the failure handler.
        showLoadingView("...");
        pageNumber = 1;
        replaceOnLoad = true;
        requestQuestions();
    }

    private void requestQuestions() {
        Map<String, String> params = new HashMap<>();
        if (product != null) {
            params.put("product_id",product.getId());
        }
        params.put("rn", String.valueOf(pageSize));
        params.put("pn", String.valueOf(pageNumber));
        HttpRequest request = new HttpRequest(HttpUrl.PRODUCT_QUESTIONS, params, true, false, false);
        HttpUtilNew.execute(request, new HttpResponseHandler<LoanQuestionData>() {
            @Override
            public void onSuccess(LoanQuestionData response) throws Exception {
                handleQuestions(response);
            }

            @Override
            protected void onMsgSuccess(String msg) {
                super.onMsgSuccess(msg);

            }

            @Override
            protected void onFailure(Rong360AppException ex) {
                LoanProductQuestionActivity.this.hideLoadingView();
                // While the list is visible a pull refresh is running, and
                // onRefreshOperateComplete ends it before its callback shows the retry view. On
                // the first load the list is made visible first.
                if (pullToRefreshList.getVisibility() == View.VISIBLE) {
                    pullToRefreshList.onRefreshOperateComplete(new IOperationEvent() {
                        @Override
                        public void onOperate() {
                            if (pullToRefreshList != null) {
                                showRetry();
                            }
                        }
                    });
                } else {
                    pullToRefreshList.setVisibility(View.VISIBLE);
                    showRetry();
                }
            }

            public void handleQuestions(final LoanQuestionData response) throws Exception {
                LoanProductQuestionActivity.this.hideLoadingView();
                if (pullToRefreshList.getVisibility() == View.VISIBLE) {
                    // The rows are added from inside the refresh-complete callback, so they arrive
                    // once the refresh is ended.
                    pullToRefreshList.onRefreshOperateComplete(new IOperationEvent() {
                        @Override
                        public void onOperate() {
                            if (pullToRefreshList != null) {
                                appendQuestions(response.product_qa);
                            }
                        }
                    });
                } else {
                    pullToRefreshList.setVisibility(View.VISIBLE);
                    appendQuestions(response.product_qa);
                }
            }
        });
    }

    private void showRetry() {
        showLoadFailView("点击重新加载", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry goes back to page 1 with replacement, whichever request failed.
                loadFirstPage();
            }
        });
    }

    /**
     * An empty or null page turns off pulling in both directions and leaves the rows, pageNumber
     * and the adapter untouched. For example, after pages of 10 and 4 rows, an empty third page
     * keeps all 14 rows and stops further pulls.
     */
    private void appendQuestions(List<ProductQa> questionList){
        if (questionList == null || questionList.isEmpty()) {
            pullToRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
            return;
        } else {
            pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
            // Advanced only on a non-empty page, so a failed or empty request asks for the same
            // page next time.
            pageNumber++;
            if(questions == null){
                questions = new ArrayList<>();
            }
            if (replaceOnLoad) {
                // Cleared only for a page-1 load, so a pull-down swaps the old rows for the new
                // first page.
                questions.clear();
            }
            questions.addAll(questionList);
            if(questionsAdapter == null){
                questionsAdapter = new QuestionsAdapter(this, questions);
                listView.setAdapter(questionsAdapter);
            }else{
                questionsAdapter.notifyDataSetChanged();
            }
        }
    }
}
