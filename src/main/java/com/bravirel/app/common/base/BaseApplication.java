package com.bravirel.app.common.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.bravirel.app.common.utils.BaseCommonUtil;
import com.tencent.tinker.entry.ApplicationLike;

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
