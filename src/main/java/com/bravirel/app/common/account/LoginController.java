/*
 * Runs the account flows of an Android screen: requesting SMS codes, logging in by code or
 * password, changing the phone number, identity and extra-info checks, and setting or resetting a
 * password. Each flow posts a string map to an HTTP endpoint and sends the reply to one of four
 * listener interfaces. Successful replies usually store the returned Identity in the controller
 * and, for a finished login, call syncAccountInfo. The synced AccountInfo then reaches onLoginDone
 * or onAddUserInfoDone on the UI thread through loginPostEvent. The default listeners, installed
 * by the constructor, record the login with AccountManager, broadcast the login state, show toasts
 * or dialogs, and open the next activity chosen by server error codes or status values.
 */
package com.bravirel.app.common.account;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.bravirel.android.crypt.Security;
import com.bravirel.android.log.RLog;
import com.bravirel.app.common.base.BaseDialogClickListener;
import com.bravirel.app.common.base.NormalDialogType;
import com.bravirel.app.common.dialog.NormalDialog;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.utils.CommonUtil;
import com.bravirel.app.common.utils.UIUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Keeps one Activity, which serves as the context for dialogs and started activities and as the
 * target of runOnUiThread. The response handlers read the listener fields when a reply arrives,
 * not when the request is sent. A setter called while a request is in flight therefore changes who
 * receives that request's result.
 */
public class LoginController {

    /**
     * Holds the most recent error dialog; each dialog method builds a fresh one and stores it
     * here.
     */
    private NormalDialog mNormalDialog;
    /**
     * Static, so every LoginController in the process sees the same number. It is filled only
     * through setCurrentPhoneNum and read as the "mobile" extra of the auth and password
     * activities opened below.
     */
    private static String mCurrentPhoneNum;// 当前输入手机号

    private Activity activity;

    private ObtainCodeProgressListener mObtainCodeProgressListener;
    private AddUserInfoProgressListener mAddUserInfoProgressListener;
    private LoginProgressListener mLoginProgressListener;
    private ChangeLoginTypeListener mChangeLoginTypeListener;
    /**
     * Holds the Identity from the latest successful reply, or from a failure body parsed by the
     * default onLoginFailure. Intent extras such as user_id and validated are read back from it
     * through getIdentity.
     */
    private Identity mIdentity;

    /**
     * Installs the four default inner-class listeners, so a caller that sets nothing still gets
     * toasts, dialogs, AccountManager updates and navigation.
     */
    public LoginController(Activity activity) {
        this.activity = activity;
        mObtainCodeProgressListener = new ObtainCodeProgressDefaultListener();
        mAddUserInfoProgressListener = new AddUserInfoProgressDefaultListener();
        mLoginProgressListener = new LoginProgressCustomDefaultListener();
        mChangeLoginTypeListener = new ChangeLoginTypeDefaultListener();
    }

    /**
     * Replaces the code-request listener; the handler in obtainCode looks it up when the reply
     * comes back.
     */
    public void setObtainCodeProgressListener(ObtainCodeProgressListener listener) {
        mObtainCodeProgressListener = listener;
    }

    public void setAddUserInfoProgressListener(AddUserInfoProgressListener listener) {
        mAddUserInfoProgressListener = listener;
    }

    /**
     * A single login listener serves login, phone change, auth, password reset and phone
     * verification, so replacing it changes the outcome of all those flows.
     */
    public void setLoginProgressListener(LoginProgressListener listener) {
        mLoginProgressListener = listener;
    }

    public void setChangeLoginTypeListener(ChangeLoginTypeListener listener) {
        mChangeLoginTypeListener = listener;
    }

    /**
     * Sends the phone number and the numeric type as strings. On success the raw reply string and
     * this controller's activity go to onObtainCodeSuccess, which the default ignores. On failure
     * the default toasts the server message when it is non-empty.
     */
    public void obtainCode(int type, final String phone) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", phone);
        map.put("type", String.valueOf(type));
        HttpRequest request = new HttpRequest("https://app.example/mapi/userv10/smsvcode", map, true, false, false);
        HttpUtilNew.execute(request, new HttpResponseHandler<String>() {

            @Override
            protected void onFailure(Rong360AppException error) {
                if (mObtainCodeProgressListener!=null) {
                    mObtainCodeProgressListener.onObtainCodeFailure(error);
                }
            }

            @Override
            public void onSuccess(String msg) throws Exception {
                if (mObtainCodeProgressListener!=null) {
                    mObtainCodeProgressListener.onObtainCodeSuccess(activity, msg);
                }
            }
        });
    }

    /**
     * Posts the real name at security level 1. On success it reports onAddUserInfoSuccess and then
     * calls syncAccountInfo(true), so the sync outcome and the final onAddUserInfoDone go to the
     * add-user-info listener rather than the login listener.
     */
    public void addUserInfo(String userName) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("realname", userName);
        HttpRequest request = new HttpRequest("https://app.example/mapi/userv10/adduserinfo", map, true, true, true);
        request.setSecLevel(1);
        HttpUtilNew.execute(request, new HttpResponseHandler<String>() {

            @Override
            protected void onFailure(Rong360AppException error) {
                if (mAddUserInfoProgressListener!=null) {
                    mAddUserInfoProgressListener.onAddUserInfoFailure(error);
                }
            }

            @Override
            public void onSuccess(String data) throws Exception {
                if (mAddUserInfoProgressListener!=null) {
                    mAddUserInfoProgressListener.onAddUserInfoSuccess(data);
                }
                // The true flag is what keeps this sync on the add-user-info path; with false the
                // login listener would receive onSyncAccountInfo* and onLoginDone instead.
                syncAccountInfo(true);
            }
        });
    }

    /**
     * "realname" is sent only when userName is non-empty; mobile and vcode are always sent. On
     * success the login listener is told first, then the identity is stored, then the account info
     * is synced with the login path (false).
     */
    public void login(String userName, String mobile, String code) {
        Map<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(userName)) {
            map.put("realname", userName);
        }
        map.put("mobile", mobile);
        map.put("vcode", code);
        HttpRequest request = new HttpRequest("https://app.example/mapi/userv10/login", map, true, false, false);
        HttpUtilNew.execute(request, new HttpResponseHandler<Identity>() {

            @Override
            protected void onFailure(Rong360AppException error) {
                if (mLoginProgressListener!=null) {
                    mLoginProgressListener.onLoginFailure(error);
                }
            }

            @Override
            public void onSuccess(Identity identity) throws Exception {
                if (mLoginProgressListener!=null) {
                    mLoginProgressListener.onLoginSuccess(identity);
                    // Stored only inside this guard, after the listener has handled the identity.
                    // The default onLoginSuccess passes it to AccountManager.login before
                    // getIdentity can see it.
                    setIdentity(identity);
                }
                // Starts the second step of a login; the chain ends in onLoginDone through
                // loginPostEvent once the sync reply arrives.
                syncAccountInfo(false);
            }
        });
    }

    /**
     * Same request shape as login but on the login_vcode endpoint. finish, nextIntent and
     * isFromOtherLogin are captured so a failure can pass them to the seven-argument
     * onLoginFailure, with fromLoginByPwd false and showType 1.
     */
    public void loginByVCode(String userName, final String mobile, String code, final boolean finish, final Intent nextIntent, final boolean isFromOtherLogin) {
        Map<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(userName)) {
            map.put("realname", userName);
        }
        map.put("mobile", mobile);
        map.put("vcode", code);
        HttpRequest request = new HttpRequest("https://app.example/mapi/userv13/login_vcode", map, true, false, false);
        HttpUtilNew.execute(request, new HttpResponseHandler<Identity>() {

            // Keeps the message delivered to onMsgSuccess so that onFailure can forward it; it
            // stays null unless onMsgSuccess ran first.
            String msg;

            @Override
            protected void onMsgSuccess(String msg) {
                // The base handler still gets the message before it is kept here.
                super.onMsgSuccess(msg);
                this.msg = msg;
            }

            @Override
            protected void onFailure(Rong360AppException error) {
                if (mLoginProgressListener!=null) {
                    // Example: with the default listener, a failure code 88 and isFromOtherLogin
                    // true opens LoginSetPasswordActivity through startActivityForResult with
                    // request code 100, carrying finish and nextIntent as extras.
                    mLoginProgressListener.onLoginFailure(error,finish,nextIntent,msg,false,1,isFromOtherLogin);
                }
            }

            @Override
            public void onSuccess(Identity identity) throws Exception {
                if (mLoginProgressListener!=null) {
                    mLoginProgressListener.onLoginSuccess(identity);
                    setIdentity(identity);
                }
                syncAccountInfo(false);
            }
        });
    }

    /**
     * Sends the validated token, the new number and the SMS code at security level 1. The result
     * goes through the login listener: the new identity is stored, the change is logged and a
     * toast is shown, then the account info is resynced.
     */
    public void modifyPhoneNumByVCode(String validated, String newMobile, String code) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("validated", validated);
        map.put("mobile", newMobile);
        map.put("vcode", code);
        HttpRequest request = new HttpRequest("https://app.example/mapi/userv13/modify_user_mobile", map, true, false, false);
        request.setSecLevel(1);
        HttpUtilNew.execute(request, new HttpResponseHandler<Identity>() {

            @Override
            protected void onFailure(Rong360AppException error) {
                if (mLoginProgressListener!=null) {
                    mLoginProgressListener.onLoginFailure(error);
                }
            }

            @Override
            public void onSuccess(Identity identity) throws Exception {
                if (mLoginProgressListener!=null) {
                    mLoginProgressListener.onLoginSuccess(identity);
                    setIdentity(identity);
                    RLog.d("change_mobiler_settting", "change_mobile_settting_done");
                    // The success toast and the log event sit inside the listener guard, so they
                    // appear only when a login listener is set.
                    UIUtil.INSTANCE.showToastNoneUI("变更手机号成功");
                }
                syncAccountInfo(false);
            }
        });
    }

    /**
     * Mirrors loginByVCode with a password field and the login_paswd endpoint. Failures are
     * reported with fromLoginByPwd true and isFromOtherLogin false, which the default passes on as
     * extras for codes 85 and 89.
     */
    public void loginByPassword(String userName, String mobile, String password, final boolean finish, final Intent nextIntent) {
        Map<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(userName)) {
            map.put("realname", userName);
        }
        map.put("mobile", mobile);
        map.put("password", password);
        HttpRequest request = new HttpRequest("https://app.example/mapi/userv13/login_paswd", map, true, false, false);
        HttpUtilNew.execute(request, new HttpResponseHandler<Identity>() {

            String msg;

            @Override
            protected void onMsgSuccess(String msg) {
                super.onMsgSuccess(msg);
                this.msg = msg;
            }

            @Override
            protected void onFailure(Rong360AppException error) {
                if (mLoginProgressListener!=null) {
                    mLoginProgressListener.onLoginFailure(error,finish,nextIntent,msg,true,1,false);
                }
            }

            @Override
            public void onSuccess(Identity identity) throws Exception {
                if (mLoginProgressListener!=null) {
                    mLoginProgressListener.onLoginSuccess(identity);
                    setIdentity(identity);
                }
                syncAccountInfo(false);
            }
        });
    }

    /**
     * First step of changing the number by password. A successful check ends the current flow
     * through onEnterOtherFlowFinish and stores the identity. It then opens LoginVCodeActivity
     * with the validated token and pageFrom 100059 for the SMS step.
     */
    public void modifyPhoneNumByPassword(String newMobile, String password) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", newMobile);
        map.put("password", password);
        HttpRequest request = new HttpRequest("https://app.example/mapi/userv13/check_mobile_passwd", map, true, false, false);
        request.setSecLevel(1);
        HttpUtilNew.execute(request, new HttpResponseHandler<Identity>() {

            @Override
            protected void onFailure(Rong360AppException error) {
                if (mLoginProgressListener!=null) {
                    mLoginProgressListener.onLoginFailure(error);
                }
            }

            @Override
            public void onSuccess(Identity identity) throws Exception {
                if (mLoginProgressListener!=null) {
                    mLoginProgressListener.onEnterOtherFlowFinish();
                }
                RLog.d("change_mobile", "change_mobile_PwdConfirm_done");
                setIdentity(identity);
                Intent intent = new Intent();
                intent.setClass(activity, LoginVCodeActivity.class);
                // Reads the token back through getIdentity, so it depends on setIdentity having
                // run just above.
                intent.putExtra("validated", getIdentity().validated);
                intent.putExtra("pageFrom", 100059);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Submits the user id, ID card number, real name and status for the real-name check. The
     * security level is 1 when AccountManager reports a login and 2 otherwise. The status the
     * caller passes decides below whether success means a finished login or a move to another
     * page.
     */
    protected void loginAuth(final String userId, final String validated, String userName, String idCard, final int status) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", userId);
        map.put("id_card", idCard);
        map.put("real_name", userName);
        map.put("status", Integer.toString(status));
        HttpRequest request = new HttpRequest("https://app.example/mapi/userv13/check_user_real_info", map, true, true, true);
        if (AccountManager.getInstance().isLogined()) {
            request.setSecLevel(1);
        } else {
            request.setSecLevel(2);
        }
        HttpUtilNew.execute(request, new HttpResponseHandler<Identity>() {

            @Override
            protected void onFailure(Rong360AppException error) {
                if (mLoginProgressListener!=null) {
                    mLoginProgressListener.onAuthFailure(error);
                }
            }

            @Override
            public void onSuccess(Identity identity) throws Exception {
                // Only status 85 completes a login here, through onLoginSuccess, the stored
                // identity and a sync. Every other status goes to onAuthSuccess, which by default
                // opens LoginVCodeActivity for 100069 and LoginSetPasswordActivity for anything
                // else.
                if (status==85) {
                    if (mLoginProgressListener!=null) {
                        mLoginProgressListener.onLoginSuccess(identity);
                        setIdentity(identity);
                    }
                    syncAccountInfo(false);
                } else {
                    if (mLoginProgressListener!=null) {
                        mLoginProgressListener.onAuthSuccess(userId, validated, status);
                    }
                }

                // The login-success toast is shown for 85, which logs in here, and for 89, which
                // moves on to setting a password.
                if (status == 85 || status == 89) {
                    UIUtil.INSTANCE.showToastNoneUI("登录成功");
                }
                // Sends one analytics event per known status, keyed by ConfirmType and NextStep.
                // Example: status 0 logs ForgotPassword / Forgot_SetPassword. Statuses not listed
                // log nothing.
                if (status == 85) {
                    HashMap<String, String> map1 = new HashMap<String, String>();
                    map1.put("ConfirmType", "LoginAbnormal");
                    map1.put("NextStep", "LoginY");
                    RLog.d("authentication_confirm", "authentication_confirm_done",map1);
                } else if(status == 89){
                    HashMap<String, String> map1 = new HashMap<String, String>();
                    map1.put("ConfirmType", "LoginAbnormal");
                    map1.put("NextStep", "Login_SetPassword");
                    RLog.d("authentication_confirm", "authentication_confirm_done",map1);
                }else if(status == 0){
                    HashMap<String, String> map1 = new HashMap<String, String>();
                    map1.put("ConfirmType", "ForgotPassword");
                    map1.put("NextStep", "Forgot_SetPassword");
                    RLog.d("authentication_confirm", "authentication_confirm_done",map1);
                }else if(status == 100079){//修改密码
                    HashMap<String, String> map1 = new HashMap<String, String>();
                    map1.put("ConfirmType", "ChangePassword");
                    map1.put("NextStep", "Change_SetPassword");//填写设置密码页面
                    RLog.d("authentication_confirm", "authentication_confirm_done",map1);
                }

            }
        });
    }

    /**
     * Sets a new password at security level 2 using the validated token. On success it reports
     * resetPasswordSuccess and then treats the returned identity as a login, ending in a sync.
     * findoutPassword instead stops after reporting success.
     */
    protected void resetPassword(String userId, String password, String validated) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", userId);
        map.put("new_password", password);
        map.put("validated", validated);
        HttpRequest request = new HttpRequest("https://app.example/mapi/userv13/login_repaswd", map, true, true, true);
        request.setSecLevel(2);
        HttpUtilNew.execute(request, new HttpResponseHandler<Identity>() {

            @Override
            protected void onFailure(Rong360AppException error) {
                if (mLoginProgressListener!=null) {
                    mLoginProgressListener.resetPasswordFailure();
                }
            }

            @Override
            public void onSuccess(Identity identity) throws Exception {
                if (mLoginProgressListener!=null) {
                    mLoginProgressListener.resetPasswordSuccess();
                    mLoginProgressListener.onLoginSuccess(identity);
                    setIdentity(identity);
                }
                syncAccountInfo(false);
            }
        });
    }

    /**
     * Checks an SMS code at security level 2, then picks the next activity from the reply's
     * need_real_info_check. showType and status only choose extras and targets. The identity is
     * stored before any intent reads it back.
     */
    protected void verifyPhoneNum(String mobile, final String vCode, final int showType, final int status) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", mobile);
        map.put("vcode", vCode);
        HttpRequest request = new HttpRequest("https://app.example/mapi/userv13/check_mobile_vcode", map, true, true, true);
        request.setSecLevel(2);
        HttpUtilNew.execute(request, new HttpResponseHandler<Identity>() {

            @Override
            protected void onFailure(Rong360AppException error) {
                if (mLoginProgressListener!=null) {
                    mLoginProgressListener.onLoginFailure(error);
                }
            }

            @Override
            public void onSuccess(Identity identity) throws Exception {
                if (mLoginProgressListener!=null) {
                    mLoginProgressListener.onEnterOtherFlowFinish();
                }
                setIdentity(identity);
                // "0": no real-name check is needed. With showType 100069 the phone-change flow
                // goes on in LoginVCodeActivity; any other showType opens
                // LoginSetPasswordActivity.
                if (identity.need_real_info_check.equals("0")) {
                    if (showType == 100069) {
                        RLog.d("change_mobile", "change_mobile_SmsConfirm_done");
                        Intent intent = new Intent();
                        intent.setClass(activity, LoginVCodeActivity.class);
                        intent.putExtra("validated", getIdentity().validated);
                        intent.putExtra("pageFrom", 100059);
                        activity.startActivity(intent);
                    }else {
                        Intent intent = new Intent();
                        intent.setClass(activity, LoginSetPasswordActivity.class);
                        intent.putExtra("user_id", getIdentity().userid);
                        intent.putExtra("validated", getIdentity().validated);
                        // Example: showType 0 with status 5 starts LoginSetPasswordActivity with
                        // from_source forgot_password_settting and status 88, since only 100099 is
                        // passed through unchanged.
                        if(showType==0) {
                            intent.putExtra("from_source","forgot_password_settting");
                        }
                        if(status== 100099) {
                            intent.putExtra("status", 100099);
                        }else {
                            intent.putExtra("status", 88);
                        }
                        activity.startActivity(intent);
                    }
                } else if (identity.need_real_info_check.equals("1")) {
                    if (showType == 100069) {
                        Intent intent = new Intent();
                        intent.setClass(activity, LoginAuthActivity.class);
                        intent.putExtra("user_id", getIdentity().userid);
                        intent.putExtra("validated", getIdentity().validated);
                        intent.putExtra("user_name", getIdentity().real_name);
                        intent.putExtra("disable_regist", true);
                        intent.putExtra("mobile", getCurrentPhoneNum());
                        intent.putExtra("show_type", showType);
                        intent.putExtra("status", 100069);
                        intent.putExtra("error_msg", getIdentity().tips);
                        activity.startActivity(intent);
                    }else {
                        Intent intent = new Intent();
                        intent.setClass(activity, LoginAuthActivity.class);
                        intent.putExtra("user_id", getIdentity().userid);
                        intent.putExtra("validated", getIdentity().validated);
                        intent.putExtra("mobile", getCurrentPhoneNum());
                        intent.putExtra("user_name", getIdentity().real_name);
                        intent.putExtra("error_msg", getIdentity().tips);
                        intent.putExtra("show_type", showType);
                        if(showType==0) {
                            RLog.d("forgot_password", "forgot_password_SmsConfirm_done");
                            intent.putExtra("status",0);
                        }else {
                            if(status== 100099) {
                                intent.putExtra("status", 100099);
                            }else {
                                intent.putExtra("status", 88);
                            }
                        }
                        activity.startActivity(intent);
                    }
                } else if (identity.need_real_info_check.equals("2")) {
                    Intent intent = new Intent();
                    intent.setClass(activity, LoginAddtionalAuthActivity.class);
                    intent.putExtra("user_id", getIdentity().userid);
                    intent.putExtra("validated", getIdentity().validated);
                    intent.putExtra("mobile", getCurrentPhoneNum());
                    intent.putExtra("status", 100099);
                    activity.startActivity(intent);
                }

            }
        });
    }

    /**
     * Sends the new password for the forgot-password path at security level 2. The reply is typed
     * Object and no identity is stored or synced, so success reports resetPasswordSuccess without
     * logging the user in.
     */
    protected void findoutPassword(String userId, String password, String validated) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", userId);
        map.put("new_password", password);
        map.put("validated", validated);
        HttpRequest request = new HttpRequest("https://app.example/mapi/userv13/reset_passwd", map, true, true, true);
        request.setSecLevel(2);
        HttpUtilNew.execute(request, new HttpResponseHandler<Object>() {

            @Override
            protected void onFailure(Rong360AppException error) {
                if (mLoginProgressListener!=null) {
                    mLoginProgressListener.resetPasswordFailure();
                }
            }

            @Override
            public void onSuccess(Object data) throws Exception {
                if (mLoginProgressListener!=null) {
                    mLoginProgressListener.resetPasswordSuccess();
                }
            }
        });
    }

    /**
     * Sets a password with the user id, mobile and validated token at security level 2. Success
     * reports resetPasswordSuccess and then completes a login with the returned identity, followed
     * by a sync.
     */
    protected void registSetPassword(String userId, String mobile, String password, String validated) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", userId);
        map.put("password", password);
        map.put("validated", validated);
        map.put("mobile",mobile);
        HttpRequest request = new HttpRequest("https://app.example/mapi/userv13/change_user_by_mobile", map, true, true, true);
        request.setSecLevel(2);
        HttpUtilNew.execute(request, new HttpResponseHandler<Identity>() {

            @Override
            protected void onFailure(Rong360AppException error) {
                if (mLoginProgressListener!=null) {
                    mLoginProgressListener.resetPasswordFailure();
                }
            }

            @Override
            public void onSuccess(Identity identity) throws Exception {
                if (mLoginProgressListener!=null) {
                    mLoginProgressListener.resetPasswordSuccess();
                    mLoginProgressListener.onLoginSuccess(identity);
                    setIdentity(identity);
                }
                syncAccountInfo(false);
            }
        });
    }

    /**
     * Checks mobile, password and SMS code together at security level 1. Both outcomes go only to
     * the verifyPhoneNumPassword* callbacks, and the identity is not stored, so the listener
     * decides what comes next.
     */
    protected void verifyPhoneNumVcodePassword(String shouldInputPhone, String vCode, String password) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", shouldInputPhone);
        map.put("password", password);
        map.put("vcode", vCode);
        HttpRequest request = new HttpRequest("https://app.example/mapi/userv13/check_mobile_passwd_vcode", map, true, true, true);
        request.setSecLevel(1);
        HttpUtilNew.execute(request, new HttpResponseHandler<Identity>() {
            @Override
            protected void onFailure(Rong360AppException error) {
                if (mLoginProgressListener!=null) {
                    mLoginProgressListener.verifyPhoneNumPasswordFailure(error);
                }
            }

            @Override
            public void onSuccess(Identity identity) throws Exception {
                if (mLoginProgressListener!=null) {
                    mLoginProgressListener.verifyPhoneNumPasswordSuccess(identity);
                }
            }
        });
    }

    /**
     * Uses the same endpoint as verifyPhoneNum, but at security level 1 and with no navigation. It
     * reports to the same callbacks as the password variant, so one listener method handles both
     * checks.
     */
    protected void verifyPhoneNumVcode(String shouldInputPhone, String vCode) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", shouldInputPhone);
        map.put("vcode", vCode);
        HttpRequest request = new HttpRequest("https://app.example/mapi/userv13/check_mobile_vcode", map, true, true, true);
        request.setSecLevel(1);
        HttpUtilNew.execute(request, new HttpResponseHandler<Identity>() {
            @Override
            protected void onFailure(Rong360AppException error) {
                if (mLoginProgressListener!=null) {
                    mLoginProgressListener.verifyPhoneNumPasswordFailure(error);
                }
            }

            @Override
            public void onSuccess(Identity identity) throws Exception {
                if (mLoginProgressListener!=null) {
                    mLoginProgressListener.verifyPhoneNumPasswordSuccess(identity);
                }
            }
        });
    }

    /**
     * Submits the real name for the extra verification step at security level 2. Status 81
     * completes a login. Any other status logs an event for 80 or 100099 and opens
     * LoginSetPasswordActivity with status 88. In that case the validated and mobile extras come
     * from this method's arguments, not from the stored identity.
     */
    protected void verifyAdditionalAuth(String userId, final String validated, final String mobile, String realName, final int status) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", userId);
        map.put("real_name", realName);
        map.put("status", String.valueOf(status));
        HttpRequest request = new HttpRequest("https://app.example/mapi/userv13/check_user_verification_info", map, true, true, true);
        request.setSecLevel(2);
        HttpUtilNew.execute(request, new HttpResponseHandler<Identity>() {
            @Override
            protected void onFailure(Rong360AppException error) {
                if (mLoginProgressListener!=null) {
                    mLoginProgressListener.onAddtionalAuthFailure(error);
                }
            }

            @Override
            public void onSuccess(Identity identity) throws Exception {
                if (mLoginProgressListener!=null) {
                    mLoginProgressListener.onAddtionalAuthSuccess();
                }
                if (status==81) {
                    HashMap<String, String> map1 = new HashMap<String, String>();
                    map1.put("ConfirmType", "LoginAbnormal");
                    map1.put("NextStep", "LoginY");
                    RLog.d("auxiliary_info_confirm", "auxiliary_info_confirm_done", map1);
                    if (mLoginProgressListener!=null) {
                        mLoginProgressListener.onLoginSuccess(identity);
                    }
                    setIdentity(identity);
                    syncAccountInfo(false);
                }else {
                    if (status==80) {
                        HashMap<String, String> map1 = new HashMap<String, String>();
                        map1.put("ConfirmType", "LoginAbnormal");
                        map1.put("NextStep", "Login_SetPassword");
                        RLog.d("auxiliary_info_confirm", "auxiliary_info_confirm_done",map1);
                    }else if(status== 100099){
                        HashMap<String, String> map1 = new HashMap<String, String>();
                        map1.put("ConfirmType", "ForgotPassword");
                        map1.put("NextStep", "Forgot_SetPassword");
                        RLog.d("auxiliary_info_confirm", "auxiliary_info_confirm_done",map1);
                    }
                    final Intent intent = new Intent();
                    intent.setClass(activity, LoginSetPasswordActivity.class);
                    // Falls back to an empty user id when the reply produced no identity; the
                    // other extras do not depend on the reply.
                    intent.putExtra("user_id", identity==null?"":identity.userid);
                    intent.putExtra("validated", validated);
                    intent.putExtra("mobile", mobile);
                    intent.putExtra("status", 88);
                    // Only the 100099 path marks the password page as coming from the
                    // forgot-password flow.
                    if(status== 100099) {
                        intent.putExtra("from_source","forgot_password_settting");
                    }
                    activity.startActivity(intent);
                }

            }
        });

    }

    /**
     * Requests the account info with an empty form at security level 1. The flag chooses which
     * listener hears the result. On success loginPostEvent runs after the listener callback,
     * whether or not a listener is set.
     */
    public void syncAccountInfo(final boolean adduserinfo) {
        HashMap<String, String> map = new HashMap<String, String>();
        HttpRequest request = new HttpRequest("https://app.example/mapi/userv13/sync", map, true, true, true);
        request.setSecLevel(1);
        HttpUtilNew.execute(request, new HttpResponseHandler<AccountInfo>() {
            @Override
            protected void onFailure(Rong360AppException error) {
                if (adduserinfo) {
                    if (mAddUserInfoProgressListener!=null) {
                        mAddUserInfoProgressListener.onSyncAccountInfoFailure(error);
                    }
                }else {
                    if (mLoginProgressListener!=null) {
                        mLoginProgressListener.onSyncAccountInfoFailure(error);
                    }
                }
            }

            @Override
            public void onSuccess(final AccountInfo info) throws Exception {
                if (adduserinfo) {
                    if (mAddUserInfoProgressListener!=null) {
                        mAddUserInfoProgressListener.onSyncAccountInfoSuccess(info);
                    }
                }else {
                    if (mLoginProgressListener!=null) {
                        mLoginProgressListener.onSyncAccountInfoSuccess(info);
                    }
                }
                // Completion is posted rather than called inline, so the Done callback runs after
                // this handler has returned.
                loginPostEvent(info, adduserinfo);
            }
        });
    }

    /**
     * The new thread's only work is to post a Runnable to the activity's UI thread, so
     * onAddUserInfoDone or onLoginDone always runs on the main thread. Those callbacks then record
     * the account info and send the login-state broadcast.
     */
    private void loginPostEvent(final AccountInfo info, final boolean adduserinfo) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adduserinfo){
                            mAddUserInfoProgressListener.onAddUserInfoDone(activity,info);
                        }else {
                            mLoginProgressListener.onLoginDone(activity,info);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Rebuilds an Identity from a raw reply body, such as a failure's getmResult. The "data"
     * string is decoded with Security.decode(content, true) when sec_level is 1, with false when
     * it is 2, and kept as-is for any other value, including a missing key, which optInt reads as
     * 0. Any exception is printed and null is returned.
     */
    private Identity jsonToIdentityInfo(String result) {
        Identity identity = null;
        try {
            JSONObject obj = new JSONObject(result);
            String content = obj.optString("data");
            switch (obj.optInt("sec_level")) {
                case 1:
                    content = Security.decode(content, true);
                    break;
                case 2:
                    content = Security.decode(content, false);
                    break;
                default:
                    break;
            }
            identity = CommonUtil.fromJson(content, Identity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return identity;
    }

    /**
     * Shows a single-button dialog with the server message; the cancel button and divider are
     * hidden and all three click callbacks are empty. The reference is replaced with a new dialog
     * on each call.
     */
    private void showPhoneOrPasswordErrorDialog(String messageInfo) {
        if(mNormalDialog!=null) {
            mNormalDialog = null;
        }
        mNormalDialog = new NormalDialog(activity,NormalDialogType.NOTNEEDDISMISSBUTTON);
        mNormalDialog.setHintText(messageInfo);
        mNormalDialog.setOkText("我知道了");
        mNormalDialog.hideCancelAndDivider();
        mNormalDialog.setClickListener(new BaseDialogClickListener() {
            @Override
            public void onClickOk() {

            }

            @Override
            public void onClickCancel() {

            }

            @Override
            public void onClickDismiss() {

            }
        });
        if (!mNormalDialog.isShowing()){
            mNormalDialog.show();
        }
    }

    /**
     * Like the plain error dialog, but its OK button switches to verification-code login through
     * mChangeLoginTypeListener. The cancel button stays visible only when showCancel is true: code
     * 86 passes true and 87 passes false.
     */
    private void showPhoneOrPasswordErrorTooTimesDialog(String messageInfo, boolean showCancel) {
        if(mNormalDialog!=null) {
            mNormalDialog = null;
        }
        mNormalDialog = new NormalDialog(activity,NormalDialogType.NOTNEEDDISMISSBUTTON);
        mNormalDialog.setHintText(messageInfo);
        mNormalDialog.setOkText("验证码登录");
        if (!showCancel) {
            mNormalDialog.hideCancelAndDivider();
        }
        mNormalDialog.setClickListener(new BaseDialogClickListener() {
            @Override
            public void onClickOk() {
                // Does nothing useful with the default no-op listener; a screen has to call
                // setChangeLoginTypeListener for this button to switch modes.
                mChangeLoginTypeListener.changeToVCodeLogin();
            }

            @Override
            public void onClickCancel() {

            }

            @Override
            public void onClickDismiss() {

            }
        });
        if (!mNormalDialog.isShowing()){
            mNormalDialog.show();
        }
    }

    /**
     * Default with an empty changeToVCodeLogin.
     */
    public class ChangeLoginTypeDefaultListener implements ChangeLoginTypeListener{

        @Override
        public void changeToVCodeLogin() {

        }
    }

    /**
     * Default add-user-info listener: it toasts non-empty server messages on failure and, once the
     * sync finishes, records the account info and broadcasts the login state.
     */
    public class AddUserInfoProgressDefaultListener implements AddUserInfoProgressListener{

        @Override
        public void onAddUserInfoFailure(Rong360AppException error) {
            if (!TextUtils.isEmpty(error.getServerMsg())) {
                UIUtil.INSTANCE.showToastNoneUI(error.getServerMsg());
            }
        }

        @Override
        public void onAddUserInfoSuccess(String data) {

        }

        @Override
        public void onSyncAccountInfoFailure(Rong360AppException error) {
            if (!TextUtils.isEmpty(error.getServerMsg())) {
                UIUtil.INSTANCE.showToastNoneUI(error.getServerMsg());
            }
        }

        @Override
        public void onSyncAccountInfoSuccess(AccountInfo info) {

        }

        @Override
        public void onAddUserInfoDone(final Activity activity, AccountInfo info) {
            // Passes false as the third argument, while onLoginDone passes true for the same kind
            // of call.
            AccountManager.getInstance().login(null, info, false);
            // broadcast the login state
            activity.sendBroadcast(new Intent("com.bravirel.app.ACTION_LOGIN_STATE").putExtra("bundle_login_state", true).putExtra("bundle_login_pwd_state", info != null ? info.is_set_password : 0));
        }
    }

    /**
     * Default code-request listener: it toasts a non-empty server message on failure and does
     * nothing on success.
     */
    public class ObtainCodeProgressDefaultListener implements ObtainCodeProgressListener{

        @Override
        public void onObtainCodeFailure(Rong360AppException error) {
            if (!TextUtils.isEmpty(error.getServerMsg())) {
                UIUtil.INSTANCE.showToastNoneUI(error.getServerMsg());
            }
        }

        @Override
        public void onObtainCodeSuccess(Activity activity, String data) {

        }
    }

    /**
     * Default login listener. Failures are routed by error code to toasts, dialogs or follow-up
     * activities, and successes are handed to AccountManager.
     */
    public class LoginProgressCustomDefaultListener implements LoginProgressListener{

        /**
         * The short form forwards with finish true, no next intent, an empty message,
         * fromLoginByPwd false, showType 1 and isFromOtherLogin false.
         */
        @Override
        public void onLoginFailure(Rong360AppException error) {
            onLoginFailure(error,true,null,"",false, 1,false);
        }

        @Override
        public void onLoginFailure(Rong360AppException error, boolean finish, Intent nextIntent, String msg, boolean fromLoginByPwd, int showType, boolean isFromOtherLogin) {
            // Overwrites the stored identity with one parsed from the failure body before the
            // switch, so the user_id, validated and real_name extras below come from this failed
            // reply.
            setIdentity(jsonToIdentityInfo(error.getmResult()));
            // Example: code 86 shows the too-many-attempts dialog with a cancel button, 87 shows
            // it without one, and 82, 83, 97 and 98 show the plain error dialog. 92, 100 and
            // unlisted codes only toast a non-empty server message.
            switch (error.getCode()) {
                case 92:
                    if (!TextUtils.isEmpty(error.getServerMsg())) {
                        UIUtil.INSTANCE.showToastNoneUI(error.getServerMsg());
                    }
                    break;
                case 87:
                    showPhoneOrPasswordErrorTooTimesDialog(error.getServerMsg(), false);
                    return;
                case 86:
                    showPhoneOrPasswordErrorTooTimesDialog(error.getServerMsg(), true);
                    return;
                case 82:
                case 83:
                case 97:
                case 98:
                    showPhoneOrPasswordErrorDialog(error.getServerMsg());
                    break;
                // Codes 80 and 81 lead to the extra-info check, carrying the code itself as the
                // status extra. verifyAdditionalAuth later tells them apart: 81 logs in and 80
                // goes to setting a password.
                case 80:
                case 81:
                    // Called before the new page opens; a replacement listener can use it to close
                    // the current screen, while the default does nothing.
                    onEnterOtherFlowFinish();
                    Intent intent = new Intent();
                    intent.setClass(activity, LoginAddtionalAuthActivity.class);
                    intent.putExtra("user_id", getIdentity().userid);
                    intent.putExtra("validated", getIdentity().validated);
                    intent.putExtra("mobile", getCurrentPhoneNum());
                    intent.putExtra("status", error.getCode());
                    activity.startActivity(intent);
                    break;
                // Code 85 opens the real-name check with status 85, which loginAuth later treats
                // as a completed login.
                case 85:
                    Intent intent1 = new Intent();
                    intent1.setClass(activity, LoginAuthActivity.class);
                    intent1.putExtra("user_id", getIdentity().userid);
                    intent1.putExtra("user_name", getIdentity().real_name);
                    intent1.putExtra("validated", getIdentity().validated);
                    intent1.putExtra("mobile", getCurrentPhoneNum());
                    intent1.putExtra("status", 85);
                    intent1.putExtra("show_type" ,showType);
                    // fromLoginByPwd and error_msg come from loginByPassword or loginByVCode, with
                    // msg being the text kept from onMsgSuccess.
                    intent1.putExtra("fromLoginByPwd" ,fromLoginByPwd);
                    intent1.putExtra("error_msg" ,msg);
                    activity.startActivity(intent1);
                    break;
                // Code 89 opens the same check with status 89, which after success moves on to
                // setting a password.
                case 89:
                    Intent intent2 = new Intent();
                    intent2.setClass(activity, LoginAuthActivity.class);
                    intent2.putExtra("user_id", getIdentity().userid);
                    intent2.putExtra("user_name", getIdentity().real_name);
                    intent2.putExtra("validated", getIdentity().validated);
                    intent2.putExtra("mobile", getCurrentPhoneNum());
                    intent2.putExtra("show_type" ,showType);
                    intent2.putExtra("status", 89);
                    intent2.putExtra("fromLoginByPwd" ,fromLoginByPwd);
                    intent2.putExtra("error_msg" ,msg);
                    activity.startActivity(intent2);
                    break;
                // Code 88 opens the password-setup page with the new-user flag, finish and
                // nextIntent, so that page can continue where the login was headed.
                case 88:
                    Intent intent3 = new Intent();
                    intent3.setClass(activity, LoginSetPasswordActivity.class);
                    intent3.putExtra("user_id", getIdentity().userid);
                    intent3.putExtra("validated", getIdentity().validated);
                    intent3.putExtra("new_user", getIdentity().is_new_user);
                    intent3.putExtra("status", 88);
                    intent3.putExtra("finish", finish);
                    intent3.putExtra("nextIntent", nextIntent);
                    intent3.putExtra("from_source","login_password_settting");
                    intent3.putExtra("is_from_other_login", isFromOtherLogin);

                    // When the login came from another login screen, the result comes back to this
                    // activity's onActivityResult under request code 100; otherwise the page is
                    // started normally.
                    if (isFromOtherLogin){
                        activity.startActivityForResult(intent3, 100);
                    }else {
                        activity.startActivity(intent3);
                    }

                    break;
                case 100:
                    if (!TextUtils.isEmpty(error.getServerMsg())) {
                        UIUtil.INSTANCE.showToastNoneUI(error.getServerMsg());
                    }
                    break;
                default:
                    if (!TextUtils.isEmpty(error.getServerMsg())) {
                        UIUtil.INSTANCE.showToastNoneUI(error.getServerMsg());
                    }
                    break;
            }
        }

        /**
         * Status 100069 continues the phone-change flow on the SMS page with pageFrom 100059; any
         * other status opens the password page with that same status and the shared phone number.
         */
        @Override
        public void onAuthSuccess(String userId, String validated, int status) {
            if (status == 100069) {
                Intent intent = new Intent();
                intent.setClass(activity, LoginVCodeActivity.class);
                intent.putExtra("validated", validated);
                intent.putExtra("pageFrom", 100059);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(activity, LoginSetPasswordActivity.class);
                intent.putExtra("user_id", userId);
                intent.putExtra("validated", validated);
                intent.putExtra("mobile", getCurrentPhoneNum());
                intent.putExtra("status", status);
                activity.startActivity(intent);
            }
        }

        @Override
        public void onAuthFailure(Rong360AppException error) {
            UIUtil.INSTANCE.showToastNoneUI(error.getServerMsg());
        }

        @Override
        public void onAddtionalAuthFailure(Rong360AppException error) {
            UIUtil.INSTANCE.showToastNoneUI(error.getServerMsg());
        }

        @Override
        public void onAddtionalAuthSuccess() {

        }

        /**
         * Records the identity without account info; onLoginDone later records the synced info
         * with the third argument true.
         */
        @Override
        public void onLoginSuccess(Identity identity) {
            AccountManager.getInstance().login(identity, null, false);
        }

        /**
         * A failed sync logs the user out again, so a login whose account info could not be
         * fetched is undone.
         */
        @Override
        public void onSyncAccountInfoFailure(Rong360AppException error) {
            AccountManager.getInstance().logout(false);
            if (!TextUtils.isEmpty(error.getServerMsg())) {
                UIUtil.INSTANCE.showToastNoneUI(error.getServerMsg());
            }
        }

        @Override
        public void onSyncAccountInfoSuccess(AccountInfo info) {

        }

        /**
         * Final step of the default login chain, run on the UI thread by loginPostEvent. The
         * broadcast carries login state true and is_set_password, or 0 when info is null.
         */
        @Override
        public void onLoginDone(final Activity activity, AccountInfo info) {
            AccountManager.getInstance().login(null, info, true);
            // broadcast the login state
            activity.sendBroadcast(new Intent("com.bravirel.app.ACTION_LOGIN_STATE").putExtra("bundle_login_state", true).putExtra("bundle_login_pwd_state", info != null ? info.is_set_password : 0));
        }

        @Override
        public void resetPasswordSuccess() {

        }

        @Override
        public void resetPasswordFailure() {

        }

        @Override
        public void verifyPhoneNumPasswordSuccess(Identity identity) {

        }

        @Override
        public void verifyPhoneNumPasswordFailure(Rong360AppException error) {
            if (!TextUtils.isEmpty(error.getServerMsg())) {
                UIUtil.INSTANCE.showToastNoneUI(error.getServerMsg());
            }
        }

        @Override
        public void onEnterOtherFlowFinish() {

        }
    }

    /**
     * Returns whatever the last setIdentity stored; this can be null after a failure body that did
     * not parse.
     */
    public Identity getIdentity() {
        return mIdentity;
    }

    public void setIdentity(Identity identity) {
        mIdentity = identity;
    }

    /**
     * Reads the static number shared by all controllers.
     */
    public String getCurrentPhoneNum() {
        return mCurrentPhoneNum;
    }

    public void setCurrentPhoneNum(String currentPhoneNum) {
        mCurrentPhoneNum = currentPhoneNum;
    }

    /**
     * Callbacks for the SMS code request; the success form also receives the controller's
     * activity.
     */
    public interface ObtainCodeProgressListener{
        public void onObtainCodeFailure(Rong360AppException error);
        public void onObtainCodeSuccess(Activity activity, String data);
    }

    /**
     * Callbacks for adding user info. They run in this order: onAddUserInfoSuccess or
     * onAddUserInfoFailure, then the sync result, then onAddUserInfoDone on the UI thread.
     */
    public interface AddUserInfoProgressListener{
        public void onAddUserInfoFailure(Rong360AppException error);
        public void onAddUserInfoSuccess(String data);
        public void onSyncAccountInfoFailure(Rong360AppException error);
        public void onSyncAccountInfoSuccess(AccountInfo info);
        public void onAddUserInfoDone(Activity activity, AccountInfo info);
    }

    /**
     * Callbacks shared by every login, phone-change, auth and password flow in the controller. A
     * successful login calls onLoginSuccess, then a sync callback, then onLoginDone on the UI
     * thread.
     */
    public interface LoginProgressListener{
        public void onLoginFailure(Rong360AppException error);
        public void onLoginFailure(Rong360AppException error,boolean finish,Intent nextIntent,String msg,boolean fromLoginByPwd,int showType, boolean isFromOtherLogin);
        public void onLoginSuccess(Identity identity);
        public void onAuthSuccess(String userId, String validated, int status);
        public void onAuthFailure(Rong360AppException error);
        public void onAddtionalAuthFailure(Rong360AppException error);
        public void onAddtionalAuthSuccess();
        public void onLoginDone(Activity activity, AccountInfo info);
        public void resetPasswordSuccess();
        public void resetPasswordFailure();
        public void verifyPhoneNumPasswordSuccess(Identity identity);
        public void verifyPhoneNumPasswordFailure(Rong360AppException error);
        public void onEnterOtherFlowFinish();
        public void onSyncAccountInfoFailure(Rong360AppException error);
        public void onSyncAccountInfoSuccess(AccountInfo info);
    }

    /**
     * Lets a screen switch to verification-code login when the too-many-attempts dialog's OK
     * button is pressed.
     */
    public interface ChangeLoginTypeListener{
        public void changeToVCodeLogin();
    }

}
