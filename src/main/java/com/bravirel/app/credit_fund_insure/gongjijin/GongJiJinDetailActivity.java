package com.bravirel.app.credit_fund_insure.gongjijin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.utils.CommonUtil;
import com.bravirel.app.credit_fund_insure.base.XSGBaseActivity;
import com.bravirel.app.credit_fund_insure.gongjijin.model.GongjijinNewModel;
import com.bravirel.app.credit_fund_insure.xsgaccount.xsgutil.AccountIdUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Housing-fund page of the user's fund account (AccountIdUtil): the latest payments, and the entry
 * to the payment detail by year (GongJiJingAccountDetailActivity).
 */
public class GongJiJinDetailActivity extends XSGBaseActivity {

    private LinearLayout content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = CommonUtil.dip2px(15);
        content.setPadding(padding, padding, padding, padding);
        setContentView(content);
        setTitleText("公积金明细");
        load();
    }

    private void load() {
        showLoadingView("");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("account_id", AccountIdUtil.getGjjAccountId());
        HttpUtilNew.execute(new HttpRequest("https://api.example/mapi/sbgjjv11/fund/getFlows", params, true, false, false),
                new HttpResponseHandler<GongjijinNewModel.Account>() {
                    @Override
                    public void onSuccess(GongjijinNewModel.Account account) throws Exception {
                        hideLoadingView();
                        show(account);
                    }

                    @Override
                    protected void onFailure(Rong360AppException e) {
                        showLoadFailView("点击重新加载", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                load();
                            }
                        });
                    }
                });
    }

    private void show(final GongjijinNewModel.Account account) {
        content.removeAllViews();
        if (account == null || account.flow == null || account.flow.datas == null) {
            return;
        }
        for (List<String> row : account.flow.datas) {
            TextView text = new TextView(this);
            text.setText(TextUtils.join("  ", row));
            content.addView(text);
        }
        TextView detail = new TextView(this);
        detail.setText("查看全部缴纳明细");
        detail.setTextColor(0xFF3D7EFF);
        detail.setPadding(0, CommonUtil.dip2px(15), 0, 0);
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GongJiJinDetailActivity.this, GongJiJingAccountDetailActivity.class);
                intent.putExtra("accountid", AccountIdUtil.getGjjAccountId());
                intent.putExtra("data", account);
                startActivity(intent);
            }
        });
        content.addView(detail);
    }
}
