package com.bravirel.loans.activity;

import static com.bravirel.loans.activity.Loans.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bravirel.app.AppRun;
import com.bravirel.app.AppTestRunner;
import com.bravirel.loans.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.StubServer;

@RunWith(AppTestRunner.class)
public class LoanAskTest {

    @Test
    public void l10_questionIsSentAfterLoginAndPageCloses() {
        signedOut();
        Activity screen = route("/loan/loanask", new Intent().putExtra("product_id", "101").putExtra("org_name", "示例银行"));
        assertTrue(AppRun.texts(screen.getWindow().getDecorView()).contains("向示例银行提问："));
        ((EditText) screen.findViewById(R.id.content)).setText("  能贷多少？ ");
        screen.findViewById(R.id.tv_submit).performClick();
        logInFor(screen);
        AppRun.waitFor(screen::isFinishing);
        JSONObject sent = lastSent("loan_ask");
        assertEquals("101/能贷多少？", sent.optString("product_id") + "/" + sent.optString("question"));
        assertEquals(1, StubServer.calls(API + "loan_ask").size());
    }
}
