package com.bravirel.pieceincome.common.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Guide shown before shooting an ID card: a title, a sample picture, a message and a confirm
 * button.
 */
public class IDCardVerifyDialog {

    private final Dialog dialog;
    private final TextView titleView;
    private final ImageView imageView;
    private final Button confirmButton;

    public IDCardVerifyDialog(Context context, String title, String message) {
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView = new TextView(context);
        titleView.setText(title);
        root.addView(titleView);
        imageView = new ImageView(context);
        root.addView(imageView);
        if (!TextUtils.isEmpty(message)) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            root.addView(messageView);
        }
        confirmButton = new Button(context);
        confirmButton.setText("确定");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        root.addView(confirmButton);
        dialog.setContentView(root);
    }

    public void setTipTitle(String title) {
        titleView.setText(title);
    }

    public void setTipImage(int resId) {
        imageView.setImageResource(resId);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }
}
