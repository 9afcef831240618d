package com.bravirel.app.credit_fund_insure.xsgaccount.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bravirel.app.common.utils.XSGAccountAuthUtil;
import com.bravirel.app.credit_fund_insure.R;
import com.bravirel.app.credit_fund_insure.base.XSGBaseActivity;
import com.bravirel.app.credit_fund_insure.xsgaccount.fragment.XSG_XFindPwdFragment;
import com.bravirel.app.credit_fund_insure.xsgaccount.model.CheckXSGAccountProcessListner;

/**
 * Account check of a report ("accounttype": 1 fund, 2 social security, 3 central-bank credit,
 * 4 sesame, 5 blacklist). Asks first whether the user's accounts are authorised already (credit and
 * sesame also tell once to query one's own account); action
 * "findpwd" recovers the credit-report password instead. Closes on
 * XSGAccountAuthUtil.finishXSGAccountCheckActivity.
 */
public class XSGAccountCheckActivity extends XSGBaseActivity implements CheckXSGAccountProcessListner {

    public static final String ACTION_FIND_PASSWORD = "findpwd";
    private static final int[] DST_BY_ACCOUNT_TYPE = {XSGAccountAuthUtil.DST_XSG_NONE, XSGAccountAuthUtil.DST_FUND,
            XSGAccountAuthUtil.DST_INSURE, XSGAccountAuthUtil.DST_CREDIT, XSGAccountAuthUtil.DST_SESAME, XSGAccountAuthUtil.DST_BLACK};

    private XSG_XFindPwdFragment findPwdFragment;

    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    public static void invoke(Context context, int type) {
        Intent intent = new Intent(context, XSGAccountCheckActivity.class);
        intent.putExtra("accounttype", type);
        context.startActivity(intent);
    }

    public static void invoke(Context context, int type, String action, String login_name) {
        Intent intent = new Intent(context, XSGAccountCheckActivity.class);
        intent.putExtra("accounttype", type);
        intent.putExtra("action", action);
        intent.putExtra("login_name", login_name);
        context.startActivity(intent);
    }

    public static void finishXSGAccountCheckActivity(Context context) {
        XSGAccountAuthUtil.finishXSGAccountCheckActivity(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(finishReceiver, new IntentFilter("xsg_account_check_finish_action"));
        if (ACTION_FIND_PASSWORD.equals(getIntent().getStringExtra("action"))) {
            setContentView(R.layout.activity_xsg_find_pwd);
            setTitleText("找回密码");
            findPwdFragment = XSG_XFindPwdFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, findPwdFragment).commit();
            findViewById(R.id.next_step).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    findPwdFragment.checkAndSubmit();
                }
            });
            return;
        }
        TextView content = new TextView(this);
        content.setText("账户验证");
        setContentView(content);
        setTitleText("账户验证");
        int type = getIntent().getIntExtra("accounttype", 0);
        if (type == 3) {
            XSGAccountAuthUtil.showCreidtQueryDlg(this);
        } else if (type == 4) {
            XSGAccountAuthUtil.showSesameQueryDlg(this);
        }
        // Credit and sesame have this screen as their target (plugin 15), so they stay; the fund
        // and social-security checks go on to their login entry (plugin 161), which closes this one.
        XSGAccountAuthUtil.checkAccountAuth(this, type > 0 && type < DST_BY_ACCOUNT_TYPE.length
                ? DST_BY_ACCOUNT_TYPE[type] : XSGAccountAuthUtil.DST_XSG_NONE, type == 3 || type == 4);
    }

    @Override
    public void findPwdByZxNeedAnswerQuestion() {
        getSupportFragmentManager().beginTransaction().remove(findPwdFragment).commit();
        findViewById(R.id.next_step).setVisibility(View.GONE);
        setTitleText("回答安全问题");
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(finishReceiver);
        super.onDestroy();
    }
}
