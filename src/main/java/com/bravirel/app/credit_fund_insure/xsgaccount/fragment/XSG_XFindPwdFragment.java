/*
 * Builds a server-described password-recovery form inside a fragment and submits it one step at a
 * time. When the view is created it fetches the form description into loginData, and buildForm has
 * DrawViewUtil draw the fields into containerLayout while filling the shared maps of inputs,
 * hints, labels and code widgets. Field callbacks send image-code refreshes and SMS requests back
 * here, each first recording the server method it must call. Submitting posts the collected values
 * to loginData.next.method; a reply with another next step rebuilds the form, otherwise the host
 * listener, if any, is told a question step follows.
 */
package com.bravirel.app.credit_fund_insure.xsgaccount.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.app.common.db.SheBaoCacheDatabase;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.log.D;
import com.bravirel.app.credit_fund_insure.credit.util.CreditReportUtil;
import com.bravirel.app.common.utils.StringToBitmapUtil;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.app.common.widgets.ImageCodeLabel;
import com.bravirel.app.credit_fund_insure.R;
import com.bravirel.app.credit_fund_insure.base.XSGBaseFragment;
import com.bravirel.app.credit_fund_insure.credit.activity.CreditBreakDownActivity;
import com.bravirel.app.credit_fund_insure.custom_view.TextChangeFrequentTextView;
import com.bravirel.app.credit_fund_insure.xsgaccount.model.CheckXSGAccountProcessListner;
import com.bravirel.app.credit_fund_insure.xsgaccount.model.ImageCodeData;
import com.bravirel.app.credit_fund_insure.xsgaccount.model.ViewInfo;
import com.bravirel.app.credit_fund_insure.xsgaccount.model.XSG_XLoginData;
import com.bravirel.app.credit_fund_insure.xsgaccount.xsgutil.DrawViewUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 该类功能：
 * 1.拼接表单
 * 2.提交
 */

public class XSG_XFindPwdFragment extends XSGBaseFragment implements View.OnClickListener {

    /**
     * Parent of the generated fields; emptied and refilled on every buildForm call.
     */
    private LinearLayout containerLayout;
    /**
     * Keyed by the server's field keys; read to validate and collect submitted values and to fill
     * SMS parameters the server left blank.
     */
    private HashMap<String, TextView> inputViews = new HashMap();
    /**
     * Display name per field key, appended to the prompt toast when a required field is blank.
     */
    private HashMap<String, String> inputHints = new HashMap();
    private HashMap<String, TextView> labelViews = new HashMap<>();
    private XSG_XLoginData loginData;
    private Activity hostActivity;
    private CheckXSGAccountProcessListner processListener;
    /**
     * This map and imageCodeLabels are keyed by the cache key given to loadImageCode; only keys
     * present in imageCodeLabels get an image request.
     */
    private HashMap<String, TextView> verifyCodeViews = new HashMap<>();
    private HashMap<String, ImageCodeLabel> imageCodeLabels = new HashMap<>();
    /**
     * This field and pendingImageKey hold the arguments of the last image-code request actually
     * sent, so a failed submit can reload the same image; both stay null until then.
     */
    private Map<String, String> pendingParams = null;
    private String pendingImageKey = null;
    /**
     * Set by the onRefreshImageCode callback just before loadImageCode, which appends it to the
     * base request path.
     */
    private String imageCodeMethod;
    private String smsCodeMethod;//发送短信验证码
    /**
     * Prefix handed to DrawViewUtil for drawing and used for every cache save and delete on this
     * screen.
     */
    public static final String cacheKeyPrefix = DrawViewUtil.ZX_CACHE;


    /**
     * Creates a new instance of this fragment.
     */
    public static XSG_XFindPwdFragment newInstance() {
        // Takes no arguments because the form comes from the server, not from fragment arguments.
        XSG_XFindPwdFragment fragment = new XSG_XFindPwdFragment();
        new Bundle();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stays null when the host does not implement the interface, and then the last step only
        // updates the cache.
        if (activity instanceof CheckXSGAccountProcessListner)
            processListener = (CheckXSGAccountProcessListner) activity;
        // Kept so handleErrorCode can open the break-down screen and finish the host.
        hostActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_xsg_xfindpwd, container, false);
        containerLayout = (LinearLayout) inflate.findViewById(R.id.auth_view_login);
        // The form description is requested again every time the view is created.
        loadFindPwdInfo();
        return inflate;
    }

    private void loadFindPwdInfo() {
        HashMap paramsMap = new HashMap();
        showLoading("请稍等...");
        HttpRequest httpRequest = new HttpRequest("https://app.example/mapi/zhengxinv11/getFindPasswordInfo", paramsMap, true,
                false, false);

        HttpUtilNew.execute(httpRequest, new HttpResponseHandler<XSG_XLoginData>() {
            @Override
            public void onSuccess(XSG_XLoginData o) throws Exception {
                onInfoLoaded(o);
            }

            @Override
            protected void onFailure(Rong360AppException e) {
                // Failure shows the message, hides the loading shown above, then may leave the
                // screen for the special error code.
                showErrorMessage(e.getMessage());
                hideLoading();
                handleErrorCode(e.getCode(), e.getServerMsg());
            }

            public void onInfoLoaded(XSG_XLoginData cardInitData) throws Exception {
                // A null reply keeps any earlier loginData; buildForm still runs and, with no
                // usable data, leaves an empty visible container.
                if (cardInitData != null) {
                    loginData = cardInitData;
                }
                buildForm();
                hideLoading();
            }
        });
    }

    private void clearCaches() {
        imageCodeLabels.clear();
        verifyCodeViews.clear();
    }

    /**
     * 拼接表单
     */
    private void buildForm() {
        // Every map is cleared before redrawing so fields from an earlier step never take part in
        // validation or submission.
        containerLayout.setVisibility(View.VISIBLE);
        containerLayout.removeAllViews();
        inputViews.clear();
        inputHints.clear();
        labelViews.clear();
        clearCaches();
        if (loginData == null || loginData.next == null || loginData.next.param == null)
            return;
        // Only the image-code and SMS callbacks do anything here; the others are left empty.
        DrawViewUtil.fillInputViews(getActivity(),false, false,false,loginData.next.param, inputViews, labelViews, inputHints, verifyCodeViews, imageCodeLabels, containerLayout, cacheKeyPrefix, -1, new DrawViewUtil.DownImageCodeAndSendMessageLister() {
            @Override
            public void onRefreshImageCode(String imageCodeMethod, Map<String, String> params, String prefix) {
                // Stored before the request so the URL uses the method of the field whose image
                // was tapped.
                XSG_XFindPwdFragment.this.imageCodeMethod = imageCodeMethod;
                loadImageCode(params, prefix);
            }

            @Override
            public void onSendSmsRequested(String smsCodeMethod, Map<String, String> params, final TextChangeFrequentTextView view) {
                // Stored so sendSmsCode builds its URL from the method of the field that asked.
                XSG_XFindPwdFragment.this.smsCodeMethod = smsCodeMethod;
                sendSmsCode(params, view);
            }

            @Override
            public void onAutoFill(String text) {

            }

            @Override
            public void onFindPasswordClick(String loginMethod) {

            }

            @Override
            public void onFindAccountClick() {

            }

            @Override
            public void onRemindClick(boolean isPass, String key, ViewInfo.RemindPic pic) {

            }
        });
    }

    /**
     * 发送短信验证码
     */
    private void sendSmsCode(Map<String, String> params, final TextChangeFrequentTextView view) {
        // A blank parameter value is taken from the input with the same key; for example {phone:
        // "", type: "2"} sends the typed phone and keeps type "2". If that input is blank too, a
        // prompt is shown and the method returns before any countdown or request.
        Map<String, String> map = new HashMap<>();
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (TextUtils.isEmpty(value)) {
                    if (TextUtils.isEmpty(value = inputViews.get(key).getText().toString())) {
                        UIUtil.INSTANCE.showToast("请输入" + inputHints.get(key));
                        return;
                    }
                }
                map.put(key, value);
            }
        }

        // Countdown starts before the request and is reset on failure so the user can ask again.
        view.startCountdown();
        HttpRequest httpRequest = new HttpRequest("https://app.example/mapi/zhengxinv11/" + smsCodeMethod, map, true, false, false);
        HttpUtilNew.execute(httpRequest, new HttpResponseHandler<Object>() {
            @Override
            protected void onFailure(Rong360AppException e) {
                D.info(e.getMessage());
                showErrorMessage(e.getMessage());
                view.resetCountdown();
                handleErrorCode(e.getCode(), e.getServerMsg());
            }

            @Override
            public void onSuccess(Object o) throws Exception {
                UIUtil.INSTANCE.showToast("短信验证码已发送至您手机");
            }
        });
    }

    /**
     * 获取图片验证码
     *
     */
    private void retryImageCode() {
        // Reuses the arguments of the last image-code request sent.
        loadImageCode(pendingParams, pendingImageKey);
    }


    private void loadImageCode(final Map<String, String> params, final String cacheKey) {
        // Needs both a registered label and its image view; otherwise no request is made.
        if (imageCodeLabels.containsKey(cacheKey)) {
            final TextView codeInput = verifyCodeViews.get(cacheKey);
            final ImageView codeImage = imageCodeLabels.get(cacheKey).codeImage;
            final RelativeLayout proBar = imageCodeLabels.get(cacheKey).progressLayout;
            if (codeImage != null) {
                // Image hidden and progress shown while loading; failure restores the image,
                // leaving the old picture.
                codeImage.setVisibility(View.GONE);
                proBar.setVisibility(View.VISIBLE);
                // Recorded only here, when a request really goes out.
                pendingParams = params;
                pendingImageKey = cacheKey;

                HttpRequest httpRequest = new HttpRequest("https://app.example/mapi/zhengxinv11/" + imageCodeMethod, params, true, false, false);
                HttpUtilNew.execute(httpRequest, new HttpResponseHandler<ImageCodeData>() {
                    @Override
                    public void onSuccess(ImageCodeData o) throws Exception {
                        onImageCodeLoaded(o);
                    }

                    @Override
                    protected void onFailure(Rong360AppException e) {
                        D.info(e.getMessage());
                        showErrorMessage(e.getMessage());
                        codeImage.setVisibility(View.VISIBLE);
                        proBar.setVisibility(View.GONE);
                        handleErrorCode(e.getCode(), e.getServerMsg());
                    }

                    public void onImageCodeLoaded(ImageCodeData initData) throws Exception {
                        hideLoading();
                        // Input cleared first, then prefilled when the server sends v_code; the
                        // picture changes only if pic_code decodes to a bitmap, else the old one
                        // stays.
                        codeInput.setText("");
                        Bitmap bt = StringToBitmapUtil.StringtoBitmap(initData.pic_code);
                        if (bt != null) {
                            codeImage.setImageBitmap(bt);
                        }
                        if (!TextUtils.isEmpty(initData.v_code))
                            codeInput.setText(initData.v_code);
                        codeImage.setVisibility(View.VISIBLE);
                        proBar.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    public void refresh() {
        // Runs the same validation and submission as checkAndSubmit.
        checkAndSubmit();
    }

    public void checkAndSubmit() {
        // Submits only when DrawViewUtil.checkAllFilled reports every field filled.
        if (DrawViewUtil.checkAllFilled(inputViews, inputHints))
            submitForm();
    }

    private void handleErrorCode(int code, String msg) {
        // Only this code is handled: the break-down screen opens with the server message and the
        // host finishes; other codes just get the message shown by the caller.
        if (code == CreditReportUtil.ErrorCode.ERROR_CENTER_BANK_BREAK_DOWN) {
            CreditBreakDownActivity.invoke(hostActivity,msg);
            hostActivity.finish();
        }
    }

    /**
     * 提交
     */
    private void submitForm() {
        // Nothing is sent without a next step; its method names the endpoint and the body is every
        // collected input value.
        if (loginData == null || loginData.next == null)
            return;
        showLoading("");
        Map<String, String> map = DrawViewUtil.collectValues(inputViews);
        HttpRequest httpRequest = new HttpRequest("https://app.example/mapi/zhengxinv11/" + loginData.next.method, map, true, false, false);
        HttpUtilNew.execute(httpRequest, new HttpResponseHandler<XSG_XLoginData>() {

            @Override
            public void onSuccess(XSG_XLoginData o) throws Exception {
                onInfoLoaded(o);
            }

            @Override
            protected void onFailure(Rong360AppException e) {
                D.info(e.getMessage());
                showErrorMessage(e.getMessage());
                hideLoading();
                handleErrorCode(e.getCode(), e.getServerMsg());
                // After a failed submit the last image code is reloaded so the form shows a fresh
                // one.
                retryImageCode();
            }

            public void onInfoLoaded(XSG_XLoginData cardInitData) throws Exception {
                hideLoading();
                //包含了next，需要继续跳转到下一步
                if (cardInitData != null && cardInitData.next != null) {//更新输入框的布局
                    hideLoading();
                    loginData = cardInitData;
                    // Label views are saved to the cache before buildForm, which clears labelViews
                    // and would leave nothing to save.
                    DrawViewUtil.saveViewsToCache(cacheKeyPrefix, labelViews);
                    DrawViewUtil.saveViewsToCacheWithFlag(cacheKeyPrefix, labelViews, "1");
                    buildForm();
                } else { //登录成功，需要问题
                    // Final step: cache entries with this prefix and flag "4" are deleted, labels
                    // saved with flag "1", then the listener is told.
                    SheBaoCacheDatabase.getInstance().deleteLikeKeyContainFlag(cacheKeyPrefix, "4");
                    DrawViewUtil.saveViewsToCacheWithFlag(cacheKeyPrefix, labelViews, "1");
                    if (processListener != null)
                        processListener.findPwdByZxNeedAnswerQuestion();
                }
            }
        });
    }

    String defaultText = "";

    @Override
    public void onClick(View v) {

    }
}
