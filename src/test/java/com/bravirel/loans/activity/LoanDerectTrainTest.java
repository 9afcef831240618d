package com.bravirel.loans.activity;

import static com.bravirel.loans.activity.Loans.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bravirel.app.AppRun;
import com.bravirel.app.AppTestRunner;
import com.bravirel.app.common.account.AccountInfo;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.account.Identity;
import com.bravirel.loans.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.StubServer;

@RunWith(AppTestRunner.class)
public class LoanDerectTrainTest {

    static Activity answerQuiz(String applyFrom) {
        Activity screen = route("/loan/loanderecttrain", new Intent().putExtra("apply_from", applyFrom));
        AppRun.waitFor(() -> texts(screen).contains("借款金额"));
        tap(screen, "10万");
        tap(screen, "24个月");
        tap(screen, "上班族");
        tap(screen, "下一步");
        return screen;
    }

    @Test
    public void l12_recommendFlowAsksMoreLogsInWithinTheFlowAndApplies() {
        signedOut();
        StubServer.answer(API + "loan_recommend_quiz", call -> sent(call).has("op_type") && !sent(call).has("application_type")
                ? withMsg("loan_recommend_quiz", "answer_qask") : null);
        StubServer.answer(API + "loan_apply_products", call -> sent(call).optString("ticket").isEmpty()
                ? withMsg("loan_apply_products", "contact_banker_form") : null);
        Activity screen = answerQuiz(null);

        AppRun.waitFor(() -> texts(screen).contains("名下房产"));
        tap(screen, "名下房产");
        pick(0);
        tap(screen, "职业");
        pick(0);
        tap(screen, "工资发放形式");
        pick(0);
        LinearLayout card = (LinearLayout) withText(screen.getWindow().getDecorView(), "月打卡工资").getParent().getParent();
        ((EditText) card.findViewById(R.id.etSelect)).setText("8000");
        EditText idCard = (EditText) ((View) withText(screen.getWindow().getDecorView(), "身份证号").getParent()).findViewById(R.id.etSelect);
        long t = SystemClock.uptimeMillis();
        idCard.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        for (char c : "11010519491231002X".toCharArray()) {
            tap(screen.findViewById(R.id.keyboard_view), String.valueOf(c));
        }
        tap(screen, "下一步");

        AppRun.waitFor(() -> texts(screen).contains("示例银行  月息0.8%  最高10万"));
        JSONObject more = lastSent("loan_recommend_quiz");
        assertEquals("1/8000/0/11010519491231002X/24/9", more.optString("house") + "/" + more.optString("user_income_by_card") + "/"
                + more.optString("cash_receipts") + "/" + more.optString("ID_card") + "/" + more.optString("loan_term") + "/" + more.optString("application_type"));
        tap(screen, "下一步");

        AppRun.waitFor(() -> screen.findViewById(R.id.login_edittext_phone) != null);
        ((EditText) screen.findViewById(R.id.login_edittext_phone)).setText("13800000000");
        ((EditText) screen.findViewById(R.id.login_edittext_verification)).setText("123456");
        tap(screen, "下一步");
        AppRun.waitFor(screen::isFinishing);
        assertEquals(2, StubServer.calls(API + "loan_apply_products").size());
        assertEquals("501,502", lastSent("loan_apply_products").optString("product_ids"));
        Intent result = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals(LoanOldDerectTrainApplyResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("apply_success/10/24", result.getStringExtra("applyPMsg") + "/" + result.getStringExtra("loan_limit") + "/" + result.getStringExtra("loan_term"));
    }

    /** The express entry's fallback list: base info first, then a tapped product applies through $7, which asks for login. */
    @Test
    public void l12_expressFallbackTakesBaseInfoAndLogsInBeforeTheQuickLoanList() {
        signedOut();
        StubServer.answer(API + "loan_recommend_quiz", call -> {
            if (!sent(call).has("op_type")) {
                return null;
            }
            try {
                JSONObject json = new JSONObject(withMsg("loan_recommend_quiz", "answer_tjy_base_info"));
                json.getJSONObject("data").put("default_select", "0").put("recommend", new JSONObject("{isDoudi:'1',isTaojinDoudi:'1',doudi_list:[{list:[{product_id:'601',org_name:'极速贷'}]}]}"));
                return json.toString();
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        });
        StubServer.answer(API + "loan_apply_products", call -> sent(call).optString("ticket").isEmpty()
                ? "{\"status\":10002,\"msg\":\"not_login\"}" : "{\"status\":0,\"msg\":\"ok\",\"data\":{\"goto_url\":\"\"}}");
        Activity screen = answerQuiz("quick_loan_express");

        AppRun.waitFor(() -> find(screen.findViewById(R.id.llContent), EditText.class) != null);
        android.view.ViewGroup form = (android.view.ViewGroup) find(screen.findViewById(R.id.llContent), EditText.class).getParent();
        ((EditText) form.getChildAt(0)).setText("张三");
        ((EditText) form.getChildAt(1)).setText("11010519491231002X");
        tap(screen, "下一步");
        AppRun.waitFor(() -> texts(screen).contains("极速贷"));
        assertEquals("张三", lastSent("loan_base_info_upload").optString("name"));

        tap(screen, "极速贷");
        AppRun.waitFor(() -> screen.findViewById(R.id.login_edittext_phone) != null);
        ((EditText) screen.findViewById(R.id.login_edittext_phone)).setText("13800000000");
        ((EditText) screen.findViewById(R.id.login_edittext_verification)).setText("123456");
        tap(screen, "下一步");
        AppRun.waitFor(() -> shadowOf(screen.getApplication()).peekNextStartedActivity() != null);
        Intent list = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals(FastLoanProductsListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("express_doudi", list.getStringExtra("apply_from"));
        assertEquals("601", sent(StubServer.calls(API + "loan_apply_products").get(0)).optString("product_ids"));
        org.robolectric.Robolectric.buildActivity(FastLoanProductsListActivity.class, list).setup();
        AppRun.waitFor(() -> AppRun.textView("荣易花") != null);
        assertEquals("express_doudi", lastSent("taojin_whole_list").optString("apply_from"));
    }

    @Test
    public void l13_resultShowsOutcomeContinuesApplyingThenOffersCreditCheck() {
        Identity identity = new Identity();
        identity.userid = "10086";
        identity.ticket = "0123456789abcdefSERVERTICKET";
        AccountManager.getInstance().login(identity, new AccountInfo());
        Activity train = answerQuiz(null);
        AppRun.waitFor(() -> texts(train).contains("示例银行  月息0.8%  最高10万"));
        tap(train, "下一步");
        AppRun.waitFor(train::isFinishing);
        Activity screen = AppRun.follow();
        assertTrue(texts(screen).toString(), texts(screen).containsAll(java.util.Arrays.asList("申请已提交", "信贷员将在1个工作日内联系您", "示例消费金融  月息1.0%")));

        // answered without a success page (goto_url), so the result screen shows the outcome
        StubServer.answer(API + "loan_recommend_apply", call -> "{\"status\":0,\"msg\":\"apply_success\",\"data\":{\"apply_products\":"
                + "[{\"product_id\":\"503\",\"order_id\":\"9003\",\"apply_status\":\"1\"}],\"desc_title\":\"继续申请已提交\"}}");
        screen.findViewById(R.id.tvApply).performClick();
        AppRun.waitFor(() -> texts(screen).contains("查看个人信用"));
        assertEquals("503", lastSent("loan_recommend_apply").optString("product_ids"));
        assertTrue(texts(screen).contains("继续申请已提交"));
        tap(screen, "查看个人信用");
        assertEquals("com.bravirel.app.credit_fund_insure.xsgaccount.activity.XSG_IndexActivity",
                shadowOf(screen.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
