/*
 * Shows a dialog with a given number until the user closes it with the delete icon, after which a
 * stored preference flag keeps it from showing again. A tap outside dismisses it without setting
 * the flag, so a later showIfNeeded shows it again.
 */
package com.bravirel.loans.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.loans.R;

public class HowMuchDialog implements View.OnClickListener{
    private Context context;
    private Dialog dialog;
    private TextView numView;
    private ImageView deleteView;
    public interface AppSureClickListener {

    }


    public HowMuchDialog (Context context, String num) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_how_much, null);
        dialog = new Dialog(context,R.style.dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        numView = (TextView) view.findViewById(R.id.num);
        deleteView = (ImageView) view.findViewById(R.id.delete);
        numView.setText(num);
        deleteView.setOnClickListener(this);
    }

    public void showIfNeeded() {
        // The flag is written only by markShownAndDismiss; until then every call shows the dialog.
        if (!SharePManager.getInstance().getBoolean("isHowMuchDialogShow")) {
            dialog.show();
        }
    }

    public void markShownAndDismiss() {
        SharePManager.getInstance().put("isHowMuchDialogShow", true);
        dialog.dismiss();
    }


    @Override
    public void onClick(View v) {
        if (v == deleteView) {
            markShownAndDismiss();
        }
    }
}
