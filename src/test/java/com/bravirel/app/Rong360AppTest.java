package com.bravirel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.account.Identity;
import com.bravirel.app.common.base.BaseApplication;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.utils.LoanJumpUtil;
import com.bravirel.app.common.utils.UUIDNew;
import com.bravirel.app.crawler.ApiUrls;
import com.bravirel.debug.view.DebugViewWrapper;
import com.bravirel.debug.view.modules.TimerModule;
import com.bravirel.downloads.DownloadService;
import com.bravirel.loans.utils.LoanJump;
import com.bravirel.srouter.api.SRouterInfoIndex;
import com.bravirel.srouter.api.SimpleRouter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.tinker.lib.service.TinkerPatchService;
import com.tencent.tinker.lib.tinker.Tinker;
import com.umeng.fb.push.FeedbackPush;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import stubs.StubServer;

@RunWith(AppTestRunner.class)
public class Rong360AppTest {

    private static final String HOTUP = "tjn.loanapp.example/app/app/manage/hotup";
    private static final String[] INDEXES = {"com.bravirel.loans.LoanRouterIndex",
            "com.bravirel.pieceincome.PieceincomeRouterIndex",
            "com.bravirel.app.credit_fund_insure.CreditFundInsureRouterIndex",
            "com.bravirel.app.Rong360RouterIndex"};

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void r1_startUpInitialisesTheMainProcess() {
        assertTrue(app instanceof Rong360Application);
        assertSame(app, BaseApplication.baseApplication);
        assertTrue(Tinker.isTinkerInstalled());
        Activity top = AppRun.launch(null);
        assertSame(top, TimerModule.a().getResumedActivity());
        AppRun.waitFor(() -> !StubServer.calls(HOTUP).isEmpty() && FeedbackPush.getInstance(app).initialized);
        assertTrue(LoanJumpUtil.getLoan() instanceof LoanJump);
        assertTrue(ImageLoader.getInstance().isInited());
        assertEquals("http://openapi.loanapp.example/", ApiUrls.getApiUrl());
        Object builder = ReflectionHelpers.getField(DebugViewWrapper.a(), "builder");
        assertSame(app, ReflectionHelpers.getField(builder, "application"));
    }

    @Test
    public void r2_hotfixPatchIsDownloadedAndHandedToTinker() throws Exception {
        SharePManager sp = SharePManager.getInstance();
        AppRun.waitFor(() -> "86400".equals(sp.getString("hotfix_loop_interval")));
        assertEquals("0", sp.getString("hotfix_version_force"));
        Intent download = shadowOf(app).getNextStartedService();
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        AppRun.waitFor(() -> shadowOf(service.get()).isStoppedBySelf() && "a3f1c07e".equals(sp.getString("hotfix_version_hash")));

        File patch = new File(app.getFilesDir(), "patch_1.apk");
        assertTrue(Files.readString(patch.toPath()).startsWith("hotfix patch 1"));
        Intent patching = shadowOf(app).getNextStartedService();
        while (patching != null && !TinkerPatchService.class.getName().equals(patching.getComponent().getClassName())) {
            patching = shadowOf(app).getNextStartedService();
        }
        assertNotNull(patching);
        assertEquals(patch.getAbsolutePath(), patching.getStringExtra("patch_path_extra"));
    }

    @Test
    public void r3_webViewSignRefreshedWhenALoggedInUserComesToTheForeground() throws Exception {
        Identity identity = new Identity();
        identity.userid = "10086";
        identity.ticket = "0123456789abcdefSERVERTICKET";
        AccountManager.getInstance().login(identity, null, false);
        AccountManager.getInstance().setSignInfo(null);
        ReflectionHelpers.setField(UUIDNew.getInstance(), "startedActivities", 0);
        AppRun.waitFor(() -> !StubServer.calls(HOTUP).isEmpty());

        AppRun.launch(null);
        AppRun.waitFor(() -> AccountManager.getInstance().getSignInfo() != null);
        assertEquals("wv-sign-1", AccountManager.getInstance().getSignInfo().wv_signature);
        StubServer.Call call = StubServer.calls("app.example/mapi/userv13/get_ticket_sign").get(0);
        assertEquals("1", call.params.get("sec_level"));
        assertEquals("SERVERTICKET", new JSONObject(call.params.get("data")).getString("ticket"));
        AccountManager.getInstance().logout(false);
    }

    @Test
    public void r4_everyRoutedActivityOpensUnderEveryCallerSpelling() throws Exception {
        Map<String, String> classes = new HashMap<String, String>();
        for (String index : INDEXES) {
            Object info = ((SRouterInfoIndex) Class.forName(index).newInstance()).getRouterInfo();
            Map<String, String> routes = ReflectionHelpers.getField(info, "routes");
            for (Map.Entry<String, String> route : routes.entrySet()) {
                classes.put(route.getKey().toLowerCase(Locale.ROOT), route.getValue());
            }
        }
        TreeSet<String> spellings = new TreeSet<String>(classes.keySet());
        Pattern literal = Pattern.compile("\"(/(?:loan|pieceincome|credit|creditcard|mall)/\\w+)\"", Pattern.CASE_INSENSITIVE);
        try (Stream<java.nio.file.Path> files = Files.walk(Paths.get("src/main/java"))) {
            for (java.nio.file.Path file : files.filter(f -> f.toString().endsWith(".java")).collect(Collectors.toList())) {
                Matcher m = literal.matcher(Files.readString(file));
                while (m.find()) {
                    spellings.add(m.group(1));
                }
            }
        }

        Activity from = AppRun.launch(null);
        int opened = 0;
        for (String path : spellings) {
            String cls = classes.get(path.toLowerCase(Locale.ROOT));
            if (cls == null || !exists(cls)) {
                continue;
            }
            SimpleRouter.getInstance().open(from, path);
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(path, cls, started.getComponent().getClassName());
            assertNotNull(cls + " not in the manifest", app.getPackageManager().resolveActivity(started, 0));
            opened++;
        }
        assertTrue(opened >= 69);
    }

    private static boolean exists(String cls) {
        try {
            Class.forName(cls);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
