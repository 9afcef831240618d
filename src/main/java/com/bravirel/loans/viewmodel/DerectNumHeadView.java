package com.bravirel.loans.viewmodel;

import android.content.Context;
import android.util.AttributeSet;

public class DerectNumHeadView extends BaseDerectHeadView {

    public DerectNumHeadView(Context context) {
        super(context);
    }

    public DerectNumHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
