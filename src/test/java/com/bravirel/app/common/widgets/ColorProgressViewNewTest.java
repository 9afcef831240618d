package com.bravirel.app.common.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.bravirel.app.AppRun;
import com.bravirel.app.AppTestRunner;
import com.bravirel.loans.activity.LoanByJisuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import stubs.StubServer;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorProgressViewNewTest {

    /** C24: a quick-loan row shows its remaining share as a bar filled to overplus percent. */
    @Test
    public void c24_rowBarFilledToOverplus() {
        StubServer.answer("app.example/mapi/appv30/loan_main_data", call -> "{\"status\":0,\"data\":{\"taojinalone\":\"0\","
                + "\"taojin_product_list\":[{\"product_id\":\"201\",\"product_name\":\"闪电贷\",\"overplus\":\"60\",\"overplus_desc\":\"今日剩余名额60\"}]}}");
        Activity page = AppRun.launch("r360scheme://newscheme?android=" + LoanByJisuActivity.class.getName());
        ListView list = AppRun.find(page.getWindow().getDecorView(), ListView.class);
        AppRun.runFrames(() -> list.getAdapter() != null && list.getCount() > list.getHeaderViewsCount());
        list.setSelection(list.getHeaderViewsCount());
        AppRun.runFrames(() -> AppRun.find(list, ColorProgressViewNew.class) != null);
        ColorProgressViewNew bar = AppRun.find(list, ColorProgressViewNew.class);

        assertEquals(View.VISIBLE, ((View) bar.getParent()).getVisibility());
        assertEquals(60f, bar.getCurrentCount() / bar.getMaxCount() * 100, 0.01f);
        Bitmap drawn = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(drawn));
        int background = 0xFFEBEBEB;
        int y = bar.getHeight() / 2;
        assertNotEquals(background, drawn.getPixel(bar.getWidth() * 3 / 10, y));
        assertEquals(background, drawn.getPixel(bar.getWidth() * 8 / 10, y));
    }
}
