/*
 * Shows a popup built on a CustomDialog inflated from a white-card layout, with its text and
 * button labels taken from a TaojinPop. The constructor requires an Activity context, then
 * inflates the layout and caches its views. show fills those views from the pop and displays the
 * dialog. showImage swaps the text area for an image loaded by URL. The listener setters return
 * the same instance so calls can be chained.
 */
package com.bravirel.app.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.common.domain.TaojinPop;
import com.bravirel.app.common.utils.PictureUtil;
import com.bravirel.app.common.widgets.CustomDialog;
import com.bravirel.app.commonui.R;

public class WhiteDialog {

    private CustomDialog dialog;
    private TextView okButton;
    private TextView cancelButton;

    private String titleText;

    private TextView titleView;
    private TextView contentView;
    private View topLine;
    private LinearLayout imageContainer;
    private ImageView imageView;
    private Context context;
    private TaojinPop pop;

    public WhiteDialog(Context context, TaojinPop pop) {
        this.context = context;
        this.pop = pop;
        // Any non-Activity context, such as an application context, throws here before any view is
        // built.
        if (!(context instanceof Activity)) {
            throw new RuntimeException("the context must be one activity");
        }
        initViews(context);
    }


    private void initViews(Context context) {

        dialog = new CustomDialog(context);
        View v = dialog.inflate(R.layout.dialog_white_card);

        okButton = (TextView) v.findViewById(R.id.ok);
        cancelButton = (TextView) v.findViewById(R.id.cancel);
        topLine = v.findViewById(R.id.nomal_dialog_top_line);
        titleView = (TextView) v.findViewById(R.id.title);
        contentView = (TextView) v.findViewById(R.id.content);
        imageContainer = (LinearLayout) v.findViewById(R.id.ll_image_content);
        imageView = (ImageView) v.findViewById(R.id.iv_content);
        titleView.setText(titleText);

    }

    public void show() {
        // With a null pop, show does nothing at all, so the dialog is never displayed.
        if (pop != null) {
            //更换成 pop 中的各种信息
            okButton.setText(pop.pop_btn_right);
            contentView.setText(pop.pop_desc);
            // The title is a fixed string rather than a pop field, so it replaces whatever the
            // constructor set.
            titleView.setText("还款提醒");
            cancelButton.setText(pop.pop_btn_left);

            dialog.show();
        }
    }

    public void dismiss() {
        // This guard makes dismiss a no-op when the dialog is not on screen, so repeated calls are
        // harmless.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showImage(String url) {
        // Only the image container stays visible, but this does not display the dialog, so show
        // must still be called.
        topLine.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        imageContainer.setVisibility(View.VISIBLE);
        PictureUtil.setCachedImageNoBg(context, imageView, url, R.drawable.rong360_empty_view_img);
    }

    @Deprecated
    public WhiteDialog setOkClickListener(
            View.OnClickListener callback) {
        // Setting a listener replaces any earlier one on the same view.
        okButton.setOnClickListener(callback);
        return this;
    }

    @Deprecated
    public WhiteDialog setCancelClickListener(
            View.OnClickListener callback) {
        cancelButton.setOnClickListener(callback);
        return this;
    }


}
