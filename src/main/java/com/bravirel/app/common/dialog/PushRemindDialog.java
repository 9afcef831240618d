/*
 * Shows a guide for turning on push notifications. The private constructor inflates the layout and
 * wires the set button, and the nested builder is the only way to create and show the dialog. The
 * builder's show picks a MobileType by comparing Build.MANUFACTURER with each entry's
 * deviceModule, sets the matching title, loads that entry's image into the third step's image
 * view, and shows the dialog. The set button logs a click event, tries to open the system settings
 * screen, and then dismisses the dialog.
 */
package com.bravirel.app.common.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.utils.PictureUtil;
import com.bravirel.app.common.widgets.CustomDialog;
import com.bravirel.app.commonui.R;

/**
 * 推送开启提醒弹窗
 */

public class PushRemindDialog {
    private CustomDialog dialog;
    private Context context;
    private TextView titleView;
    private TextView remind1View;
    private TextView remind1DesView;
    private TextView remind2View;
    private TextView remind2DesView;
    private TextView remind3View;
    private ImageView remind3DesImage;
    private TextView remind4View;
    private TextView setButton;

    /**
     * Private so that instances come only from PushRemindDialogBuild, which sets the title and
     * image before showing.
     */
    private PushRemindDialog(Context context) {
        this.context = context;
        dialog = new CustomDialog(context);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_push_remind, null);
        titleView = (TextView) v.findViewById(R.id.title_tv);
        remind1View = (TextView) v.findViewById(R.id.tv_remind1);
        remind1DesView = (TextView) v.findViewById(R.id.tv_remind1_des);
        remind2View = (TextView) v.findViewById(R.id.tv_remind2);
        remind2DesView = (TextView) v.findViewById(R.id.tv_remind2_des);
        remind3View = (TextView) v.findViewById(R.id.tv_remind3);
        remind3DesImage = (ImageView) v.findViewById(R.id.iv_remind3_des);
        remind4View = (TextView) v.findViewById(R.id.tv_remind4);
        setButton = (TextView) v.findViewById(R.id.btn_set);
        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RLog.d("account_settings", "account_settings_way_alert_click");
                // Any exception from startActivity is swallowed, so the dismiss below still runs
                // when settings cannot be opened.
                try {
                    // ACTION_SETTINGS opens the general settings screen, not a
                    // notification-specific page.
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    context.startActivity(intent);
                } catch (Exception e) {
                }
                dialog.dismiss();
            }
        });
        dialog.setView(v);
    }

    /**
     * 手机厂商
     */
    public enum MobileType {
        /**
         * Each entry pairs a dialog title, the manufacturer string compared case-insensitively
         * with Build.MANUFACTURER, and the guide image url. OTHER is the fallback when nothing
         * matches.
         */
        VIVO("vivo推送开启方法", "vivo", "https://cdn.example/upload/jpg/78/07/7807ee045c66f2006e2591e7d66a137b.jpg"),
        HUAWEI("华为推送开启方法", "HUAWEI", "https://cdn.example/upload/jpg/ec/99/ec99a82eac382a0518af356d378b4ddb.jpg"),
        XIAOMI("小米推送开启方法", "Xiaomi", "https://cdn.example/upload/jpg/4c/29/4c29364cb401a31b163d89057e969457.jpg"),
        OPPO("oppo推送开启方法", "OPPO", "https://cdn.example/upload/jpg/e0/7c/e07c0c94abacc1a7877282ab3ef183c5.jpg"),
        MEIZU("魅族推送开启方法", "meizu", "https://cdn.example/upload/jpg/6c/39/6c393e7f277a8f119635fd6114ff0a7f.jpg"),
        OTHER("推送开启方法", "other", "https://cdn.example/upload/jpg/31/d2/31d2fe8a6dd89e955d7b728497158b12.jpg");
        public String title;
        public String deviceModule;
        public String imageUrl;

        private MobileType(String title, String deviceModule, String imageUrl) {
            this.title = title;
            this.deviceModule = deviceModule;
            this.imageUrl = imageUrl;
        }
    }

    /**
     * 推送提醒弹窗的构建器
     */
    public static class PushRemindDialogBuild {
        private PushRemindDialog pushDialog;

        /**
         * The dialog and its views are created here, so they exist before show() fills them.
         */
        public PushRemindDialogBuild(Context context) {
            pushDialog = new PushRemindDialog(context);
        }

        /** Shows the guide for this phone's maker; OTHER when it is none of the listed ones. */
        public PushRemindDialog show() {
            // Stays OTHER when no entry's deviceModule equals the manufacturer, ignoring case.
            MobileType type = MobileType.OTHER;
            // The loop does not stop at a match, so a later matching entry would win. A null
            // MANUFACTURER matches no entry.
            for (MobileType t : MobileType.values()) {
                if (t.deviceModule.equalsIgnoreCase(Build.MANUFACTURER)) {
                    type = t;
                }
            }
            pushDialog.titleView.setText(type.title);
            PictureUtil.setCachedImage(pushDialog.context, pushDialog.remind3DesImage, type.imageUrl, R.drawable.rong360_empty_view_img);
            pushDialog.dialog.show();
            // Returns the same instance each time, so calling show() again on one builder re-shows
            // that dialog.
            return pushDialog;
        }
    }
}
