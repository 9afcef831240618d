package com.bravirel.app.common.utils;

import android.content.Context;
import android.view.View;

import com.bravirel.app.common.domain.ActivityLocationListData;
import com.bravirel.app.common.widgets.ActivityLocationViewOne;

/** Builds a page's banner carousel from its banner data and drives its auto-slide. */
public class ActivityLocalUtil {

    private final Context context;
    private ActivityLocationViewOne bannerView;

    public ActivityLocalUtil(Context context) {
        this.context = context;
    }

    /** Returns the carousel, or null when the data holds no banner. */
    public View getView(ActivityLocationListData data) {
        if (data == null || data.list == null || data.list.isEmpty()) {
            return null;
        }
        bannerView = new ActivityLocationViewOne(context);
        bannerView.showBanners(data.list, false);
        return bannerView;
    }

    /** Turns auto-slide on when there is more than one banner. */
    public void setAutoSlide() {
        if (bannerView != null) {
            bannerView.updateAutoSlide();
        }
    }

    public void setAutoSlide(boolean isAuto) {
        if (bannerView != null) {
            bannerView.setAutoSlide(isAuto);
        }
    }

    public void startAutoSlip() {
        if (bannerView != null) {
            bannerView.resumeAutoSlide();
        }
    }

    public void cancelAutoSlide() {
        if (bannerView != null) {
            bannerView.pauseAutoSlide();
        }
    }
}
