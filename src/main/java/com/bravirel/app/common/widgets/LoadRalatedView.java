package com.bravirel.app.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * Container shown in place of a list while its data loads or after loading failed.
 */
public class LoadRalatedView extends LinearLayout {

    public LoadRalatedView(Context context) {
        this(context, null);
    }

    public LoadRalatedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }
}
