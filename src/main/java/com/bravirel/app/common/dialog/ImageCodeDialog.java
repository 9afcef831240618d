/*
 * Shows a picture-code prompt in a CustomDialog: an image, an input field, and ok, cancel and
 * close controls, all inflated and bound in the main constructor. The other two constructors chain
 * into it; one decodes a base64 image first, and the other stores a default answer. At first all
 * three controls share one listener that dismisses the dialog and finishes the host if it is a
 * ShowDialogActivity, and the set...ClickListener methods replace that listener per control. Back
 * presses and outside touches do not close the dialog, so callers close it through these controls
 * or dismiss().
 */
package com.bravirel.app.common.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.app.common.activity.ShowDialogActivity;
import com.bravirel.app.common.base.ImageDialogType;
import com.bravirel.app.common.widgets.CustomDialog;
import com.bravirel.app.common.widgets.ImageCodeLabel;
import com.bravirel.app.commonui.R;

public class ImageCodeDialog {
    private ImageCodeLabel codeLabel;
    public EditText codeEdit;
    private TextView titleView;
    private TextView okButton;
    private TextView cancelButton;
    private CustomDialog dialog;
    private View dividerView;
    private View imgCancelView;

    private ImageView imageView;

    /**
     * Text written into the input by every successful show(); it stays empty unless the
     * defaultCode constructor receives a non-empty value.
     */
    private String defaultCode = "";

    /**
     * Replaces the shared close listener on the close icon, so the new listener must dismiss the
     * dialog itself. Unlike the other setters, this one does not return the dialog for chaining.
     */
    public void setImgCancelClickListener(View.OnClickListener listener) {
        imgCancelView.setOnClickListener(listener);
    }
    public ImageCodeDialog setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }

    public ImageCodeDialog setOkText(CharSequence text) {
        if (okButton != null) {
            okButton.setText(text);
        }
        return this;
    }

    @Deprecated
    public ImageCodeDialog setCancelText(CharSequence text) {
        if (cancelButton != null) {
            cancelButton.setText(text);
        }
        return this;
    }

    /**
     * The host is stored only when it is a ShowDialogActivity, so any other activity is never
     * finished by the close paths.
     */
    public ImageCodeDialog(Activity activity, Bitmap bitmap, ImageDialogType type) {
        if (activity instanceof ShowDialogActivity) {
            this.activity = (ShowDialogActivity) activity;
        }
        dialog = new CustomDialog(activity);
        View v = activity.getLayoutInflater().inflate(R.layout.dialog_pic_code_new, null);
        codeLabel = (ImageCodeLabel) v.findViewById(R.id.code_img_label);
        codeLabel.setCodeBitmap(bitmap);
        codeEdit = (EditText) v.findViewById(R.id.code_edit);
        titleView = (TextView) v.findViewById(R.id.title);
        okButton = (TextView) v.findViewById(R.id.ok);
        cancelButton = (TextView) v.findViewById(R.id.cancel);
        imgCancelView = v.findViewById(R.id.img_cancel);
        dividerView = v.findViewById(R.id.nomal_dialog_devide);
        imageView = (ImageView) v.findViewById(R.id.image);
        dialog.setView(v);

        // Together with setCanceledOnTouchOutside(false) below, this leaves the buttons, the close
        // icon and dismiss() as the only ways to close the dialog.
        dialog.setCancelable(false);
        okButton.setOnClickListener(closeClickListener);
        cancelButton.setOnClickListener(closeClickListener);

        imgCancelView.setOnClickListener(closeClickListener);
        // Runs after every view is bound, because the type changes the visibility and background
        // of the cancel, divider, close and ok views.
        applyDialogType(type);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void refresh() {
        codeLabel.refreshCode();
    }

    /**
     * Holds the host only when it is a ShowDialogActivity; otherwise it stays null and close paths
     * just dismiss.
     */
    ShowDialogActivity activity;

    /**
     * As a field initializer, this listener is assigned before the constructor body runs, so the
     * constructor can attach it to all three controls.
     */
    private View.OnClickListener closeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if(dialog != null){
                dialog.dismiss();
            }
            if(activity != null){
                activity.finish();
            }
        }
    };

    /**
     * Replaces the default close behaviour on ok, so the given listener must dismiss or keep the
     * dialog open itself.
     */
    public ImageCodeDialog setOkClickListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
        return this;
    }

    public ImageCodeDialog setCancelClickListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
        return this;
    }

    public void setImgCodeClickListener(View.OnClickListener onClickListener) {
        codeLabel.setImgCodeClickListener(onClickListener);
    }

    /**
     * Clears the input rather than restoring defaultCode, so an answer typed for the previous
     * image is not reused.
     */
    public void updateCodeImage(String base64){
        codeLabel.setCodeBase64(base64);
        codeEdit.setText("");
    }

    /**
     * Returns the raw text, untrimmed; it is empty when nothing was typed.
     */
    public String getCode() {
        return codeEdit.getText().toString();
    }

    /**
     * Returns false and leaves the input untouched when the dialog is already showing. Otherwise
     * it resets the input to the default code, or clears it when there is none.
     */
    public boolean show() {
        if (dialog != null && !dialog.isShowing()) {
            codeEdit.setText(defaultCode);
            dialog.show();
            return true;
        }
        return false;
    }

    /**
     * Also finishes a ShowDialogActivity host, so this ends that activity as well as the dialog.
     */
    public void dismiss() {
        dialog.dismiss();
        if(activity != null){
            activity.finish();
        }
    }

    /**
     * Uses the DEFAULT type. A null or empty defaultCode leaves the field as "", so show() then
     * clears the input.
     */
    public ImageCodeDialog(Activity activity, Bitmap bitmap, final String defaultCode) {
        this(activity, bitmap, ImageDialogType.DEFAULT);
        if (activity instanceof ShowDialogActivity) {
            this.activity = (ShowDialogActivity) activity;
        }

        if(!TextUtils.isEmpty(defaultCode)){
            this.defaultCode = defaultCode;
            codeEdit.setText(defaultCode);
        }

    }


    /**
     * An empty or undecodable string reaches the main constructor as a null bitmap.
     */
    public ImageCodeDialog(Activity activity, String base64, ImageDialogType type) {
        this(activity, decodeBitmap(base64), type);
        if (activity instanceof ShowDialogActivity) {
            this.activity = (ShowDialogActivity) activity;
        }
    }


    /**
     * A null type keeps the layout's own visibility. CONTAINALLBUTTON reveals the cancel button
     * and divider, hides the close icon, and gives ok a right-hand background.
     */
    private void applyDialogType(ImageDialogType dialogType) {
        if (dialogType == null) return;
        switch (dialogType) {
            case DEFAULT:
                break;
            case CONTAINALLBUTTON:
                dividerView.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                imgCancelView.setVisibility(View.GONE);
                okButton.setBackgroundResource(R.drawable.btn_dialog_right_color);
                break;
            default:
                break;
        }
    }

    /**
     * Returns null for null or empty input. A malformed base64 string makes decode throw, and that
     * exception is caught and printed, so the result is also null. Bytes that are not an image
     * make decodeByteArray return null.
     */
    public static Bitmap decodeBitmap(String base64) {
        Bitmap bitmap = null;
        try {
            if(!TextUtils.isEmpty(base64)){
                byte[] base64Bytes = Base64.decode(base64, Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(base64Bytes, 0, base64Bytes.length);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 自定义图片
     */
    public void setImageResId(int codeImage) {
        imageView.setImageResource(codeImage);
    }
}
