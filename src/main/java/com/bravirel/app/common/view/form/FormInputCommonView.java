/*
 * A vertical LinearLayout that inflates commonui_form_input_common_view into itself and implements
 * IFormInputView.
 */
package com.bravirel.app.common.view.form;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bravirel.app.commonui.R;

public class FormInputCommonView extends LinearLayout implements IFormInputView{

    public FormInputCommonView(Context context) {
        this(context, null);
    }

    public FormInputCommonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors chain here, so initView runs once however the view is
     * created.
     */
    public FormInputCommonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.commonui_form_input_common_view, this);
    }


    /**
     * Always returns an empty string; nothing from the inflated layout is read.
     */
    @Override
    public String getValue() {
        return "";
    }
}
