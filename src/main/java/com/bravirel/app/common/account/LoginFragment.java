/*
 * Drives a login screen that collects a phone number, a one-time code requested by SMS or voice
 * and, in some modes, a real name, and passes them to a LoginController. A newInstance method
 * stores the mode, finish flag and button text as arguments; onCreate reads them and registers
 * three controller listeners whose callbacks dismiss the progress dialog and then either close the
 * host with RESULT_OK or fall through to overridable hooks. initViews wires text watchers that
 * restyle the code and login buttons as the fields fill, and click handlers that route into
 * obtainCode, login or addUserInfo. The host activity must be a BaseActivity, and mVerify is
 * touched both by the code request path and by every failure callback.
 */
package com.bravirel.app.common.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.activity.WebViewActivity;
import com.bravirel.app.common.adapter.RongBaseCountDownAdapter;
import com.bravirel.app.common.base.BaseActivity;
import com.bravirel.app.common.base.BaseFragment;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.app.common.view.NoLineClickableSpan;
import com.bravirel.app.common.view.CountDownTextView;
import com.bravirel.app.commonui.R;
import com.bravirel.loans.domain.LoginResult;

public class LoginFragment extends BaseFragment {

    private EditText mEditTextName;
    private View nameLabel;
    private View divider0;
    private View divider1;

    private EditText mEditTextPhone;
    private View phoneLabel;
    private View divider2;
    private View divider3;

    private EditText mEditTextVerify;
    private CountDownTextView mVerify;
    private TextView mLogin;
    private TextView mVoiceVerify;
    private View verifyLabel;

    /**
     * realName, mobilePhone and verifyCode cache the last text read from the fields, either by the
     * watchers or by the check methods, and login sends these cached values.
     */
    private String realName;
    private String mobilePhone;
    private String verifyCode;
    private LoginController mLoginController;

    private BaseActivity mBaseActivity;

    /**
     * Values stored under the login_mode argument: NORMAL asks for phone and code, INPUT_NAME adds
     * the name field, and COMPLETE_NAME shows only the name and submits it through addUserInfo.
     */
    protected static final int LOGIN_MODE_NORMAL = 0;
    protected static final int LOGIN_MODE_INPUT_NAME = 1;
    protected static final int LOGIN_MODE_COMPLETE_NAME = 2;

    private int mode;
    /**
     * When true, a successful login or name submission closes the host with RESULT_OK and then
     * starts nextIntent; when false, the hooks onLoginFinish or onAddUserInfoFinish run instead
     * and the login button is hidden.
     */
    private boolean finish;
    private String buttonText;
    /**
     * Set only in initViews when a non-empty button text was passed; its sole effect is the extra
     * RLog debug lines on code requests and login failures.
     */
    private boolean isFromVerifyJisu;

    private LoginController.ObtainCodeProgressListener mObtainCodeProgressListener;
    private LoginController.AddUserInfoProgressListener mAddUserInfoProgressListener;
    private LoginController.LoginProgressListener mLoginProgressListener;

    private View mainContainer;
    private View loginContainer;
    private View rootView;
    /**
     * Read from the host activity's own intent under next_intent; if absent it is null and nothing
     * is launched after the host finishes.
     */
    private Intent nextIntent;
    private Identity mIdentity;

    /**
     * login_mode is left unset here, so onCreate falls back to LOGIN_MODE_NORMAL, and button_text
     * reads as null.
     */
    public static LoginFragment newInstance(boolean finish) {
        LoginFragment fragment = new LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("finish", finish);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static LoginFragment newInstance(int mode, boolean finish) {
        LoginFragment fragment = new LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("login_mode", mode);
        bundle.putBoolean("finish", finish);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A non-empty buttonText replaces the login button's label and turns on isFromVerifyJisu.
     */
    public static LoginFragment newInstance(int mode, boolean finish, String buttonText) {
        LoginFragment fragment = new LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("login_mode", mode);
        bundle.putBoolean("finish", finish);
        bundle.putString("button_text", buttonText);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host is a BaseActivity; onAttach runs
        // before onCreate, so mBaseActivity is ready when the controller is built there.
        mBaseActivity = (BaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoginController = new LoginController(mBaseActivity);
        // getArguments() is dereferenced without a null check, so the fragment must come from one
        // of the newInstance methods; finish defaults to true when absent.
        mode = getArguments().getInt("login_mode", LOGIN_MODE_NORMAL);
        finish = getArguments().getBoolean("finish", true);
        buttonText = getArguments().getString("button_text");
        nextIntent = getActivity().getIntent().getParcelableExtra("next_intent");
        // Each listener subclasses a controller default listener and calls super first, so the
        // controller's own handling runs before the fragment's UI steps.
        mObtainCodeProgressListener = mLoginController.new ObtainCodeProgressDefaultListener() {

            @Override
            public void onObtainCodeFailure(Rong360AppException e) {
                super.onObtainCodeFailure(e);
                mVerify.b();
            }
        };

        mAddUserInfoProgressListener = mLoginController
                .new AddUserInfoProgressDefaultListener() {

            @Override
            public void onAddUserInfoFailure(Rong360AppException e) {
                super.onAddUserInfoFailure(e);
                mVerify.b();
                mBaseActivity.dismissProgressDialog();
            }

            @Override
            public void onAddUserInfoDone(Activity activity, AccountInfo accountInfo) {
                super.onAddUserInfoDone(activity, accountInfo);
                mBaseActivity.dismissProgressDialog();
                // The host is given RESULT_OK and finished before nextIntent is launched, so the
                // next screen starts as the login screen closes.
                if (finish) {
                    mBaseActivity.setResult(Activity.RESULT_OK);
                    mBaseActivity.finish();
                    if (nextIntent != null) {
                        mBaseActivity.startActivity(nextIntent);
                    }
                } else {
                    onAddUserInfoFinish();
                }
            }
        };


        mLoginProgressListener = mLoginController
                .new LoginProgressCustomDefaultListener() {

            @Override
            public void onLoginFailure(Rong360AppException e) {

                // The debug line is written before the default failure handling, and onLoginFail
                // runs last, after the dialog is dismissed.
                if(isFromVerifyJisu){
                    RLog.d("quick_loan_phone_check","message_check_fail");
                }

                super.onLoginFailure(e);
                mVerify.b();
                mBaseActivity.dismissProgressDialog();
                onLoginFail();
            }

            @Override
            public void onLoginDone(Activity activity, AccountInfo accountInfo) {
                super.onLoginDone(activity, accountInfo);
                mBaseActivity.dismissProgressDialog();
                if (finish) {
                    // Each extra is added only when its identity section is non-null, so a host
                    // reading this result must allow from_web and is_from_web to be missing.
                    mIdentity = mLoginController.getIdentity();
                    Intent intent=new Intent();
                    if (mIdentity!=null && mIdentity.taojinyun!=null){
                        intent.putExtra("from_web",mIdentity.taojinyun.from_web);
                    }
                    if (mIdentity!=null && mIdentity.is_online!=null){
                        intent.putExtra("is_from_web",mIdentity.is_online.from_web);
                    }
                    mBaseActivity.setResult(Activity.RESULT_OK,intent);
                    mBaseActivity.finish();

                    if (nextIntent != null) {
                        mBaseActivity.startActivity(nextIntent);
                    }
                } else {
                    onLoginFinish();
                }
            }
        };

        // The controller calls back through these three listeners; they are set here, before
        // initViews makes any click able to reach obtainCode, login or addUserInfo.
        mLoginController.setObtainCodeProgressListener(mObtainCodeProgressListener);
        mLoginController.setAddUserInfoProgressListener(mAddUserInfoProgressListener);
        mLoginController.setLoginProgressListener(mLoginProgressListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be assigned before initViews, since every view lookup goes through it.
        rootView = inflater.inflate(R.layout.fragment_login, container, false);
        initViews();
        return rootView;
    }

    protected void initViews() {
        mainContainer = rootView.findViewById(R.id.main_container);
        loginContainer = rootView.findViewById(R.id.login_container);

        mEditTextName = (EditText) rootView.findViewById(R.id.login_edittext_name);
        nameLabel = rootView.findViewById(R.id.login_textview_name_label);
        divider0 = rootView.findViewById(R.id.login_view_divider_0);
        divider1 = rootView.findViewById(R.id.login_view_divider_1);

        mEditTextPhone = (EditText) rootView.findViewById(R.id.login_edittext_phone);
        // This watcher uses mVerify and mLogin, which are looked up further down in initViews; it
        // works because it fires only on later text changes, not during setup.
        mEditTextPhone.addTextChangedListener(new TextWatcher(){
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
            public void afterTextChanged(Editable s) {
                mobilePhone = mEditTextPhone.getText().toString();
                // Only the length is checked. With 11 characters the code button turns selected
                // and red, and the login background becomes uniform_gradient_red_color_bg only if
                // the cached code also has 6 characters: phone 12345678901 with code 123456 gives
                // the active background, while code 12345 keeps the _selected variant.
                if(mobilePhone.length() == 11){
                    mVerify.setTextColor(getResources().getColor(R.color.mall_red));
                    mVerify.setSelected(true);

                    // verifyCode is null until the code field has first changed, hence the null
                    // check.
                    if(verifyCode!=null&&verifyCode.length()==6){
                        mLogin.setBackgroundResource(R.drawable.uniform_gradient_red_color_bg);
                    }else{
                        mLogin.setBackgroundResource(R.drawable.uniform_gradient_red_color_bg_selected);
                    }

                }else{
                    mVerify.setSelected(false);
                    mVerify.setTextColor(getResources().getColor(R.color.color_9));
                    mLogin.setBackgroundResource(R.drawable.uniform_gradient_red_color_bg_selected);
                }
            }
        });
        phoneLabel = rootView.findViewById(R.id.login_textview_phone_label);
        divider2 = rootView.findViewById(R.id.login_view_divider_2);
        divider3 = rootView.findViewById(R.id.login_view_divider_3);

        mEditTextVerify = (EditText) rootView.findViewById(R.id.login_edittext_verification);
        mEditTextVerify.addTextChangedListener(new TextWatcher(){
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
            public void afterTextChanged(Editable s) {
                verifyCode = mEditTextVerify.getText().toString();
                // Same rule as the phone watcher, so whichever field changes last, the same pair
                // of inputs gives the same login background.
                if(verifyCode.length()==6&&mobilePhone!=null&&mobilePhone.length()==11){
                    mLogin.setBackgroundResource(R.drawable.uniform_gradient_red_color_bg);
                }else{
                    mLogin.setBackgroundResource(R.drawable.uniform_gradient_red_color_bg_selected);
                }

            }
        });
        verifyLabel = rootView.findViewById(R.id.login_textview_verification_label);
        mVerify = (CountDownTextView) rootView.findViewById(R.id.rongCountDownTextView);
        mVerify.setAssignTime(20);
        mVerify.setAdapter(new RongBaseCountDownAdapter(){

            @Override
            public void onTick(long millisUntilFinished) {
                super.onTick(millisUntilFinished);
            }

            // The voice prompt starts invisible and is shown and enabled only from this callback;
            // it is also the one place shown that re-enables mVoiceVerify after obtainCode(1)
            // disabled it.
            @Override
            public void onTicketAssignTime() {
                super.onTicketAssignTime();
                mVoiceVerify.setVisibility(View.VISIBLE);
                mVoiceVerify.setEnabled(true);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
        mVerify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(isFromVerifyJisu){
                    RLog.d("quick_loan_phone_check","message_check");
                }
                obtainCode(0);
            }
        });
        mVoiceVerify = (TextView) rootView.findViewById(R.id.login_button_voice_verification);
        // The string has 17 characters; the range 6 to 17 (end exclusive) covers everything after
        // the first six, and both the red colour and the click span use exactly that range.
        SpannableStringBuilder voiceBuilder = new SpannableStringBuilder("收不到短信？点击试用电话播报验证码");
        voiceBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.mall_red)), 6, 6+11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        voiceBuilder.setSpan(new NoLineClickableSpan() {
                         @Override
                         public void onClick(View widget) {
                             obtainCode(1);
                         }

                     }, 6, 6 + 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mVoiceVerify.setText(voiceBuilder);
        // LinkMovementMethod lets the clickable span receive taps, and the transparent highlight
        // removes the pressed tint.
        mVoiceVerify.setMovementMethod(LinkMovementMethod.getInstance());
        mVoiceVerify.setHighlightColor(Color.TRANSPARENT);
        mVoiceVerify.setEnabled(true);
        mVoiceVerify.setVisibility(View.INVISIBLE);//初始不显示
        TextView helpTextView=rootView.findViewById(R.id.helper_tv);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("登录代表您已同意《用户协议》");
        // Indices 8 to 14 are the last six characters of the 14-character text, the bracketed
        // agreement name, which is coloured red; the click listener is on the whole TextView, not
        // just that span.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.mall_red)),8,14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helpTextView.setText(spannableStringBuilder);
        helpTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.invoke(getActivity(),"https://app.example/assets/page/protocols/user-service.html","");
            }
        });

        mLogin = (TextView) rootView.findViewById(R.id.login_button_commit);
        if(!TextUtils.isEmpty(buttonText)){
            isFromVerifyJisu = true;
            mLogin.setText(buttonText);
        }

        mLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mode == LOGIN_MODE_COMPLETE_NAME) {
                    addUserInfo();
                } else {
                    login();
                }
            }
        });

        // With finish false the button is gone, leaving the public login() as the way to submit.
        mLogin.setVisibility(finish ? View.VISIBLE : View.GONE);

        // A mode value matching none of the three constants takes no branch and keeps the layout's
        // default visibility.
        if (mode == LOGIN_MODE_NORMAL) {
            mEditTextName.setVisibility(View.GONE);
            nameLabel.setVisibility(View.GONE);
            divider0.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
        } else if (mode == LOGIN_MODE_INPUT_NAME) {
            mEditTextName.setVisibility(View.VISIBLE);
            nameLabel.setVisibility(View.VISIBLE);
            divider0.setVisibility(View.VISIBLE);
            divider1.setVisibility(View.VISIBLE);
        } else if (mode == LOGIN_MODE_COMPLETE_NAME) {
            mEditTextName.setVisibility(View.VISIBLE);
            nameLabel.setVisibility(View.VISIBLE);
            divider0.setVisibility(View.VISIBLE);
            divider1.setVisibility(View.VISIBLE);

            mEditTextPhone.setVisibility(View.GONE);
            phoneLabel.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
            divider3.setVisibility(View.GONE);

            mEditTextVerify.setVisibility(View.GONE);
            verifyLabel.setVisibility(View.GONE);
            mVerify.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        mVerify.c();
        super.onDestroy();
    }

    /**
     * Any non-empty text passes, whitespace included; on failure a toast is shown and realName
     * holds the empty text.
     */
    private boolean checkName() {
        realName = mEditTextName.getText().toString();
        if (TextUtils.isEmpty(realName)) {
            UIUtil.INSTANCE.showToastNoneUI("请输入姓名");
            return false;
        }
        return true;
    }

    /**
     * Only emptiness and a length of 11 are checked, not digits; the text is cached in mobilePhone
     * either way, and obtainCode sends that cached value.
     */
    private boolean checkMobilePhone() {
        mobilePhone = mEditTextPhone.getText().toString();
        if (TextUtils.isEmpty(mobilePhone)) {
            UIUtil.INSTANCE.showToastNoneUI("请输入手机号");
        }else if(mobilePhone.length()!=11){
            UIUtil.INSTANCE.showToastNoneUI("请输入有效的手机号");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Any non-empty code passes, unlike the 6-character rule the watchers use for styling.
     */
    private boolean checkVerifyCode() {
        verifyCode = mEditTextVerify.getText().toString();
        if (TextUtils.isEmpty(verifyCode)) {
            UIUtil.INSTANCE.showToastNoneUI("请输入验证码");
            return false;
        }
        return true;
    }

    /** 获取验证码（0 短信，1 语音）*/
    protected void obtainCode(int method) {
        // A disabled trigger returns at once, which blocks repeated taps; an invalid phone returns
        // before the trigger is disabled, so the user can correct it and tap again.
        switch (method){
            case 0:
                if (!mVerify.isEnabled()) {
                    return;
                }

                if (!checkMobilePhone()) {
                    return;
                }

                //不能重复点击
                mVerify.setEnabled(false);

                break;
            case 1:
                if(!mVoiceVerify.isEnabled()){
                    return;
                }

                if (!checkMobilePhone()) {
                    return;
                }

                //不能重复点击
                mVoiceVerify.setEnabled(false);
                break;
            default:
                return;
        }

        //开启计时
        mVerify.a();
        // Both channels reach here only after the phone check passed and their trigger was
        // disabled; the method value, 0 or 1, is passed to the controller unchanged.
        mLoginController.obtainCode(method, mobilePhone);
    }

    /**
     * 收集个人信息
     */
    protected void addUserInfo() {
        if (!checkName()) {
            return;
        }

        // A false return from showProgressDialog ends the call, so no request is sent unless the
        // dialog call succeeds.
        if (!mBaseActivity.showProgressDialog("登录中")) {
            return;
        }

        mLoginController.addUserInfo(realName);
    }

    /**
     * 登录
     */
    public void login() {
        // The name is required only in INPUT_NAME mode; in NORMAL mode realName keeps its last
        // value, null if checkName never ran, and is passed on as is.
        if (mode == LOGIN_MODE_INPUT_NAME) {
            if (!checkName()) {
                return;
            }
        }

        if (!checkMobilePhone()) {
            return;
        }

        if (!checkVerifyCode()) {
            return;
        }

        // The checks run in field order and stop at the first failure, so at most one toast is
        // shown per tap.
        if (!mBaseActivity.showProgressDialog("登录中")) {
            return;
        }

        // The phone number is handed to the controller before login starts, alongside the same
        // number passed to login.
        mLoginController.setCurrentPhoneNum(mobilePhone);
        mLoginController.login(realName, mobilePhone, verifyCode);
    }

    /**
     * Hooks for subclasses. onLoginFinish and onAddUserInfoFinish run only when finish is false,
     * and onLoginFail runs on every login failure after the dialog is dismissed. A host that takes
     * the login as a step of its own flow (a LoginResult) is told how it ended.
     */
    protected void onLoginFinish() {
        if (getActivity() instanceof LoginResult) {
            ((LoginResult) getActivity()).loginSuccess();
        }
    }

    /**
     * Empty by default; called only after a successful addUserInfo when finish is false.
     */
    protected void onAddUserInfoFinish() {

    }

    protected void onLoginFail() {
        if (getActivity() instanceof LoginResult) {
            ((LoginResult) getActivity()).loginFail();
        }
    }

    /**
     * Either container is still null before onCreateView has run, and then that container is
     * skipped.
     */
    public void setMainBackground(int color) {
        if (mainContainer != null) {
            mainContainer.setBackgroundColor(color);
        }
        if (loginContainer != null) {
            loginContainer.setBackgroundColor(color);
        }
    }


}
