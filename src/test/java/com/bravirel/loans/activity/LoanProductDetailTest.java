package com.bravirel.loans.activity;

import static com.bravirel.loans.activity.Loans.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bravirel.app.AppRun;
import com.bravirel.app.AppTestRunner;
import com.bravirel.app.common.utils.InVokePluginUtils;
import com.bravirel.loans.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.List;

import stubs.StubServer;

@RunWith(AppTestRunner.class)
public class LoanProductDetailTest {

    @Test
    public void l9_taojinyunDetailShowsStepsRepaymentSupportQuestionsForumAndAsksAfterLogin() {
        signedOut();
        Activity screen = route("/loan/loanproductdetail", new Intent()
                .putExtra("product_id", "301").putExtra("product_name", "淘金贷").putExtra("apply_from", "jisu"));
        List<String> shown = Arrays.asList("淘金云放款快吗  5", "等额本息，每月还款", "微信客服",
                "问：需要征信吗？\n答：需要查询征信。", "1. 填写资料\n3分钟");
        AppRun.waitFor(() -> StubServer.calls("bigapp.loans.example/bbs/api/mobile/index.php").size() == 1
                && AppRun.texts(screen.getWindow().getDecorView()).containsAll(shown));
        assertEquals("301", lastSent("loan_product_detail").optString("product_id"));
        assertEquals("淘金贷", sent(StubServer.calls("bigapp.loans.example/bbs/api/mobile/index.php").get(0)).optString("title"));

        screen.findViewById(R.id.apply_btn).performClick();
        logInFor(screen);
        Activity ask = AppRun.follow();
        assertEquals(LoanProductAskQuestionActivity.class, ask.getClass());
        assertTrue(texts(ask).contains("向淘金贷提问："));
        ((EditText) ask.findViewById(R.id.content)).setText("多久到账？");
        ask.findViewById(R.id.tv_submit).performClick();
        AppRun.waitFor(ask::isFinishing);
        assertEquals("301/多久到账？", lastSent("loan_ask").optString("product_id") + "/" + lastSent("loan_ask").optString("question"));
    }

    /** L9/L10: the quick-loan page opened as its callers open it (plugin 34, no product name), then its ask screen. */
    @Test
    public void l9_quickLoanPageThatNoCallerNamesAsksTheInstitution() {
        signedOut();
        InVokePluginUtils.inVokeActivity(AppRun.launch(null), 34, new Intent()
                .putExtra("product_id", "301").putExtra("apply_from", "jisu"));
        Activity screen = AppRun.follow();
        AppRun.waitFor(() -> StubServer.calls("bigapp.loans.example/bbs/api/mobile/index.php").size() == 1);
        assertEquals("", sent(StubServer.calls("bigapp.loans.example/bbs/api/mobile/index.php").get(0)).optString("title"));

        screen.findViewById(R.id.apply_btn).performClick();
        logInFor(screen);
        assertTrue(texts(AppRun.follow()).contains("向机构提问："));
    }
}
