package com.bravirel.apm.log;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Debug;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.bravirel.apm.model.ApmModelConstants;
import com.bravirel.apm.model.PageInfo;
import com.bravirel.apm.util.ApmCommonUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects page timing, memory and CPU figures and hands network and page records to a Logger.
 * init must run before any method that uses INSTANCE or application.
 */
public class ApmLog {
    private static Logger INSTANCE;
    static final String TAG = "APMLog";
    static boolean isDebug = true;
    public static final int NET_LOG = 0;
    public static final int PAGE_LOG = 1;
    private static Application application;
    /**
     * Not read or written anywhere in this class.
     */
    private static final Map<String, Pair<Long, Integer>> TRACE_CACHE = new HashMap<>();

    /**
     * Does nothing until init has set application. Each call registers one more callback.
     */
    public static void registerActivityLiftListener() {
        if (application != null)
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {


                    // Entries are keyed by class name, so two live instances of one activity share
                    // one PageInfo. Each "<= 0" check keeps the first value recorded until
                    // onActivityDestroyed removes the entry.
                    PageInfo pageModel = ApmModelConstants.pageMaps.get(activity.getClass().getName());
                    if (pageModel == null) {
                        pageModel = new PageInfo();
                        ApmModelConstants.pageMaps.put(activity.getClass().getName(), pageModel);
                    }
                    if (pageModel.onCreateTime <= 0) {
                        pageModel.onCreateTime = System.currentTimeMillis();
                    }
                    if (pageModel.memory_in <= 0) {
                        pageModel.memory_in = ApmLog.getRunningAppProcessMemery();
                    }
                    if (pageModel.totalCpuTime_in <= 0) {
                        pageModel.totalCpuTime_in = ApmLog.getTotalCpuTime();
                    }
                    if (pageModel.appCpuTime_in <= 0) {
                        pageModel.appCpuTime_in = ApmLog.getAppCpuTime();
                    }
                    pageModel.pageName = activity.getClass().getName();
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    // Start, resume, pause and stop are recorded only for classes that
                    // onActivityCreated has already put in the map.
                    PageInfo pageModel = ApmModelConstants.pageMaps.get(activity.getClass().getName());
                    if (pageModel != null) {
                        if (pageModel.onStartTime <= 0) {
                            pageModel.onStartTime = System.currentTimeMillis();
                        }
                    }

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    PageInfo pageModel = ApmModelConstants.pageMaps.get(activity.getClass().getName());
                    if (pageModel != null) {
                        if (pageModel.onResumeTime <= 0) {
                            pageModel.onResumeTime = System.currentTimeMillis();
                        }
                    }

                }

                @Override
                public void onActivityPaused(Activity activity) {
                    PageInfo pageModel = ApmModelConstants.pageMaps.get(activity.getClass().getName());
                    if (pageModel != null) {
                        if (pageModel.onPauseTime <= 0) {
                            pageModel.onPauseTime = System.currentTimeMillis();
                        }
                    }

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    PageInfo pageModel = ApmModelConstants.pageMaps.get(activity.getClass().getName());
                    if (pageModel != null) {
                        if (pageModel.onStopTime <= 0) {
                            pageModel.onStopTime = System.currentTimeMillis();
                        }
                    }

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    ApmLog.printLogByTag("app_activity_life", activity.getClass().getName() + "---onsave");

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    PageInfo pageModel = ApmModelConstants.pageMaps.get(activity.getClass().getName());
                    if (pageModel != null) {
                        if (pageModel.onDestroyTime <= 0) {
                            pageModel.onDestroyTime = System.currentTimeMillis();
                        }
                        // The "_out" readings pair with the "_in" readings taken in
                        // onActivityCreated.
                        if (pageModel.memory_out <= 0) {
                            pageModel.memory_out = ApmLog.getRunningAppProcessMemery();
                        }
                        if (pageModel.totalCpuTime_out <= 0) {
                            pageModel.totalCpuTime_out = ApmLog.getTotalCpuTime();
                        }
                        if (pageModel.appCpuTime_out <= 0) {
                            pageModel.appCpuTime_out = ApmLog.getAppCpuTime();
                        }
                        ApmLog.statPage(pageModel);
                        // Removing the entry lets the next launch of this class record fresh
                        // values.
                        ApmModelConstants.pageMaps.remove(activity.getClass().getName());
                        ApmLog.printLogByTag("app_page_info", pageModel.toString());
                    }
                }
            });
    }

    private ApmLog() {

    }

    public static synchronized void init(Application app, boolean debug) {
        // isDebug has to be set before LogUtil.init, which chooses its cache directory by it.
        isDebug = debug;
        application = app;
        LogUtil.init(app.getApplicationContext());
        ApmCommonUtil.init(app);
        apmLogConfig();

        Logger.Builder builder = new Logger.Builder();
        try {
            String processName = "";
            ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> pids = activityManager.getRunningAppProcesses();
            if (pids != null) {
                for (ActivityManager.RunningAppProcessInfo runningProcess : pids) {
                    if (runningProcess.pid == android.os.Process.myPid()) {
                        // A process name such as "pkg:push" gives "push", and a name without a
                        // colon gives "main". Three or more parts also give "main". If no entry
                        // matches this pid or the lookup throws, the name stays "".
                        String[] arrays = runningProcess.processName.split(":");
                        if (arrays.length == 2) {
                            processName = arrays[1];
                        } else {
                            processName = "main";
                        }
                    }
                }
            }
            builder.setProcessName(processName);
        } catch (Exception e) {
            if (isDebug) {
                Log.e(TAG, "RLog initial error", e);
            }
        }

        // INSTANCE is assigned only here, after every other step.
        INSTANCE = builder.build();
    }

    public static void statNet(Object[] params) {
        // Logs only when reporting is on (report == 1) and the net config's otype is non-zero.
        // Type 0 is NET_LOG.
        if (ReportConfigManager.getInstance().report == 1 && ReportConfigManager.getInstance().net.otype != 0) {
            INSTANCE.log(0, ReportConfigManager.getInstance().net, params, null, null);
        }
    }


    private static void statPage(PageInfo pageModel) {
        // Pages with no upload parameters are skipped. Type 1 is PAGE_LOG.
        if (pageModel != null && pageModel.getUploadParams() != null && !pageModel.getUploadParams().isEmpty()) {
            if (ReportConfigManager.getInstance().report == 1 && ReportConfigManager.getInstance().view.otype != 0) {
                INSTANCE.log(1, ReportConfigManager.getInstance().view, new Object[]{pageModel.getUploadParams()}, null, null);
            }
        }
    }

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static void _e(String msg, Throwable throwable) {
        if (isDebug) {
            Log.e(TAG, msg, throwable);
        }
    }

    public static void _d(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }

    public static void printLogByTag(String tag, String msg) {
        if (isDebug) {
            if (!TextUtils.isEmpty(msg)) {
                Log.d(tag, msg);
            }
        }
    }

    static void reportLog(int type) {
        INSTANCE.report(type, false);
    }

    public static void apmLogConfig() {
        ReportHandler.fetchConfig();
    }

    /**
     * Returns this process's Dalvik private dirty memory in kB, or 0 when no info comes back.
     */
    public static int getRunningAppProcessMemery() {
        ActivityManager activityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        Debug.MemoryInfo[] memInfo = activityManager.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
        if (memInfo != null && memInfo.length > 0)
            return memInfo[0].dalvikPrivateDirty;
        return 0;
    }

    public static long getTotalCpuTime() { // 获取系统总CPU使用时间
        String[] cpuInfos = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream("/proc/stat")), 1000);
            String load = reader.readLine();
            reader.close();
            // The first line of /proc/stat starts with "cpu" and two spaces. Splitting on one
            // space therefore leaves an empty token at index 1, and the counters begin at index 2.
            cpuInfos = load.split(" ");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        long totalCpu = 0;
        if (cpuInfos != null && cpuInfos.length >= 8) {
            // Adds the user, nice, system, idle, iowait, irq and softirq jiffies. The result stays
            // 0 if the read failed.
            totalCpu = Long.parseLong(cpuInfos[2])
                    + Long.parseLong(cpuInfos[3]) + Long.parseLong(cpuInfos[4])
                    + Long.parseLong(cpuInfos[6]) + Long.parseLong(cpuInfos[5])
                    + Long.parseLong(cpuInfos[7]) + Long.parseLong(cpuInfos[8]);
        }
        return totalCpu;
    }

    public static long getAppCpuTime() { // 获取应用占用的CPU时间
        String[] cpuInfos = null;
        try {
            int pid = android.os.Process.myPid();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream("/proc/" + pid + "/stat")), 1000);
            String load = reader.readLine();
            reader.close();
            cpuInfos = load.split(" ");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        long appCpuTime = 0;

        if (cpuInfos != null && cpuInfos.length >= 16) {
            // Fields 14 to 17 of /proc/<pid>/stat (indexes 13 to 16) hold utime, stime, cutime and
            // cstime in clock ticks.
            appCpuTime = Long.parseLong(cpuInfos[13])
                    + Long.parseLong(cpuInfos[14]) + Long.parseLong(cpuInfos[15])
                    + Long.parseLong(cpuInfos[16]);
        }
        return appCpuTime;
    }
}
