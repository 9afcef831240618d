/*
 * Starts WebViewActivity pages and request-code launches made from a fragment. The three web
 * openers differ only in the title extra and in whether from_p2p is set. launchForResult maps a
 * launch code to an activity class name, checks that the class loads, and starts it from the given
 * fragment so the result returns to that fragment.
 */
package com.bravirel.loans.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.activity.WebViewActivity;
import com.bravirel.app.common.utils.CommonUtil;
import com.bravirel.loans.fragment.HowMuchQaskFragment;

/**
 * Intent工具类，统一管理页面跳转逻辑
 */
public class IntentUtils {

    public static void openApplySuccess(Context context, String url) {
        String utm = "&utm_source=" + CommonUtil.getCustomChannelInfo() + "&utm_medium=r360_Android_" + CommonUtil.getVersionName();
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", "申请成功");
        intent.putExtra("from_p2p", true);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void openWebPage(Context context, String url) {
        String utm = "&utm_source=" + CommonUtil.getCustomChannelInfo() + "&utm_medium=r360_Android_" + CommonUtil.getVersionName();
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", "");
        intent.putExtra("url", url);
        intent.putExtra("from_p2p", true);
        context.startActivity(intent);
    }

    /**
     * Unlike the other two openers, this one sends no from_p2p extra.
     */
    public static void openUrlPage(Context context, String url) {
        String utm = "&utm_source=" + CommonUtil.getCustomChannelInfo() + "&utm_medium=r360_Android_" + CommonUtil.getVersionName();
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", "");
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * A ClassNotFoundException from the class lookup is logged and the launch is skipped; other
     * exceptions pass to the caller.
     */
    public static void launchForResult(Context context, int launch_code, Intent intent, int requestCode, HowMuchQaskFragment fragment) {
        try {
            launchByType(context, intent, launch_code, requestCode, fragment);
        } catch (ClassNotFoundException e) {
            RLog.logError("exception", e.toString());
        }
    }

    /**
     * 根据Launch_code，路由到不同的页面
     *
     * @throws ClassNotFoundException
     */
    private static void launchByType(Context context, Intent intent, int key, int requestCode, HowMuchQaskFragment fragment) throws ClassNotFoundException {
        // A null intent is replaced by an empty one, which gets a target only through codes 14, 15
        // or 161.
        if (intent == null) {
            intent = new Intent();
        }
        // The request code is also sent as an extra so the opened screen can read it.
        intent.putExtra("requestCode", requestCode);
        // Codes 14, 15 and 161 each set is_loan and a target class; any other code keeps the
        // caller's component.
        switch (key) {
            case 14:
                intent.putExtra("is_loan", true);
                intent.setClassName(context, "com.bravirel.app.credit_fund_insure.gongjijin.GongJiJinDetailActivity");
                break;
            case 15:
                intent.putExtra("is_loan", true);
                intent.setClassName(context, "com.bravirel.app.credit_fund_insure.xsgaccount.activity.XSGAccountCheckActivity");
                break;
            case 161:
                intent.putExtra("is_loan", true);
                intent.setClassName(context, "com.bravirel.app.credit_fund_insure.xsgaccount.activity.XSG_SelectSGLoginEnterActivity");
                break;
            default:
                break;
        }
        // Checks that the target class exists before launching. With a null intent and any other
        // code, getComponent() returns null and a NullPointerException is thrown, which
        // launchForResult does not catch.
        Class.forName(intent.getComponent().getClassName());
        // NEW_TASK is added when the context is not an Activity, even though the start itself goes
        // through the fragment.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The fragment's onActivityResult receives this requestCode.
        fragment.startActivityForResult(intent, requestCode);
    }

}
