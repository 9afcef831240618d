package com.bravirel.app.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.bravirel.android.crypt.Security;
import com.bravirel.app.AppTestRunner;
import com.bravirel.app.R;
import com.bravirel.app.common.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;

/** Job C4: a page's r360scheme://auth link opens the verification screen of its type. */
@RunWith(AppTestRunner.class)
public class VerifyManagerTest {

    @Test
    public void c4_authLinksOpenEachVerificationThroughTheRouter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivity.newIntent(app, "https://m.finapp.example/loan/apply", "")).setup();
        WebView page = controller.get().findViewById(R.id.wbContent);
        String pieces = "com.bravirel.pieceincome.activity.";
        String check = "com.bravirel.app.credit_fund_insure.xsgaccount.activity.XSGAccountCheckActivity";
        String[] screens = {pieces + "BankListActivity", pieces + "CrawlerGuideActivity", pieces + "ZhiMaFormActivity",
                pieces + "CrawlerGuideActivity", check, check, check, pieces + "GoldVerifyBaseInfoActivity",
                pieces + "JDVerifyActivity", pieces + "CrawlerGuideActivity", pieces + "CrawlerGuideActivity",
                pieces + "AddApplyInfoActivity", pieces + "IDCardActivity", pieces + "CreditNetBankVerifyActivity"};
        String[] extras = {"order_id", "type", "order_id", "type", "accounttype", "accounttype", "accounttype", "order_id",
                "intent_extra_order_id", "type", "type", "order_id", "order_id", null};
        String[] values = {"o1", "mobile", "o1", "ec", "3", "1", "2", "o1", "o1", "alipay", "taobao", "o1", "o1", null};
        for (int type = 1; type <= 14; type++) {
            String link = "r360scheme://auth?type=" + type + "&orderId=o1&productId=p1";
            if (type == 13) {
                String data = "{\"type\":\"13\",\"orderId\":\"o1\",\"verifyPictures\":\"11,12\"}";
                link = "r360scheme://auth?sec_level=2&data=" + URLEncoder.encode(Security.encode(data, false), "utf-8");
            }
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(link, screens[type - 1], opened.getComponent().getClassName());
            assertNotNull(app.getPackageManager().resolveActivity(opened, 0));
            if (extras[type - 1] != null) {
                assertEquals(link, values[type - 1], String.valueOf(opened.getExtras().get(extras[type - 1])));
            }
            if (type == 13) {
                assertArrayEquals(new String[]{"11", "12"}, opened.getStringArrayExtra("photo_arr"));
            }
        }
        controller.pause().resume();
        assertEquals(1, shadowOf(page).getReloadInvocations());
    }
}
