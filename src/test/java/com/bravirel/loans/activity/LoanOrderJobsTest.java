package com.bravirel.loans.activity;

import static com.bravirel.loans.activity.LoanCalculatorJobsTest.API;
import static com.bravirel.loans.activity.LoanCalculatorJobsTest.click;
import static com.bravirel.loans.activity.LoanCalculatorJobsTest.clickInDialog;
import static com.bravirel.loans.activity.LoanCalculatorJobsTest.lastCall;
import static com.bravirel.loans.activity.LoanCalculatorJobsTest.nextStarted;
import static com.bravirel.loans.activity.LoanCalculatorJobsTest.open;
import static com.bravirel.loans.activity.LoanCalculatorJobsTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bravirel.app.AppRun;
import com.bravirel.app.AppTestRunner;
import com.bravirel.app.common.utils.SchemeUtil;
import com.bravirel.app.mall.activity.MainTabActivity;
import com.bravirel.loans.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

/** Jobs L21-L25, L33 and L35: orders, order details, money bag, credit withdraw, liquidation tabs. */
@RunWith(AppTestRunner.class)
public class LoanOrderJobsTest {

    @org.junit.Before
    public void answerThisClassesData() {
        com.bravirel.loans.LoanRun.answerFromTestData("activity_location_list", "loan_bank_index", "loan_main_data",
                "loan_recommend_quiz", "taojin_pop", "taojin_pop_notice", "taojin_product_list");
    }

    @Test
    public void l21_orderCenterListsEditsDeletesCancelsAndOpensOrders() {
        Activity main = open(null, null);
        SchemeUtil.invokeSchemeTargetPage(main, "r360scheme://ordercenter");
        Activity orders = AppRun.follow();
        View root = orders.getWindow().getDecorView();
        waitText(root, "工薪信用贷");
        clickInDialog("知道了");
        assertTrue(lastCall("taojin_pop_notice").get("data").contains("\"pop_click_btn\":\"2\""));

        ((ListView) orders.findViewById(R.id.list)).setSelection(1);
        waitText(root, "确认收款卡");
        click(orders, "确认收款卡");
        assertEquals(LoanConfirmBankCardActivity.class.getName(), nextStarted().getComponent().getClassName());
        orders.findViewById(R.id.ll_card_group).performClick();
        Intent taojin = nextStarted();
        assertEquals(LoanTaojinOrderDesActivity.class.getName(), taojin.getComponent().getClassName());
        assertEquals("1", taojin.getStringExtra("ratingEntry"));
        ((ListView) orders.findViewById(R.id.list)).setSelection(0);
        waitText(root, "贷款额度预估");
        orders.findViewById(R.id.ll_card_group).performClick();
        Intent detail = nextStarted();
        assertEquals(OrderListDesActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("B2001", detail.getStringExtra("order_id"));

        assertFalse(AppRun.texts(root).contains("删除订单"));
        click(orders, "编辑");
        assertEquals("完成", ((android.widget.TextView) orders.findViewById(R.id.btn_right)).getText().toString());

        waitText(root, "删除订单");
        click(orders, "删除订单");
        clickInDialog("确定");
        assertTrue(lastCall("order_delete").get("data").contains("B2001"));
        AppRun.waitFor(() -> !AppRun.texts(root).contains("工薪信用贷"));
        waitText(root, "放弃贷款");
        click(orders, "放弃贷款");
        clickInDialog("确定");
        assertTrue(lastCall("order_cancel").get("data").contains("T1001"));
        AppRun.waitFor(() -> StubServer.calls(API + "order_list").size() == 2);

        // back leads to the mall's main screen, started as MainActivity (its manifest alias)
        orders.onBackPressed();
        assertTrue(orders.isFinishing());
        assertTrue(AppRun.follow() instanceof MainTabActivity);
    }

    /** L21: a card's repay tip with no colours shows; a tap on the delete button of an order with no delete info does nothing. */
    @Test
    public void l21_tipWithoutColoursShowsAndDeleteWithoutDeleteInfoDoesNothing() {
        StubServer.answer(API + "order_list", call -> "{\"status\":0,\"data\":{\"taojin_order_list\":[{\"order_id\":\"T1\",\"name\":\"极速现金贷\","
                + "\"card_amount_val\":\"3000\",\"card_status_tip\":{\"time_text\":\"还款日\",\"time_desc\":\"05-20\"}}],"
                + "\"order_list\":[{\"standard_type\":0,\"order_id\":\"B3\",\"name\":\"工薪信用贷\"}]}}");
        Activity main = open(null, null);
        SchemeUtil.invokeSchemeTargetPage(main, "r360scheme://ordercenter");
        Activity orders = AppRun.follow();
        View root = orders.getWindow().getDecorView();
        waitText(root, "工薪信用贷");
        ((ListView) orders.findViewById(R.id.list)).setSelection(1);
        waitText(root, "05-20");
        ((ListView) orders.findViewById(R.id.list)).setSelection(0);
        waitText(root, "工薪信用贷");
        click(orders, "编辑");
        orders.findViewById(R.id.tv_delete_order).performClick();
        assertTrue(StubServer.calls(API + "order_delete").isEmpty() && StubServer.calls(API + "order_cancel").isEmpty());
    }

    @Test
    public void l22_orderDetailShowsProgressAndConfirmsTheCard() {
        Activity detail = open("/loan/orderlistdes", new Intent().putExtra("order_id", "B2001"));
        View root = detail.getWindow().getDecorView();
        waitText(root, "银行审核中");
        assertTrue(AppRun.texts(root).contains("转801"));
        assertTrue(lastCall("order_detail").get("data").contains("B2001"));
        click(detail, "4000000000");
        assertEquals("tel://4000000000", nextStarted().getData().toString());
        click(detail, "确认收款卡");
        Intent confirm = nextStarted();
        assertEquals(LoanConfirmBankCardActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("B2001", confirm.getStringExtra("orderId"));
    }

    @Test
    public void l23_taojinOrderDetailRatingOpensAppraisalAndHidesWhenDone() {
        Intent extras = new Intent().putExtra("order_id", "T1001").putExtra("rating_id", "R1")
                .putExtra("ratingEntry", "1").putExtra("productId", "P100");
        Activity detail = open("/loan/loantaojinorderdes", extras);
        View root = detail.getWindow().getDecorView();
        waitText(root, "5760元，其中费用与利息760元");
        detail.findViewById(R.id.btn_appraise).performClick();
        Intent appraise = nextStarted();
        assertEquals(OrderAppraiseActivity.class.getName(), appraise.getComponent().getClassName());
        assertEquals("R1", appraise.getStringExtra("id"));
        shadowOf(detail).receiveResult(appraise, Activity.RESULT_OK, null);
        assertEquals(View.GONE, detail.findViewById(R.id.ll_appraise).getVisibility());
    }

    @Test
    public void l24_moneyBagListsItsSectionsAgainOnResume() {
        Activity bag = open("/loan/loanmymoneybag", new Intent());
        View root = bag.getWindow().getDecorView();
        waitText(root, "示例金融-极速现金贷");
        assertTrue(AppRun.texts(root).contains("专享产品"));
        assertEquals(View.GONE, bag.findViewById(R.id.other_list).getVisibility());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(bag);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(bag);
        AppRun.waitFor(() -> StubServer.calls(API + "loanapp_taojin_index").size() == 2);
        AppRun.settle(300);
        assertEquals(1, ((ListView) bag.findViewById(R.id.zhuangxiang_list)).getHeaderViewsCount());
    }

    @Test
    public void l25_creditWithdrawShowsTheProductAndRecommendedCards() {
        Activity withdraw = open("/loan/lcreditwithdraw", new Intent().putExtra("apply_from", "credit_withdraw"));
        View root = withdraw.getWindow().getDecorView();
        waitText(root, "示例金融-还卡贷");
        assertTrue(AppRun.texts(root).contains("借一笔帮你还"));
        assertTrue(lastCall("credit_withdraw_recommend_cards").get("data").contains("credit_withdraw"));
        ListView list = ((com.bravirel.app.common.widgets.pulltorefresh.PullToRefreshListView)
                withdraw.findViewById(R.id.credit_product_list)).getRefreshableView();
        AppRun.waitFor(() -> list.getFooterViewsCount() >= 2);
    }

    @Test
    public void l33_liquidationTabsLoadWhenShown() {
        Activity tabs = open("/loan/loancreditmultipleactivity", new Intent());
        View root = tabs.getWindow().getDecorView();
        waitText(root, "示例银行");
        assertTrue(AppRun.texts(root).contains("80000"));
        assertTrue(StubServer.calls(API + "loan_credit_card_recommend").isEmpty());
        click(tabs, "信用卡");
        waitText(root, "示例白金卡");
        assertTrue(AppRun.texts(root).contains("50000"));
        click(tabs, "极速贷款");
        waitText(root, "20000");
        assertFalse(StubServer.calls(API + "loan_main_data").isEmpty());
    }

    @Test
    public void l35_confirmBankCardNeedsAChoiceThenSendsIt() {
        Activity confirm = open("/loan/loanconfirmbankcard", new Intent().putExtra("orderId", "T1001"));
        View root = confirm.getWindow().getDecorView();
        waitText(root, "示例农商行(6217****5678)");
        click(confirm, "确认");
        assertEquals("请选择收款银行卡", ShadowToast.getTextOfLatestToast());
        ListView list = (ListView) confirm.findViewById(R.id.list);
        list.performItemClick(list.getChildAt(1), 1, 1);
        click(confirm, "确认");
        String sent = lastCall("taojin_confirm_bank_card").get("data");
        assertTrue(sent, sent.contains("6217****5678") && sent.contains("T1001"));
        AppRun.waitFor(confirm::isFinishing);
    }
}
