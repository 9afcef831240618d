package com.bravirel.loans.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.loans.R;
import com.bravirel.loans.adapter.LoanConfirmBackCardAdapter;
import com.bravirel.loans.domain.FastLoanBankCard;
import com.bravirel.pieceincome.common.net.HttpUrl;
import com.bravirel.srouter.annotation.SRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Confirms the bank card an order's loan is paid to: the user's cards in a list, a tap selects
 * one, and confirm sends it for the order and closes the screen.
 */
@SRouter
public class LoanConfirmBankCardActivity extends LoansBaseActivity {

    private final List<FastLoanBankCard.BankCardItem> cards = new ArrayList<>();
    private LoanConfirmBackCardAdapter adapter;
    private String orderId;
    private String productId;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_loan_confirm_bank_card);
    }

    @Override
    protected void initData(Bundle savedInstanceState) throws Exception {
        pageTitle = "确认收款银行卡";
        orderId = getIntent().getStringExtra("orderId");
        productId = getIntent().getStringExtra("productid");
    }

    @Override
    protected void initViews() {
        ListView listView = (ListView) findViewById(R.id.list);
        adapter = new LoanConfirmBackCardAdapter(this, cards);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < cards.size(); i++) {
                    cards.get(i).isSelect = i == position;
                }
                adapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.tvApply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmCard();
            }
        });
    }

    @Override
    protected void loadData() {
        showLoadingView("");
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("product_id", productId);
        HttpUtilNew.execute(new HttpRequest(HttpUrl.BANK_CARD_LIST, params, true, false, false),
                new HttpResponseHandler<FastLoanBankCard>() {
                    @Override
                    public void onSuccess(FastLoanBankCard data) throws Exception {
                        hideLoadingView();
                        cards.clear();
                        if (data != null && data.bank_cards != null) {
                            cards.addAll(data.bank_cards);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFailure(Rong360AppException error) {
                        showLoadFailView("获取数据失败，点击重试", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    }
                });
    }

    private void confirmCard() {
        FastLoanBankCard.BankCardItem selected = null;
        for (FastLoanBankCard.BankCardItem card : cards) {
            if (card.isSelect) {
                selected = card;
            }
        }
        if (selected == null) {
            UIUtil.INSTANCE.showToast("请选择收款银行卡");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("bank_card", selected.bank_card);
        showProgressDialog();
        HttpUtilNew.execute(new HttpRequest(HttpUrl.CONFIRM_BANK_CARD, params, true, false, false),
                new HttpResponseHandler<Object>() {
                    @Override
                    public void onSuccess(Object data) throws Exception {
                        dismissProgressDialog();
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    protected void onFailure(Rong360AppException error) {
                        dismissProgressDialog();
                        UIUtil.INSTANCE.showToast(error.getServerMsg());
                    }
                });
    }
}
