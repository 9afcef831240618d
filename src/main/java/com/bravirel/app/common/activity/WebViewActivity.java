/*
 * Hosts a web page inside the app and turns the page's special links into native screens, logins,
 * shares, downloads and file picks. On creation the activity reads the target URL and options from
 * its intent, writes session cookies through the presenter, configures the WebView and loads the
 * page by GET or by POST with account credentials. Links the page navigates to pass through
 * shouldWebViewOverrideUrlLoading and then the static loadUrlForScheme, which dispatches on the
 * URL prefix. The static loadUrlForScheme, creditcardBus and login helpers share static fields
 * such as mNeedPost, loginResultIntent and licai_company_id_cache, and onActivityResult picks
 * those fields up when a login or comment screen returns. Pages call back into the activity
 * through the "nativeMethod" JavaScript object, and the activity answers them by running
 * javascript: URLs.
 */
package com.bravirel.app.common.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.bravirel.android.crypt.Security;
import com.bravirel.android.log.RLog;
import com.bravirel.app.common.KeepInterface;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.account.LoginActivity;
import com.bravirel.app.common.base.BaseActivity;
import com.bravirel.app.common.base.BaseApplication;
import com.bravirel.app.common.base.NormalDialogType;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.contract.WebViewContract;
import com.bravirel.app.common.dialog.LottieJsonHolder;
import com.bravirel.app.common.dialog.NormalDialog;
import com.bravirel.app.common.domain.JSInputOption;
import com.bravirel.app.common.domain.LicaiCheckStatus;
import com.bravirel.app.common.domain.News;
import com.bravirel.app.common.domain.SesameDetail;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.RequestHelper;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.log.DebugLog;
import com.bravirel.app.common.presenter.WebViewPresenter;
import com.bravirel.app.common.resoures.CommonUrl;
import com.bravirel.app.common.utils.CommonAppUtil;
import com.bravirel.app.common.utils.CommonUtil;
import com.bravirel.app.common.utils.InVokePluginUtils;
import com.bravirel.app.common.utils.SchemeUtil;
import com.bravirel.app.common.utils.StringUtil;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.app.common.utils.UUIDNew;
import com.bravirel.app.common.utils.UmengSocialUtil;
import com.bravirel.app.common.utils.VerifyManager;
import com.bravirel.app.common.view.web.CompatWebView;
import com.bravirel.app.common.view.web.CompatWebViewClient;
import com.bravirel.app.commonui.R;
import com.bravirel.downloads.manager.DownloadItem;
import com.bravirel.downloads.manager.OnStatusListener;
import com.bravirel.downloads.manager.Rong360DownloadManager;
import com.umeng.socialize.media.UMImage;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener for the back area and the right-hand text button, and
 * WebViewContract.View so the presenter can report the outcome of a signature request back to this
 * screen.
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener, WebViewContract.View {
    /**
     * Intent extra keys read in onCreate or set through WebViewIntentBuild; a missing string extra
     * reads as null and a missing boolean reads as false.
     */
    public static final String INTENT_KEY_IS_HOUSE_LOAN_URL = "is_house_loan_url";
    private static final String TAG = "WebViewActivity";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_REGEX = "regex";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_POST_STRING = "post_string";
    public static final String EXTRA_ORDER_ID = "order_id";
    public static final String EXTRA_APPLY_FROM = "apply_from";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_NEED_POST = "need_post";
    public static final String EXTRA_LICAI_CHECK_URL = "licai_check_url";
    public static final String EXTRA_LICAI_AUTO_RETRY = "licai_auto_retry";
    public static final String EXTRA_FROM_P2P = "from_p2p";
    public static final String EXTRA_BOTTOM_TXT = "bottom_txt";

    /**
     * Request codes passed to startActivityForResult; onActivityResult branches on these values to
     * decide which pending callback or stored intent to resume.
     */
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    public static final int FILECHOOSER_RESULTCODE = 1;
    private static final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 3;
    private static final int REQ_CODE_COMMENT_LOGIN = 1200;
    private static final int LOGIN = 777;
    private static final int REQ_CODE_COMMENT = 1199;
    private static final int NEW_SCHEME_LOGIN = 1201;
    /**
     * Static event name shared by every instance; trackHouseDetailBack and creditcardBus compare
     * it against fixed names before logging.
     */
    public static String eventName;
    /**
     * Target intent that the "newscheme" link saves while the user is sent to log in;
     * onActivityResult starts it on NEW_SCHEME_LOGIN success and onDestroy clears it.
     */
    public static Intent loginResultIntent;
    /**
     * Company id that the "licaipostbutton" link saves before a login; the REQ_CODE_COMMENT_LOGIN
     * result reads it to open the comment screen and then resets it to null.
     */
    private static String licai_company_id_cache = null;

    /**
     * Set by the "loginback" link so that a login screen returning without RESULT_OK closes this
     * page as well.
     */
    private static boolean isNeedFinishH5 = false;

    protected TextView activityTitle;
    protected TextView mRightTv;
    protected ImageView mImgRight;
    protected View webViewZone;
    protected CompatWebView mWebView;
    protected ImageView mCancelBtn;
    private ImageView mFreshBtn;
    protected String postString;
    protected String title;
    protected ProgressBar mProgressBar;
    protected LinearLayout mBackLayout;
    /**
     * currentUrl is set only by loadUrl, while urlFromLastPage also follows every link handed to
     * loadUrlForScheme, so urlFromLastPage is the one used for cookie syncing and host checks.
     */
    protected String currentUrl;
    protected String urlFromLastPage;
    /**
     * Time of the last signature request in milliseconds; 0 means none has been made yet, which
     * lets the first check pass at once.
     */
    private volatile long lastRequestWvSignTime = 0;
    protected String applyFrom;
    private String regexUrl;
    protected Button bottomBtn;
    private String from;
    private boolean isHouseLoanUrl;
    /**
     * Set when an "auth" link opens verification, so that onResume reloads the page once the user
     * comes back.
     */
    public boolean isToVerifyAuthNeedUpdate = false;

    /**
     * Pending file-chooser callbacks, one per WebView API style; each is answered and cleared in
     * onActivityResult.
     */
    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;

    /**
     * Static, so the static loadUrlForScheme can pass it to the verification screen; each onCreate
     * overwrites it with the latest intent's value.
     */
    private static String order_id;

    private String mLicaiCheckUrl;
    /**
     * True only when a licai check URL arrived in the intent, enabling the order-result polling in
     * shouldWebViewOverrideUrlLoading.
     */
    private boolean checkLicaiUrl;
    private boolean isComeFromLoanp2p;
    private View loadingViewZone;
    private LottieAnimationView loadingProgressView;
    private TextView loadingHint;
    private WebViewContract.Presenter mPresenter;
    /**
     * Once the page sets a title through setSubTitle, onPageFinished stops replacing the header
     * with the document title.
     */
    private boolean isJsSetTitle = false;
    private int reCheckLicaiCount = 0;
    /**
     * Upper bound on order-result polls; with the 5000 ms delay used in ReCheckLicai, 36 polls
     * span about 180 seconds before the page closes.
     */
    private static final int MAX_LICAI_RECHECK_COUNT = 36;
    /**
     * Static so that loadUrlForScheme can read it, while mOwnNeedPost keeps this instance's copy;
     * onResume writes the copy back so the static reflects the screen in front.
     */
    protected static boolean mNeedPost;
    private boolean mOwnNeedPost;
    private boolean isZhima;

    /**
     * Message codes handled by MyHandler; JavaScript-interface calls arrive off the main thread
     * and post these so view changes run on the handler's thread.
     */
    protected static final int MSG_CHANGE_TITLE = 1;
    protected static final int MSG_RECHECK_LICAI = 2;
    protected static final int MSG_JS_INPUT = 3;
    /**
     * Created from the activity's thread at construction, so posted work runs where the views
     * live; the weak reference is checked before each message.
     */
    protected Handler mHandler = new MyHandler(new WeakReference<>(this));

    /**
     * Inner handler that dispatches title changes, order-result polling and queued JavaScript;
     * removeCallbacksAndMessages in onDestroy drops anything still pending.
     */
    public class MyHandler extends Handler {
        WeakReference<WebViewActivity> activityRef;

        public MyHandler(WeakReference<WebViewActivity> t) {
            activityRef = t;
        }

        @Override
        public void handleMessage(Message msg) {
            // Drops the message once the activity has been collected, so a late title change or
            // poll does not touch views.
            if (activityRef == null || activityRef.get() == null)
                return;
            switch (msg.what) {
                case MSG_CHANGE_TITLE:
                    String titleStr = (String) msg.obj;
                    activityRef.get().activityTitle.setText(titleStr);
                    break;
                case MSG_RECHECK_LICAI:
                    // Keeps polling until MAX_LICAI_RECHECK_COUNT polls have been scheduled; when
                    // the limit is reached the page closes instead of asking again.
                    if(reCheckLicaiCount < MAX_LICAI_RECHECK_COUNT) {
                        ReCheckLicai((String) msg.obj);
                    } else {
                        finish();
                    }
                    break;

                case MSG_JS_INPUT:
                    // Each option's js string is run in order as a javascript: URL on the current
                    // page; a null list does nothing.
                    ArrayList<JSInputOption> arrayList = (ArrayList<JSInputOption>)msg.obj;
                    if(arrayList != null) {
                        for (int i = 0; i < arrayList.size(); i++) {
                            mWebView.loadUrl("javascript:" + arrayList.get(i).js);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Registered with UUIDNew in onCreate and removed in onDestroy; when UUIDNew asks for a fresh
     * signature, the presenter requests it and requestWvSignSuccess then rebuilds the view.
     */
    private UUIDNew.WVCallback wvCallback =new UUIDNew.WVCallback() {
        @Override
        public void checkUpdateWvSign() {
            mPresenter.requestSignInfo();
        }
    };

    private HashMap<Long, OnStatusListener> onStatusListenerslist = new HashMap<>();

    /**
     * Builds an intent carrying only the URL and title; callers that need other extras can use
     * WebViewIntentBuild.
     */
    public static Intent newIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        return intent;
    }

    /**
     * Links starting with "r360scheme" go to SchemeUtil instead of opening a page; any other URL,
     * null included, starts this activity with the URL and title.
     */
    public static void invoke(Context context, String url, String title) {
        if (url != null && url.startsWith("r360scheme")) {
            SchemeUtil.invokeSchemeTargetPage(context, url);
        } else {
            Context ctx = context;
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra(EXTRA_URL, url);
            intent.putExtra(EXTRA_TITLE, title);
            ctx.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        mPresenter = new WebViewPresenter(this);
        setUrlAndPost();
        // Snapshots the static flag just written by setUrlAndPost so that a later instance
        // changing it cannot alter this screen's setting after onResume.
        mOwnNeedPost = mNeedPost;
        initTitle(savedInstanceState);
        applyFrom = getIntent().getStringExtra(EXTRA_APPLY_FROM);
        regexUrl = getIntent().getStringExtra(EXTRA_REGEX);
        postString = getIntent().getStringExtra(EXTRA_POST_STRING);
        from = getIntent().getStringExtra(EXTRA_FROM);
        order_id = getIntent().getStringExtra(EXTRA_ORDER_ID);
        isZhima = getIntent().getBooleanExtra("is_zhima", false);
        createView();
        // 软键盘弹出时调整界面大小，默认隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Listens for login-state changes sent by other screens so the page's cookies and
        // JavaScript login state follow along; unregistered in onDestroy.
        registerReceiver(broadcastReceiver, new IntentFilter("com.bravirel.app.ACTION_LOGIN_STATE"));
        // Clears a notification whose id was derived from this URL; see cancelNotification.
        cancelNotification();
        isHouseLoanUrl = getIntent().getBooleanExtra(INTENT_KEY_IS_HOUSE_LOAN_URL, false);
        mLicaiCheckUrl = getIntent().getStringExtra(EXTRA_LICAI_CHECK_URL);
        // A non-null check URL, even an empty one, turns on the order-result interception.
        if(mLicaiCheckUrl != null) {
            checkLicaiUrl = true;
        }
        isComeFromLoanp2p = getIntent().getBooleanExtra(EXTRA_FROM_P2P, false);
        initShareBtn();
        // When the session id changes, cookies are rewritten for the page's latest URL so later
        // requests carry the new session.
        UUIDNew.getInstance().setSessionUpdateCallback(new UUIDNew.SessionUpdateCallback() {
            @Override
            public void onSessionIdUpdate() {
                if (mPresenter != null) {
                    mPresenter.syncCookies(WebViewActivity.this, urlFromLastPage);
                }
            }
        });
        UUIDNew.getInstance().addWvCallback(wvCallback);
    }

    /**
     * Protected so subclasses can take the URL and POST flag from other sources; onCreate copies
     * mNeedPost into mOwnNeedPost right after this call.
     */
    protected void setUrlAndPost() {
        urlFromLastPage = getIntent().getStringExtra(EXTRA_URL);
        mNeedPost = getIntent().getBooleanExtra(EXTRA_NEED_POST, false);
    }

    /**
     * Shows a share icon only when a share link extra is present; a missing or empty image URL
     * falls back to the app icon bitmap read from assets, and the title, content and link go to
     * the share panel unchanged.
     */
    private void initShareBtn() {
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("web_share_link"))) {
            final String imgUrl = getIntent().getStringExtra("web_share_img_url");//图片链接 不填用默认图片
            final String shareTitle = getIntent().getStringExtra("web_share_title");//标题
            final String shareContent = getIntent().getStringExtra("web_share_content");//内容
            final String shareLink = getIntent().getStringExtra("web_share_link");//链接
            final boolean fromWangdaiPingji = getIntent().getBooleanExtra("from_wangdai_pingji", false);
            mImgRight.setVisibility(View.VISIBLE);
            mImgRight.setImageResource(R.drawable.news_share);
            mImgRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tags the share with page type "5" only when the screen was opened with the
                    // from_wangdai_pingji flag.
                    if (fromWangdaiPingji) {
                        UmengSocialUtil.setPageType("5");
                    }
                    UMImage rimage;
                    if (imgUrl == null || "".equals(imgUrl)) {
                        rimage = new UMImage(WebViewActivity.this, CommonAppUtil.getIconBitmapFromAssets(WebViewActivity.this));
                    } else {
                        rimage = new UMImage(WebViewActivity.this, imgUrl);
                    }
                    UmengSocialUtil.configCommonSharePlatforms(WebViewActivity.this, shareTitle, shareContent, rimage, shareLink).open();
                }
            });
        } else {
            // Hiding the icon here also lets updateFreshBtnState show the refresh button in its
            // place.
            mImgRight.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the web area behind a Lottie loading view; a non-empty code is inserted into the hint,
     * so code "X" yields "正在跳转X官网", while an empty or null code leaves the plain hint.
     */
    protected void showPageLoadingView(String code){
        RLog.d("card_o2o_apply_loading", "page_start");
        activityTitle.setText("正在跳转");
        webViewZone.setVisibility(View.INVISIBLE);
        loadingViewZone.setVisibility(View.VISIBLE);
        LottieJsonHolder.load(loadingProgressView);
        String hint = "正在跳转";
        if (!TextUtils.isEmpty(code)){
            hint += code+"官网";
        }
        loadingHint.setText(hint);
    }

    /**
     * isShown also needs every ancestor to be visible, so this reports whether the loading area is
     * actually on screen.
     */
    protected boolean isLoadingZoneShowing(){
        return loadingViewZone.isShown();
    }

    /**
     * Restores the saved page title and the web area, stops the animation, then calls the
     * initApplyHelper hook for subclasses.
     */
    protected void hidePageLoadingView(){
        activityTitle.setText(title);
        webViewZone.setVisibility(View.VISIBLE);
        loadingProgressView.cancelAnimation();
        loadingViewZone.setVisibility(View.GONE);
        initApplyHelper();
    }

    /**
     * When the user is logged in but holds no WebView signature, asks the presenter for one and
     * returns false so the page waits for requestWvSignSuccess; if a request was made within the
     * last hour, loading goes ahead without the signature.
     */
    private boolean checkWvSignBeforeLoadUrl(){
        if(AccountManager.getInstance().isLogined() && AccountManager.getInstance().getSignInfo() == null ){
            if(checkRequestWvSignTimeValid()) {
                mPresenter.requestSignInfo();
                return false;
            }
        }
        return true;
    }

    /**
     * Three ways to load: a plain GET; a POST of the account form data when mNeedPost is set; or,
     * when postString is present, a POST of "tourl=" followed by the URL-encoded postString, which
     * takes precedence over the flag. An empty URL loads nothing.
     */
    private void loadUrl(){
        if (!TextUtils.isEmpty(urlFromLastPage)) {
            if (TextUtils.isEmpty(postString)) {
                if (mNeedPost) {
                    mWebView.postUrl(urlFromLastPage, getPostDataWithApplyFrom(applyFrom));
                } else {
                    mWebView.loadUrl(urlFromLastPage);
                }
            } else {
                try {
                    // For example postString "a b&c" becomes the body "tourl=a+b%26c", since
                    // URLEncoder encodes spaces as plus signs.
                    String postDataStr = "tourl=" + URLEncoder.encode(postString, "utf-8");
                    mWebView.postUrl(urlFromLastPage, postDataStr.getBytes());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            currentUrl = urlFromLastPage;
        }
    }

    /**
     * Allows at most one signature request per hour: 1000 * 60 * 60 is 3,600,000 ms. A passing
     * check records the current time, so two calls in a row return true and then false.
     */
    private boolean checkRequestWvSignTimeValid(){
        if(lastRequestWvSignTime == 0 || System.currentTimeMillis() - lastRequestWvSignTime > 1000 * 60 * 60){
            lastRequestWvSignTime = System.currentTimeMillis();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called by the presenter once the signature arrives; rerunning createView rebinds the views
     * and, with the signature now present, loads the page.
     */
    @Override
    public void requestWvSignSuccess() {
        createView();
    }

    public void requestWvSignFail() {

    }

    /**
     * Falls back to the intent data URI when no URL extra was given and the action is VIEW; with
     * neither present a toast is shown and the activity is asked to finish.
     */
    private void initTitle(Bundle savedInstanceState) {
        // 获取绑定的数据
        Intent intent = getIntent();
        if (intent != null) {
            if ((urlFromLastPage == null || urlFromLastPage.equals("")) && Intent.ACTION_VIEW.equals(intent.getAction())) {
                urlFromLastPage = intent.getData().toString();
            }
            title = intent.getStringExtra(EXTRA_TITLE);

            if (TextUtils.isEmpty(urlFromLastPage)) {
                UIUtil.INSTANCE.showToast("请设置网页地址");
                finish();
            }
        }
    }

    /**
     * Binds every view and click handler, configures the WebView and its clients, then loads the
     * page unless a signature request is pending; requestWvSignSuccess runs it a second time, so
     * each step must tolerate being repeated.
     */
    private void createView() {
        activityTitle = (TextView) findViewById(R.id.activity_title);
        // 浏览器右边按钮是否显，显示的文字
        mRightTv = (TextView) findViewById(R.id.btnRight);
        mRightTv.setOnClickListener(this);
        mImgRight = (ImageView) findViewById(R.id.imgRight);
        // 取消按钮
        mCancelBtn = (ImageView) findViewById(R.id.cancel_btn);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(isComeFromLoanp2p) {
                    showBackDialog();
                } else if(isZhima) {
                    showRemindZhima();
                } else {
                    trackHouseDetailBack();
                    finish();
                }
            }
        });
        //刷新按钮
        mFreshBtn = (ImageView) findViewById(R.id.fresh_btn);
        mFreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(mWebView != null) {
                    mWebView.reload();
                }
            }
        });

        webViewZone = findViewById(R.id.web_view);
        loadingViewZone = findViewById(R.id.loading_view);
        loadingHint = (TextView)findViewById(R.id.loading_hint);
        loadingProgressView = (LottieAnimationView) findViewById(R.id.load_failure_loading_view);
        // 返回按钮
        mBackLayout = (LinearLayout) findViewById(R.id.ll_back);
        mBackLayout.setOnClickListener(this);
        mBackLayout.setVisibility(View.VISIBLE);
        activityTitle.setText(title);
        mWebView = (CompatWebView) findViewById(R.id.wbContent);
        // Cookies are written before any load so the first request already carries the session.
        mPresenter.syncCookies(this, urlFromLastPage);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // LOAD_NO_CACHE makes every load fetch from the network, so pages always reflect the
        // current login cookies.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 启用javaScript支持
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setSavePassword(false);
        // Appends an app marker, API version, app version and app id to the stock user agent so
        // the server can recognise requests from this screen.
        mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString() + " finapp R360_api_version_2.0 AppVersion_"
                + CommonUtil.getVersionName() + " APPID_16");
        if (Build.VERSION.SDK_INT > 14) {
            mWebView.removeJavascriptInterface("searchBoxJavaBredge_");
        }
        try {
            // The interface is removed first so a second createView run does not leave an older
            // NativeMethodInterface registered under the same name.
            mWebView.removeJavascriptInterface("nativeMethod");
        }catch (Exception e){
            e.printStackTrace();
        }
        mWebView.addJsInterface(new NativeMethodInterface(), "nativeMethod");

        mProgressBar = (ProgressBar) findViewById(R.id.pbLoad);

        mWebView.setWebViewClient(new CompatWebViewClient() {
            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                super.onFormResubmission(view, dontResend, resend);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            // The subclass hook runs first, then the header switches to the document title unless
            // the page set its own title through JavaScript or the title contains the site's
            // domain name.
            public void onPageFinished(WebView view, String url) {
                onWebViewPageFinished(view, url);
                super.onPageFinished(view, url);
                if (view != null) {
                    String t = view.getTitle();
                    if (!TextUtils.isEmpty(t)) {
                        title = view.getTitle();
                    }
                }
                if (!isJsSetTitle && !TextUtils.isEmpty(title) && activityTitle != null && !title.contains(".finapp.example")) {
                    activityTitle.setText(title);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                onWebViewPageStarted(view, url, favicon);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs starting with the CompatWebView scheme are left to the base client;
                // everything else goes through shouldWebViewOverrideUrlLoading.
                if (url.startsWith(mWebView.getScheme())) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    return shouldWebViewOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时取消加载
                handler.cancel();
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            // Only stores the title; the header itself changes in onPageFinished so the
            // JavaScript-set title keeps priority.
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                WebViewActivity.this.title = title;
            }
            @RequiresApi(api = 21)
            public void openFileChooser(ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                if ("video/*"
                        .equals(acceptTypes[0])) {// 处理录像
                    openCameraImplForAndroid5(uploadMsg);
                } else {
                    openFileChooserImplForAndroid5(uploadMsg);
                }

            }

            // For Android 3.0+
            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                RLog.log(TAG, "3.0++");

                String[] acceptTypes = acceptType.split(";");
                if ("video/*"
                        .equals(acceptTypes[0])) {// 处理录像
                    openCameraImpl(uploadMsg);
                } else {
                    openFileChooserImpl(uploadMsg);
                }


            }

            // For Android 3.0
            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                RLog.log(TAG, "3.0--");
                openFileChooserImpl(uploadMsg);
            }

            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType, String capture) {
                RLog.log(TAG, "4.4.4");

                String[] acceptTypes = acceptType.split(";");
                if ("video/*"
                        .equals(acceptTypes[0])) {// 处理录像
                    openCameraImpl(uploadMsg);
                } else {
                    openFileChooserImpl(uploadMsg);
                }
            }

            @RequiresApi(api = 21)
            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                RLog.log(TAG, "5.0++");
                String[] acceptTypes = fileChooserParams.getAcceptTypes();

                if ("video/*"
                        .equals(acceptTypes[0])) {// 处理录像
                    openCameraImplForAndroid5(filePathCallback);
                } else {
                    openFileChooserImplForAndroid5(filePathCallback);
                }
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                mProgressBar.setProgress(progress);
            }

        });

        // Downloads started by the page go to the app's download manager instead of the browser;
        // no referer is passed and private browsing is off.
        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                onDownloadStartNoStream(WebViewActivity.this, url, userAgent,
                        contentDisposition, mimetype, null, false);
            }
        });

        // Loading waits for requestWvSignSuccess when a signature is being requested.
        if(checkWvSignBeforeLoadUrl()){
            loadUrl();
        }
    }

    /**
     * The close button appears only when the WebView has history to go back through, letting the
     * user leave at once instead of stepping back page by page.
     */
    private void updateCancelBtnState() {
        if (mWebView != null && mWebView.canGoBack()) {
            mCancelBtn.setVisibility(View.VISIBLE);
        } else {
            mCancelBtn.setVisibility(View.GONE);
        }
    }

    /**
     * The refresh button shares the right side of the bar, so it shows only when neither the share
     * icon nor a right-hand text label is visible.
     */
    protected void updateFreshBtnState(){
        if(mImgRight.getVisibility() == View.VISIBLE || (mRightTv.getVisibility()==View.VISIBLE && !TextUtils.isEmpty(mRightTv.getText()))){
            mFreshBtn.setVisibility(View.GONE);
        } else {
            mFreshBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Protected hook; subclasses that override it should still show the progress bar and refresh
     * the right-side button.
     */
    protected void onWebViewPageStarted(WebView view, String url, Bitmap favicon){
        mProgressBar.setVisibility(View.VISIBLE);
        updateFreshBtnState();
    }

    /**
     * Empty here; subclasses fill it in and it runs each time hidePageLoadingView completes.
     */
    protected void initApplyHelper(){

    }

    protected void onWebViewPageFinished(WebView view, String url) {
        mProgressBar.setVisibility(View.GONE);
        updateCancelBtnState();
        updateFreshBtnState();
    }

    /**
     * Checks run in order: the licai result URL, then the regex match that ends the screen with
     * RESULT_OK, then the signature-refresh link, and finally general scheme handling. Every
     * branch except the last returns true, so the WebView itself never loads these URLs.
     */
    protected boolean shouldWebViewOverrideUrlLoading(WebView view, String url){
        if(checkLicaiUrl && mLicaiCheckUrl != null && url.contains(mLicaiCheckUrl)){
            // With auto-retry set, reaching the check URL simply ends the screen with RESULT_OK
            // and leaves polling to the caller.
            if(getIntent().getBooleanExtra(EXTRA_LICAI_AUTO_RETRY, false)) {
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                // The id is the text after the last '='; for a URL ending in "order_id=42" the
                // first substring yields "order_id=42" and the second "42".
                if(url.indexOf("order_id=")!=-1) {
                    String orderId_url = url.substring(url.lastIndexOf("order_id="));
                    String orderId = orderId_url.substring(orderId_url.lastIndexOf("=") + 1, orderId_url.length());
                    checkLicaiStatus(orderId);
                }
            }
        }else if (!TextUtils.isEmpty(regexUrl) && url.contains(regexUrl)) {
            setResult(Activity.RESULT_OK);
            finish();
        }else if (url.startsWith("r360scheme://webViewcode=900")) {
            if(checkRequestWvSignTimeValid()){
                mPresenter.requestSignInfo();
            }
        }else {
            // Records the link as the page's current URL before dispatch, so host checks and
            // cookie syncs follow the latest navigation.
            this.urlFromLastPage = url;
            return loadUrlForScheme(this, view,url, mWebView, from);
        }
        return true;

    }

    /**
     * Shows a progress dialog, resets the poll counter and starts the first poll at once through
     * MyHandler; later polls are scheduled by ReCheckLicai.
     */
    private void checkLicaiStatus(String orderId) {
        showProgressDialog();
        reCheckLicaiCount = 0;
        Message msg = Message.obtain();
        msg.what = MSG_RECHECK_LICAI;
        msg.obj = orderId;
        mHandler.sendMessage(msg);
    }

    /**
     * Asks the server for the order result: "1" opens the success screen with its message and
     * descriptions, "-1" shows the error and closes, and any other value schedules another poll
     * 5000 ms later. A failed request only shows its message and stops polling.
     */
    private void ReCheckLicai(final String orderId) {

        Map<String,String>  paramsMap = new HashMap<String, String>();
        paramsMap.put("order_id",orderId);
        HttpRequest request = new HttpRequest("https://bigapp.finapp.example/zhigou/mapi/appv23/getOrderResult",paramsMap,true,true,true);
        // The security level and the request flags are passed through to the HTTP layer unchanged.
        request.setSecLevel(1);
        HttpUtilNew.execute(request, new HttpResponseHandler<LicaiCheckStatus>() {
            @Override
            protected void onFailure(Rong360AppException e) {
                DebugLog.info(e.getMessage());
                UIUtil.INSTANCE.showToast(e.getMessage());
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(LicaiCheckStatus licaiCheckStatus) throws Exception {
                if (licaiCheckStatus.result.equals("1")) {
                    Intent intent = new Intent();
                    // The target screen is named by class string, so renaming that class breaks
                    // this launch without a compile error.
                    intent.setClassName(WebViewActivity.this, "com.bravirel.app.licai.activity.LicaiZhigouTouziSuccessActivity");
                    intent.putExtra("from",0);
                    if(licaiCheckStatus.success_result !=null){
                        intent.putExtra("msg",licaiCheckStatus.success_result.successMessage);
                        intent.putParcelableArrayListExtra("info",licaiCheckStatus.success_result.descriptions);
                    }
                    dismissProgressDialog();
                    WebViewActivity.this.startActivity(intent);
                    finish();
                } else if (licaiCheckStatus.result.equals("-1")) {
                    UIUtil.INSTANCE.showToast(licaiCheckStatus.error_msg);
                    dismissProgressDialog();
                    finish();
                    //失败
                } else {
                    //未结束
                    reCheckLicaiCount++;
                    Message msg = Message.obtain();
                    msg.what = MSG_RECHECK_LICAI;
                    msg.obj = orderId;
                    mHandler.sendMessageDelayed(msg,5000);
                }
            }

        });

    }

    /**
     * Fires when any screen announces a login change; the state extra updates isLogined, keeping
     * its previous value when absent, and the page is told through its login() function after
     * cookies are rewritten.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null
                    && "com.bravirel.app.ACTION_LOGIN_STATE".equals(intent.getAction())) {
                isLogined = intent.getBooleanExtra("bundle_login_state", isLogined);
                if (mWebView != null) {
                    // Posting moves the cookie and JavaScript work onto the handler's thread,
                    // where the WebView must be used.
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            loginAfterCookies();
                            try {
                                JSONObject jobj = new JSONObject();
                                // Here isLogIn is sent as a boolean, while the other login paths
                                // send the string "1".
                                jobj.put("isLogIn", isLogined);
                                jobj.put("ticket", AccountManager.getInstance().getTicket());
                                jobj.put("uid", AccountManager.getInstance().getUserid());
                                jobj.put("cityId", SharePManager.getInstance().getString("selectcityid"));
                                mWebView.loadUrl(String.format("javascript:login(" + jobj.toString() + ")"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });

                }
            }
        }

    };

    /**
     * Last login state received by the broadcast receiver; it starts false.
     */
    private boolean isLogined;

    /**
     * Keeps the callback for onActivityResult and opens a chooser limited to openable images under
     * FILECHOOSER_RESULTCODE.
     */
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(
                Intent.createChooser(i, "File Chooser"),
                FILECHOOSER_RESULTCODE);

    }

    /**
     * Same as openFileChooserImpl but for the array-style callback, using the ACTION_CHOOSER
     * wrapper and FILECHOOSER_RESULTCODE_FOR_ANDROID_5.
     */
    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        mUploadMessageForAndroid5 = uploadMsg;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

        startActivityForResult(chooserIntent,
                FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }

    /**
     * Both camera methods share one request code; onActivityResult tells them apart by which
     * callback field is set.
     */
    private void openCameraImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        startActivityForResult(i, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
    }

    private void openCameraImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        mUploadMessageForAndroid5 = uploadMsg;
        Intent i = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        startActivityForResult(i, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
    }

    /**
     * Each file or video result is answered exactly once and the callback cleared, since the
     * page's file input waits on it; a cancel answers null for the single-URI form and an empty
     * array for the array form.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (mUploadMessage == null) {
                return;
            }
            Uri result = null;
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.getData();
            }
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (mUploadMessageForAndroid5 == null) {
                return;
            }
            Uri result = null;
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.getData();
            }
            if (result != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            } else {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            }
            mUploadMessageForAndroid5 = null;
        } else if (requestCode == CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE) {

            // If both callbacks happen to be set, the single-URI one is answered and the array one
            // is left for a later result.
            if (mUploadMessage != null || mUploadMessageForAndroid5 != null) {
                if (mUploadMessage != null) {
                    Uri result = null;
                    if (intent != null && resultCode == RESULT_OK) {
                        result = intent.getData();
                    }
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                } else {
                    Uri result = null;
                    if (intent != null && resultCode == RESULT_OK) {
                        result = intent.getData();
                    }
                    if (result != null) {
                        mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
                    } else {
                        mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
                    }
                    mUploadMessageForAndroid5 = null;
                }
            }
        } else if (requestCode == LOGIN) {
            // After a login started by a "login" or "loginback" link, the page is told about the
            // new session when the user is now logged in.
            if (AccountManager.getInstance().isLogined()) {
                postLoginMessage();
            }
            // A login that did not return RESULT_OK closes the page only when a "loginback" link
            // asked for that.
            if (RESULT_OK != resultCode){
                if(isNeedFinishH5){
                    finish();
                }

            }
        } else if (requestCode == REQ_CODE_COMMENT) {
            // A completed comment ends this screen with RESULT_OK so the caller can refresh.
            if (RESULT_OK == resultCode) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == REQ_CODE_COMMENT_LOGIN){
            // Resumes the comment flow that the "licaipostbutton" link began before login, using
            // the cached company id, then clears the cache.
            if (RESULT_OK == resultCode) {
                Intent i = new Intent();
                i.setClassName(getPackageName(),
                        "com.bravirel.app.licai.activity.LicaiPinglunActivity");
                i.putExtra("company_id", licai_company_id_cache);
                i.putExtra(EXTRA_TITLE, "评论");
                startActivityForResult(i, REQ_CODE_COMMENT);
                licai_company_id_cache = null;
            }
        } else if (requestCode == NEW_SCHEME_LOGIN) {
            if (RESULT_OK == resultCode) {
                // Starts the screen the "newscheme" link wanted once login succeeds; launch errors
                // such as an unknown class are ignored.
                if (loginResultIntent != null) {
                    try {
                        startActivity(loginResultIntent);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Same cookie rewrite and page notification as the login links, used after a login result
     * arrives here.
     */
    private void postLoginMessage() {
        loginAfterCookies();
        try {
            JSONObject jobj = new JSONObject();
            jobj.put("isLogIn", "1");
            jobj.put("ticket", AccountManager.getInstance().getTicket());
            jobj.put("uid", AccountManager.getInstance().getUserid());
            jobj.put("cityId", SharePManager.getInstance().getString("selectcityid"));
            mWebView.loadUrl("javascript:login(" + jobj + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wipes every cookie in the WebView store, not only this site's, then writes the session id,
     * uid, ticket, the signature pair when present, device id, a utm cookie, city and endata for
     * the site's domain, and finally syncs. The utm value is built as "<install
     * time>.utmcsr=<channel>|utmcmd=R360_android_<version>".
     */
    private static void loginAfterCookies() {
        CookieSyncManager.createInstance(BaseApplication.baseApplication);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();

        String uuid = CommonUtil.getUUID();
        cookieManager.setCookie(".finapp.example", "PHPSESSID=" + UUIDNew.getInstance().getSessionId());
        cookieManager.setCookie(".finapp.example", "uid="
                + AccountManager.getInstance().getUserid());
        cookieManager.setCookie(".finapp.example", "ticket="
                + AccountManager.getInstance().getTicket());
        if(AccountManager.getInstance().getSignInfo() != null){
            cookieManager.setCookie(".finapp.example", "wv_signature="
                    + AccountManager.getInstance().getSignInfo().wv_signature);
            cookieManager.setCookie(".finapp.example", "sign_ver="
                    + AccountManager.getInstance().getSignInfo().sign_ver);
        }
        cookieManager.setCookie(".finapp.example", "RONGID="
                + uuid);
        cookieManager.setCookie(".finapp.example", "__utmz="
                + new StringBuffer().append(CommonAppUtil.getAppInstallTime(BaseApplication.baseApplication)).append(".utmcsr=").append(CommonUtil.getCustomChannelInfo())
                .append("|utmcmd=R360_android_").append(CommonUtil.getVersionName()).toString());
        cookieManager.setCookie(".finapp.example", "city_id="
                + SharePManager.getInstance().getString("selectcityid"));
        try {
            // endata is URL-encoded because it goes into a cookie value; the other cookies are
            // written as is.
            cookieManager.setCookie(
                    ".finapp.example",
                    "endata="
                            + URLEncoder.encode(
                            RequestHelper.getEndata(AccountManager.getInstance().isLogined()),
                            "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Empty URLs are ignored. A mounted external storage downloads into the public Downloads
     * folder; shared storage and any other state show an alert instead. The cookies for the URL
     * and the user agent go along as request headers so the download keeps the page's session.
     */
    private void onDownloadStartNoStream(Activity activity, String url,
                                         String userAgent, String contentDisposition, String mimetype,
                                         String referer, boolean privateBrowsing) {

        if (!TextUtils.isEmpty(url)) {
            String fileName = URLUtil.guessFileName(url, contentDisposition,
                    mimetype);
            String str = null;
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                // sd card
            } else if (state.equals(Environment.MEDIA_SHARED)) {
                str = "系统忙，请稍后再试";
            } else {
                str = "手机无下载空间";
            }
            if (str != null) {
                new AlertDialog.Builder(activity)
                        .setTitle("无SD卡")
                        .setIconAttribute(android.R.attr.alertDialogIcon)
                        .setMessage(str)
                        .setPositiveButton("OK", null).show();
            } else {

                // The download id is stored on the item only after startDownload returns it.
                DownloadItem downloadItem = new DownloadItem();

                String filepath = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS).getPath();
                downloadItem.mfileDir = filepath;
                downloadItem.mfileName = fileName;
                downloadItem.murl = url;
                downloadItem.mimetype = mimetype;
                downloadItem.mHeaderParams = new HashMap<String, String>();
                String cookies = CookieManager.getInstance().getCookie(url);
                downloadItem.mHeaderParams.put("cookie", cookies);
                downloadItem.mHeaderParams.put("User-Agent", userAgent);
                downloadItem.mHeaderParams.put("Referer", referer);
                downloadItem.notificationshowed = true;
                Rong360DownloadManager downloadManager = Rong360DownloadManager
                        .getInstance(activity);
                long downloadId = downloadManager.startDownload(downloadItem);
                downloadItem.mdownloadid = downloadId;

            }

        }

    }

    /**
     * Opens the credit detail screen with the optional detail and source, closes the calling
     * activity, and broadcasts the account-check finish action so other listening screens can
     * close too.
     */
    private static void toSesameDetailActivity(Activity activity,SesameDetail detail,String from){
        Intent intent = new Intent();
        intent.setClassName(activity, "com.bravirel.app.credit_fund_insure.credit.activity.SesameCreditActivity");
        if (null != detail) {
            intent.putExtra("detail", detail);
        }
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("from", from);
        }
        activity.startActivity(intent);
        activity.finish();
        activity.sendBroadcast(new Intent("xsg_account_check_finish_action"));
    }

    /**
     * Same as the three-argument form without a "from" extra.
     */
    private static void toSesameDetailActivity(Activity activity,SesameDetail detail){
        Intent intent = new Intent();
        intent.setClassName(activity, "com.bravirel.app.credit_fund_insure.credit.activity.SesameCreditActivity");
        if (null != detail) {
            intent.putExtra("detail", detail);
        }
        activity.startActivity(intent);
        activity.finish();
        activity.sendBroadcast(new Intent("xsg_account_check_finish_action"));

    }

    /**
     * When both "sec_level" and "data" are present, decodes data (level 1 and 2 pass different
     * flags to Security.decode, anything else is read raw) and replaces the whole map with the
     * JSON object's keys, each wrapped in a one-element array. A non-numeric level reads as 0. If
     * the result is not JSON, the map is left unchanged because clear runs only after parsing
     * succeeds.
     */
    private static void convertUrlSecurityDataIfNeed(Map<String, String[]> paramsMap){
        if(paramsMap.containsKey("sec_level") && paramsMap.containsKey("data")){
            String secLevelstr = paramsMap.get("sec_level")[0];
            int secLevel = 0;
            try {
                secLevel = Integer.parseInt(secLevelstr);
            }catch (Exception e){
                e.printStackTrace();
            }
            String encodeStr = paramsMap.get("data")[0];
            String result = encodeStr;
            switch (secLevel){
                case 1:
                    result = Security.decode(encodeStr,true);
                    break;
                case 2:
                    result = Security.decode(encodeStr,false);
                    break;
            }

            try {
                JSONObject json = new JSONObject(result);
                paramsMap.clear();
                Iterator<String> it = json.keys();
                while (it.hasNext()) {
                    String name = it.next();
                    paramsMap.put(name, new String[]{json.optString(name)});
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Dispatches a link by its prefix and returns true for every URL, so the calling WebView never
     * loads it itself. Longer prefixes such as "loginback", "fastloanlistByVerifySuccess" and
     * "cftmyredenvelope" must stay above their shorter counterparts, since startsWith would
     * otherwise send them to the wrong branch. Plain web URLs reach the final branch and are
     * loaded into wvConv.
     */
    public static boolean loadUrlForScheme(Activity activity, WebView wvConv,
                                           String url, WebView wv, String from) {
        if (url == null) {
            return true;
        }
        // Links to the order center on the production host are rewritten into a "newscheme" link
        // naming the main tab screen, so they take the native branch below.
        if (url.contains("m.finapp.example/center")) {
            String transferUrl = "r360scheme://newscheme?ios=RSTOrdersVc" +
                    "&android=com.bravirel.app.mall.activity.MainTabActivity" +
                    "&show_type=order";
            url = transferUrl;
        }
        // Mail, map, phone and SMS links are passed to the system with ACTION_VIEW.
        if (url.startsWith("mailto:") || url.startsWith("geo:")
                || url.startsWith("tel:") || url.startsWith("sms:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        } else {
            // Parameters are parsed once up front and shared by every branch below; see
            // getParamsMap for the layout.
            Map paramsMap = getParamsMap(url, "utf-8");
            convertUrlSecurityDataIfNeed(paramsMap);
            if (url.startsWith("r360scheme://auth")) {
                VerifyManager.toVerifyByType(activity, paramsMap);
                if(activity instanceof WebViewActivity) {
                    ((WebViewActivity) activity).isToVerifyAuthNeedUpdate = true;
                }
            }else if (url.startsWith("r360scheme://newscheme")) {
                // A "newscheme" link is ignored unless the current page is on a trusted host; a
                // null WebView or URL skips the check.
                if (wvConv != null && wvConv.getUrl() != null && !isTrustedHost(wvConv.getUrl())) {
                    return true;
                }
                String android = paramsMap.containsKey("android") ? ((String[]) paramsMap.get("android"))[0] : null;
                String onlyone = paramsMap.containsKey("onlyone") ? ((String[]) paramsMap.get("onlyone"))[0] : null;
                String isFinish = paramsMap.containsKey("is_finish") ? ((String[]) paramsMap.get("is_finish"))[0] : null;
                if (TextUtils.isEmpty(android)) {
                    return true;
                }
                try {
                    Intent intent = new Intent();
                    intent.setClassName(activity, android);
                    if (!paramsMap.isEmpty()) {
                        // Every query key, including control keys such as "android" and
                        // "needlogin", becomes a string extra holding its first value.
                        for (String key : (Set<String>) paramsMap.keySet()) {
                            String[] strs = (String[]) paramsMap.get(key);
                            if (strs != null && strs.length > 0) {
                                intent.putExtra(key, strs[0]);
                            }
                        }
                    }
                    if (paramsMap.containsKey("needlogin")
                            && "1".equals(((String[]) paramsMap.get("needlogin"))[0])){
                        // A logged-out user first goes to login; the prepared intent is saved in
                        // loginResultIntent and started from onActivityResult under
                        // NEW_SCHEME_LOGIN.
                        if(!AccountManager.getInstance().isLogined()){
                            loginResultIntent = intent;
                            LoginActivity.invoke(activity, 0, NEW_SCHEME_LOGIN);
                        }else {
                            // "onlyone=1" adds SINGLE_TOP and closes the current page;
                            // "is_finish=1" closes it without the flag.
                            if ("1".equals(onlyone)) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            }
                            activity.startActivity(intent);
                            if ("1".equals(onlyone) || "1".equals(isFinish)) {
                                activity.finish();
                            }
                        }
                    }else {
                        if ("1".equals(onlyone)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        }
                        activity.startActivity(intent);
                        if ("1".equals(onlyone) || "1".equals(isFinish)) {
                            activity.finish();
                        }
                    }
                } catch (Exception e1) {
                }
            } else if(url.startsWith("http://bigapp.finapp.example/mapi/zhimav10/callback")) {
                // The source tag chosen at creation picks the handling. For "taojinyunzhima" a
                // path matching ZHIMA_PATH reports status 1 with the score when state is 1, and
                // status 0 with score 0 otherwise; any other path falls through to the generic
                // handling below.
                if("taojinyunzhima".equals(from)) {
                    Uri uri = Uri.parse(url);
                    String path = uri.getPath();

                    if(CommonUrl.ZHIMA_PATH.equals(path)) {

                        int state = parseIntOrZero(uri.getQueryParameter("state"));
                        if(state == 1){
                            int score = parseIntOrZero(uri.getQueryParameter("score"));
                            Intent intent = new Intent();
                            intent.setClassName(activity,"com.bravirel.pieceincome.activity.VerifyZhiMaActivity");
                            intent.putExtra("status",1);
                            intent.putExtra("score",score);
                            intent.putExtra("order_id",order_id);
                            activity.startActivity(intent);
                            activity.finish();
                        }else {
                            Intent intent = new Intent();
                            intent.setClassName(activity,"com.bravirel.pieceincome.activity.VerifyZhiMaActivity");
                            intent.putExtra("status",0);
                            intent.putExtra("score",0);
                            intent.putExtra("order_id",order_id);
                            activity.startActivity(intent);
                            activity.finish();
                        }
                        return true;
                    }
                }else if("account_info".equals(from)){
                    // Integer.parseInt throws NumberFormatException for a missing parameter too,
                    // so an absent state or score stays 0 and counts as not verified.
                    int state = 0;
                    int score = 0;
                    Uri uri = Uri.parse(url);
                    try {
                        state = Integer.parseInt(uri.getQueryParameter("state"));
                        score = Integer.parseInt(uri.getQueryParameter("score"));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent();
                    intent.setClassName(activity, "com.bravirel.app.mall.activity.AccountInfoActivity");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Verification counts as passed only with state 1 and a positive score; for
                    // example state=1&score=0 reopens the account screen without the sync flag.
                    if (state == 1 && score > 0) {//验证成功
                        UIUtil.INSTANCE.showToastByType("实名认证成功",100);
                        intent.putExtra("is_need_sync", true);
                    }
                    activity.startActivity(intent);
                    activity.finish();
                    return true;
                } else if ("prilige_page".equals(from)){
                    int state = 0;
                    int score = 0;
                    Uri uri = Uri.parse(url);
                    try {
                        state = Integer.parseInt(uri.getQueryParameter("state"));
                        score = Integer.parseInt(uri.getQueryParameter("score"));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (state == 1 && score > 0) {//验证成功
                        activity.sendBroadcast(new Intent("xsg_account_check_finish_action"));
                    }
                    activity.finish();
                    return true;
                }
                paramsMap.toString();

                String[] states = (String[]) paramsMap.get("state");
                String[] scores = (String[]) paramsMap.get("score");
                String[] zmxyKeys = (String[]) paramsMap.get("zmxy");
                String[] cts = (String[]) paramsMap.get("ct");
                String[] account_ids = (String[]) paramsMap.get("account_id");
                String[] contents = (String[]) paramsMap.get("content");

                // The generic path needs all six parameters; if any is missing or empty the credit
                // screen opens without detail.
                if (states == null || scores == null || zmxyKeys == null || cts == null || account_ids == null || contents == null || states.length == 0
                        || scores.length == 0
                        || zmxyKeys.length == 0
                        || cts.length == 0
                        || account_ids.length == 0
                        || contents.length == 0) {
                    toSesameDetailActivity(activity, null, from);
                    return true;
                }
                if ("0".equals(states[0])) {// 未通过
                    toSesameDetailActivity(activity, null, from);
                } else {// 通过
                    String result = "";
                    String score = scores[0];
                    try {
                        // The zmxy parameter is URL-decoded once more before being parsed by Gson
                        // as a list of items.
                        result = URLDecoder.decode(zmxyKeys[0], "UTF-8");
                        Gson gson = new Gson();
                        List<SesameDetail.SesameItem> list = gson.fromJson(
                                result,
                                new TypeToken<List<SesameDetail.SesameItem>>() {
                                }.getType());
                        SesameDetail sesameDetail = new SesameDetail();
                        sesameDetail.sesameItemList = list;
                        sesameDetail.score = StringUtil.strToInt(score);
                        sesameDetail.ct = cts[0];
                        sesameDetail.account_id = account_ids[0];
                        sesameDetail.content = contents[0];
                        toSesameDetailActivity(activity, sesameDetail, from);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        toSesameDetailActivity(activity, null, from);
                    }

                }
                return true;
            }
            else if(url.startsWith("r360scheme://redirect/")){
                News news = null;
                try {
                    // Everything after the prefix is URL-decoded and parsed as a News object,
                    // which is passed to the article screen and whose id is logged.
                    String json = URLDecoder.decode(url.replace("r360scheme://redirect/", ""),"UTF-8");
                    news = CommonUtil.fromJson(json,News.class);
                    activity.startActivity(new Intent().setClassName(activity,
                            "com.bravirel.app.news.NewsContentActivity").putExtra("news", news));

                    HashMap<String,String> statMap = new HashMap<>();
                    statMap.put("article_id", String.valueOf(news.id));
                    RLog.d("event_article_app", "event_article_relate_02", statMap);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JsonSyntaxException e){
                    e.printStackTrace();
                }
            }else if (url.startsWith("r360scheme://newsredirectwebview")) {
                try {
                    String realUrl = URLDecoder.decode(url, "UTF-8");
                    String urlKey = "url=";
                    String urlField = realUrl.substring(realUrl.indexOf(urlKey) + urlKey.length(),realUrl.indexOf("&"));
                    String titleKey = "title=";
                    String titleField = realUrl.substring(realUrl.indexOf(titleKey) + titleKey.length(),realUrl.length());
                    invoke(activity, urlField, titleField);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else if(url.startsWith("r360scheme://infotag")){
                try{
                    // Opens the tag list only when a label is given; otherwise the link does
                    // nothing.
                    if (paramsMap.containsKey("label")) {
                        String label = ((String[]) paramsMap.get("label"))[0];
                        Intent intent = new Intent();
                        intent.setClassName(activity, "com.bravirel.app.news.NewsTagListActivity");
                        intent.putExtra("label", label);
                        activity.startActivity(intent);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }else if(url.startsWith("r360scheme://newspettyfastloan")){
                // These "news…" product links each log an article-product event with a category
                // before opening their screen.
                HashMap<String,String> statMap = new HashMap<>();
                statMap.put("product_cat", "taojinyun");
                RLog.d("event_article_app", "event_article_product", statMap);

                Intent intent = new Intent();
                intent.putExtra("apply_from", "info._recommend");
                // Opens plugin entry 32 through InVokePluginUtils with an apply_from extra.
                InVokePluginUtils.inVokeActivity(activity,32,intent);
                return true;
            }else if(url.startsWith("r360scheme://newssearchcreditindex")){
                HashMap<String,String> statMap = new HashMap<>();
                statMap.put("product_cat", "credit");
                RLog.d("event_article_app", "event_article_product", statMap);

                Intent intent = new Intent();
                intent.setClassName(activity.getPackageName(), "com.bravirel.app.credit_fund_insure.xsgaccount.activity.XSG_IndexActivity");
                activity.startActivity(intent);
                return true;
            }else if(url.startsWith("r360scheme://newscreditcardproduct")){
                HashMap<String,String> statMap = new HashMap<>();
                statMap.put("product_cat", "card");
                RLog.d("event_article_app", "event_article_product", statMap);

                String product_id = null;
                if (paramsMap.containsKey("product_id")) {
                    product_id = ((String[]) paramsMap.get("product_id"))[0];
                }

                Intent intent = new Intent();
                intent.setClassName(activity.getPackageName(), "com.bravirel.creditapply.activity.CreditCardDesActivity");
                intent.putExtra("creditFrom", "info");
                intent.putExtra("creditCardIDMD5", product_id);
                activity.startActivity(intent);
                return true;
            }else if(url.startsWith("r360scheme://newsloanhelperindex")){
                HashMap<String,String> statMap = new HashMap<>();
                statMap.put("product_cat", "P2Passist");
                RLog.d("event_article_app", "event_article_product", statMap);

                Intent intent = new Intent();
                intent.setClassName(activity.getPackageName(), "com.bravirel.app.licai.activity.LicaiHelperIndexActivity");
                activity.startActivity(intent);
                return true;
            }else if(url.startsWith("r360scheme://newslicaispecial")){
                HashMap<String,String> statMap = new HashMap<>();
                statMap.put("product_cat", "P2Pselect");
                RLog.d("event_article_app", "event_article_product", statMap);

                String product_id = null;
                if (paramsMap.containsKey("product_id")) {
                    product_id = ((String[]) paramsMap.get("product_id"))[0];
                }
                Intent intent = new Intent();
                intent.setClassName(activity.getPackageName(), "com.bravirel.app.licai.activity.LicaiJingxuanProductActivity");
                intent.putExtra("product_id", product_id);
                activity.startActivity(intent);
                return true;
            }else if(url.startsWith("r360scheme://newsnetloanrate")){
                HashMap<String,String> statMap = new HashMap<>();
                statMap.put("product_cat", "P2Prate");
                RLog.d("event_article_app", "event_article_product", statMap);

                Intent intent = new Intent();
                intent.setClassName(activity.getPackageName(), "com.bravirel.app.licai.activity.LicaiWangdaiPingjiActivity");
                activity.startActivity(intent);
                return true;
            } else if (url.startsWith("r360scheme://licaiexpertproduct")) {
                String id = null;
                if(paramsMap.containsKey("company_id")) {
                    id = ((String[]) paramsMap.get("company_id"))[0];
                }
                // A company id of "0" is ignored; a missing id is passed on as null.
                if("0".equals(id))
                    return true;

                String title = null;
                if(paramsMap.containsKey("company_name")) {
                    title = ((String[]) paramsMap.get("company_name"))[0];
                }

                Intent i = new Intent();
                i.setClassName(activity.getPackageName(), "com.bravirel.app.licai.activity.LicaiWangdaiCompanyDetailActivity");
                i.putExtra("licai_wangdai_company_id", id);
                i.putExtra("licai_wangdai_company_title", title);
                activity.startActivity(i);

                return true;
            }
            else if(url.startsWith("r360scheme://licaipostbutton")){
                String id = null;
                if(paramsMap.containsKey("company_id")) {
                    id = ((String[]) paramsMap.get("company_id"))[0];
                }
                if (TextUtils.isEmpty(id))
                    return true;

                // Logged-in users go straight to the comment screen; others have the id cached and
                // are sent to login, and the REQ_CODE_COMMENT_LOGIN result resumes the flow in
                // onActivityResult.
                if (AccountManager.getInstance().isLogined()) {
                    Intent i = new Intent();
                    i.setClassName(activity.getPackageName(), "com.bravirel.app.licai.activity.LicaiPinglunActivity");
                    i.putExtra("company_id", id);
                    i.putExtra("title", "评论");
                    activity.startActivityForResult(i, REQ_CODE_COMMENT);
                } else {
                    licai_company_id_cache = id;
                    LoginActivity.invoke(activity, 0, REQ_CODE_COMMENT_LOGIN);
                }

                return true;
            }else if(url.startsWith("r360scheme://getRedBagSuccess")){
                // Returns the "succ" value to the caller as the result extra and closes the page.
                String succ = null;
                if(paramsMap.containsKey("succ")) {
                    succ = ((String[]) paramsMap.get("succ"))[0];
                }
                Intent i = new Intent();
                i.putExtra("succ", succ);
                activity.setResult(Activity.RESULT_OK, i);
                activity.finish();
                return true;
            }
            else if (url.startsWith("r360scheme://loginback")) {
                // Like "login" below, but also marks the page to close if the login is abandoned.
                isNeedFinishH5 = true;
                // A logged-in user gets fresh cookies and the page's login() function is called
                // with ticket, uid and city; otherwise the login screen opens under request code
                // LOGIN.
                if (AccountManager.getInstance().isLogined()) {
                    loginAfterCookies();
                    try {
                        JSONObject jobj = new JSONObject();
                        jobj.put("isLogIn", "1");
                        jobj.put("ticket", AccountManager.getInstance().getTicket());
                        jobj.put("uid", AccountManager.getInstance().getUserid());
                        jobj.put("cityId", SharePManager.getInstance().getString("selectcityid"));
                        wvConv.loadUrl("javascript:login(" + jobj + ")");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    LoginActivity.invoke(activity, 0, LOGIN);
                }
                return true;
            }
            else if (url.startsWith("r360scheme://login")) {
                if (AccountManager.getInstance().isLogined()) {
                    loginAfterCookies();
                    try {
                        JSONObject jobj = new JSONObject();
                        jobj.put("isLogIn", "1");
                        jobj.put("ticket", AccountManager.getInstance().getTicket());
                        jobj.put("uid", AccountManager.getInstance().getUserid());
                        jobj.put("cityId", SharePManager.getInstance().getString("selectcityid"));
                        wvConv.loadUrl("javascript:login(" + jobj + ")");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    LoginActivity.invoke(activity, 0, LOGIN);
                }
                return true;
            }else if (url.startsWith("r360scheme://emojilist")) {
                Intent i = new Intent();
                i.setClassName(activity.getPackageName(), "com.bravirel.app.bbs.activity.ExpressionListActivity");
                i.putExtra("come_from", "gold");
                activity.startActivity(i);
                activity.finish();
                return true;
            }else if (url.startsWith("r360scheme://share")) {
                // A missing supportMsgShare counts as "0"; "1" opens the panel with SMS, "0"
                // without it, and any other value opens nothing. An empty summary is replaced by
                // the title, and the app icon is the share image.
                String sharelogo = paramsMap.containsKey("logo") ? ((String[]) paramsMap.get("logo"))[0] : null;
                String sharedurl = paramsMap.containsKey("url") ? ((String[]) paramsMap.get("url"))[0] : null;
                String title = paramsMap.containsKey("title") ? ((String[]) paramsMap.get("title"))[0] : null;
                String summary = paramsMap.containsKey("summary") ? ((String[]) paramsMap.get("summary"))[0] : null;
                String supportMsgShare = paramsMap.containsKey("supportMsgShare") ? ((String[]) paramsMap.get("supportMsgShare"))[0] : null;

                String logPageType2 = null;
                if(paramsMap.containsKey("log_page_type")) {
                    logPageType2 = ((String[]) paramsMap.get("log_page_type"))[0];
                }
                UmengSocialUtil.setPageType(logPageType2);
                if (null == supportMsgShare)
                    supportMsgShare = "0";
                if ("1".equals(supportMsgShare))
                    UmengSocialUtil.configCommonSharePlatformsHasSms(activity, title, TextUtils.isEmpty(summary) ? title : summary, new UMImage(activity, CommonAppUtil.getIconBitmapFromAssets(activity)), sharedurl).open();
                if ("0".equals(supportMsgShare))
                    UmengSocialUtil.configCommonSharePlatforms(activity, title, TextUtils.isEmpty(summary) ? title : summary, new UMImage(activity, CommonAppUtil.getIconBitmapFromAssets(activity)), sharedurl).open();
                return true;
            } else if (url.startsWith("r360scheme://tjy_loan_list")) {
                String apply_from = null;
                if(paramsMap.containsKey("apply_from")) {
                    apply_from = ((String[]) paramsMap.get("apply_from"))[0];
                }
                Intent i = new Intent();
                i.putExtra("apply_from", apply_from);
                InVokePluginUtils.inVokeActivity(activity, 32, i);
                return true;
            }
            else if (url.startsWith("r360scheme://ordercenter")) {//订单中心
                Intent i = new Intent();
                i.setClassName(activity.getPackageName(), "com.bravirel.loans.activity.OrderListActivity");
                activity.startActivity(i);
                return true;
            }
            else if (url.startsWith("r360scheme://creditreport")) {
                Intent i = new Intent();
                i.setClassName(activity.getPackageName(), "com.bravirel.app.mall.activity.CreditQueryActivity");
                activity.startActivity(i);
                return true;
            }
            else if (url.startsWith("r360scheme://cftmyredenvelope")) {
                Intent intent = new Intent();
                intent.setClassName(activity.getPackageName(), "com.bravirel.app.licai.activity.LicaiMyBonusesActivity");
                intent.putExtra("comfrom","web_party");
                activity.startActivity(intent);
                activity.finish();
                return true;
            } else if(url.startsWith("r360scheme://creditselectcard")) {
                // The credit-card links are handled by creditcardBus, which also returns true.
                return creditcardBus(activity,url,paramsMap,wv);
            } else if(url.startsWith("r360scheme://creditcarddes")) {
                return creditcardBus(activity,url,paramsMap,wv);
            }else if (url.startsWith("r360scheme://favorite")) {
                return creditcardBus(activity,url,paramsMap,wv);
            }
            else if (url.startsWith("r360scheme://repaymentreminder")) {
                return creditcardBus(activity,url,paramsMap,wv);
            }
            else if (url.startsWith("r360scheme://cft")) {
                Intent intent = new Intent();
                // type "1" chooses by detailtype (1 or 3 one detail screen, 2 another), type "2"
                // and "4" each have their own screen, and any other combination is ignored without
                // launching anything.
                String ptype = paramsMap.containsKey("type") ? ((String[]) paramsMap.get("type"))[0] : null;
                String product_id = paramsMap.containsKey("product_id") ? ((String[]) paramsMap.get("product_id"))[0] : null;
                String detialtype = paramsMap.containsKey("detailtype") ? ((String[]) paramsMap.get("detailtype"))[0] : null;
                String detialtitle = paramsMap.containsKey("title") ? ((String[]) paramsMap.get("title"))[0] : null;
                if ("1".equals(ptype)) {// 宝宝理财
                    if ("1".equals(detialtype) || "3".equals(detialtype)) {
                        intent.setClassName(activity.getPackageName(), "com.bravirel.app.licai.activity.LicaiBaobaoLicaiDetailActivity");
                    } else if ("2".equals(detialtype)) {// 网贷
                        intent.setClassName(activity.getPackageName(), "com.bravirel.app.licai.activity.LicaiWangdaiProductDetailActivity");
                    } else {
                        return true;
                    }
                } else if ("2".equals(ptype)) {// 指购
                    intent.setClassName(activity.getPackageName(), "com.bravirel.app.licai.activity.LicaiZhigouDetailActivity");
                } else if("4".equals(ptype)){
                    intent.setClassName(activity.getPackageName(), "com.bravirel.app.licai.activity.LicaiRongYiZhuanActivity");
                } else {
                    return true;
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (detialtype != null) {
                   intent.putExtra("product_type", detialtype);
                }
                if(product_id != null){
                    intent.putExtra("product_id", product_id);
                }
                if(product_id != detialtitle){
                    intent.putExtra("title", detialtitle);
                }
                activity.startActivity(intent);
            } else if (url.startsWith("r360scheme://loan")) {

                // All three loan parameters are required; if any is empty the link is ignored.
                String pid = paramsMap.containsKey("pid") ? ((String[]) paramsMap.get("pid"))[0] : null;
                String real_loan_term = paramsMap.containsKey("real_loan_term") ? ((String[]) paramsMap.get("real_loan_term"))[0] : null;
                String real_loan_quota = paramsMap.containsKey("real_loan_quota") ? ((String[]) paramsMap.get("real_loan_quota"))[0] : null;
                if (TextUtils.isEmpty(pid) || TextUtils.isEmpty(real_loan_quota) || TextUtils.isEmpty(real_loan_term))
                    return true;
                Intent i = new Intent();
                i.setClassName(activity.getPackageName(), "com.bravirel.loans.activity.ProductDesActivity");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("productId", pid);
                i.putExtra("limit", real_loan_quota);
                i.putExtra("time", real_loan_term);
                activity.startActivity(i);
            }else if(url.startsWith("r360scheme://houseloanhome")){
                Intent i = new Intent();
                i.setClassName(activity.getPackageName(), "com.bravirel.app.mall.activity.HouseLoanActivity");
                activity.startActivity(i);
            }else if(url.startsWith("r360scheme://houseloanrate")){
                Intent i = new Intent();
                i.setClassName(activity.getPackageName(),"com.bravirel.app.calculates.activity.HouseLoanInterestActivity");
                activity.startActivity(i);
            }else if(url.startsWith("r360scheme://houseloancalculator")){
                Intent i = new Intent();
                i.setClassName(activity.getPackageName(),"com.bravirel.loans.activity.DaikuanActivity");
                activity.startActivity(i);
            } else if (url.equals("http://m.finapp.example/center")
                    || url.equals("https://m.finapp.example/center")
                    || url.equals("http://m-test.finapp.example/center")
                    || url.equals("https://m-test.finapp.example/center")) {
                Intent intent = new Intent();
                intent.setClassName(activity.getPackageName(), "com.bravirel.app.mall.activity.MainActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("return_to_account");
                intent.putExtra("account_page", 1);
                activity.startActivity(intent);
                activity.finish();
                return true;
            } else if(url.startsWith("r360scheme://showforumhome")){
                Intent i = new Intent();
                i.setClassName(activity.getPackageName(), "com.bravirel.app.mall.activity.MainActivity");
                i.setAction("return_to_bbs");
                activity.startActivity(i);
                activity.finish();
                return true;
            } else if(url.startsWith("r360scheme://showinfohome")){
                Intent i = new Intent();
                i.setClassName(activity.getPackageName(), "com.bravirel.app.mall.activity.MainActivity");
                i.setAction("return_to_news");
                i.putExtra("news_tab_id", 0);
                activity.startActivity(i);
                activity.finish();
                return true;
            } else if(url.startsWith("r360scheme://fastloanlistByVerifySuccess")){
                // Success and the plain list open the same plugin entry with the order id and
                // differ only in sp_type, "2" versus "1"; both are ignored without an order id.
                String order_id = null;
                if (paramsMap != null) {
                    if (paramsMap.containsKey("order_id") && ((String[]) paramsMap.get("order_id")).length > 0)
                        order_id = ((String[]) paramsMap.get("order_id"))[0];
                }

                if (TextUtils.isEmpty(order_id))
                    return true;
                Intent i = new Intent();
                i.putExtra("isFromComplete", true);
                i.putExtra("sp_type","2");
                i.putExtra("order_id", order_id);
                i.putExtra("apply_from", "taojinyun_shenpi_recommend");
                InVokePluginUtils.inVokeActivity(activity, 321, i);
                activity.finish();
                return true;
            } else if(url.startsWith("r360scheme://fastloanlistByVerifyFail")){
                Intent i = new Intent();
                i.putExtra("is_reason", true);
                i.putExtra("apply_from", "taojinyun_shenpi_recommend");
                InVokePluginUtils.inVokeActivity(activity, 321, i);
                activity.finish();
                return true;
            } else if(url.startsWith("r360scheme://fastloanlist")){
                String order_id = null;
                if (paramsMap != null) {
                    if (paramsMap.containsKey("order_id") && ((String[]) paramsMap.get("order_id")).length > 0)
                        order_id = ((String[]) paramsMap.get("order_id"))[0];
                }
                if (TextUtils.isEmpty(order_id))
                    return true;
                Intent i = new Intent();
                i.putExtra("isFromComplete", true);
                i.putExtra("sp_type", "1");
                i.putExtra("order_id", order_id);
                i.putExtra("apply_from", "taojinyun_shenpi_recommend");
                InVokePluginUtils.inVokeActivity(activity, 321, i);
                activity.finish();
                return true;
            } else if(url.startsWith("r360scheme://querycreditrating")){
                paramsMap.toString();
                // Account types 0, 1 and 2 map to accounttype extras 3, 2 and 1 on the plugin
                // entries shown; other values launch nothing.
                String type = ((String[]) paramsMap.get("type"))[0];
                Intent intent = new Intent();
                if (type.equals("0")) { //网银
                    intent.putExtra("accounttype", 3);
                    InVokePluginUtils.inVokeActivity(activity,15,intent);
                } else if(type.equals("1")) { //邮箱
                    intent.putExtra("accounttype",2);
                    InVokePluginUtils.inVokeActivity(activity,161,intent);
                } else if(type.equals("2")) { //手机
                    intent.putExtra("accounttype",1);
                    InVokePluginUtils.inVokeActivity(activity,161,intent);
                }
                return true;
            } else if(url.startsWith("r360scheme://showpersonalcredit")){
                paramsMap.toString();
                String login_name = ((String[]) paramsMap.get("login_name"))[0];
                Intent intent = new Intent();
                // An empty login name is left out of the extras.
                if (!TextUtils.isEmpty(login_name)) {
                    intent.putExtra("user_name",login_name);
                }
                intent.putExtra("sms_code", "exist");
                intent.putExtra("user_status", 4);
                InVokePluginUtils.inVokeActivity(activity, 35,intent);
                return true;
            } else if(url.startsWith("r360scheme://showsocialsecurity")){
                InVokePluginUtils.inVokeActivity(activity, 17, null);
                return true;
            } else if(url.startsWith("r360scheme://showprovidentfund")){
                InVokePluginUtils.inVokeActivity(activity, 14,null);
                return true;
            }
            // 跳转淘宝
            else if (url.startsWith("tbopen:")) {
                // Opens a fixed activity in another app's package with the link as data; if that
                // app is missing the exception is ignored and nothing happens.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    intent.setClassName("com.taobao.taobao",
                            "com.taobao.tao.detail.activity.DetailActivity");
                    activity.startActivity(intent);
                } catch (Exception e) {

                }
            } else if (url.startsWith("r360scheme://toAlipay")) {// 跳转支付宝
                // Opens the payment app by package name when installed, otherwise loads its web
                // page in the current WebView.
                Boolean isAppInstalled = CommonAppUtil.checkAppInstalled(
                        activity, "com.eg.android.AlipayGphone");
                if (isAppInstalled) {
                    try {
                        CommonAppUtil.openAppByPackageName(activity,
                                "com.eg.android.AlipayGphone");
                    } catch (Exception e) {

                    }
                } else {
                    wvConv.loadUrl(
                            "https://ds.alipay.com?nojump=true");
                }
            } else if (url.startsWith("alipays://platformapi")) {
                if (CommonAppUtil.checkAliPayInstalled(activity)) {

                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    if (intent != null) {
                        activity.startActivity(intent);
                    }
                }
            } else if (url.startsWith("r360scheme://goback")) {
                if (activity != null) {
                    activity.finish();
                }
            } else if (url.startsWith("r360scheme:")) {
                wvConv.loadUrl(
                        "http://campaign.finapp.example/applanding/weixin-dowload/landing.html");
            } else {
                // Ordinary URLs are posted the account form data only when the static POST flag is
                // on and the host is trusted; others load with a plain GET.
                if (mNeedPost && isTrustedHost(url)) {
                    wvConv.postUrl(url, getPostData());
                } else {
                    wvConv.loadUrl(url);
                }
            }
        }
        return true;
    }


    /** The program's own site, finapp.example and its subdomains, whose pages get the session. */
    private static boolean isTrustedHost(String url) {
        // Because endsWith checks for the leading dot, a host that merely ends with the same
        // letters without a dot before them is refused.
        String host = url == null ? null : Uri.parse(url).getHost();
        return host != null && (host.equals("finapp.example") || host.endsWith(".finapp.example"));
    }

    /**
     * Returns 0 for null or non-numeric text instead of throwing.
     */
    private static int parseIntOrZero(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Same body as getPostDataWithApplyFrom without the apply_from field.
     */
    protected static byte[] getPostData() {
        return getPostDataWithApplyFrom("");
    }

    /**
     * Builds "uid=U&ticket=T&apply_from=A&endata=E", leaving out apply_from when empty; only
     * endata is URL-encoded, so uid, ticket and apply_from go in raw. If encoding throws, null is
     * returned.
     */
    protected static byte[] getPostDataWithApplyFrom(String applyFrom) {
        String uid = AccountManager.getInstance().getUserid();
        String ticket = AccountManager.getInstance().getTicket();
        String endata = RequestHelper.getEndata(AccountManager.getInstance()
                .isLogined());
        StringBuilder builder = new StringBuilder();
        builder.append("uid=");
        builder.append(uid);
        builder.append("&");
        builder.append("ticket=");
        builder.append(ticket);
        builder.append("&");
        if(!TextUtils.isEmpty(applyFrom)) {
            builder.append("apply_from=");
            builder.append(applyFrom);
            builder.append("&");
        }
        builder.append("endata=");
        byte[] data = null;
        try {
            data = encodingUtils_getBytes(
                    builder.append(URLEncoder.encode(endata, "utf-8"))
                            .toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Falls back to the platform default charset when the named charset is unsupported.
     */
    public static byte[] encodingUtils_getBytes(String data, String charset) {
        byte[] b = null;
        try {
            b = data.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            b = data.getBytes();
        }
        return b;
    }

    public static Map getParamsMap(String paramsUrl, String encode) {
        Map params = new HashMap();
        if (paramsUrl == null || paramsUrl.length() <= 0)
            return params;
        if (paramsUrl.contains("?")) {
            paramsUrl = paramsUrl.replace('?', '&');
        }
        int pos = 0;
        int endPos;
        do {
            endPos = paramsUrl.indexOf('&', pos) + 1;
            String param;
            if (endPos > 0) {
                param = paramsUrl.substring(pos, endPos - 1);
                pos = endPos;
            } else {
                param = paramsUrl.substring(pos);
            }
            // Only the text between the first and second '=' becomes the value, and a decoding
            // error leaves the raw text in place.
            String kvparam[] = param.split("=");
            String key = kvparam[0];
            String value = kvparam.length == 1 ? "" : kvparam[1];
            try {
                value = URLDecoder.decode(value, encode);
            } catch (UnsupportedEncodingException e) {

            } catch (Exception e) {
                e.printStackTrace();
            }
            String oldVlaues[];
            if (params.containsKey(key)) {
                oldVlaues = (String[]) params.get(key);
                String newVlaues[] = new String[oldVlaues.length + 1];
                System.arraycopy(oldVlaues, 0, newVlaues, 0, oldVlaues.length);
                newVlaues[oldVlaues.length] = value;
                params.put(key, newVlaues);
            } else {
                oldVlaues = new String[1];
                oldVlaues[0] = value;
                params.put(key, oldVlaues);
            }
        } while (endPos > 0);
        return params;
    }

    /**
     * The back area asks about the fast-loan offer when opened from p2p, otherwise steps back in
     * history or closes; any other registered click, such as the right-hand text, closes the page.
     */
    @Override
    public void onClick(View v) {
        if (v == mBackLayout) {
            if(isComeFromLoanp2p){
                showBackDialog();
            }else {
                trackHouseDetailBack();
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        }else{
            trackHouseDetailBack();
            finish();
        }
    }

    /**
     * Logs a back event for each source flag that applies; the card-import event fires only when
     * the theme source is not "1".
     */
    protected void trackHouseDetailBack() {
        if (isHouseLoanUrl) {
            RLog.d("fangdai_list", "fangdai_list_detail_back");
        }
        if(getIntent().getBooleanExtra("creditcardyouhui",false)) {
            RLog.d("card_credit_discountpage", "card_credit_discount_back");
        }
        if("1".equals(getIntent().getStringExtra("creditThemeFrom"))){
            RLog.d("card_theme","card_credit_theme_back");
        }else{
            if("card_import_activity".equals(eventName)){
                RLog.d(eventName, "card_import_activity_back");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView!=null) {
            // Pausing the WebView stops its timers and media while the screen is hidden.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mWebView.onPause();
            }
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores this screen's POST flag into the shared static, undoing any change made by
        // another instance while it was in front.
        mNeedPost = mOwnNeedPost;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if(mWebView!=null)
                mWebView.onResume();
        }

        // Reloads once after returning from identity verification so the page shows the new
        // status.
        if (isToVerifyAuthNeedUpdate && mWebView != null) {
            isToVerifyAuthNeedUpdate = false;
            if (mWebView != null) {
                mWebView.reload();
            }
        }
    }

    /**
     * Handles credit-card links by prefix and returns true for every URL. Card selection and card
     * detail open screens with the given parameters; favorite decodes base64 JSON and saves or
     * removes it on the server; the fast-apply and repayment screens require login first. Card
     * detail acts only when the URL contains "cardidmd5=".
     */
    public static boolean creditcardBus(Context activity,String url,Map<String,String[]> paramsMap,WebView wv){
        if(url.startsWith("r360scheme://creditselectcard")) {
            if("credit_progress_noresult_question".equals(eventName)){
                RLog.d(eventName, "credit_progress_noresult_question_bank");
            }
            Intent intent = new Intent();
            intent.setClassName(activity.getPackageName(), "com.bravirel.creditapply.activity.CreditSelectCardActivity");
            if (paramsMap.containsKey("bank_id")) {
                intent.putExtra("bank_id", paramsMap.get("bank_id")[0]);
            }
            if (paramsMap.containsKey("bank_name")) {
                intent.putExtra("bank_name", paramsMap.get("bank_name")[0]);
            }
            if (paramsMap.containsKey("color_id")) {
                intent.putExtra("color_id",paramsMap.get("color_id")[0]);
            }
            activity.startActivity(intent);
        } else if(url.startsWith("r360scheme://creditcarddes")) {
            if (url.contains("cardidmd5=")) {
                String apply_from = "";
                if (paramsMap.containsKey("apply_from")) {
                    apply_from = paramsMap.get("apply_from")[0];
                }
                String cardidmd5 = "";
                if (paramsMap.containsKey("cardidmd5")) {
                    cardidmd5 = paramsMap.get("cardidmd5")[0];
                }
                HashMap<String,String> statMap = new HashMap<>();
                statMap.put("card_id_md5",cardidmd5);
                RLog.d("card_theme","card_theme_card",statMap);
                Intent intent = new Intent();
                intent.putExtra("apply_from", apply_from);
                intent.setClassName(activity.getPackageName(), "com.bravirel.creditapply.activity.CreditCardDesActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("creditCardIDMD5", cardidmd5);
                activity.startActivity(intent);
            }
        } else if(url.startsWith("r360scheme://favorite")) {
            String favdata = "";
            if (paramsMap.containsKey("favdata")) {
                String base64Str = paramsMap.get("favdata")[0];
                // favdata is base64 text decoding to JSON with fid, info and type; only type "3"
                // is sent, and del "1" means remove.
                byte[] info_byte = Base64.decode(base64Str.getBytes(), Base64.DEFAULT);
                favdata += new String (info_byte);
            }
            String del = "";
            if (paramsMap.containsKey("del")) {
                del += paramsMap.get("del")[0];
            }
            try {
                JSONObject jsonObject = new JSONObject(favdata);
                String fid = jsonObject.getString("fid");
                String info = jsonObject.getString("info");
                String type = jsonObject.getString("type");
                if ("3".equals(type)) {
                    if("1".equals(del)){
                        sendMsgToServer(true, info, fid, type, wv);
                    }else{
                        sendMsgToServer(false,info,fid,type,wv);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if(url.startsWith("r360scheme://fastapplycreditcard")) {
            Intent intent = new Intent();
            intent.setClassName(activity, "com.bravirel.creditapply.activity.CreditCardFastEnterActivity");
            if (AccountManager.getInstance().isLogined()) {
                activity.startActivity(intent);
            } else if (activity instanceof Activity) {
                // Only an Activity can start the login screen; with a plain Context a logged-out
                // user gets nothing.
                LoginActivity.invoke((Activity)activity, intent, 0);
            }
        } else if(url.startsWith("r360scheme://repaymentreminder")) {
            Intent intent = new Intent();
            intent.setClassName(activity, "com.bravirel.creditapply.activity.CreditBillImportFacadeActivity");
            if (AccountManager.getInstance().isLogined()) {
                activity.startActivity(intent);
            } else if (activity instanceof Activity) {
                LoginActivity.invoke((Activity)activity, intent, 0);
            }
        }
        return true;
    }

    /**
     * Saves or removes a favorite on the server and reports back through the page's favcallback()
     * with state "1" or "0", type "1" for removal and "0" for saving, and the card id. An empty
     * info skips the request entirely, removals included.
     */
    public static void sendMsgToServer(final boolean isDelete, String info, final String fid, String type, final WebView wv) {
        if (info == null || "".equals(info))
            return;
        Map<String,String> params = new HashMap<>();
        params.put("fid", fid);
        params.put("type",type);
        if (!isDelete) {
            params.put("del", "0");
            params.put("info", info);
        }else{
            params.put("del", "1");
        }
        HttpRequest request = new HttpRequest(CommonUrl.getBaseUrl() + "appv26/fav_save", params,true,false,false);
        HttpUtilNew.execute(request,new HttpResponseHandler<String>() {
            @Override
            protected void onFailure(Rong360AppException e) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("state", "0");
                    if (isDelete) {
                        jsonObject.put("type", "1");
                    } else {
                        jsonObject.put("type", "0");
                    }
                    jsonObject.put("cardid", fid);
                    wv.loadUrl("javascript:favcallback('" +jsonObject.toString() + "')");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                if (isDelete) {
                    // Removal and saving failures show the server message with different toast
                    // types, 100 and 101, mirrored on success.
                    UIUtil.INSTANCE.showToastByType(e.getServerMsg(),100);
                } else {
                    UIUtil.INSTANCE.showToastByType(e.getServerMsg(),101);
                }
            }

            @Override
            public void onSuccess(String s) throws Exception {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("state", "1");
                    if (isDelete) {
                        jsonObject.put("type", "1");
                    } else {
                        jsonObject.put("type", "0");
                    }
                    jsonObject.put("cardid", fid);
                    wv.loadUrl("javascript:favcallback('" + jsonObject.toString() + "')");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isDelete) {
                    UIUtil.INSTANCE.showToastByType("取消收藏",101);
                } else {
                    UIUtil.INSTANCE.showToastByType("已收藏",100);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Teardown order: detach UUIDNew callbacks, drop the saved login intent, clear pending
        // messages so no poll or title change runs late, unregister the receiver, then detach and
        // destroy the WebView.
        super.onDestroy();
        UUIDNew.getInstance().setSessionUpdateCallback(null);
        UUIDNew.getInstance().removeCallback(wvCallback);

        loginResultIntent = null;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        unregisterReceiver(broadcastReceiver);
        loadingProgressView.cancelAnimation();
        loadingProgressView.clearAnimation();
        if (mWebView != null) {
            try {
                // The WebView is removed from its parent before destroy so the layout no longer
                // holds it.
                ViewParent parent = mWebView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(mWebView);
                }
                mWebView.stopLoading();
                mWebView.getSettings().setJavaScriptEnabled(false);
                mWebView.clearHistory();
                mWebView.clearView();
                mWebView.removeAllViews();
                mWebView.destroy();
            } catch (Exception ex) {

            }
        }

    }

    /**
     * History comes first; only on the first page does the verification reminder or the normal
     * back behaviour apply.
     */
    @Override
    public void onBackPressed() {
        trackHouseDetailBack();
        if (mWebView!=null && mWebView.canGoBack()) {
            mWebView.goBack();
        }else if(isZhima){
            showRemindZhima();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Offers the fast-loan list when leaving a p2p page; both cancel paths only close the dialog
     * and keep the page open.
     */
    private void showBackDialog() {
        RLog.d("p2p_cancel_alert", "page_start");
        final NormalDialog dialog = new NormalDialog(this, NormalDialogType.CONTAINALLBUTTON);
        dialog.setTitle("极速贷款");
        dialog.setHintText("在线申请，10分钟即可放款哦\n来试一下？");
        dialog.setOkText(("极速申请"));
        dialog.setImageResId(R.drawable.icon_shuxie);
        dialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RLog.d("p2p_cancel_alert", "apply");
                dialog.dismiss();
                toFastLoanList();
            }
        });
        dialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RLog.d("p2p_cancel_alert", "cancel");
                dialog.dismiss();
            }
        });
        dialog.setImgCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RLog.d("p2p_cancel_alert", "cancel");
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Warns that verification is required; "不认证" closes the page, while the other two buttons only
     * close the dialog.
     */
    private void showRemindZhima() {
        final NormalDialog dialog = new NormalDialog(this, NormalDialogType.CONTAINALLBUTTON);
        dialog.setTitle("提示");
        dialog.setHintText("申请贷款必须完成芝麻认证，否则无法审核放款");
        dialog.setOkText(("继续认证"));
        dialog.setCancelText("不认证");
        dialog.setImageResId(R.drawable.icon_shuxie);
        dialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setImgCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Opens plugin entry 32 with the p2p source tag and closes this page.
     */
    private void toFastLoanList(){
        Intent i = new Intent();
        i.putExtra("apply_from", "p2p_recommend");
        InVokePluginUtils.inVokeActivity(this, 32, i);
        finish();
    }


    /**
     * The notification id is the absolute hash of the URL; any failure, such as a null URL, is
     * ignored.
     */
    private void cancelNotification() {
        try {
            NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(Math.abs(urlFromLastPage.hashCode()));
        } catch (Exception e) {
        }
    }


    /**
     * Exposed to page scripts as "nativeMethod"; its methods run on a WebView background thread,
     * so view changes go through mHandler.
     */
    protected class NativeMethodInterface implements KeepInterface {
        @JavascriptInterface
        public void setSubTitle(String jsTitle) {
            if (!TextUtils.isEmpty(jsTitle)) {
                Message msg = Message.obtain();
                msg.what = MSG_CHANGE_TITLE;
                msg.obj = jsTitle;
                isJsSetTitle = true;
                mHandler.sendMessage(msg);
            }
        }

        @JavascriptInterface
        public String getAppCommonParams() {
            JSONObject jobj = new JSONObject();
            String result = jobj.toString();
            if (urlFromLastPage == null || isTrustedHost(urlFromLastPage) || urlFromLastPage.startsWith("r360scheme")){
                try {
                    jobj.put("ticket", AccountManager.getInstance().getTicket());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestHelper requestHelper = new RequestHelper();
                Map<String, String> requestParams = requestHelper.getRequestParams();
                for (String key : requestParams.keySet()) {
                    try {
                        jobj.put(key, requestParams.get(key));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                result = jobj.toString();
            }
            return result;
        }
    }

    /**
     * Fluent builder for this screen's intent; empty strings are skipped so they never override
     * defaults, while boolean flags are always written.
     */
    public static class WebViewIntentBuild{
        public Intent intent;
        public WebViewIntentBuild(Context context,String url,String title){
            intent = new Intent(context, WebViewActivity.class);
            intent.putExtra(EXTRA_TITLE, title);
            intent.putExtra(EXTRA_URL, url);
        }

        public WebViewIntentBuild putRegex(String regexUrl){
            if(!TextUtils.isEmpty(regexUrl)){
                intent.putExtra(EXTRA_REGEX, regexUrl);
            }
            return this;
        }

        public WebViewIntentBuild putFrom(String from){
            if(!TextUtils.isEmpty(from)) {
                intent.putExtra(EXTRA_FROM, from);
            }
            return this;
        }

        public WebViewIntentBuild putOrderId(String order_id){
            if(!TextUtils.isEmpty(order_id)) {
                intent.putExtra(EXTRA_ORDER_ID, order_id);
            }
            return this;
        }

        public WebViewIntentBuild putNeedPost(boolean needPost){
            intent.putExtra(EXTRA_NEED_POST, needPost);
            return this;
        }

        public WebViewIntentBuild putIsZhima(boolean isZhima){
            intent.putExtra("is_zhima", isZhima);
            return this;
        }

        public Intent build(){
            return intent;
        }
    }
}
