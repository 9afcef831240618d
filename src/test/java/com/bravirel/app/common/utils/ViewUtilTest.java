package com.bravirel.app.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.bravirel.app.AppRun;
import com.bravirel.app.AppTestRunner;
import com.bravirel.app.R;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.credit_fund_insure.xsgaccount.activity.XSG_IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class ViewUtilTest {

    /**
     * C27: the small helpers as their screens use them: the credit home's loan amount keeps its
     * digits large and its unit small (ViewUtil), the login screen's voice-code link has no underline
     * (NoLineClickableSpan).
     */
    @Test
    public void c27_moneyTextAndPlainLinkOnTheirScreens() {
        AccountManager.getInstance().logout(false);
        AppRun.launch("r360scheme://newscheme?android=" + XSG_IndexActivity.class.getName());
        AppRun.waitFor(() -> AppRun.textView("5000元") != null);
        Spanned limit = (Spanned) AppRun.textView("5000元").getText();
        AbsoluteSizeSpan[] small = limit.getSpans(0, limit.length(), AbsoluteSizeSpan.class);
        assertEquals(1, small.length);
        assertEquals(4, limit.getSpanStart(small[0]));
        assertEquals(CommonUtil.dip2px(10), small[0].getSize());

        Activity main = AppRun.launch(null);
        main.findViewById(R.id.tab_mine).performClick();
        AppRun.settle(50);
        main.findViewById(R.id.tv_phone).performClick();
        TextView voice = AppRun.follow().findViewById(R.id.login_button_voice_verification);
        ClickableSpan link = ((Spanned) voice.getText()).getSpans(0, voice.length(), ClickableSpan.class)[0];
        TextPaint paint = new TextPaint();
        paint.setUnderlineText(true);
        link.updateDrawState(paint);
        assertFalse(paint.isUnderlineText());
    }
}
