package com.bravirel.loans.activity;

import static com.bravirel.loans.activity.Loans.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.app.AppRun;
import com.bravirel.app.AppTestRunner;
import com.bravirel.app.common.widgets.pulltorefresh.PullToRefreshBase;
import com.bravirel.loans.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import stubs.StubServer;

@RunWith(AppTestRunner.class)
public class LoanProductQuestionTest {

    static void pull(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    @Test
    public void l11_questionsOpenFromProductDetailAndPageWithPulls() {
        StubServer.answer(API + "loan_product_questions", call -> "1".equals(sent(call).optString("pn")) ? null
                : "{\"status\":0,\"data\":{\"product_qa\":" + ("2".equals(sent(call).optString("pn"))
                ? "[{\"question\":\"要抵押吗？\",\"answer\":\"不需要。\"}]" : "[]") + "}}");
        Activity detail = AppRun.launch("r360scheme://newscheme?android=" + LoanProductDesNewActivity.class.getName() + "&productId=101");
        AppRun.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_product_name)).length() > 0);
        detail.findViewById(R.id.rl_more_qas).performClick();
        Activity screen = AppRun.follow();
        PullToRefreshBase<?> pulls = screen.findViewById(R.id.pdv_list);
        ListView list = (ListView) pulls.getRefreshableView();
        AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        pull(pulls, -600);
        AppRun.waitFor(() -> list.getAdapter().getCount() == 3 && !pulls.isRefreshing());
        pull(pulls, 600);
        AppRun.waitFor(() -> StubServer.calls(API + "loan_product_questions").size() == 3 && !pulls.isRefreshing());
        assertEquals(2, list.getAdapter().getCount());
        pull(pulls, -600);
        AppRun.waitFor(() -> list.getAdapter().getCount() == 3 && !pulls.isRefreshing());
        pull(pulls, -600);
        AppRun.waitFor(() -> pulls.getMode() == PullToRefreshBase.Mode.DISABLED);
        List<String> pages = new ArrayList<String>();
        for (StubServer.Call call : StubServer.calls(API + "loan_product_questions")) {
            pages.add(sent(call).optString("pn"));
        }
        assertEquals("[1, 2, 1, 2, 3]", pages.toString());
    }

    /** L11: opened by its route with no product, the page lists the questions it gets. */
    @Test
    public void l11_questionsRouteWithoutAProductListsQuestions() {
        Activity screen = route("/loan/loanproductquestion", new Intent());
        ListView list = (ListView) ((PullToRefreshBase<?>) screen.findViewById(R.id.pdv_list)).getRefreshableView();
        AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertFalse(sent(StubServer.calls(API + "loan_product_questions").get(0)).has("product_id"));
    }
}
