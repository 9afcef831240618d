package com.bravirel.app.common.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravirel.app.common.base.BaseActivity;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.app.commonui.R;

/**
 * Identity check by real name and ID-card number after an abnormal login (status 85/89) or in the
 * forgot-password / phone-change flows (extra status).
 */
public class LoginAuthActivity extends BaseActivity {

    private LoginController mLoginController;
    private EditText mName;
    private EditText mIdCard;
    private String userId;
    private String validated;
    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_auth);
        userId = getIntent().getStringExtra("user_id");
        validated = getIntent().getStringExtra("validated");
        status = getIntent().getIntExtra("status", 0);
        final String mobile = getIntent().getStringExtra("mobile");

        mLoginController = new LoginController(this);
        mLoginController.setCurrentPhoneNum(mobile);
        mLoginController.setLoginProgressListener(mLoginController.new LoginProgressCustomDefaultListener() {
            @Override
            public void onAuthFailure(Rong360AppException e) {
                dismissProgressDialog();
                super.onAuthFailure(e);
            }

            @Override
            public void onAuthSuccess(String userId, String validated, int status) {
                dismissProgressDialog();
                super.onAuthSuccess(userId, validated, status);
                finish();
            }

            @Override
            public void onSyncAccountInfoFailure(Rong360AppException e) {
                dismissProgressDialog();
                super.onSyncAccountInfoFailure(e);
            }

            @Override
            public void onLoginDone(Activity activity, AccountInfo info) {
                super.onLoginDone(activity, info);
                dismissProgressDialog();
                setResult(RESULT_OK);
                finish();
            }
        });

        ((TextView) findViewById(R.id.activity_title)).setText("身份验证");
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView tips = (TextView) findViewById(R.id.tv_error_msg);
        String errorMsg = getIntent().getStringExtra("error_msg");
        tips.setText(errorMsg);
        tips.setVisibility(TextUtils.isEmpty(errorMsg) ? View.GONE : View.VISIBLE);
        mName = (EditText) findViewById(R.id.name);
        mName.setText(getIntent().getStringExtra("user_name"));
        mIdCard = (EditText) findViewById(R.id.id_card);

        View regist = findViewById(R.id.regist);
        regist.setVisibility(getIntent().getBooleanExtra("disable_regist", false) ? View.GONE : View.VISIBLE);
        regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LoginAuthActivity.this, LoginSetPasswordActivity.class);
                i.putExtra("user_id", userId);
                i.putExtra("validated", validated);
                i.putExtra("mobile", mobile);
                i.putExtra("status", LoginActivityNew.PASSPORT_REGIST_SET_PASSWORD);
                startActivity(i);
            }
        });

        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mName.getText().toString();
                String idCard = mIdCard.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    UIUtil.INSTANCE.showToast("请输入姓名");
                } else if (TextUtils.isEmpty(idCard)) {
                    UIUtil.INSTANCE.showToast("请输入身份证号");
                } else if (showProgressDialog("验证中")) {
                    mLoginController.loginAuth(userId, validated, name, idCard, status);
                }
            }
        });
    }
}
