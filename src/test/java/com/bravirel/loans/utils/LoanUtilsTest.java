package com.bravirel.loans.utils;

import static com.bravirel.loans.LoanRun.logIn;
import static com.bravirel.loans.LoanRun.logOut;
import static com.bravirel.loans.LoanRun.open;
import static com.bravirel.loans.LoanRun.sent;
import static com.bravirel.loans.LoanRun.startedClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bravirel.app.AppRun;
import com.bravirel.app.AppTestRunner;
import com.bravirel.app.common.account.LoginActivity;
import com.bravirel.app.common.activity.WebViewActivity;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.domain.CommonProduct;
import com.bravirel.app.common.utils.LoanJumpUtil;
import com.bravirel.app.credit_fund_insure.xsgaccount.activity.XSGAccountCheckActivity;
import com.bravirel.loans.activity.FastLoanProductsDesActivity;
import com.bravirel.loans.activity.LoanConfirmFastProActivity;
import com.bravirel.loans.activity.LoanDerectTrainActivity;
import com.bravirel.loans.activity.LoanProductActivity;
import com.bravirel.loans.activity.LoanTaojinOrderDesActivity;
import com.bravirel.loans.activity.OrderListDesActivity;
import com.bravirel.loans.domain.productlist.FastLoanProductList;
import com.bravirel.pieceincome.activity.GCProductDesVerifyActivity;
import com.bravirel.pieceincome.activity.RefillApplyInfoActivity;

import org.junit.Test;

import stubs.StubServer;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** Jobs L26-L31: where products, cities, menu items and apply results lead. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class LoanUtilsTest {

    static CommonProduct.Products product(String nextBtn) {
        CommonProduct.Products product = new CommonProduct.Products();
        product.product_id = "701";
        product.order_id = "o7";
        product.next_btn = nextBtn;
        return product;
    }

    static FastLoanProductList.Products quick(String next, String applyinfo) {
        FastLoanProductList.Products product = new FastLoanProductList.Products();
        product.product_id = "702";
        product.group_id = "g7";
        product.next = next;
        product.applyinfo = applyinfo;
        return product;
    }

    @Test
    public void l26_loanJumpRegisteredAtStartSendsEachNextBtnToItsScreen() throws Exception {
        logOut();
        Activity main = AppRun.launch(null);
        AppRun.waitFor(() -> LoanJumpUtil.getLoan() != null);
        Object[][] codes = {{"1", LoanDerectTrainActivity.class}, {"2", LoginActivity.class},
                {"4", FastLoanProductsDesActivity.class}, {"5", LoanTaojinOrderDesActivity.class},
                {"6", GCProductDesVerifyActivity.class}, {"7", LoanConfirmFastProActivity.class},
                {"8", RefillApplyInfoActivity.class}};
        for (Object[] code : codes) {
            LoanJumpUtil.getLoan().jumpToLoan(product((String) code[0]), main, "home");
            assertEquals((String) code[0], ((Class<?>) code[1]).getName(), startedClass(main));
        }

        // logged in, next_btn 2 applies for the P2P product and opens the served success page
        logIn();
        LoanJumpUtil.getLoan().jumpToLoan(product("2"), main, "home");
        assertEquals("home_list_p2p", sent("loan_recommend_apply", 1, "apply_from"));
        AppRun.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity page = AppRun.follow();
        assertEquals("https://m.lender.example/apply/success", page.getIntent().getStringExtra(WebViewActivity.EXTRA_URL));
        assertFalse(page.isFinishing());
    }

    @Test
    public void l27_taojinJumpSendsEachNextCodeToItsScreen() {
        Activity main = AppRun.launch(null);
        Object[][] codes = {{"1", null, LoanDerectTrainActivity.class}, {"3", null, FastLoanProductsDesActivity.class},
                {"5", null, OrderListDesActivity.class}, {"6", "new", GCProductDesVerifyActivity.class},
                {"6", "old", FastLoanProductsDesActivity.class}, {"7", null, LoanConfirmFastProActivity.class},
                {null, null, FastLoanProductsDesActivity.class}};
        for (Object[] code : codes) {
            new LoanTaojinJumpUtil().jumpToProduct(quick((String) code[0], (String) code[1]), main, "list");
            Intent next = shadowOf(main).peekNextStartedActivity();
            assertEquals(String.valueOf(code[0]), ((Class<?>) code[2]).getName(), startedClass(main));
            assertEquals("3".equals(code[0]), next.getBooleanExtra("is_old_user", false));
        }
    }

    @Test
    public void l28_bankTabAsksForTheWorkCityWhenTheLocatedOneDiffers() throws Exception {
        SharePManager.getInstance().putString("gps_city_name", "北京");
        SharePManager.getInstance().putString("gps_city_id", "12");
        SharePManager.getInstance().putString("selectcityname", "上海");
        SharePManager.getInstance().putString("selectcityid", "2");
        open("/loan/loanmainbnew", new Intent());
        AppRun.tap("北京");
        assertEquals("北京", SharePManager.getInstance().getString("selectcityname"));
        assertEquals("12", SharePManager.getInstance().getString("last_selected_city_id"));
        sent("loan_product_list", 1, "pn");
    }

    @Test
    public void l29_rongyihuaRowConfirmsThenOpensTheSocialSecurityCheck() {
        Activity list = open("/loan/fastloanwholelist", new Intent());
        AppRun.tap("荣易花");
        AppRun.tap("去认证");
        assertEquals(XSGAccountCheckActivity.class.getName(), startedClass(list));
    }

    @Test
    public void l30_applySuccessOfAP2pProductOpensTheServersPage() throws Exception {
        StubServer.answer("app.example/mapi/appv30/loan_recommend_apply", call ->
                "{\"status\":0,\"msg\":\"apply_success\",\"data\":{\"goto_url\":\"https://m.lender.example/apply/p2p\"}}");
        Activity main = AppRun.launch(null);
        logIn();
        new LoanTaojinJumpUtil().jumpToProduct(quick("2", null), main, "list");
        assertEquals("list_list_p2p", sent("loan_recommend_apply", 1, "apply_from"));
        assertEquals("12", sent("loan_recommend_apply", 1, "loan_term"));
        AppRun.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.lender.example/apply/p2p", web.getStringExtra(WebViewActivity.EXTRA_URL));
    }

    @Test
    public void l31_menuGridOpensTheProductSearchAndTheCarLoanPage() {
        SharePManager.getInstance().putString("selectcityid", "12");
        Activity home = open("/loan/loanmainbnew", new Intent());
        AppRun.tap("企业主");
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(LoanProductActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("2", search.getStringExtra("op_type"));
        AppRun.tap("车贷");
        Intent web = shadowOf(home).getNextStartedActivity();
        assertTrue(web.getStringExtra(WebViewActivity.EXTRA_URL).startsWith("http://m.lender.example/chedai?city_id=12&"));
    }
}
