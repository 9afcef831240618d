package com.bravirel.loans.activity;

import static com.bravirel.loans.LoanRun.PATH;
import static com.bravirel.loans.LoanRun.click;
import static com.bravirel.loans.LoanRun.logIn;
import static com.bravirel.loans.LoanRun.open;
import static com.bravirel.loans.LoanRun.sent;
import static com.bravirel.loans.LoanRun.shown;
import static com.bravirel.loans.LoanRun.startedClass;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bravirel.app.AppRun;
import com.bravirel.app.AppTestRunner;
import com.bravirel.app.common.activity.WebViewActivity;
import com.bravirel.app.common.widgets.pulltorefresh.PullToRefreshListView;
import com.bravirel.loans.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubs.StubServer;

/** Jobs L1-L6: the loan home, the product lists and their filters, opened by their routes. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class LoanListsTest {

    @Test
    public void l1_loanHomeShowsBankTabThenQuickTabAndTheRepaymentOrders() {
        Activity home = open("/loan/loanmainbnew", new Intent());
        assertEquals(LoanMainBActivity.class, home.getClass());
        AppRun.waitFor(() -> AppRun.textView("城东银行") != null && AppRun.textView("上班族") != null);
        AppRun.tap("极速贷");
        click(R.id.iv_close);
        AppRun.waitFor(() -> AppRun.textView("城东金融-闪电贷") != null && AppRun.textView("提升额度") != null);

        logIn();
        click(R.id.btnRight);
        Activity orders = AppRun.follow();
        assertEquals(RyhOrderListActivity.class, orders.getClass());
        AppRun.waitFor(() -> AppRun.textView("极速现金贷") != null);
    }

    @Test
    public void l1_bankTabPullUpAppendsTheOtherStandardTypeUnderItsRows() throws Exception {
        Activity home = open("/loan/loanmainbnew", new Intent());
        AppRun.waitFor(() -> AppRun.textView("南城小贷") != null);
        ((PullToRefreshListView) home.findViewById(R.id.fastloan_pdv_list)).setEndRefreshing(true);
        assertEquals("2", sent("loan_product_list", 1, "standard_type"));
        AppRun.waitFor(() -> AppRun.textView("北城银行") != null);
    }

    @Test
    public void l1_bankTabMoreFilterSendsTheAmountTypedInEachSubmit() throws Exception {
        open("/loan/loanmainbnew", new Intent());
        AppRun.waitFor(() -> AppRun.textView("南城小贷") != null);
        for (String amount : new String[]{"15", "20"}) {
            int asked = StubServer.calls(PATH + "loan_product_list").size();
            click(R.id.llVocation);
            ((EditText) shown(R.id.et_apply_limit)).setText(amount);
            click(R.id.tv_complete);
            assertEquals(amount, sent("loan_product_list", asked + 1, "loan_limit"));
        }
    }

    @Test
    public void l2_quickListSortsFromItsFilterBarAndItsGuideOpensTheEstimate() throws Exception {
        Activity list = open("/loan/loanbyjisu", new Intent());
        AppRun.waitFor(() -> AppRun.textView("城东金融-闪电贷") != null && AppRun.textView("待预估") != null);
        click(R.id.ll_EasyPass_main);
        assertEquals("1", sent("loan_main_data", 2, "tjy_sort_type"));
        click(R.id.guide_view_btn);
        assertEquals(HowMuchResultBActivity.class.getName(), startedClass(list));
        // a sorted answer with fewer products than the first screen's count shows the ones it has
        JSONObject fewer = new JSONObject(new String(Files.readAllBytes(
                Paths.get("stubs/data/" + PATH + "loan_main_data.json")), StandardCharsets.UTF_8));
        fewer.getJSONObject("data").getJSONArray("taojin_product_list").remove(2);
        fewer.getJSONObject("data").getJSONArray("taojin_product_list").remove(1);
        StubServer.answer(PATH + "loan_main_data", call -> fewer.toString());
        click(R.id.ll_EasyPass_main);
        sent("loan_main_data", 3, "tjy_sort_type");
        AppRun.waitFor(() -> AppRun.textView("城西金融-老客贷") == null && AppRun.textView("城东金融-闪电贷") != null);
        // a sort that matches no product empties the list
        fewer.getJSONObject("data").put("taojin_product_list", new JSONArray());
        click(R.id.ll_EasyPass_main);
        sent("loan_main_data", 4, "tjy_sort_type");
        AppRun.waitFor(() -> AppRun.textView("城东金融-闪电贷") == null);
    }

    @Test
    public void l3_wholeListSortsFromItsPopupAndFiltersByTerm() throws Exception {
        Activity list = open("/loan/fastloanwholelist", new Intent());
        AppRun.waitFor(() -> AppRun.textView("城东金融-闪电贷") != null);
        click(R.id.llComprehensive);
        AppRun.tap("放款快");
        assertEquals("3", sent("taojin_whole_list", 2, "tjy_sort_type"));
        click(R.id.llFilter);
        click(R.id.ll_single_limit);
        click(R.id.tv_complete);
        assertEquals("1", sent("taojin_whole_list", 3, "tjy_filter_type"));
    }

    @Test
    public void l4_taojinListChecksThePendingOrderBeforeOpeningAProduct() throws Exception {
        logIn();
        Activity list = open("/loan/loanjisulist", new Intent());
        AppRun.waitFor(() -> AppRun.textView("极速贷款") != null);
        AppRun.tap("闪电借\n最高5万");
        assertEquals("j1", sent("order_list", 1, "product_id"));
        AppRun.tap("去处理");
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(LoanProductActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("loan_limit"));
    }

    @Test
    public void l5_bankListFiltersByCollateralAndByMoreFiltersWithAnAmount() throws Exception {
        Activity list = open("/loan/loanbybank", new Intent());
        AppRun.waitFor(() -> AppRun.textView("城东银行") != null && AppRun.textView("银行贷款") != null);
        click(R.id.llDiya);
        AppRun.tap("房产抵押");
        assertEquals("1", sent("loan_bank_index", 2, "guarantee_type"));
        click(R.id.llVocation);
        ((EditText) shown(R.id.et_apply_limit)).setText("5");
        AppRun.tap("企业主");
        click(R.id.tv_complete);
        assertEquals("5", sent("loan_bank_index", 3, "loan_limit"));
        assertEquals("1", sent("loan_bank_index", 3, "op_type"));
        assertEquals("12", sent("loan_bank_index", 3, "loan_term"));
        // a second submit sends the amount typed in it
        click(R.id.llVocation);
        ((EditText) shown(R.id.et_apply_limit)).setText("9");
        click(R.id.tv_complete);
        assertEquals("9", sent("loan_bank_index", 4, "loan_limit"));
    }

    @Test
    public void l6_searchWithoutResultsOffersOtherProductsAppliesDirectlyAndFiltersByTheTypedAmount() throws Exception {
        StubServer.answer(PATH + "loan_product_list", call -> "{\"status\":0,\"msg\":\"\",\"data\":{\"normal_list\":{\"totalNum\":0,\"slice\":[]}}}");
        Activity list = open("/loan/loanproduct", new Intent().putExtra("op_type", "10").putExtra("loan_limit", "8"));
        assertEquals("10", sent("loan_product_list", 1, "op_type"));
        // a load asks for the list and then, with none found, for the other products
        assertEquals("8", sent("loan_product_list", 2, "loan_limit"));
        AppRun.tap("一键申请合作机构");
        assertEquals("apply_product", sent("loan_apply_product", 1, "product_id"));
        AppRun.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent web = shadowOf(list).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.lender.example/apply/success", web.getStringExtra("url"));

        // each "more filter" submit sends the amount typed in it
        String[][] filters = {{"15", "3年", "36"}, {"20", "5年", "60"}};
        for (String[] filter : filters) {
            int asked = StubServer.calls(PATH + "loan_product_list").size();
            click(R.id.llVocation);
            ((EditText) shown(R.id.et_apply_limit)).setText(filter[0]);
            AppRun.tap(filter[1]);
            click(R.id.tv_complete);
            for (int n = asked + 1; n <= asked + 2; n++) {
                assertEquals(filter[0], sent("loan_product_list", n, "loan_limit"));
                assertEquals(filter[2], sent("loan_product_list", n, "loan_term"));
            }
        }
    }
}
