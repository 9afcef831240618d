package com.bravirel.app.common.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * Picture of an image captcha with a loading spinner over it; tapping the picture asks for a new
 * one through the click listener.
 */
public class ImageCodeLabel extends RelativeLayout {

    public ImageView codeImage;
    public RelativeLayout progressLayout;

    public ImageCodeLabel(Context context) {
        this(context, null);
    }

    public ImageCodeLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        codeImage = new ImageView(context);
        codeImage.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(codeImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressLayout = new RelativeLayout(context);
        LayoutParams barParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        barParams.addRule(CENTER_IN_PARENT);
        progressLayout.addView(new ProgressBar(context), barParams);
        progressLayout.setVisibility(View.GONE);
        addView(progressLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCodeBitmap(Bitmap bitmap) {
        progressLayout.setVisibility(View.GONE);
        codeImage.setImageBitmap(bitmap);
    }

    public void setCodeBase64(String base64) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(base64)) {
            try {
                byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (IllegalArgumentException e) {
                bitmap = null;
            }
        }
        setCodeBitmap(bitmap);
    }

    public void setImgCodeClickListener(View.OnClickListener listener) {
        codeImage.setOnClickListener(listener);
    }

    /** Shows the spinner and asks the click listener for a new picture. */
    public void refreshCode() {
        progressLayout.setVisibility(View.VISIBLE);
        codeImage.performClick();
    }
}
