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
import android.widget.TextView;

import com.bravirel.app.AppRun;
import com.bravirel.app.AppTestRunner;
import com.bravirel.loans.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import stubs.StubServer;

@RunWith(AppTestRunner.class)
public class LoanProductDesTest {

    /** The stand-in server's calculator: repayment for the amount (10,000s) and term asked for. */
    static void answerCalculation(String path) {
        StubServer.answer(API + path, call -> {
            try (java.io.InputStream in = StubServer.class.getClassLoader().getResourceAsStream("stubdata/" + API + path + ".json")) {
                JSONObject sent = sent(call);
                if (!sent.has("loan_term")) {
                    return null;
                }
                JSONObject json = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
                double limit = sent.getDouble("loan_limit");
                int term = sent.getInt("loan_term");
                json.getJSONObject("data").put("calInfo", new JSONObject().put("loan_limit", sent.getString("loan_limit"))
                        .put("loan_term", term).put("month_expense", String.valueOf(Math.round(limit * 10000 * (1 + 0.008 * term) / term))));
                return json.toString();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void l7_bankProductDetailRecalculatesFavouritesAndShowsQuestionsAndPosts() {
        answerCalculation("loan_product_detail");
        Activity screen = AppRun.launch("r360scheme://newscheme?android=" + LoanProductDesNewActivity.class.getName() + "&productId=101");
        AppRun.waitFor(() -> ((TextView) screen.findViewById(R.id.tv_product_name)).length() > 0);
        List<String> texts = AppRun.texts(screen.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("示例银行-工薪贷") && texts.contains("月供 4567元"));
        assertTrue(texts.toString(), texts.contains("问：多久放款？\n答：审核通过后3天内。") && texts.contains("工薪贷下款经验  12"));

        screen.findViewById(R.id.ll_collection).performClick();
        AppRun.waitFor(() -> "已收藏".contentEquals(((TextView) screen.findViewById(R.id.tv_collection)).getText()));
        assertEquals("101", sent(StubServer.calls(API + "loan_collect").get(0)).optString("fid"));

        type(screen, "8");
        AppRun.waitFor(() -> StubServer.calls(API + "loan_product_detail").size() == 2);
        // The typed amount's answer is shown before the term is picked, so the two answers cannot cross.
        AppRun.waitFor(() -> ((TextView) screen.findViewById(R.id.tv_loan_num)).getText().toString().startsWith("8.0万"));
        screen.findViewById(R.id.tv_loan_term).performClick();
        pick(3);
        AppRun.waitFor(() -> "8.0万/24个月".contentEquals(((TextView) screen.findViewById(R.id.tv_loan_num)).getText()));
        assertEquals("月供 3973元", ((TextView) screen.findViewById(R.id.tv_monthly_pay)).getText().toString());
    }

    /** L7/L8: a page opened with only an amount or only a term asks for that one; an answer with no amount still shows. */
    @Test
    public void l7_l8_detailAsksForTheAmountOrTermItWasOpenedWith() throws Exception {
        JSONObject noLimit = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/" + API + "loan_product_detail.json")), StandardCharsets.UTF_8));
        noLimit.getJSONObject("data").getJSONObject("calInfo").remove("loan_limit");
        StubServer.answer(API + "loan_product_detail", call -> noLimit.toString());
        Activity bank = AppRun.launch("r360scheme://newscheme?android=" + LoanProductDesNewActivity.class.getName() + "&productId=101&limit=8");
        AppRun.waitFor(() -> "万/12个月".contentEquals(((TextView) bank.findViewById(R.id.tv_loan_num)).getText()));
        JSONObject asked = sent(StubServer.calls(API + "loan_product_detail").get(0));
        assertEquals("8/false", asked.optString("loan_limit") + "/" + asked.has("loan_term"));

        AppRun.launch("r360scheme://newscheme?android=" + LoanPersonProDesNewActivity.class.getName() + "&productId=202&time=24");
        AppRun.waitFor(() -> !StubServer.calls(API + "loan_person_product_detail").isEmpty());
        asked = sent(StubServer.calls(API + "loan_person_product_detail").get(0));
        assertEquals("24/false", asked.optString("loan_term") + "/" + asked.has("loan_limit"));
    }

    @Test
    public void l8_personalProductDetailClampsAmountAndAppliesWithTerm() {
        Activity screen = AppRun.launch("r360scheme://newscheme?android=" + LoanPersonProDesNewActivity.class.getName() + "&productId=202");
        AppRun.waitFor(() -> "已收藏".contentEquals(((TextView) screen.findViewById(R.id.tv_collection)).getText())
                && ((TextView) screen.findViewById(R.id.tv_product_name)).length() > 0);
        List<String> texts = AppRun.texts(screen.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("示例信托-个人消费贷") && texts.contains("0.75%/月") && texts.contains("我要提问"));

        screen.findViewById(R.id.ll_collection).performClick();
        AppRun.waitFor(() -> "收藏".contentEquals(((TextView) screen.findViewById(R.id.tv_collection)).getText()));
        assertTrue(sent(StubServer.calls(API + "loan_collect_product").get(0)).has("del"));

        type(screen, "50");
        assertEquals("30.0", ((EditText) screen.findViewById(R.id.et_loan_limit)).getText().toString());
        screen.findViewById(R.id.tv_loan_term).performClick();
        pick(2);
        screen.findViewById(R.id.tvApply).performClick();
        Intent apply = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals(LoanQaskActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals("30.0/24/b9", apply.getStringExtra("loan_limit") + "/" + apply.getStringExtra("loan_term") + "/" + apply.getStringExtra("banker_id"));

        // The qualification questions for that amount and term, then the product's apply and its result.
        Activity qask = Robolectric.buildActivity(LoanQaskActivity.class, apply).setup().get();
        AppRun.waitFor(() -> texts(qask).contains("名下房产"));
        assertEquals("24/30.0", lastSent("loan_recommend").optString("loan_term") + "/" + lastSent("loan_recommend").optString("loan_limit"));
        tap(qask, "名下房产");
        pick(0);
        tap(qask, "职业");
        pick(1);
        long t = SystemClock.uptimeMillis();
        EditText idCard = (EditText) ((View) withText(qask.getWindow().getDecorView(), "身份证号").getParent()).findViewById(R.id.etSelect);
        idCard.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        for (char c : "11010519491231002X".toCharArray()) {
            tap(qask.findViewById(R.id.keyboard_view), String.valueOf(c));
        }
        tap(qask, "申请");
        AppRun.waitFor(qask::isFinishing);
        JSONObject sent = lastSent("loan_apply_product");
        assertEquals("202/b9/30.0/24/1/1/9", sent.optString("product_id") + "/" + sent.optString("banker_id") + "/" + sent.optString("loan_limit")
                + "/" + sent.optString("loan_term") + "/" + sent.optString("house") + "/" + sent.optString("op_type") + "/" + sent.optString("application_type"));
        Intent result = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals(LoanDerectTrainApplyResultActivity.productDesEntrance, result.getStringExtra("entrance"));
        Robolectric.buildActivity(LoanDerectTrainApplyResultActivity.class, result).setup();
        Intent success = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals("申请成功/https://m.lender.example/apply/success", success.getStringExtra("title") + "/" + success.getStringExtra("url"));
    }
}
