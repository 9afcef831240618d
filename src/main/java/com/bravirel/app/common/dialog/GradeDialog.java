package com.bravirel.app.common.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.app.common.widgets.CustomDialog;

/**
 * A dialog with a title and up to three stacked choice buttons, built with GradeDialogBuild.
 */
public class GradeDialog extends CustomDialog {

    private GradeDialog(Activity activity) {
        super(activity);
    }

    public static class GradeDialogBuild {

        private final Activity activity;
        private String title;
        private final String[] texts = new String[3];
        private final View.OnClickListener[] listeners = new View.OnClickListener[3];

        public GradeDialogBuild(Activity activity) {
            this.activity = activity;
        }

        public GradeDialogBuild setTitle(String title) {
            this.title = title;
            return this;
        }

        public GradeDialogBuild setFirstButton(String text, View.OnClickListener listener) {
            return setButton(0, text, listener);
        }

        public GradeDialogBuild setSecondButton(String text, View.OnClickListener listener) {
            return setButton(1, text, listener);
        }

        public GradeDialogBuild setOtherButton(String text, View.OnClickListener listener) {
            return setButton(2, text, listener);
        }

        private GradeDialogBuild setButton(int index, String text, View.OnClickListener listener) {
            texts[index] = text;
            listeners[index] = listener;
            return this;
        }

        public GradeDialog create() {
            GradeDialog dialog = new GradeDialog(activity);
            int padding = UIUtil.INSTANCE.DipToPixels(15);
            LinearLayout content = new LinearLayout(activity);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setBackgroundColor(Color.WHITE);
            if (!TextUtils.isEmpty(title)) {
                content.addView(row(title, Color.parseColor("#333333"), padding));
            }
            for (int i = 0; i < texts.length; i++) {
                if (texts[i] != null) {
                    TextView button = row(texts[i], Color.parseColor("#2B7CE9"), padding);
                    button.setOnClickListener(listeners[i]);
                    content.addView(button);
                }
            }
            dialog.setView(content);
            return dialog;
        }

        private TextView row(String text, int color, int padding) {
            TextView view = new TextView(activity);
            view.setText(text);
            view.setTextColor(color);
            view.setTextSize(15);
            view.setGravity(Gravity.CENTER);
            view.setPadding(padding, padding, padding, padding);
            return view;
        }
    }
}
