package com.bravirel.app.common.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bravirel.app.AppRun;
import com.bravirel.app.AppTestRunner;
import com.bravirel.app.common.activity.WebViewActivity;
import com.bravirel.app.commonui.R;
import com.bravirel.loans.activity.LoanByJisuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

@RunWith(AppTestRunner.class)
public class ActivityLocationViewOneTest {

    private static final String BANNERS = "app.example/mapi/appv30/activity_location_list";

    /** C20: the quick-loan list shows the page's banners, slides on by itself and opens the shown banner's link. */
    @Test
    public void c20_bannersSlideAndOpenTheirLink() throws Exception {
        StubServer.answer(BANNERS, call -> "{\"status\":0,\"data\":{\"list\":["
                + "{\"picurl\":\"https://cdn.example/upload/banner/b1.png\",\"title\":\"新人专享\",\"jumpurl\":\"https://m.loanportal.example/a1\"},"
                + "{\"picurl\":\"https://cdn.example/upload/banner/b2.png\",\"title\":\"限时免息\",\"jumpurl\":\"https://m.loanportal.example/a2\"}]}}");
        StubServer.answer("app.example/mapi/appv30/loan_main_data", call -> "{\"status\":0,\"data\":{\"taojinalone\":\"0\","
                + "\"taojin_product_list\":[{\"product_id\":\"201\",\"product_name\":\"闪电贷\"}]}}");
        Activity list = AppRun.launch("r360scheme://newscheme?android=" + LoanByJisuActivity.class.getName());
        runUntil(() -> StubServer.calls(BANNERS).size() == 2);
        long settled = System.currentTimeMillis() + 500;
        runUntil(() -> System.currentTimeMillis() > settled);
        ActivityLocationViewOne banner = find(list.getWindow().getDecorView());
        AutoSlideGallery gallery = banner.findViewById(R.id.advAsg);
        LinearLayout dots = banner.findViewById(R.id.index_dots);

        assertEquals(1, ((ViewGroup) banner.getParent()).getChildCount());
        assertEquals(2, dots.getChildCount());
        runUntil(() -> gallery.getSelectedItemPosition() == 1);
        assertFalse(dots.getChildAt(0).isSelected());
        assertTrue(dots.getChildAt(1).isSelected());
        gallery.performItemClick(gallery.getSelectedView(), 1, 1);
        Intent web = shadowOf(list).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getExtras().toString().contains("https://m.loanportal.example/a2"));
    }

    /**
     * Runs due main-looper tasks while the clock moves on in 16 ms frames (a fling re-posts itself
     * until its time is up, so idling without a moving clock never ends).
     */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            for (int i = 0; i < 100 && !looper.isIdle()
                    && looper.getNextScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis(); i++) {
                looper.runOneTask();
            }
            Thread.sleep(5);
        }
    }

    private static ActivityLocationViewOne find(View view) {
        if (view instanceof ActivityLocationViewOne) {
            return (ActivityLocationViewOne) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ActivityLocationViewOne found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
