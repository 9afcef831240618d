package com.bravirel.loans.adapter;

import static com.bravirel.loans.LoanRun.click;
import static com.bravirel.loans.LoanRun.logIn;
import static com.bravirel.loans.LoanRun.logOut;
import static com.bravirel.loans.LoanRun.open;
import static com.bravirel.loans.LoanRun.sent;
import static com.bravirel.loans.LoanRun.shown;
import static com.bravirel.loans.LoanRun.startedClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bravirel.app.AppRun;
import com.bravirel.app.AppTestRunner;
import com.bravirel.app.common.account.LoginActivity;
import com.bravirel.loans.R;
import com.bravirel.loans.activity.FastLoanProductsDesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** Job L34: the actions of a quick-loan row, on the loan home's quick tab. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class FastLoanListMainAdapterTest {

    /** The list row that shows the text. */
    static View row(String text) {
        View view = AppRun.textView(text);
        while (!(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void l34_rowsApplyGiveFeedbackAndPollTheOldUserApplyBehindLogin() throws Exception {
        logOut();
        Activity home = open("/loan/loanmainbnew", new Intent().putExtra("default_index", "0"));
        click(R.id.iv_close);
        AppRun.tap("申请贷款");
        assertEquals(LoginActivity.class.getName(), startedClass(home));

        ListView list = (ListView) shown(R.id.fastloan_pdv_list);
        list.setSelection(list.getCount() - 1);
        AppRun.waitFor(() -> AppRun.textView("南城金融-随心借") != null);
        row("南城金融-随心借").findViewById(R.id.black_feedback_btn).performClick();
        AppRun.tap("有异议");
        assertEquals("1", sent("taojin_black_feedback", 1, "feedback_action"));
        AppRun.waitFor(() -> AppRun.textView("已反馈") != null);

        logIn();
        list.setSelection(list.getHeaderViewsCount() + 1);
        AppRun.tap("一键拿钱");
        assertEquals("g2", sent("taojin_olduser_apply", 1, "group_id"));
        sent("taojin_olduser_looping", 1, "type");
        AppRun.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertNull("one page for the poll's answers", shadowOf(home).getNextStartedActivity());
        Activity des = Robolectric.buildActivity(FastLoanProductsDesActivity.class, page).setup().get();
        assertEquals(FastLoanProductsDesActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("202", sent("loan_product_detail", 1, "product_id"));
        AppRun.waitFor(() -> AppRun.textView("微信客服") != null);
    }
}
