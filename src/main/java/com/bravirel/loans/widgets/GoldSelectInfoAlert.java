/*
 * Shows a bottom sheet of answer options and reports the user's pick to a GoldSelectInfoAble
 * callback. The static dialog field holds the sheet that is open, so only one exists at a time:
 * show returns early while it is showing, and the field is reset to null on an item pick or on
 * dismissal so a later call builds a new sheet. Picking the option whose description equals the
 * current one closes the sheet without calling back.
 */
package com.bravirel.loans.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.loans.R;
import com.bravirel.loans.adapter.GoldSelectInfoAdapter;
import com.bravirel.loans.domain.GoldSelectInfoAble;
import com.bravirel.loans.domain.GoudCloudBaseInfoAnswer;

import java.util.List;

/**
 * 用于显示条件的通用 Dialog
 */
public class GoldSelectInfoAlert {
    public static Dialog dialog;

    public static void show(Context context, final List<? extends GoudCloudBaseInfoAnswer> infoList, final GoldSelectInfoAble selectInfoAble, final String currentSelectedDesc) {

        // A null or empty list shows nothing.
        if (infoList != null && !infoList.isEmpty()) {
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            dialog = new Dialog(context, R.style.MMTheme_DataSheet);
            final Dialog shown = dialog;
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    // Clears the field only if it still points to this sheet, so a late dismiss of
                    // an older sheet cannot drop the reference to a newer one.
                    if (dialog == shown) {
                        dialog = null;
                    }
                }
            });
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout layout = (LinearLayout) inflater.inflate(
                    R.layout.loan_alert_menu_layout, null);
            // The screen width as minimum width makes the sheet span the screen.
            layout.setMinimumWidth(UIUtil.INSTANCE.getmScreenWidth());
            final ListView listView = (ListView) layout
                    .findViewById(R.id.content_list);
            TextView cancelTV = (TextView) layout
                    .findViewById(R.id.tv_cancel);
            cancelTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // 选项较多时限制列表高度
            if (infoList != null && (infoList.size() > 6)) {
                // Six or fewer options keep the list height from the layout file.
                ViewGroup.LayoutParams params = listView.getLayoutParams();
                params.height = UIUtil.INSTANCE.DipToPixels(305);
            }
            GoldSelectInfoAdapter adapter = new GoldSelectInfoAdapter(
                    context, infoList);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    GoudCloudBaseInfoAnswer selectInfo = (GoudCloudBaseInfoAnswer)parent.getItemAtPosition(position);
                    // confirmSelect is skipped when the picked option's description matches
                    // currentSelectedDesc, so picking the current value again only closes the
                    // sheet.
                    if (selectInfo != null && !selectInfo.getDesc().equals(currentSelectedDesc)) {
                        selectInfoAble.confirmSelect(selectInfo);
                    }

                    listView.requestFocus();
                    dialog.dismiss();
                    // Cleared here after an item pick. The cancel button and outside taps are
                    // cleared by the dismiss listener, so the next call builds a new
                    // sheet.
                    dialog = null;
                }
            });
            // Bottom gravity anchors the window at the screen bottom; these attributes are applied
            // before the content is set and the sheet is shown.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.x = 0; // position
            lp.y = -1000;
            lp.gravity = Gravity.BOTTOM;
            dialog.onWindowAttributesChanged(lp);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(layout);
            dialog.show();
        }
    }

}
