package com.bravirel.app.common.utils;

import android.view.View;

/**
 * Loading state of a page, kept on the page's root view.
 */
public class ProgressManager {

    private final View rootView;

    public ProgressManager(View rootView) {
        this.rootView = rootView;
    }
}
