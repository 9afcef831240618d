/*
 * A password-setting screen. The user types a new password twice, the first entry is checked
 * against a format rule, and one of three LoginController calls is made depending on the status
 * extra. Launch data is read from the Intent in onCreate before initView, because initView uses
 * status, mobile and isNewUser for the title and tip text. Two listener objects bound to the
 * controller then receive the results. They dismiss the progress dialog, mark the account as
 * having a password on AccountManager, and choose the next screen from status and the
 * third-party-login flag. fromSource only selects log tags.
 */
package com.bravirel.app.common.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.base.BaseActivity;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.app.commonui.R;

import java.util.regex.Pattern;

/**
 * 设置密码Activity
 */
public class LoginSetPasswordActivity extends BaseActivity {

    private TextView mActivityTitle;
    private LinearLayout mBack;
    /**
     * mName holds the first password entry, the one checked against the format rule; mCardNo holds
     * the repeated entry, and its text is what the controller receives.
     */
    private EditText mName;
    private EditText mCardNo;
    private TextView mButton;
    private TextView mTips;

    private ImageView mOpenPassword1;
    /**
     * True while the first field shows plain text. initView resets it to false, so the first tap
     * switches the field to visible text.
     */
    private boolean mOpenPasswordFlag1;

    private ImageView mOpenPassword2;
    private boolean mOpenPasswordFlag2;

    /**
     * The two listeners below are inner-class instances created from this controller and
     * registered on it at the end of onCreate.
     */
    private LoginController mLoginController;
    private LoginController.LoginProgressListener mLoginProgressListener;
    private LoginController.AddUserInfoProgressListener mAddUserInfoProgressListener;

    /**
     * Optional follow-up screen. It is started only on add-user-info success, and only when finish
     * is true.
     */
    private Intent nextIntent;
    /**
     * Compared against the FROM_ constants only to pick log tags, at page start and on reset
     * success.
     */
    private String fromSource;
    private String userId;
    private String validated;
    private String isNewUser;
    private String mobile;
    /**
     * Chooses the title and tips, the controller call on submit, and the navigation on success. It
     * defaults to 0 when the extra is absent, and 0 follows the same path as 100099 in both the
     * click handler and the tips setup.
     */
    private int status;
    /**
     * Defaults to true. When false, add-user-info success leaves this page open and nextIntent is
     * never started.
     */
    private boolean finish;
    /**
     * Defaults to false. When true, this page stays open after reset success and is closed from
     * onLoginDone instead.
     */
    private boolean is_from_other_login;

    /**
     * Expected values of the from_source extra. The log tag used for a source can differ from its
     * value: FROM_AUTH_REQUEST_REGISTER logs under account_login_reregister, and
     * FROM_OTHER_LOGIN_SET_PWD logs under other_login_password_settting.
     */
    public static final String FROM_LOGIN_FORGET_PWD = "forgot_password_settting";//通过忘记密码的来源
    public static final String FROM_LOGIN_VCODE = "login_password_settting";//通过短信登录的来源
    public static final String FROM_AUTH_REQUEST_REGISTER = "request_register_settting";//通过重新注册(用户认证中)来源
    public static final String FROM_CHANGE_PWD = "change_password_settting";//通过修改密码的来源
    public static final String FROM_OTHER_LOGIN_SET_PWD = "other_login_set_password";//通过第三方登录的设置密码的来源



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideLoadingView();
        setContentView(R.layout.activity_login_set_password);

        userId = getIntent() .getStringExtra("user_id");
        validated = getIntent().getStringExtra("validated");
        status = getIntent().getIntExtra("status", 0);
        isNewUser = getIntent().getStringExtra("new_user");
        mobile = getIntent().getStringExtra("mobile");
        finish = getIntent().getBooleanExtra("finish", true);
        nextIntent = getIntent().getParcelableExtra("nextIntent");
        fromSource = getIntent().getStringExtra("from_source");
        is_from_other_login = getIntent().getBooleanExtra("is_from_other_login", false);//是否是从第三方登录过来的

        // Equality is tested on the constant, so a null or unrecognised fromSource simply logs
        // nothing.
        if (LoginSetPasswordActivity.FROM_LOGIN_VCODE.equals(fromSource)) {
            RLog.d("login_password_settting", "page_start");
        } else if (LoginSetPasswordActivity.FROM_AUTH_REQUEST_REGISTER.equals(fromSource)) {
            RLog.d("account_login_reregister", "page_start");
        } else if (LoginSetPasswordActivity.FROM_LOGIN_FORGET_PWD.equals(fromSource)) {
            RLog.d("forgot_password_settting", "page_start");
        } else if (LoginSetPasswordActivity.FROM_CHANGE_PWD.equals(fromSource)) {
            RLog.d("change_password_settting", "page_start");
        }else if (LoginSetPasswordActivity.FROM_OTHER_LOGIN_SET_PWD.equals(fromSource)){// 第三方登录进入到设置密码
            RLog.d("other_login_password_settting", "page_start");
        }

        initView();

        mLoginController = new LoginController(this);

        // Extends the controller's default add-user-info handling so that the progress dialog
        // opened on submit is dismissed before the default behavior runs.
        mAddUserInfoProgressListener = mLoginController.new AddUserInfoProgressDefaultListener() {
            @Override
            public void onAddUserInfoFailure(Rong360AppException exception) {
                dismissProgressDialog();
                super.onAddUserInfoFailure(exception);
            }

            @Override
            public void onAddUserInfoDone(Activity activity, AccountInfo info) {
                dismissProgressDialog();
                super.onAddUserInfoDone(activity, info);

                // With finish true the result is RESULT_OK, and nextIntent, if present, is started
                // from this activity after finish() has been requested.
                if (finish) {
                    setResult(RESULT_OK);
                    finish();

                    if (null != nextIntent) {// 有下一跳的intent时继续跳转
                        startActivity(nextIntent);
                    }
                }
            }
        };

        mLoginProgressListener = mLoginController.new LoginProgressCustomDefaultListener() {

            @Override
            public void onLoginDone(Activity activity, AccountInfo info) {
                super.onLoginDone(activity, info);
                // Only the third-party-login case closes the page on login completion; otherwise
                // the default handling alone decides what happens.
                if(is_from_other_login){ // 第三方登录设置密码 登录后 直接finish
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void resetPasswordSuccess() {
                if (LoginSetPasswordActivity.FROM_LOGIN_VCODE.equals(fromSource)) {
                    RLog.d("login_password_settting", "password_settting_Login_PrecisionY");
                } else if(LoginSetPasswordActivity.FROM_AUTH_REQUEST_REGISTER.equals(fromSource)){
                    RLog.d("account_login_reregister", "reregister_done");
                } else if (LoginSetPasswordActivity.FROM_LOGIN_FORGET_PWD.equals(fromSource)) {
                    RLog.d("forgot_password_settting", "forgot_password_settting_done");
                } else if (LoginSetPasswordActivity.FROM_CHANGE_PWD.equals(fromSource)) {
                    RLog.d("change_password_settting", "change_password_settting_done");
                }else if(LoginSetPasswordActivity.FROM_OTHER_LOGIN_SET_PWD.equals(fromSource)){// 第三方登录设置密码成功
                    RLog.d("other_login_password_settting", "other_login_password_settting_done");
                }

                // setPwd(1) records on the shared AccountManager that the account now has a
                // password.
                dismissProgressDialog();
                AccountManager.getInstance().setPwd(1);

                // Routing example: 100089 opens MainTabActivity with FLAG_ACTIVITY_CLEAR_TOP;
                // 100079 does the same and also toasts and sets RESULT_OK; 88 toasts and opens it
                // only when not from third-party login; any other value, such as 89 or 0, toasts
                // and goes to LoginActivityNew.
                if (status == 100089) {//注册设置密码成功
                    Intent it = new Intent();
                    it.setClassName(LoginSetPasswordActivity.this.getPackageName(), "com.bravirel.app.mall.activity.MainTabActivity");
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    LoginSetPasswordActivity.this.startActivity(it);
                } else if (status == 100079) {//找回密码成功
                    UIUtil.INSTANCE.showToastByType("密码修改成功", 100);
                    Intent it = new Intent();
                    it.setClassName(LoginSetPasswordActivity.this.getPackageName(), "com.bravirel.app.mall.activity.MainTabActivity");
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    setResult(RESULT_OK);
                    LoginSetPasswordActivity.this.startActivity(it);
                } else if (status == 88) {
                    UIUtil.INSTANCE.showToastByType("密码设置成功", 100);
                    if(!is_from_other_login){ // 如果是第三方登录 不用跳到首页
                        Intent it = new Intent();
                        it.setClassName(LoginSetPasswordActivity.this.getPackageName(), "com.bravirel.app.mall.activity.MainTabActivity");
                        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        LoginSetPasswordActivity.this.startActivity(it);
                    }
                } else {
                    UIUtil.INSTANCE.showToastByType("密码设置成功", 100);

                    Intent it = new Intent();
                    it.setClass(LoginSetPasswordActivity.this, LoginActivityNew.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    LoginSetPasswordActivity.this.startActivity(it);
                }

                // A page reached from third-party login is kept open here, so onLoginDone can
                // finish it with RESULT_OK.
                if(!is_from_other_login){
                    finish();
                }

            }

            @Override
            public void resetPasswordFailure() {
                // Any failure toasts, dismisses the dialog and closes the page, so a retry means
                // reopening the screen.
                UIUtil.INSTANCE.showToast("密码设置失败");
                dismissProgressDialog();
                finish();
            }
        };

        mLoginController.setLoginProgressListener(mLoginProgressListener);
        mLoginController.setAddUserInfoProgressListener(mAddUserInfoProgressListener);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void loadDataFail(String error_msg) {
        UIUtil.INSTANCE.showToast(error_msg);
    }

    private void initView() {
        mActivityTitle = findViewById(R.id.activity_title);

        mBack = findViewById(R.id.ll_back);
        // The back row is forced visible and routes through onBackPressed, which only delegates to
        // the default behavior.
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mName = findViewById(R.id.name);
        mCardNo = findViewById(R.id.card_no);

        mTips = findViewById(R.id.info);
        mOpenPassword1 = findViewById(R.id.open_password_1);
        mOpenPasswordFlag1 = false;
        mOpenPassword1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching between the password variation and plain TYPE_CLASS_TEXT shows or
                // hides the characters; the flag and icon change together so the next tap reverses
                // the state.
                if (mOpenPasswordFlag1) {
                    mOpenPassword1.setImageResource(R.drawable.password_close);
                    mName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mOpenPasswordFlag1 = false;
                } else {
                    mOpenPassword1.setImageResource(R.drawable.password_open);
                    mName.setInputType(InputType.TYPE_CLASS_TEXT);
                    mOpenPasswordFlag1 = true;
                }
            }
        });

        mOpenPassword2 = findViewById(R.id.open_password_2);
        mOpenPasswordFlag2 = false;
        mOpenPassword2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as above, applied to the confirmation field with its own flag.
                if (mOpenPasswordFlag2) {
                    mOpenPassword2.setImageResource(R.drawable.password_close);
                    mCardNo.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mOpenPasswordFlag2 = false;
                } else {
                    mOpenPassword2.setImageResource(R.drawable.password_open);
                    mCardNo.setInputType(InputType.TYPE_CLASS_TEXT);
                    mOpenPasswordFlag2 = true;
                }
            }
        });

        mButton = findViewById(R.id.button);
        // Starts disabled; the two text watchers below enable it only while both fields are
        // non-empty.
        mButton.setEnabled(false);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each empty check uses that field's hint text as the toast message.
                if (TextUtils.isEmpty(mName.getText())) {
                    UIUtil.INSTANCE.showToast(mName.getHint().toString());
                } else if (TextUtils.isEmpty(mCardNo.getText())) {
                    UIUtil.INSTANCE.showToast(mCardNo.getHint().toString());
                } else {
                    // Requires at least one ASCII letter and one digit, only letters and digits,
                    // and 6 to 16 characters in total. For example, abc123 passes, while abcdef
                    // (no digit) and abc12! (symbol) fail.
                    String regEx = "^(?=.*[a-zA-Z])(?=.*[0-9])[a-zA-Z0-9]{6,16}$";
                    boolean rs = Pattern.matches(regEx, mName.getText().toString());
                    if (!rs) {
                        UIUtil.INSTANCE.showToast("密码不符合要求");
                    } else {
                        // Only the first field is checked against the format; equality then
                        // guarantees the confirmation text sent below also satisfies it.
                        if (!mName.getText().toString().equals(mCardNo.getText().toString())) {
                            UIUtil.INSTANCE.showToast("两次输入密码不一致");
                        } else {
                            // The dialog shows the button's own label and is dismissed in the
                            // listener callbacks.
                            showProgressDialog(mButton.getText().toString());
                            // 88 and 89 call resetPassword, 100099, 100079 and 0 call
                            // findoutPassword, and 100089 calls registSetPassword with the mobile
                            // number as well.
                            if (status == 88 || status == 89) {//重置密码
                                mLoginController.resetPassword(userId, mCardNo.getText().toString(), validated);
                            } else if (status == 100099 || status == 100079 || status == 0) {//忘记密码跳入
                                mLoginController.findoutPassword(userId, mCardNo.getText().toString(), validated);
                            } else if (status == 100089) {//刚注册设置密码
                                mLoginController.registSetPassword(userId, mobile, mCardNo.getText().toString(), validated);
                            }
                        }
                    }
                }
            }
        });

        // For status 88, the tip depends on isNewUser: "1" and "0" each set their own text, and
        // any other value, null included, leaves the tip as it was while still making it visible.
        if (status == 88) {
            mTips.setVisibility(View.VISIBLE);

            if (null != isNewUser && isNewUser.equals("1")) {
                mTips.setText("为了保证账户安全，请您设置密码");
            } else if (null != isNewUser && isNewUser.equals("0")) {
                mTips.setText("为了提升账户安全，请您重新设置密码");
            }
            mActivityTitle.setText("设置密码");
        } else if (status == 89) {
            mTips.setVisibility(View.VISIBLE);
            mActivityTitle.setText("设置新密码");
            if (!TextUtils.isEmpty(mobile)) {
                // mobile must have at least 7 characters here. An 11-character value such as
                // abcdefghijk is shown as abc **** hijk, with the middle four characters masked.
                mTips.setText("为您" + mobile.substring(0, 3) + " **** " + mobile.substring(7, mobile.length()) + "开通新的账户");
            }
        } else if (status == 100099 || status == 0) {//忘记密码跳入
            mTips.setVisibility(View.GONE);
            mActivityTitle.setText("设置新密码");
        } else if (status == 100089) {//注册设置密码跳入
            mTips.setVisibility(View.VISIBLE);
            mActivityTitle.setText("设置新密码");
            if (!TextUtils.isEmpty(mobile)) {
                mTips.setText("为您" + mobile.substring(0, 3) + " **** " + mobile.substring(7, mobile.length()) + "开通新的账户");
            }
        } else if (status == 100079) {//忘记密码跳入
            mTips.setVisibility(View.GONE);
            mActivityTitle.setText("设置新密码");
        }


        // Each watcher updates its own flag and then recomputes the button state from both flags,
        // so clearing either field disables the button again.
        mName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    mButtonEnable1 = true;
                } else {
                    mButtonEnable1 = false;
                }
                if (mButtonEnable1 && mButtonEnable2) {
                    mButton.setEnabled(true);
                } else {
                    mButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mCardNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    mButtonEnable2 = true;
                } else {
                    mButtonEnable2 = false;
                }
                if (mButtonEnable1 && mButtonEnable2) {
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

    /**
     * Both flags start false, matching the disabled button set in initView.
     */
    private boolean mButtonEnable1;
    private boolean mButtonEnable2;
}
