/*
 * Runs a phone-number-and-code screen for several flows: login by SMS or voice code, verifying a
 * phone number, verifying the old or the new number when changing it, and a name-only form when
 * mode is 2. The factory methods pack arguments into a Bundle, and onCreate unpacks them after
 * building a LoginController and registering four callback listeners on it. onCreateView calls
 * initViews, which wires the widgets, and text watchers keep the submit button's enabled state in
 * step with two flags. Submitting calls login() or addUserInfo(); each validates, shows a progress
 * dialog, then calls the controller, whose callbacks dismiss the dialog and either finish the host
 * with a result or call the empty protected hooks.
 */
package com.bravirel.app.common.account;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.adapter.RongBaseCountDownAdapter;
import com.bravirel.app.common.base.BaseActivity;
import com.bravirel.app.common.base.BaseFragment;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.app.common.view.CountDownTextView;
import com.bravirel.app.commonui.R;

import java.util.HashMap;

/**
 * 登陆界面
 */
public class LoginVCodeFragment extends BaseFragment {

    /**
     * Values for the "login_mode" argument; the code also compares mode with the literal 2 for the
     * name-only form.
     */
    public static final int LOGIN_MODE_VERIFY_PHONE_NUM = 0;
    public static final int LOGIN_MODE_LOGIN = 1;

    /**
     * Cast in onAttach, which runs before onCreate builds the controller from it, so the host
     * activity must be a BaseActivity or the cast throws ClassCastException.
     */
    private BaseActivity mBaseActivity;
    private LoginController mLoginController;
    private LoginController.ObtainCodeProgressListener mObtainCodeProgressListener;
    private LoginController.AddUserInfoProgressListener mAddUserInfoProgressListener;
    private LoginController.LoginProgressListener mLoginProgressListener;
    private LoginController.ChangeLoginTypeListener mChangeLoginTypeListener;

    /**
     * Chooses which rows are visible and whether submit calls login() or addUserInfo(); onCreate
     * defaults it to LOGIN_MODE_LOGIN when the argument is missing.
     */
    private int mode;
    /**
     * When true (the default), success sets RESULT_OK, finishes the host and starts nextIntent;
     * when false, onLoginFinish or onAddUserInfoFinish is called instead.
     */
    private boolean finish;
    /**
     * Already filtered by ownNextIntent, so it is either null or an intent that resolves to an
     * activity inside this app's package.
     */
    private Intent nextIntent;
    /**
     * Both flags must be true for the submit button to be enabled outside mode 2.
     */
    private boolean mButtonEnable1;  //输入的手机号
    private boolean mButtonEnable2;  // 输入的验证码
    /**
     * Also picks the submit label, how the phone field is set up and which controller call login()
     * makes; any other value makes login() call nothing after validation.
     */
    private int mShowType;           //1-验证码登陆；0-验证手机号；100069-验证旧手机号；100059-验证新手机号
    private int status;              //传递到验证手机号过程中的状态
    private String realName;         //姓名
    private String mobilePhone;      //手机号
    private String verifyCode;       //验证码
    /**
     * Only forwarded to modifyPhoneNumByVCode in the new-number flow (type 100059).
     */
    private String validated;        //修改手机号时传递的校验参数
    private String buttonText;       //提交按钮文案
    /**
     * Sent with the analytics events; when non-empty, loginByVCode receives true as its last
     * argument.
     */
    private String accountLoginSource;//登录来源
    private Identity mIdentity;      //登陆成功后从LoginController获取，用于回传from_web字段

    private View mainContainer;
    private View loginContainer;

    private EditText mEditTextName;
    private EditText mEditTextPhone;
    private EditText mEditTextVerify;
    private View nameLabel, divider0, divider1, verifyLabel, divider2, divider3;
    private TextView phoneLabel;

    private CountDownTextView mVerify;
    private TextView mVoiceVerify;
    private TextView mLogin;
    private TextView mHelper;
    private View rootView;

    /**
     * Each factory writes a subset of the keys onCreate reads; missing keys fall back there to
     * login_mode 1, finish true, type 1, status 0 and null strings. For example, newInstance(true)
     * gives a login form with the name row visible and the "登录" label.
     */
    public static LoginVCodeFragment newInstance(boolean finish) {
        LoginVCodeFragment fragment = new LoginVCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("finish", finish);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static LoginVCodeFragment newInstance(int loginMode, boolean finish) {
        LoginVCodeFragment fragment = new LoginVCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("login_mode", loginMode);
        bundle.putBoolean("finish", finish);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Storing "type" selects the submit label, the phone-field setup and the controller call made
     * by login().
     */
    public static LoginVCodeFragment newInstance(int loginMode, boolean finish, int mShowType) {
        LoginVCodeFragment fragment = new LoginVCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("login_mode", loginMode);
        bundle.putBoolean("finish", finish);
        bundle.putInt("type", mShowType);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static LoginVCodeFragment newInstance(int loginMode, boolean finish, String buttonText) {
        LoginVCodeFragment fragment = new LoginVCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("login_mode", loginMode);
        bundle.putBoolean("finish", finish);
        bundle.putString("button_text", buttonText);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static LoginVCodeFragment newInstance(int loginMode, boolean finish,
                                                 String buttonText, int mShowType) {
        LoginVCodeFragment fragment = new LoginVCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("login_mode", loginMode);
        bundle.putBoolean("finish", finish);
        bundle.putString("button_text", buttonText);
        bundle.putInt("type", mShowType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only factory that stores accountLoginSource, so only fragments built here log a non-null
     * source.
     */
    public static LoginVCodeFragment newInstanceWithSource(int loginMode, boolean finish,
                                                 String buttonText, int mShowType, String accountLoginSource) {
        LoginVCodeFragment fragment = new LoginVCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("login_mode", loginMode);
        bundle.putBoolean("finish", finish);
        bundle.putString("button_text", buttonText);
        bundle.putInt("type", mShowType);
        bundle.putString("accountLoginSource", accountLoginSource);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The status value is passed to verifyPhoneNum for show types 0 and 100069.
     */
    public static LoginVCodeFragment newInstance(int loginMode, boolean finish,
                                                 String buttonText, int mShowType, int status) {
        LoginVCodeFragment fragment = new LoginVCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("login_mode", loginMode);
        bundle.putBoolean("finish", finish);
        bundle.putString("button_text", buttonText);
        bundle.putInt("type", mShowType);
        bundle.putInt("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Takes validated before mShowType; that parameter order is what separates it from the
     * (String, int, int) overload.
     */
    public static LoginVCodeFragment newInstance(int loginMode, boolean finish,
                                                 String buttonText, String validated, int mShowType) {
        LoginVCodeFragment fragment = new LoginVCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("login_mode", loginMode);
        bundle.putBoolean("finish", finish);
        bundle.putString("button_text", buttonText);
        bundle.putString("validated", validated);
        bundle.putInt("type", mShowType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mBaseActivity = (BaseActivity)activity;
    }

    /**
     * Must be created through a factory, because getArguments() is dereferenced below without a
     * null check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoginController = new LoginController(mBaseActivity);

        // The override only delegates to the controller's default failure handling.
        mObtainCodeProgressListener = mLoginController.new ObtainCodeProgressDefaultListener() {
            @Override
            public void onObtainCodeFailure(Rong360AppException e) {
                super.onObtainCodeFailure(e);
            }
        };

        // Both callbacks dismiss the dialog that addUserInfo() opened before calling the
        // controller.
        mAddUserInfoProgressListener = mLoginController.new AddUserInfoProgressDefaultListener() {
            @Override
            public void onAddUserInfoFailure(final Rong360AppException e) {
                mBaseActivity.dismissProgressDialog();
                super.onAddUserInfoFailure(e);
            }

            @Override
            public void onAddUserInfoDone(Activity context, AccountInfo info) {
                super.onAddUserInfoDone(context, info);
                mBaseActivity.dismissProgressDialog();
                if (finish) {
                    mBaseActivity.setResult(Activity.RESULT_OK);
                    mBaseActivity.finish();
                    // The next screen is started from the activity that has just been finished,
                    // after its result is set.
                    if (nextIntent != null) {
                        mBaseActivity.startActivity(nextIntent);
                    }
                } else {
                    onAddUserInfoFinish();
                }
            }
        };

        // Handles results of every call login() makes, so each path dismisses the dialog that
        // login() opened.
        mLoginProgressListener = mLoginController.new LoginProgressCustomDefaultListener() {
            @Override
            public void onLoginFailure(Rong360AppException e, boolean isLocal, Intent intent,String titleValidate,boolean isShowByYourself,int showType,boolean dialog) {
                mVerify.b();
                mBaseActivity.dismissProgressDialog();
                // Passes false and the fragment's own mShowType to the default handler instead of
                // the values it received.
                super.onLoginFailure(e, isLocal, intent,titleValidate,false,mShowType,dialog);
            }

            @Override
            public void onEnterOtherFlowFinish() {
                mBaseActivity.finish();
            }

            @Override
            public void onLoginDone(Activity context, AccountInfo info) {
                super.onLoginDone(context, info);
                //登陆成功埋点
                if(mShowType == 1){
                    HashMap<String, String> args = new HashMap<>();
                    args.put("AccountLoginSource",accountLoginSource);
                    RLog.d("account_login","SmsCode_Login_PrecisionY",args);
                }else if(mShowType == 100069){

                }
                mBaseActivity.dismissProgressDialog();
                mVerify.b();

                if (finish) {
                    // The identity is read only when finishing; each extra is added only when its
                    // sub-object is non-null, so the result intent can carry no extras at all.
                    mIdentity = mLoginController.getIdentity();
                    Intent intent = new Intent();
                    if(mIdentity!=null&&mIdentity.taojinyun != null) {
                        intent.putExtra("from_web", mIdentity.taojinyun.from_web);
                    }
                    if(mIdentity!=null&&mIdentity.is_online != null) {
                        intent.putExtra("is_from_web", mIdentity.is_online.from_web);
                    }
                    mBaseActivity.setResult(Activity.RESULT_OK,intent);
                    mBaseActivity.finish();
                    if (nextIntent != null) {
                        mBaseActivity.startActivity(nextIntent);
                    }
                } else {
                    onLoginFinish();
                }

                // Runs after the branch above, so with finish true the result is already set
                // before SetupActivity is launched by class name with FLAG_ACTIVITY_CLEAR_TOP,
                // clearing the activities above it.
                if(mShowType == 100059){//验证新手机号码如果验证成功跳转到安全设置界面
                    dismissProgressDialog();
                    Intent intent = new Intent();
                    intent.setClassName(getContext().getPackageName(), "com.bravirel.app.account.SetupActivity");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    mBaseActivity.finish();
                }
            }
        };

        // The cast requires the host to be a LoginActivityNew whenever this callback fires.
        mChangeLoginTypeListener = mLoginController.new ChangeLoginTypeDefaultListener() {
            @Override
            public void changeToVCodeLogin() {
                ((LoginActivityNew)getActivity()).changeToVCodeLogin();
            }
        };

        mLoginController.setObtainCodeProgressListener(mObtainCodeProgressListener);
        mLoginController.setAddUserInfoProgressListener(mAddUserInfoProgressListener);
        mLoginController.setLoginProgressListener(mLoginProgressListener);
        mLoginController.setChangeLoginTypeListener(mChangeLoginTypeListener);

        // Arguments are read after the listeners are set; everything here is ready before
        // onCreateView reads mShowType and mode.
        mode = getArguments().getInt("login_mode", LOGIN_MODE_LOGIN);
        finish = getArguments().getBoolean("finish", true);
        buttonText = getArguments().getString("button_text");
        accountLoginSource = getArguments().getString("accountLoginSource");
        mShowType = getArguments().getInt("type",1);
        status = getArguments().getInt("status",0);
        validated = getArguments().getString("validated");
        // The candidate comes from the host activity's own launch intent under "next_intent".
        nextIntent = ownNextIntent(getActivity(), (Intent) getActivity().getIntent().getParcelableExtra("next_intent"));
    }

    /**
     * Returns the intent only when it resolves to an activity in this app's own package. For
     * example, an intent naming another app's activity, or one that no activity handles, gives
     * null and no next screen is started.
     */
    static Intent ownNextIntent(Activity activity, Intent intent) {
        if (intent == null) {
            return null;
        }
        // resolveActivity gives null when no installed activity matches, which is also rejected
        // here.
        ComponentName component = intent.resolveActivity(activity.getPackageManager());
        if (component == null || !activity.getPackageName().equals(component.getPackageName())) {
            return null;
        }
        // Clears all four URI-grant flags so that starting the intent passes on no read, write,
        // persistable or prefix URI permissions.
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        return intent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_login, container, false);

        initViews();

        return rootView;
    }

    /**
     * Needs rootView and the arguments read in onCreate, since mShowType and mode drive the
     * layout.
     */
    protected void initViews() {

        mainContainer = rootView.findViewById(R.id.main_container);
        loginContainer = rootView.findViewById(R.id.login_container);

        mEditTextName = (EditText) rootView.findViewById(R.id.login_edittext_name);
        nameLabel = rootView.findViewById(R.id.login_textview_name_label);
        divider0 = rootView.findViewById(R.id.login_view_divider_0);
        divider1 = rootView.findViewById(R.id.login_view_divider_1);

        mEditTextPhone = (EditText) rootView.findViewById(R.id.login_edittext_phone);
        phoneLabel = (TextView) rootView.findViewById(R.id.login_textview_phone_label);

        mEditTextPhone.clearFocus();
        // The field shows a masked copy of the stored number built from its first 3 characters,
        // "****" and everything from index 7, so 13812345678 becomes 138****5678; checkMobilePhone
        // reads the real number instead of this text.
        if(mShowType == 100069){ //如果是原手机号
            phoneLabel.setText("旧手机号");
            String phone = AccountManager.getInstance().getMobile();
            String replace = phone.substring(0, 3) + "****" + phone.substring(7,phone.length());
            mEditTextPhone.setText(replace);
            mEditTextPhone.setEnabled(false);
            mEditTextPhone.setFocusable(false);

        }else if(mShowType == 100059){//如果是新手机号
            phoneLabel.setText("新手机号");
            mEditTextPhone.setEnabled(true);
            mEditTextPhone.setFocusable(true);
            mEditTextPhone.setText("");
        }else {
            // Other types prefill from the controller; the phone watcher's afterTextChanged writes
            // each edit back to the same value.
            mEditTextPhone.setText(mLoginController.getCurrentPhoneNum());
        }
        // The watchers are added only later, so this setText fired none, and the flag stays true
        // until the user edits the phone field.
        mButtonEnable1 = true;

        divider2 = rootView.findViewById(R.id.login_view_divider_2);
        divider3 = rootView.findViewById(R.id.login_view_divider_3);

        mEditTextVerify = (EditText) rootView.findViewById(R.id.login_edittext_verification);
        mEditTextVerify.clearFocus();
        verifyLabel = rootView.findViewById(R.id.login_textview_verification_label);


        mVerify = (CountDownTextView) rootView.findViewById(R.id.rongCountDownTextView);

        mHelper = (TextView) rootView.findViewById(R.id.helper);

        mHelper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The adapter's onTicketAssignTime reveals and enables the voice-code link, which starts
        // hidden.
        mVerify.setAssignTime(20);
        mVerify.setAdapter(new RongBaseCountDownAdapter() {

            @Override
            public void onTick(long millisUntilFinished) {
                super.onTick(millisUntilFinished);
            }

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


        // Tapping the SMS button asks for an SMS code, type 0.
        mVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                obtainCode(0);
            }
        });


        mVoiceVerify = (TextView) rootView.findViewById(R.id.login_button_voice_verification);
        // The span runs from index 9 to the end: the first 9 characters, "收不到短信验证码？", keep the
        // default color and "请尝试语音验证码" is colored.
        String voiceVerifyTxt = "收不到短信验证码？请尝试语音验证码";
        SpannableStringBuilder ssb = new SpannableStringBuilder(voiceVerifyTxt);
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.load_main_bule)), 9, voiceVerifyTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mVoiceVerify.setText(ssb);

        mVoiceVerify.setEnabled(true);
        // Stays hidden until the count-down adapter's onTicketAssignTime shows it.
        mVoiceVerify.setVisibility(View.GONE);

        mVoiceVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                obtainCode(1);

            }
        });

        mLogin = (TextView) rootView.findViewById(R.id.login_button_commit);

        // Starts disabled because the code field is empty. Outside mode 2 the watchers below enable
        // it only when both the phone flag and the code flag are true.
        mLogin.setEnabled(false);
        // Show types outside these four keep whatever text the layout gives the button.
        if (mShowType == 0 ||
                mShowType == 100069 ||
                mShowType == 100059) {
            mLogin.setText("验证");
        }else if(mShowType == 1){
            mLogin.setText("登录");
        }
        // Mode 2 has no phone or code fields, so submit sends only the name.
        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 2) {
                    addUserInfo();
                } else {
                    login();
                }
            }
        });

        // Only modes 1 and 2 show the name row; mode 2 also hides every phone and code widget.
        if (mode == LOGIN_MODE_VERIFY_PHONE_NUM) {
            mEditTextName.setVisibility(View.GONE);
            nameLabel.setVisibility(View.GONE);
            divider0.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
        } else if (mode == LOGIN_MODE_LOGIN) {
            mEditTextName.setVisibility(View.VISIBLE);
            nameLabel.setVisibility(View.VISIBLE);
            divider0.setVisibility(View.VISIBLE);
            divider1.setVisibility(View.VISIBLE);
        } else if (mode == 2) {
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
            // Only the name is needed here; addUserInfo checks it on submit.
            mLogin.setEnabled(true);

        } else {
            // Any unknown mode is laid out like phone verification, without the name row.
            mEditTextName.setVisibility(View.GONE);
            nameLabel.setVisibility(View.GONE);
            divider0.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
        }

        // Recomputes the submit state on each edit; the SMS button is enabled once the text
        // reaches 11 characters, and this watcher never disables it.
        mEditTextPhone.addTextChangedListener(new TextWatcher() {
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
                    mLogin.setEnabled(true);
                } else {
                    mLogin.setEnabled(false);
                }

                if(s.length()>=11){
                    mVerify.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the controller's current number equal to the field, the value used to
                // prefill later forms.
                mLoginController.setCurrentPhoneNum(s.toString());
            }
        });

        // Mirrors the phone watcher for the code field; submit is enabled only when both fields
        // are non-empty.
        mEditTextVerify.addTextChangedListener(new TextWatcher() {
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
                    mLogin.setEnabled(true);
                } else {
                    mLogin.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public void onDestroy() {
        mVerify.c();
        super.onDestroy();
    }

    /**
     * Stores realName as a side effect; loginByVCode and addUserInfo read it after this check.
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
     * For the old-number flow the number comes from AccountManager, because the field holds the
     * masked text. The length must be exactly 11: "1381234567" (10 characters) shows "请输入有效的手机号"
     * and returns false.
     */
    private boolean checkMobilePhone() {
        if(mShowType == 100069){
            mobilePhone = AccountManager.getInstance().getMobile();
        }else {
            mobilePhone = mEditTextPhone.getText().toString();
        }

        if (TextUtils.isEmpty(mobilePhone)) {
            UIUtil.INSTANCE.showToastNoneUI("请输入手机号");
            return false;
        } else if (mobilePhone.length() != 11) {
            UIUtil.INSTANCE.showToastNoneUI("请输入有效的手机号");
            return false;
        }

        return true;
    }

    /**
     * Only rejects an empty code; its length and content are not checked here.
     */
    private boolean checkVerifyCode() {
        verifyCode = mEditTextVerify.getText().toString();

        if (TextUtils.isEmpty(verifyCode)) {
            UIUtil.INSTANCE.showToastNoneUI("请输入验证码");
            return false;
        }
        return true;
    }

    /**
     * Hooks for subclasses; the listeners call the first two only when finish is false.
     */
    protected void onAddUserInfoFinish() {

    }

    protected void onLoginFinish() {

    }

    protected void onLoginFail() {

    }

    /**
     *
     * @param verificationType         0 短信验证码，1 语音验证码
     */
    protected void obtainCode(int verificationType) {

        // A button that is already disabled ignores the tap, so repeated taps send no repeated
        // request; types other than 0 and 1 return without doing anything.
        if (0 == verificationType) {
            if (!mVerify.isEnabled()) {
                return;
            }
            if (!checkMobilePhone()) {
                return;
            }
            mVerify.setEnabled(false);
        } else if (1 == verificationType) {
            if (!mVoiceVerify.isEnabled()) {
                return;
            }
            if (!checkMobilePhone()) {
                return;
            }
            mVoiceVerify.setEnabled(false);
        } else {
            return;
        }

        mVerify.a();//开始倒计时

        //开始获取验证码
        //[0-短信验证码] , [1-语音验证码]
        //把手机传过去
        mLoginController.obtainCode(verificationType,mobilePhone);
    }

    /**
     * The controller is called only when the name is present and showProgressDialog returns true.
     */
    protected void addUserInfo() {
        boolean isValid = checkName();

        if (isValid && mBaseActivity.showProgressDialog("登录中")) {
            mLoginController.addUserInfo(realName);
        }
    }

    /**
     * The name is required only in LOGIN_MODE_LOGIN. Checks run in order and stop at the first
     * failure, and the dialog is shown last, so a failed check never leaves a dialog open.
     */
    protected void login() {
        boolean isValid = true;
        if (mode == LOGIN_MODE_LOGIN) {
            isValid = checkName();
        }

        if (isValid && checkMobilePhone() && checkVerifyCode() && mBaseActivity.showProgressDialog("登录中")) {
            if (mShowType == 0) { //验证手机号
                mLoginController.verifyPhoneNum(mobilePhone,verifyCode,0,status);
            }else if(mShowType == 100069){//旧手机号
                // Sends the stored full number, not the masked text shown in the field.
                mLoginController.verifyPhoneNum(AccountManager.getInstance().getMobile(),verifyCode,100069,status);
            }else if(mShowType == 1){
                //登陆按钮点击埋点
                HashMap<String, String> args = new HashMap<>();
                args.put("AccountLoginSource",accountLoginSource);
                RLog.d("account_login","SmsCode_Login",args);
                // realName stays null here when the mode skipped checkName; the last argument is
                // true only when a login source was given.
                mLoginController.loginByVCode(realName, mobilePhone, verifyCode, finish, nextIntent,  !TextUtils.isEmpty(accountLoginSource));
            }else if(mShowType == 100059){//修改手机号流程
                mLoginController.modifyPhoneNumByVCode(validated, mobilePhone, verifyCode);
            }
        }
    }

    /**
     * Null checks allow this to be called before onCreateView has found the containers, in which
     * case it has no effect.
     */
    public void setMainBackground(int color) {
        if(mainContainer != null) {
            mainContainer.setBackgroundColor(color);
        }

        if (loginContainer != null) {
            loginContainer.setBackgroundColor(color);
        }
    }

    /**
     * Does nothing before the views exist; once they do, it replaces the label initViews chose.
     */
    public void setSubmitButtonText(String text) {
        if(mLogin != null) {
            mLogin.setText(text);
        }
    }
}
