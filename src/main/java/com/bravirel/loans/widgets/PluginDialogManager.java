package com.bravirel.loans.widgets;

import android.content.Context;
import android.view.View;

import com.bravirel.app.common.base.NormalDialogType;
import com.bravirel.app.common.dialog.NormalDialog;

/**
 * Notices about plugin screens: a one-button dialog whose button closes it.
 */
public class PluginDialogManager {

    public static NormalDialog showNotice(Context context, String message) {
        NormalDialog dialog = new NormalDialog(context, NormalDialogType.CONTAINALLBUTTON);
        dialog.setMessage(message);
        dialog.hideCancelButton();
        DismissListener dismissListener = new DismissListener();
        dismissListener.dialog = dialog;
        dialog.setOkClickListener(dismissListener);
        dialog.show();
        return dialog;
    }

    static final class DismissListener implements View.OnClickListener {
        NormalDialog dialog;

        @Override
        public void onClick(View paramView) {
            // The dialog field must be assigned before the first click.
            this.dialog.dismiss();
        }
    }
}
