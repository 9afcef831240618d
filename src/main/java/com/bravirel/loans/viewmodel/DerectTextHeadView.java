package com.bravirel.loans.viewmodel;

import android.content.Context;
import android.util.AttributeSet;

public class DerectTextHeadView extends BaseDerectHeadView {

    public DerectTextHeadView(Context context) {
        super(context);
    }

    public DerectTextHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
