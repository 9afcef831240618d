package com.bravirel.app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.bravirel.app.common.base.BaseDialogClickListener;
import com.bravirel.app.common.base.NormalDialogType;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.dialog.NormalDialog;
import com.bravirel.app.common.utils.CommonUtil;

/**
 * Tells the user about an update that the hotfix check announced: Rong360App stores its text
 * ("hotfix_version_update"), whether it is forced ("hotfix_version_force" = "1") and how many
 * seconds to wait between two prompts ("hotfix_loop_interval"). A forced prompt cannot be closed.
 * The update was downloaded and handed to Tinker at start-up and takes effect at the next start, so
 * OK closes the screens and ends the app once it has left the foreground (CommonUtil.exit, retried
 * as PluginUpdater's ExitAppCheck retries it).
 */
public class UpgradeUtil {

    private static final String LAST_PROMPT_KEY = "upgrade_last_prompt_time";
    private static UpgradeUtil instance;

    private final Context context;

    private UpgradeUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UpgradeUtil getInstance(Context context) {
        if (instance == null) {
            instance = new UpgradeUtil(context);
        }
        return instance;
    }

    /**
     * showLatest: also tell the user when there is nothing to update (a check the user asked for).
     */
    public void checkUpgrade(Activity activity, boolean showLatest) {
        SharePManager sp = SharePManager.getInstance();
        String text = sp.getString("hotfix_version_update");
        if (TextUtils.isEmpty(text)) {
            if (showLatest) {
                Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        boolean force = "1".equals(sp.getString("hotfix_version_force"));
        long now = System.currentTimeMillis();
        if (!force && !showLatest && now - sp.getLong(LAST_PROMPT_KEY) < intervalMillis(sp.getString("hotfix_loop_interval"))) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        sp.putLong(LAST_PROMPT_KEY, now);
        NormalDialog dialog = new NormalDialog(activity, NormalDialogType.NOTNEEDDISMISSBUTTON);
        dialog.setTitleText("版本更新");
        dialog.setMessage(text);
        if (force) {
            dialog.setForceUpgrade(true);
            dialog.hideCancelButton();
        }
        dialog.setClickListener(new BaseDialogClickListener() {
            @Override
            public void onClickOk() {
                activity.finishAffinity();
                exitApp.run();
            }

            @Override
            public void onClickCancel() {
            }
        });
        dialog.showDialog();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable exitApp = new Runnable() {
        @Override
        public void run() {
            if (!CommonUtil.exit()) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    private static long intervalMillis(String seconds) {
        try {
            return Long.parseLong(seconds.trim()) * 1000L;
        } catch (Exception e) {
            return 0L;
        }
    }
}
