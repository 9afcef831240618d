package com.bravirel.app.common.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravirel.app.AppRun;
import com.bravirel.app.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarqueeViewTest {

    /** C21: a notice too long for one line scrolls up line by line (animations run when drawn); a tap names the line shown. */
    @Test
    public void c21_longNoticeFlipsByLineAndTapsReportPosition() {
        Activity main = AppRun.launch(null);
        MarqueeView marquee = new MarqueeView(main);
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(marquee,
                new ViewGroup.LayoutParams(14 * 14 * (int) main.getResources().getDisplayMetrics().density, ViewGroup.LayoutParams.WRAP_CONTENT));
        AtomicInteger tapped = new AtomicInteger(-1);
        marquee.setOnItemClickListener((position, view) -> tapped.set(position));
        marquee.startWithText("今日已有一千二百三十四位用户成功借款，最快三分钟到账。");
        AppRun.runFrames(() -> marquee.getChildCount() > 0);

        assertEquals("今日已有一千二百三十四位用户", ((TextView) marquee.getCurrentView()).getText().toString());
        AppRun.runFrames(() -> marquee.getPosition() == 1);
        assertEquals("成功借款，最快三分钟到账。", ((TextView) marquee.getCurrentView()).getText().toString());
        marquee.getCurrentView().performClick();
        assertEquals(1, tapped.get());
    }
}
