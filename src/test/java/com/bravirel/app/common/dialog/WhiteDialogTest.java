package com.bravirel.app.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.bravirel.app.AppRun;
import com.bravirel.app.AppTestRunner;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.account.Identity;
import com.bravirel.app.common.activity.WebViewActivity;
import com.bravirel.app.commonui.R;
import com.bravirel.loans.activity.OrderListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServer;

@RunWith(AppTestRunner.class)
public class WhiteDialogTest {

    private static final String POP = "app.example/mapi/appv30/taojin_pop";
    private static final String NOTICE = "app.example/mapi/appv30/taojin_pop_notice";

    /** C19: the orders screen shows the repayment card as a picture; its right button reports and opens the link. */
    @Test
    public void c19_imageCardReportsAndOpensLink() throws Exception {
        Identity identity = new Identity();
        identity.userid = "u19";
        identity.ticket = "0123456789abcdef-ticket";
        AccountManager.getInstance().login(identity, null);
        StubServer.answer(POP, call -> "{\"status\":0,\"data\":{\"pop_id\":\"9\",\"pop_desc\":\"本期待还1000元\","
                + "\"pop_btn_left\":\"知道了\",\"pop_btn_right\":\"去还款\",\"pop_image\":\"https://cdn.example/upload/banner/b1.png\","
                + "\"pop_btn_right_url\":\"https://m.loanportal.example/repay\",\"pop_notice_url\":\"https://" + NOTICE + "\"}}");
        StubServer.answer(NOTICE, call -> "{\"status\":0,\"data\":{}}");

        Activity orders = AppRun.launch("r360scheme://newscheme?android=" + OrderListActivity.class.getName());
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, card.findViewById(R.id.title).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_image_content).getVisibility());
        AppRun.waitFor(() -> !StubServer.calls("cdn.example/upload/banner/b1.png").isEmpty());

        card.findViewById(R.id.ok).performClick();
        assertFalse(card.isShowing());
        assertEquals(WebViewActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
        AppRun.waitFor(() -> !StubServer.calls(NOTICE).isEmpty());
        assertEquals("1", new JSONObject(StubServer.calls(NOTICE).get(0).params.get("data")).getString("pop_click_btn"));
    }
}
