package com.bravirel.loans.custom_view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.common.base.BaseDialogClickListener;
import com.bravirel.app.common.utils.UIUtil;

/**
 * Dialog of the "this product is not for me" feedback: a title, a text and one or two buttons.
 * Taps go to the BaseDialogClickListener: ok, cancel, or dismiss when closed by back.
 */
public class BlackFeedbackDialog {

    private final Dialog dialog;
    private final TextView titleText;
    private final TextView contentText;
    private final TextView okButton;
    private final TextView cancelButton;
    private BaseDialogClickListener listener;

    public BlackFeedbackDialog(Context context) {
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int padding = UIUtil.INSTANCE.DipToPixels(20);
        root.setPadding(padding, padding, padding, UIUtil.INSTANCE.DipToPixels(10));

        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleText.setTextColor(Color.parseColor("#333333"));
        titleText.setGravity(Gravity.CENTER);
        root.addView(titleText);

        contentText = new TextView(context);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentText.setTextColor(Color.parseColor("#666666"));
        contentText.setPadding(0, UIUtil.INSTANCE.DipToPixels(12), 0, UIUtil.INSTANCE.DipToPixels(12));
        root.addView(contentText);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelButton = button(context, "取消", Color.parseColor("#999999"));
        okButton = button(context, "确定", Color.parseColor("#3A7FEB"));
        buttons.addView(cancelButton);
        buttons.addView(okButton);
        root.addView(buttons);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickCancel();
                }
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickOk();
                }
            }
        });
        dialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(android.content.DialogInterface d) {
                if (listener != null) {
                    listener.onClickDismiss();
                }
            }
        });
        dialog.setContentView(root);
    }

    private static TextView button(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        button.setLayoutParams(new LinearLayout.LayoutParams(0, UIUtil.INSTANCE.DipToPixels(44), 1));
        return button;
    }

    public void setDialogTitle(String title) {
        titleText.setText(title);
    }

    public void setDialogText(String text) {
        contentText.setText(text);
    }

    public void setOkButtonText(CharSequence text) {
        okButton.setText(text);
    }

    public void setCancelButtonText(CharSequence text) {
        cancelButton.setText(text);
    }

    public void hideCancelButton() {
        cancelButton.setVisibility(View.GONE);
    }

    public void setDialogClickListener(BaseDialogClickListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
