/*
 * Asks the user to confirm extra identity information (a name) after login or password recovery
 * asked for it. The launch extras user_id, status, validated and mobile are kept and passed
 * unchanged to LoginController.verifyAdditionalAuth together with the typed name. The listener
 * attached to the controller closes the progress dialog on either outcome and closes the screen
 * only on success. Two other exits lead to LoginSetPasswordActivity or back to LoginActivityNew on
 * the password tab.
 */
package com.bravirel.app.common.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.base.BaseActivity;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.app.commonui.R;

import java.util.HashMap;

public class LoginAddtionalAuthActivity extends BaseActivity {
    private TextView mActivityTitle;
    private LoginController mLoginController;
    private LinearLayout mBack;
    private EditText mName;
    private TextView regist;
    private TextView mPasswordVerify;
    private TextView mButton;
    /**
     * Expected to be PASSPORT_NEED_ADDTIONAL_AUTH_80, PASSPORT_NEED_ADDTIONAL_AUTH_81 or
     * PASSPORT_FINDOUT_PASSWORD; any other value, including the default 0, logs no page-start
     * event.
     */
    private int status;
    private String userId;
    private String validated;
    private String mobile;
    private LoginController.LoginProgressListener mLoginProgressListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideLoadingView();
        setContentView(R.layout.activity_login_additional_auth);
        userId = getIntent().getStringExtra("user_id");
        status = getIntent().getIntExtra("status", 0);
        validated = getIntent().getStringExtra("validated");
        mobile = getIntent().getStringExtra("mobile");
        // Created before initView because the submit button's click handler calls this controller.
        mLoginController = new LoginController(this);
        initView();
        // Created through the controller instance so the listener is bound to that controller;
        // each override calls super first to keep the default handling, then dismisses the dialog
        // opened by the submit click.
        mLoginProgressListener = mLoginController.new LoginProgressCustomDefaultListener() {
            @Override
            public void onAddtionalAuthFailure(Rong360AppException e) {
                super.onAddtionalAuthFailure(e);
                dismissProgressDialog();
            }

            @Override
            public void onAddtionalAuthSuccess() {
                super.onAddtionalAuthSuccess();
                dismissProgressDialog();
                finish();
            }
        };
        mLoginController.setLoginProgressListener(mLoginProgressListener);

        if (status == LoginActivityNew.PASSPORT_NEED_ADDTIONAL_AUTH_81) {
            HashMap params = new HashMap();
            params.put("ConfirmType", "LoginAbnormal");
            params.put("NextStep", "LoginY");
            RLog.d("auxiliary_info_confirm", "page_start", params);
        } else if (status == LoginActivityNew.PASSPORT_NEED_ADDTIONAL_AUTH_80) {
            HashMap params = new HashMap();
            params.put("ConfirmType", "LoginAbnormal");
            params.put("NextStep", "Login_SetPassword");
            RLog.d("auxiliary_info_confirm", "page_start", params);
        } else if (status == LoginActivityNew.PASSPORT_FINDOUT_PASSWORD) {
            HashMap params = new HashMap();
            params.put("ConfirmType", "ForgotPassword");
            params.put("NextStep", "Forgot_SetPassword");
            RLog.d("auxiliary_info_confirm", "page_start", params);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void loadDataFail(String errormsg) {
        UIUtil.INSTANCE.showToast(errormsg);
    }

    private void initView() {
        mActivityTitle = (TextView) findViewById(R.id.activity_title);
        mBack = (LinearLayout) findViewById(R.id.ll_back);
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mName = (EditText) findViewById(R.id.name);
        regist = (TextView) findViewById(R.id.regist);
        regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The regist link is not gated on the name field, so an empty name can be
                // forwarded here.
                Intent i = new Intent();
                i.setClass(LoginAddtionalAuthActivity.this, LoginSetPasswordActivity.class);
                i.putExtra("user_id", userId);
                i.putExtra("user_name", mName.getText().toString());
                i.putExtra("validated", validated);
                i.putExtra("mobile", mobile);
                i.putExtra("status", LoginActivityNew.PASSPORT_REGIST_SET_PASSWORD);
                startActivity(i);
            }
        });
        mPasswordVerify = (TextView) findViewById(R.id.password_verify);
        mPasswordVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saved before starting LoginActivityNew so that its initViews opens on the
                // password tab. FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing
                // LoginActivityNew in the task, this one included.
                SharePManager.getInstance().put("login_by_password", true);
                Intent i = new Intent();
                i.setClass(LoginAddtionalAuthActivity.this, LoginActivityNew.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
        mActivityTitle.setText("信息验证");
        mButton = (TextView) findViewById(R.id.button);
        // Starts disabled; the text watcher below is the only thing that enables it.
        mButton.setEnabled(false);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toasts the field's hint when the name is empty.
                if (TextUtils.isEmpty(mName.getText())) {
                    UIUtil.INSTANCE.showToast(mName.getHint().toString());
                } else {
                    showProgressDialog(mButton.getText().toString());
                    mLoginController.verifyAdditionalAuth(userId, validated, mobile, mName.getText().toString(), status);
                }
            }
        });
        mName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing "a" enables the button and deleting it disables it again; whitespace-only
                // text counts as non-empty.
                if ((!TextUtils.isEmpty(s))) {
                    mButton.setEnabled(true);
                } else {
                    mButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
