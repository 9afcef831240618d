/*
 * Application delegate that sets up logging in every process and, in the main process only,
 * routing and UUIDNew lifecycle hooks, then hands the remaining startup to a background thread
 * named "init". That thread registers a callback that refetches a signature for a logged-in user.
 * It also requests hot-fix metadata, then either downloads a new patch or installs an already
 * downloaded one through Tinker. Finally it sets up image loading, the crawler SDK and debug
 * tooling. Network replies come back through HttpResponseHandler callbacks, and failures are
 * dropped silently. SharePManager keeps the patch hash and its flags between runs.
 */
package com.bravirel.app;

import android.app.Application;
import android.content.Intent;

import com.bravirel.apm.log.ApmLog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.Rong360ImageLoaderUtils;
import com.bravirel.android.log.RLog;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.account.Identity;
import com.bravirel.app.common.base.BaseApplication;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.pluginanddelivery.PluginDownload;
import com.bravirel.app.common.resoures.CommonUrl;
import com.bravirel.app.common.utils.LoanJumpUtil;
import com.bravirel.app.common.utils.MultidexUtils;
import com.bravirel.app.common.utils.UUIDNew;
import com.bravirel.app.crawler.CrawlerManager;
import com.bravirel.app.crawler.Util.CommonUtil;
import com.bravirel.app.domain.TinkerData;
import com.bravirel.debug.view.DebugViewWrapper;
import com.bravirel.debug.view.modules.TimerModule;
import com.bravirel.loans.utils.LoanJump;
import com.bravirel.srouter.api.SimpleRouter;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.umeng.fb.push.FeedbackPush;

import java.io.File;

public class Rong360App extends BaseApplication {

    public static boolean isAppRunning = false;

    public Rong360App(Application application, int flags, boolean isDebug, long startTime, long createTime, Intent sIntent) {
        super(application, flags, isDebug, startTime, createTime, sIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // These two calls come before the isMainProcess check, so they run in every process of the
        // app.
        ApmLog.init(getApplication(), com.bravirel.app.common.utils.CommonUtil.isDebugMode());
        ApmLog.registerActivityLiftListener();
        if (isMainProcess) {
            TimerModule.a().a(getApplication());//性能监控模块
            // Routing and the UUIDNew callbacks are set up on the calling thread before the init
            // thread starts; everything inside run() happens later and in order on that thread.
            initSRouter();
            UUIDNew.getInstance().registerActivityLifecycleCallbacks(getApplication());
            // Nothing waits for this thread, so code on other threads can run before the image
            // loader, crawler SDK or debug view are initialised.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    LoanJumpUtil.setLoan(new LoanJump());
                    // The callback fires only when UUIDNew calls checkUpdateWvSign, and
                    // requestWvsignature then returns early unless a user is logged in.
                    UUIDNew.getInstance().addWvCallback(new UUIDNew.WVCallback() {
                        @Override
                        public void checkUpdateWvSign() {
                            requestWvsignature();
                        }
                    });
                    requestCheckHotfix();
                    initUniversalImageLoader();
                    CommonUtil.has_mx_sdk=true;
                    CrawlerManager.initSDK(baseApplication);
                    if("org_test".equals("test")){
                        CrawlerManager.getInstance().setHost("https://openapi-test.loanapp.example/");
                    }
                    // In debug mode this host is set after any earlier setHost call, so it is the
                    // one that remains.
                    if(com.bravirel.app.common.utils.CommonUtil.isDebugMode()){
                        CrawlerManager.getInstance().setDebug(true);
                        CrawlerManager.getInstance().setHost("http://openapi.loanapp.example/");//仅DEBUG模式生效
                    }
                    initDebugView();
                    initAppData();
                    if (com.bravirel.app.common.utils.CommonUtil.isDebugMode()) {
                        RLog.log("start", "下面这些类需要放到主dex里,不要删除");
                        MultidexUtils.getLoadedExternalDexClasses(baseApplication);
                    }

                }
            }, "init").start();
        }
    }

    private void initDebugView() {
        DebugViewWrapper.a().a(
                new DebugViewWrapper.Builder(getApplication())
                        .a(0xAA880077)
                        .b(250)
                        .c(20)
                        .a(false));
        DebugViewWrapper.a().b();
    }

    private void initAppData() {
        FeedbackPush.getInstance(baseApplication).init(false);
    }

    private void initSRouter() {
        // The first argument is the debug flag and the rest are class names as plain strings, so
        // renaming or moving one of these classes does not update them.
        SimpleRouter.getInstance().init(com.bravirel.app.common.utils.CommonUtil.isDebugMode(), "com.bravirel.loans.LoanRouterIndex",
                "com.bravirel.pieceincome.PieceincomeRouterIndex",//零散收入
                "com.bravirel.app.credit_fund_insure.CreditFundInsureRouterIndex",//信用卡、公积金、社保认证流程
                "com.bravirel.app.Rong360RouterIndex");
    }

    /**
     * This runs on every main-process start. Failures are ignored, including a response that
     * does not parse as TinkerData.
     */
    private void requestCheckHotfix() {
        HttpRequest httpRequest = new HttpRequest("https://tjn.loanapp.example/app/app/manage/hotup");

        HttpUtilNew.execute(httpRequest, new HttpResponseHandler<TinkerData>() {
            @Override
            protected void onFailure(Rong360AppException e) {
            }

            @Override
            public void onSuccess(TinkerData a) throws Exception {
                // handleTinkerData simply forwards to handleHotfix, which is where a parsed reply
                // is acted upon.
                handleTinkerData(a);
            }

            public void handleTinkerData(TinkerData data) throws Exception {
                handleHotfix(data);
            }
        });
    }

    private void handleHotfix(TinkerData data) {
        // A null reply or one without plugins leaves stored preferences untouched.
        if (data != null && data.plugins != null) {
            String hasHash = SharePManager.getInstance().getString("hotfix_version_hash");
            TinkerData.Plugins plugins = data.plugins;
            // These three values are stored every time plugins is present, before and regardless
            // of the hash comparison.
            SharePManager.getInstance().put("hotfix_version_force", data.plugins.is_force);
            SharePManager.getInstance().put("hotfix_version_update", data.plugins.update_text);
            SharePManager.getInstance().put("hotfix_loop_interval", data.plugins.loop_interval);
            // Any mismatch with the stored hash starts a download of data.path with md5 and hash;
            // this method does not store the new hash itself.
            if (!plugins.getHash().equals(hasHash)) {
                PluginDownload.downloadByDownloadManager(data.path, plugins.md5, plugins.getHash());
            } else if (plugins.getHash().equals(hasHash)) {
                // A boolean stored under the hash itself marks that patch as installed; false,
                // which is also the default when missing, leads to installation.
                if (!SharePManager.getInstance().getBoolean(hasHash, false)) {
                    //如果存在补丁包且没有安装 执行补丁包加载操作
                    String patchName = data.path.substring(data.path.lastIndexOf("/") + 1, data.path.length());
                    String baseFilePath = baseApplication.getFilesDir() + File.separator;
                    // Despite its name, baseMD5 is the full patch file path under getFilesDir(),
                    // not a checksum.
                    String baseMD5 = baseFilePath + patchName;
                    TinkerInstaller.onReceiveUpgradePatch(baseApplication, baseMD5);
                }
            }
        }
    }

    private void requestWvsignature() {
        if (!AccountManager.getInstance().isLogined()) {
            return;
        }
        HttpRequest request = new HttpRequest(CommonUrl.getBaseUrl() + "userv13/get_ticket_sign");
        request.setSecLevel(1);

        HttpUtilNew.execute(request, new HttpResponseHandler<Identity.SignInfo>() {
            @Override
            protected void onFailure(Rong360AppException e) {
            }

            @Override
            public void onSuccess(Identity.SignInfo a) throws Exception {
                handleSignInfo(a);
            }

            public void handleSignInfo(Identity.SignInfo info) throws Exception {
                // A null reply is ignored, so any sign info already held by AccountManager is
                // kept.
                if (info!=null) {
                    AccountManager.getInstance().setSignInfo(info);
                }
            }
        });
    }

    protected void initUniversalImageLoader() {
        // 初始化图片加载框架
        if (!ImageLoader.getInstance().isInited()) {
            Rong360ImageLoaderUtils.initUniversalImageLoader(baseApplication);
        }
    }
}
