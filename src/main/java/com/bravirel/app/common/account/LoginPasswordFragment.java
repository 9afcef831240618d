package com.bravirel.app.common.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.base.BaseActivity;
import com.bravirel.app.common.base.BaseFragment;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.app.commonui.R;

import java.util.HashMap;

/**
 * Password tab of LoginActivityNew: phone (+ name in mode 1) and password, or, for type 100069,
 * the password check of the logged-in user before a phone change.
 */
public class LoginPasswordFragment extends BaseFragment {

    private BaseActivity mBaseActivity;
    private LoginController mLoginController;

    private int mode;
    private boolean finish;
    private Intent nextIntent;
    private int mShowType;
    private String buttonText;
    private String accountLoginSource;

    private EditText mEditTextName;
    private EditText mEditTextPhone;
    private EditText mEditTextPassword;
    private TextView mLogin;

    public static LoginPasswordFragment newInstance(int loginMode, boolean finish, String buttonText) {
        return create(loginMode, finish, buttonText, 1, null);
    }

    public static LoginPasswordFragment newInstance(int loginMode, boolean finish, int mShowType) {
        return create(loginMode, finish, null, mShowType, null);
    }

    public static LoginPasswordFragment newInstanceWithSource(int loginMode, boolean finish, String accountLoginSource) {
        return create(loginMode, finish, null, 1, accountLoginSource);
    }

    private static LoginPasswordFragment create(int loginMode, boolean finish, String buttonText, int mShowType, String accountLoginSource) {
        LoginPasswordFragment fragment = new LoginPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("login_mode", loginMode);
        bundle.putBoolean("finish", finish);
        bundle.putString("button_text", buttonText);
        bundle.putInt("type", mShowType);
        bundle.putString("accountLoginSource", accountLoginSource);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mBaseActivity = (BaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = getArguments().getInt("login_mode", LoginActivityNew.LOGIN_MODE_COMMON);
        finish = getArguments().getBoolean("finish", true);
        buttonText = getArguments().getString("button_text");
        mShowType = getArguments().getInt("type", 1);
        accountLoginSource = getArguments().getString("accountLoginSource");
        nextIntent = LoginVCodeFragment.ownNextIntent(getActivity(), (Intent) getActivity().getIntent().getParcelableExtra("next_intent"));

        mLoginController = new LoginController(mBaseActivity);
        mLoginController.setLoginProgressListener(mLoginController.new LoginProgressCustomDefaultListener() {
            @Override
            public void onLoginFailure(Rong360AppException e, boolean finish, Intent intent, String msg, boolean fromLoginByPwd, int showType, boolean isFromOtherLogin) {
                mBaseActivity.dismissProgressDialog();
                super.onLoginFailure(e, finish, intent, msg, true, mShowType, isFromOtherLogin);
            }

            @Override
            public void onSyncAccountInfoFailure(Rong360AppException e) {
                mBaseActivity.dismissProgressDialog();
                super.onSyncAccountInfoFailure(e);
            }

            @Override
            public void onEnterOtherFlowFinish() {
                mBaseActivity.dismissProgressDialog();
                mBaseActivity.finish();
            }

            @Override
            public void onLoginDone(Activity context, AccountInfo info) {
                super.onLoginDone(context, info);
                HashMap<String, String> args = new HashMap<>();
                args.put("AccountLoginSource", accountLoginSource);
                RLog.d("account_login", "Password_Login_PrecisionY", args);
                mBaseActivity.dismissProgressDialog();
                if (finish) {
                    Identity identity = mLoginController.getIdentity();
                    Intent intent = new Intent();
                    if (identity != null && identity.taojinyun != null) {
                        intent.putExtra("from_web", identity.taojinyun.from_web);
                    }
                    if (identity != null && identity.is_online != null) {
                        intent.putExtra("is_from_web", identity.is_online.from_web);
                    }
                    mBaseActivity.setResult(Activity.RESULT_OK, intent);
                    mBaseActivity.finish();
                    if (nextIntent != null) {
                        mBaseActivity.startActivity(nextIntent);
                    }
                }
            }
        });
        mLoginController.setChangeLoginTypeListener(mLoginController.new ChangeLoginTypeDefaultListener() {
            @Override
            public void changeToVCodeLogin() {
                ((LoginActivityNew) getActivity()).changeToVCodeLogin();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login_password, container, false);
        mEditTextName = (EditText) rootView.findViewById(R.id.login_edittext_name);
        mEditTextPhone = (EditText) rootView.findViewById(R.id.login_edittext_phone);
        mEditTextPassword = (EditText) rootView.findViewById(R.id.login_edittext_password);
        mLogin = (TextView) rootView.findViewById(R.id.login_button_commit);
        TextView forget = (TextView) rootView.findViewById(R.id.login_forget_password);

        mEditTextName.setVisibility(mode == LoginActivityNew.LOGIN_MODE_SHOW_NAME ? View.VISIBLE : View.GONE);
        if (mShowType == LoginActivityNew.PASSPORT_LOGINED_MODIFY_PHONE_NUM) {
            String phone = AccountManager.getInstance().getMobile();
            mEditTextPhone.setText(phone.length() >= 7 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
            mEditTextPhone.setEnabled(false);
            mLogin.setText("验证");
        } else {
            mLogin.setText(TextUtils.isEmpty(buttonText) ? "登录" : buttonText);
        }
        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LoginVCodeActivity.class);
                intent.putExtra("pageFrom", 0);
                startActivity(intent);
            }
        });
        return rootView;
    }

    private void login() {
        String name = mEditTextName.getText().toString();
        String mobile = mShowType == LoginActivityNew.PASSPORT_LOGINED_MODIFY_PHONE_NUM
                ? AccountManager.getInstance().getMobile() : mEditTextPhone.getText().toString();
        String password = mEditTextPassword.getText().toString();
        if (mode == LoginActivityNew.LOGIN_MODE_SHOW_NAME && TextUtils.isEmpty(name)) {
            UIUtil.INSTANCE.showToastNoneUI("请输入姓名");
        } else if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
            UIUtil.INSTANCE.showToastNoneUI("请输入有效的手机号");
        } else if (TextUtils.isEmpty(password)) {
            UIUtil.INSTANCE.showToastNoneUI("请输入密码");
        } else if (mBaseActivity.showProgressDialog("登录中")) {
            mLoginController.setCurrentPhoneNum(mobile);
            if (mShowType == LoginActivityNew.PASSPORT_LOGINED_MODIFY_PHONE_NUM) {
                mLoginController.modifyPhoneNumByPassword(mobile, password);
            } else {
                HashMap<String, String> args = new HashMap<>();
                args.put("AccountLoginSource", accountLoginSource);
                RLog.d("account_login", "Password_Login", args);
                mLoginController.loginByPassword(name, mobile, password, finish, nextIntent);
            }
        }
    }
}
