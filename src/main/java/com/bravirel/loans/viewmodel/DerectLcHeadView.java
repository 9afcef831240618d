package com.bravirel.loans.viewmodel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Header with the estimated limit card.
 */
public class DerectLcHeadView extends BaseDerectHeadView {

    public DerectLcHeadView(Context context) {
        super(context);
    }

    public DerectLcHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLimitValue(String limitValue) {
        setLimit(limitValue);
    }
}
