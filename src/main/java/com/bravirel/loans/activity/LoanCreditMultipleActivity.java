package com.bravirel.loans.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bravirel.app.common.domain.ShenjiaCalculator;
import com.bravirel.loans.R;
import com.bravirel.loans.fragment.LoanBankFragment;
import com.bravirel.loans.fragment.LoanCreditCardFragment;
import com.bravirel.loans.fragment.LoanjisuFragment;
import com.bravirel.loans.fragment.base.LoanCreditBaseFragment;
import com.bravirel.srouter.annotation.SRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * Credit liquidation: the bank-loan, credit-card and quick-loan tabs in a pager, each loading when
 * shown; the header shows the limit card of the tab that loaded last.
 */
@SRouter
public class LoanCreditMultipleActivity extends LoansBaseActivity implements LoanCreditBaseFragment.CallBack {

    private final List<LoanCreditBaseFragment> tabs = new ArrayList<>();
    private TextView limitText;
    private TextView descText;
    private ViewPager pager;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_loan_credit_multiple);
    }

    @Override
    protected void initData(Bundle savedInstanceState) throws Exception {
        pageTitle = "信用变现";
        String applyFrom = getIntent().getStringExtra("apply_from");
        tabs.add(new LoanBankFragment(this, applyFrom, getIntent().getStringExtra("source"), this));
        tabs.add(new LoanCreditCardFragment(this, this));
        tabs.add(new LoanjisuFragment(this, applyFrom, getIntent().getStringExtra("entry_from"), this));
    }

    @Override
    protected void initViews() {
        limitText = (TextView) findViewById(R.id.tv_header_limit);
        descText = (TextView) findViewById(R.id.tv_header_desc);
        pager = (ViewPager) findViewById(R.id.vp_tabs);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs.get(position);
            }

            @Override
            public int getCount() {
                return tabs.size();
            }
        });
        int[] tabIds = {R.id.tab_bank, R.id.tab_credit_card, R.id.tab_jisu};
        for (int i = 0; i < tabIds.length; i++) {
            final int position = i;
            findViewById(tabIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
        }
    }

    @Override
    public void updateHeader(ShenjiaCalculator calculator, String pageName) {
        if (calculator != null) {
            limitText.setText(calculator.limit);
            descText.setText(calculator.desc);
        }
    }

    @Override
    public void onLoadFinish() {
    }

    @Override
    public void onRefreshFinish() {
    }

    @Override
    public void onContentChanged() {
    }

    @Override
    public void onDataLoaded() {
    }
}
