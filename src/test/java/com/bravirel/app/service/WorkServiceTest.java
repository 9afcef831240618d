package com.bravirel.app.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.bravirel.app.common.base.BaseApplication;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.AppRun;
import com.bravirel.app.mall.activity.GuideActivity;
import com.bravirel.app.resoures.Rong360Url;
import com.bravirel.downloads.manager.DownloadItem;
import com.bravirel.downloads.manager.OnStatusListener;
import com.bravirel.downloads.manager.Rong360DownloadManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.bravirel.app.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stubs.StubServer;

@RunWith(AppTestRunner.class)
public class WorkServiceTest {

    private Application app;
    private WorkService.LocationCallback callback;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        new BaseApplication(app, 0, false, 0, 0, new Intent()).onCreate();
        ReflectionHelpers.setStaticField(WorkService.class, "lastLocation", null);
    }

    @After
    public void tearDown() {
        System.clearProperty("baidu.location.lat");
        System.clearProperty("baidu.location.lng");
        System.clearProperty("baidu.location.city");
        System.clearProperty("baidu.location.addr");
    }

    /** S1: bound as MainTabActivity binds it, the service hands one stand-in fix to the client. */
    @Test
    public void boundClientGetsOneLocationFix() {
        System.setProperty("baidu.location.lat", "39.915");
        System.setProperty("baidu.location.lng", "116.404");
        System.setProperty("baidu.location.city", "北京市");
        System.setProperty("baidu.location.addr", "北京市东城区");
        WorkService service = Robolectric.setupService(WorkService.class);
        Intent intent = new Intent(app, WorkService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, WorkService.class), service.onBind(intent));
        List<BDLocation> fixes = new ArrayList<BDLocation>();
        app.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // The service keeps callbacks weakly, as MainTabActivity's field is kept.
                callback = fixes::add;
                ((WorkService.ServiceBinder) binder).getService().getLocation(callback);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, fixes.size());
        assertEquals("北京市", fixes.get(0).getCity());
        assertEquals("北京市东城区", SharePManager.getInstance().getString("gpsAddress"));
        assertEquals("39.915", SharePManager.getInstance().getString("gpsLat"));
        assertEquals("116.404", SharePManager.getInstance().getString("gpsLon"));
    }

    /** S2: the launcher's start sends action.get_splash_info, which asks for the splash by screen size and downloads its image. */
    @Test
    public void splashInfoIsFetchedAndItsImageDownloaded() throws Exception {
        StubServer.start();
        StubServer.reset();
        String img = StubServer.url("https://cdn.example/upload/splash/splash.png");
        StubServer.answer(Rong360Url.SPLASH_INFO.substring("https://".length()), call ->
                "{\"status\":0,\"data\":{\"show_status\":\"1\",\"img_url\":\"" + img + "\",\"id\":\"7\"}}");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildActivity(GuideActivity.class).setup();
        Intent splash = shadowOf(app).getAllStartedServices().stream()
                .filter(started -> WorkService.class.getName().equals(started.getComponent().getClassName()))
                .findFirst().get();
        assertEquals("action.get_splash_info", splash.getAction());
        ServiceController<WorkService> work = Robolectric.buildService(WorkService.class, splash).create().startCommand(0, 1);

        // The service watches the splash download right after starting it, on its own thread; the
        // downloads (the start-up hotfix download too) run once it does, until the image is saved.
        AppRun.waitFor(() -> watching("down_splash.png"));
        byte[] image = Files.readAllBytes(Paths.get("stubs/data/cdn.example/upload/splash/splash.png"));
        File saved = new File(WorkService.getDownSplashPath("png"));
        AppRun.waitFor(() -> {
            AppRun.runDownloads();
            return shadowOf(work.get()).isStoppedBySelf() && saved.length() == image.length;
        });

        JSONObject sent = new JSONObject(StubServer.calls("app.example/mapi/appv30/splashinfo").get(0).params.get("data"));
        assertEquals(String.valueOf(app.getResources().getDisplayMetrics().widthPixels), sent.getString("width"));
        assertArrayEquals(image, Files.readAllBytes(saved.toPath()));
        assertEquals(img, SharePManager.getInstance().getString("splash_img_url"));
        assertEquals("7", SharePManager.getInstance().getString("splash_img_id"));
        assertTrue(shadowOf(work.get()).isStoppedBySelf());
    }

    /** Whether a status listener watches the download into this file. */
    private boolean watching(String fileName) {
        List<OnStatusListener> listeners = ReflectionHelpers.getField(Rong360DownloadManager.getInstance(app), "statusListeners");
        synchronized (listeners) {
            for (OnStatusListener listener : listeners) {
                if (fileName.equals(ReflectionHelpers.<DownloadItem>getField(listener, "item").mfileName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
