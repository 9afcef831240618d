package com.bravirel.app.common.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bravirel.app.AppRun;
import com.bravirel.app.AppTestRunner;
import com.bravirel.app.common.activity.WebViewActivity;
import com.bravirel.app.commonui.R;
import com.bravirel.loans.activity.LoanByJisuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.StubServer;

@RunWith(AppTestRunner.class)
public class ActivityLocationViewOneTest {

    private static final String BANNERS = "app.example/mapi/appv30/activity_location_list";

    /** C20: the quick-loan list shows the page's banners, slides on by itself and opens the shown banner's link. */
    @Test
    public void c20_bannersSlideAndOpenTheirLink() {
        StubServer.answer(BANNERS, call -> "{\"status\":0,\"data\":{\"list\":["
                + "{\"picurl\":\"https://cdn.example/upload/banner/b1.png\",\"title\":\"新人专享\",\"jumpurl\":\"https://m.loanportal.example/a1\"},"
                + "{\"picurl\":\"https://cdn.example/upload/banner/b2.png\",\"title\":\"限时免息\",\"jumpurl\":\"https://m.loanportal.example/a2\"}]}}");
        Activity list = AppRun.launch("r360scheme://newscheme?android=" + LoanByJisuActivity.class.getName());
        try {
            AppRun.runFrames(() -> StubServer.calls(BANNERS).size() == 2);
            long settled = System.currentTimeMillis() + 500;
            AppRun.runFrames(() -> System.currentTimeMillis() > settled);
            ActivityLocationViewOne banner = AppRun.find(list.getWindow().getDecorView(), ActivityLocationViewOne.class);
            AutoSlideGallery gallery = banner.findViewById(R.id.advAsg);
            LinearLayout dots = banner.findViewById(R.id.index_dots);

            assertEquals(1, ((ViewGroup) banner.getParent()).getChildCount());
            assertEquals(2, dots.getChildCount());
            AppRun.runFrames(() -> gallery.getSelectedItemPosition() == 1);
            assertFalse(dots.getChildAt(0).isSelected());
            assertTrue(dots.getChildAt(1).isSelected());
            gallery.performItemClick(gallery.getSelectedView(), 1, 1);
            Intent web = shadowOf(list).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertTrue(web.getExtras().toString().contains("https://m.loanportal.example/a2"));
        } finally {
            // Leaving the page stops the slide timer, which would run on into later tests.
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(list);
        }
    }
}
