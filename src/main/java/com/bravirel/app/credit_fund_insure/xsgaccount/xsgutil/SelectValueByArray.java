package com.bravirel.app.credit_fund_insure.xsgaccount.xsgutil;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.bravirel.app.credit_fund_insure.xsgaccount.model.ViewOptions;

import java.util.List;

/**
 * Lets the user pick one of a select row's options from a list dialog.
 */
public class SelectValueByArray {

    public interface ISelectValue {
        void onSelected(ViewOptions options);
    }

    public static void selectValue(Context context, final List<ViewOptions> options, final ISelectValue listener, String title) {
        if (options == null || options.isEmpty()) {
            return;
        }
        String[] titles = new String[options.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = options.get(i).title;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setItems(titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onSelected(options.get(which));
                }
            }
        }).show();
    }
}
