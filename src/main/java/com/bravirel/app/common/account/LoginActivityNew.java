/*
 * Shows a login screen whose body is either a password-login fragment or a verification-code-login
 * fragment, swapped inside fragment_container. initViews reads the launch extras (pageFrom,
 * from_old_login, accountLoginSource, finish, login_mode) into fields, and both show methods read
 * those fields to pick a fragment factory and its arguments. The first fragment follows the
 * persisted "login_by_password" preference; tab clicks replace the fragment and save the choice
 * for the next launch. The static helpers build the launching Intent, and request code 100
 * returning RESULT_OK makes this screen report success and close.
 */
package com.bravirel.app.common.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.activity.WebViewActivity;
import com.bravirel.app.common.base.BaseActivity;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.resoures.CommonUrl;
import com.bravirel.app.common.widgets.TabBtns;
import com.bravirel.app.commonui.R;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"SameParameterValue", "unused"})
public class LoginActivityNew extends BaseActivity {

    public static final String BUNDLE_LOGIN_PWD_STATE = "bundle_login_pwd_state";
    public static final String BUNDLE_LOGIN_STATE = "bundle_login_state";

    public static final String ACTION_LOGIN_STATE = "com.bravirel.app.ACTION_LOGIN_STATE";

    // Shared status codes: 80 and 81 select the branches in LoginAddtionalAuthActivity,
    // PASSPORT_REGIST_SET_PASSWORD is sent to LoginSetPasswordActivity, and
    // PASSPORT_LOGINED_MODIFY_PHONE_NUM doubles here as a pageFrom value.
    public static final int PASSPORT_NEED_ADDTIONAL_AUTH_80 = 80;
    public static final int PASSPORT_NEED_ADDTIONAL_AUTH_81 = 81;
    public static final int PASSPORT_MOBILE_HAS_USED = 82;
    public static final int PASSPORT_MOBILE_PASSWORD_ERROR = 83;
    public static final int PASSPORT_NEED_AUTH_NONEED_SET_PASSWORD = 85;
    public static final int PASSPORT_TOO_TIMES = 86;
    public static final int PASSPORT_UNREGISTED = 87;
    public static final int PASSPORT_NEED_SET_PASSWD = 88;
    public static final int PASSPORT_LONG_TIME_LOGIN = 89;
    public static final int PASSPORT_INFO_ERR = 92;
    public static final int PASSPORT_PASSWD_ERR = 98;
    public static final int PASSPORT_OTHER_ERR = 100;
    public static final int PASSPORT_REGIST_SET_PASSWORD = 100089;
    public static final int PASSPORT_FINDOUT_PASSWORD = 100099;
    public static final int PASSPORT_FROM_ACCOUNT_INFO = 100100;
    public static final int PASSPORT_LOGINED_SET_PASSWORD = 100079;
    public static final int PASSPORT_LOGINED_SUBMIT_MODIFY_PHONE_NUM = 100059;
    public static final int PASSPORT_LOGINED_MODIFY_PHONE_NUM = 100069;
    public static final int PASSPORT_MOBILE_ERR = 97;

    // Stored under the "login_mode" extra; initViews falls back to LOGIN_MODE_COMMON when the
    // extra is absent.
    public static final int LOGIN_MODE_COMMON = 0;
    public static final int LOGIN_MODE_SHOW_NAME = 1;
    public static final int LOGIN_MODE_ONLY_NAME = 2;

    // From the "finish" extra, defaulting to true, and passed unchanged to every fragment factory.
    private boolean finish;

    private int mode;
    // 1 selects the quick-loan phone-check flow (its own title, reminder and log events);
    // PASSPORT_LOGINED_MODIFY_PHONE_NUM selects the verify-before-changing-phone flow; anything
    // else is ordinary login.
    private int loginFromPage = 0;

    private TabBtns mLoginTypeSelector;

    private int selectType = 0;

    public String mPhoneNum;


    private TextView titleText;

    private View backBtn;
    private TextView loginRemindTv;

    private TextView protocolTv;
    private View topDevider;
    private boolean isFromOldLogin;
    public String accountLoginSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        initViews();
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.activity_title);

        topDevider = findViewById(R.id.top_divider);

        loginRemindTv = (TextView) findViewById(R.id.tv_login_remind);
        protocolTv = (TextView) findViewById(R.id.protocol_tv);
        protocolTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.invoke(LoginActivityNew.this, CommonUrl.APP_REGISTER, "示例服务协议");
            }
        });

        backBtn = findViewById(R.id.ll_back);
        backBtn.setVisibility(View.VISIBLE);
        loginFromPage = getIntent().getIntExtra("pageFrom", 0);
        isFromOldLogin = getIntent().getBooleanExtra("from_old_login", false);
        accountLoginSource = getIntent().getStringExtra("accountLoginSource");

        mLoginTypeSelector = (TabBtns) findViewById(R.id.login_type_selector);
        mLoginTypeSelector.a();
        mLoginTypeSelector.setLeftTabTextColor(getResources().getColorStateList(R.color.selector_tab_text_color));
        mLoginTypeSelector.setRightTabTextColor(getResources().getColorStateList(R.color.selector_tab_text_color));

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginFromPage == 1) {
                    RLog.d("quick_loan_phone_check", "quick_loan_phone_check_back");
                }
                finish();
            }
        });

        // Must be read before the first fragment is shown below, because both show methods pass
        // finish and mode into the fragment.
        finish = getIntent().getBooleanExtra("finish", true);
        mode = getIntent().getIntExtra("login_mode", LOGIN_MODE_COMMON);

        if (SharePManager.getInstance().getBoolean("login_by_password")) {
            // 密码登录
            mLoginTypeSelector.a(0);
            showPasswordLoginFragmentByPageFrom();
        } else {
            // 验证码登录
            mLoginTypeSelector.a(2);
            showVCodeLoginFragmentByPageFrom();
        }

        // Runs after a fragment was already committed, so in the modify-phone flow the password
        // fragment replaces it whatever the saved preference was.
        if (loginFromPage == PASSPORT_LOGINED_MODIFY_PHONE_NUM) {
            mLoginTypeSelector.setLeftTabText("密码验证");
            mLoginTypeSelector.setRightTabText("验证码验证");
            titleText.setText("信息验证");
            mLoginTypeSelector.a(0);
            showPasswordLoginFragmentByPageFrom();
            RLog.d("change_mobile", "page_start");
        } else {
            mLoginTypeSelector.setLeftTabText("密码登录");
            mLoginTypeSelector.setRightTabText("验证码登录");
            titleText.setText("登录");

            // accountLoginSource is null when the extra was not supplied, and is logged as such.
            HashMap paramsLogin = new HashMap();
            paramsLogin.put("AccountLoginSource", accountLoginSource);
            RLog.d("account_login", "page_start", paramsLogin);
        }

        // Only positions 0 and 2 react; saving the preference here makes the next launch open on
        // the same tab.
        mLoginTypeSelector.setTabBtnClickListener(new TabBtns.TabBtnClickListener() {
            @Override
            public void onTabSelected(int position) {
                if (position == 0) {
                    showPasswordLoginFragmentByPageFrom();
                    SharePManager.getInstance().put("login_by_password", true);
                    hiddenKey();
                } else if (position == 2) {
                    showVCodeLoginFragmentByPageFrom();
                    SharePManager.getInstance().put("login_by_password", false);
                    hiddenKey();
                }
            }
        });


        // Called last so that for pageFrom 1 its title overrides the one set just above.
        updateTitleAndTab();
    }

    // Public so other code can switch to code login; unlike a tab click it does not update the
    // saved preference.
    public void changeToVCodeLogin() {
        mLoginTypeSelector.a(2);
        showVCodeLoginFragmentByPageFrom();
    }

    private void showPasswordLoginFragmentByPageFrom() {
        // commit() throws IllegalStateException if the activity has already saved its state,
        // whereas the code-login path below uses commitAllowingStateLoss, which tolerates that.
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        if (loginFromPage == 1) {
            transaction.replace(R.id.fragment_container, LoginPasswordFragment.newInstance(mode, finish, "验证"));
        } else if (loginFromPage == PASSPORT_LOGINED_MODIFY_PHONE_NUM) {
            transaction.replace(R.id.fragment_container, LoginPasswordFragment.newInstance(mode, finish, PASSPORT_LOGINED_MODIFY_PHONE_NUM));
        } else {
            transaction.replace(R.id.fragment_container, LoginPasswordFragment.newInstanceWithSource(mode, finish, accountLoginSource));
        }
        transaction.commit();
    }

    private void showVCodeLoginFragmentByPageFrom() {

        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        // from_old_login picks LoginFragment instead of LoginVCodeFragment; on that path the
        // modify-phone pageFrom has no branch of its own and gets the plain factory.
        if (isFromOldLogin) {
            if (loginFromPage == 1) {
                transaction.replace(R.id.fragment_container, LoginFragment.newInstance(mode, finish, "验证"));
            } else {
                transaction.replace(R.id.fragment_container, LoginFragment.newInstance(mode, finish));
            }
        } else {
            if (loginFromPage == 1) {
                transaction.replace(R.id.fragment_container, LoginVCodeFragment.newInstance(mode, finish, "验证", 1));
            } else if (loginFromPage == PASSPORT_LOGINED_MODIFY_PHONE_NUM) {
                transaction.replace(R.id.fragment_container, LoginVCodeFragment.newInstance(mode, finish, PASSPORT_LOGINED_MODIFY_PHONE_NUM));
            } else {
                transaction.replace(R.id.fragment_container, LoginVCodeFragment.newInstanceWithSource(mode, finish, "登录", 1, accountLoginSource));
            }
        }
        transaction.commitAllowingStateLoss();
    }

    private void updateTitleAndTab() {
        if (loginFromPage == 1) {
            topDevider.setVisibility(View.GONE);
            loginRemindTv.setVisibility(View.VISIBLE);
            titleText.setText("手机验证");

            Map params = new HashMap();
            params.put("pagename", "quick_loan_phone_check");
            RLog.d("quick_loan_phone_check", "page_start", params);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK passes success back to this screen's caller; other
        // results are left to super.
        if (resultCode == RESULT_OK && requestCode == 100) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Logs the same back event as the on-screen back button for the phone-check flow.
        super.onBackPressed();
        if (loginFromPage == 1) {
            RLog.d("quick_loan_phone_check", "quick_loan_phone_check_back");
        }
        finish();
    }

    // Sets only login_mode, so pageFrom defaults to 0 and finish to true in initViews.
    public static final Intent buildIntent(Context context) {
        final Intent intent = new Intent(context, LoginActivityNew.class);
        intent.putExtra("login_mode", LOGIN_MODE_COMMON);
        return intent;
    }

    public static final void invoke(Context context) {
        if (context != null) {
            context.startActivity(
                    new Intent(context, LoginActivityNew.class).putExtra("login_mode", LOGIN_MODE_COMMON));
        }
    }

    public static final void invokeForMode(Context context, int mode) {
        if (context != null) {
            context.startActivity(
                    new Intent(context, LoginActivityNew.class).putExtra("login_mode", mode));
        }
    }

    public static final void invoke(final Activity activity, int requestCode) {
        // Skips launching when the caller is null or already finishing.
        if (activity != null && !activity.isFinishing()) {
            Intent i = new Intent(activity, LoginActivityNew.class);
            activity.startActivityForResult(i, requestCode);
        }
    }

    public static final void invoke(final Activity activity, int mode, int requestCode) {
        if (activity != null && !activity.isFinishing()) {
            Intent i = new Intent(activity, LoginActivityNew.class);
            i.putExtra("login_mode", mode);
            activity.startActivityForResult(i, requestCode);
        }
    }

    // pageFrom 1 or PASSPORT_LOGINED_MODIFY_PHONE_NUM switches the flow; see loginFromPage.
    public static final void invoke(final Activity activity, int mode, int requestCode, int pageFrom) {
        if (activity != null && !activity.isFinishing()) {
            Intent i = new Intent(activity, LoginActivityNew.class);
            i.putExtra("login_mode", mode);
            i.putExtra("pageFrom", pageFrom);
            activity.startActivityForResult(i, requestCode);
        }
    }

    public static final void invoke(final Activity activity, int mode, int requestCode, String accountLoginSource) {
        if (activity != null && !activity.isFinishing()) {
            Intent i = new Intent(activity, LoginActivityNew.class);
            i.putExtra("login_mode", mode);
            i.putExtra("accountLoginSource", accountLoginSource);
            activity.startActivityForResult(i, requestCode);
        }
    }

    // Stores next under "next_intent"; no login_mode is set, so common mode applies.
    public static final void invoke(Activity activity, Intent next, int requestCode) {
        if (activity != null && !activity.isFinishing()) {
            Intent i = new Intent(activity, LoginActivityNew.class);
            i.putExtra("next_intent", next);
            activity.startActivityForResult(i, requestCode);
        }
    }
}
