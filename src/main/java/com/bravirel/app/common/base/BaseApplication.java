package com.bravirel.app.common.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.bravirel.app.common.utils.BaseCommonUtil;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import java.util.List;

/**
 * Tinker delegate of the app: the Application that the manifest names creates it and hands its
 * lifecycle over. baseApplication is that Application, for code that needs a Context anywhere.
 */
public class BaseApplication extends ApplicationLike {

    public static Application baseApplication;

    protected boolean isMainProcess;

    public BaseApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                           long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
        baseApplication = application;
        BaseCommonUtil.context = application;
    }

    /**
     * Tinker is installed once per process, before any patch is handed to it
     * (TinkerInstaller.onReceiveUpgradePatch); HotfixResultService marks an applied patch.
     */
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        if (!Tinker.isTinkerInstalled()) {
            Application app = getApplication();
            TinkerInstaller.install(this, new DefaultLoadReporter(app), new DefaultPatchReporter(app),
                    new DefaultPatchListener(app), HotfixResultService.class, new UpgradePatch());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isMainProcess = isMainProcess(getApplication());
    }

    private static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        return true;
    }
}
