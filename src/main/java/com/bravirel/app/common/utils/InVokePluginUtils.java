package com.bravirel.app.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.SparseArray;

import com.bravirel.srouter.api.SimpleRouter;

/**
 * Opens a screen by its plugin id. A target is an activity class name, or a route path (starting
 * with "/") resolved through SimpleRouter; some targets also get a fixed "type" extra.
 */
public class InVokePluginUtils {

    private static final String TAG = "InVokePluginUtils";

    private static final SparseArray<String[]> TARGETS = new SparseArray<>();

    static {
        add(14, "com.bravirel.app.credit_fund_insure.gongjijin.GongJiJinDetailActivity", null);
        add(15, "/Credit/XSGAccountCheck", null);
        add(16, "com.bravirel.app.credit_fund_insure.xsgaccount.activity.XSG_IndexActivity", null);
        add(29, "com.bravirel.creditapply.activity.CreditBillImportFacadeActivity", null);
        add(32, "com.bravirel.loans.activity.FastLoanWholeListActivity", null);
        add(34, "com.bravirel.loans.activity.FastLoanProductsDesActivity", null);
        add(36, "/pieceincome/CrawlerGuide", "mobile");
        add(37, "/pieceincome/ZhiMaForm", null);
        add(38, "/pieceincome/CrawlerGuide", "ec");
        add(39, "/pieceincome/CreditNetBankVerify", null);
        add(47, "/pieceincome/GCProductDesVerify", null);
        add(48, "/pieceincome/jdverify", null);
        add(49, "/pieceincome/CrawlerGuide", "alipay");
        add(58, "com.bravirel.creditapply.activity.CreditCardDesActivity", null);
        add(161, "com.bravirel.app.credit_fund_insure.xsgaccount.activity.XSG_SelectSGLoginEnterActivity", null);
        add(321, "com.bravirel.loans.activity.FastLoanProductsListActivity", null);
    }

    private static void add(int id, String target, String type) {
        TARGETS.put(id, new String[]{target, type});
    }

    public static boolean inVokeActivity(Context context, int pluginId, Intent intent) {
        Intent target = buildIntent(context, pluginId, intent);
        if (target == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(target);
        return true;
    }

    public static boolean inVokeActivityForResult(Context context, int pluginId, Intent intent, int requestCode) {
        if (!(context instanceof Activity)) {
            return inVokeActivity(context, pluginId, intent);
        }
        Intent target = buildIntent(context, pluginId, intent);
        if (target == null) {
            return false;
        }
        ((Activity) context).startActivityForResult(target, requestCode);
        return true;
    }

    private static Intent buildIntent(Context context, int pluginId, Intent intent) {
        String[] entry = TARGETS.get(pluginId);
        if (context == null || entry == null) {
            Log.w(TAG, "no screen for plugin " + pluginId);
            return null;
        }
        Intent target = intent != null ? new Intent(intent) : new Intent();
        if (entry[1] != null && !target.hasExtra("type")) {
            target.putExtra("type", entry[1]);
        }
        String className = entry[0];
        if (className.startsWith("/")) {
            Intent routed = SimpleRouter.getInstance().getIntent(context, className);
            if (routed == null) {
                Log.w(TAG, "no route " + className + " for plugin " + pluginId);
                return null;
            }
            className = routed.getComponent().getClassName();
        }
        try {
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "plugin " + pluginId + " screen missing: " + className);
            return null;
        }
        return target.setClassName(context, className);
    }
}
