package com.bravirel.loans.custom_view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.bravirel.app.AppRun;
import com.bravirel.app.AppTestRunner;
import com.bravirel.loans.LoanRun;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.StubServer;

/** Job L35: the wheel selector, as the term wheel of the quick-loan verify page. */
@RunWith(AppTestRunner.class)
public class WheelSelectorJobTest {

    @Test
    public void l35_verifyPageTermWheelReloadsWithThePickedTerm() throws Exception {
        StubServer.answer(LoanRun.PATH + "taojin_product_applyinfo", call -> "{\"status\":0,\"msg\":\"\",\"data\":"
                + "{\"loan_quota_real\":\"5000\",\"loan_term_real\":\"3\",\"loan_term_map\":"
                + "[{\"key\":\"3个月\",\"val\":\"3\"},{\"key\":\"6个月\",\"val\":\"6\"}],"
                + "\"policy_info\":{\"basic\":[],\"policy\":[],\"idcard\":[],\"policy_info_image\":[],\"addend\":[]}}}");
        LoanRun.open("/pieceincome/GCProductDesVerify", new Intent().putExtra("product_id", "702"));
        AppRun.tap("3个月");
        AppRun.tap("6个月");
        assertEquals("6", LoanRun.sent("taojin_product_applyinfo", 2, "loan_term"));
    }
}
