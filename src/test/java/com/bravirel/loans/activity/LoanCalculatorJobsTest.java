package com.bravirel.loans.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.bravirel.app.AppRun;
import com.bravirel.app.AppTestRunner;
import com.bravirel.app.common.account.AccountInfo;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.account.Identity;
import com.bravirel.loans.R;
import com.bravirel.loans.loanconfig.LoanConstants;
import com.bravirel.srouter.api.SimpleRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubs.StubServer;

/** Jobs L14-L20: the calculators and the base-info forms, opened by their routes. */
@RunWith(AppTestRunner.class)
public class LoanCalculatorJobsTest {

    @org.junit.Before
    public void answerThisClassesData() {
        com.bravirel.loans.LoanRun.answerFromTestData("activity_location_list", "loan_bank_index", "loan_main_data",
                "loan_recommend_quiz", "taojin_pop", "taojin_pop_notice", "taojin_product_list");
    }

    static final String API = "app.example/mapi/appv30/";

    /** Logs in, starts the program and opens the route (if any) from its main screen. */
    static Activity open(String route, Intent extras) {
        Identity identity = new Identity();
        identity.userid = "10086";
        identity.ticket = "0123456789abcdefSERVERTICKET";
        AccountManager.getInstance().login(identity, new AccountInfo());
        Activity top = AppRun.launch(null);
        if (route == null) {
            return top;
        }
        SimpleRouter.getInstance().open(top, route, extras);
        return AppRun.follow();
    }

    static void waitText(View root, String text) {
        AppRun.waitFor(() -> AppRun.texts(root).contains(text));
    }

    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void click(Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        assertTrue("no view shows " + text, view != null);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        withText(dialog.getWindow().getDecorView(), text).performClick();
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Map<String, String> lastCall(String path) {
        AppRun.waitFor(() -> !StubServer.calls(API + path).isEmpty());
        java.util.List<StubServer.Call> calls = StubServer.calls(API + path);
        return calls.get(calls.size() - 1).params;
    }

    @Test
    public void l14_howMuchCreditShowsCountAndHandsOnTheOccupationQuestions() {
        Activity credit = open("/loan/howmuchcredit", new Intent());
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("128,560"));
        credit.findViewById(R.id.llShangban).performClick();
        Intent next = nextStarted();
        assertEquals(HowMuchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("op_type"));
        assertEquals(2, LoanConstants.currentOpTypeProblems.size());
    }

    @Test
    public void l15_howMuchResultRendersItemsAndTheBaseInfoRowOpensTheForm() {
        Activity result = open("/loan/howmuchresult", new Intent());
        View root = result.getWindow().getDecorView();
        waitText(root, "个人身份");
        assertTrue(AppRun.texts(root).contains("3.5"));
        assertTrue(AppRun.texts(root).contains("征信报告"));
        root.findViewById(R.id.rl_list).performClick();
        Intent next = nextStarted();
        assertEquals(HowMuchBaseInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("张三", next.getStringExtra("user_name"));
        assertEquals("110101199001011234", next.getStringExtra("id_card"));
    }

    @Test
    public void l16_howMuchResultBShowsTheRingAndItsGridOpensTheForms() {
        Activity result = open("/loan/howmuchresultb", new Intent());
        View root = result.getWindow().getDecorView();
        waitText(root, "基本资质");
        assertTrue(AppRun.texts(root).contains("35000"));
        assertEquals(View.VISIBLE, result.findViewById(R.id.pie_graph_new).getVisibility());
        View tab = ((HowMuchResultBActivity) result).getSupportFragmentManager().getFragments().get(0).getView();
        GridView grid = (GridView) tab.findViewById(R.id.basic_grid_view);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent baseInfo = nextStarted();
        assertEquals(HowMuchBaseInfoActivity.class.getName(), baseInfo.getComponent().getClassName());
        assertEquals("张三", baseInfo.getStringExtra("user_name"));
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(LoanBankBasicInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void l17_limitDetailShowsFourRowsUntilMoreIsTapped() {
        Activity detail = open("/loan/loanamountdes", new Intent());
        View root = detail.getWindow().getDecorView();
        waitText(root, "50000");
        assertTrue(AppRun.texts(root).contains("社保贷  0"));
        assertFalse(AppRun.texts(root).contains("保单贷  0"));
        click(detail, "查看更多");
        waitText(root, "保单贷  0");
    }

    @Test
    public void l18_baseInfoUploadsNameAndIdCardThenCloses() {
        Activity form = open("/loan/howmuchbaseinfo", new Intent().putExtra("id_card", "110101199001011234"));
        View root = form.getWindow().getDecorView();
        AppRun.waitFor(() -> withText(root, "110101199001011234") != null);
        EditText name = (EditText) ((ViewGroup) withText(root, "110101199001011234").getParent()).getChildAt(0);
        name.setText("张三");
        form.findViewById(R.id.tvApply).performClick();
        Map<String, String> sent = lastCall("loan_base_info_upload");
        assertTrue(sent.get("data").contains("\"name\":\"张三\""));
        AppRun.waitFor(form::isFinishing);
    }

    @Test
    public void l19_bankBasicInfoSendsTheChosenAnswers() {
        Activity form = open("/loan/loanbankbasic", new Intent());
        waitText(form.getWindow().getDecorView(), "5000以上");
        click(form, "5000以上");
        form.findViewById(R.id.tvApply).performClick();
        assertTrue(StubServer.calls(API + "loan_recommend_qualification").isEmpty());
        click(form, "有");
        form.findViewById(R.id.tvApply).performClick();
        String data = lastCall("loan_recommend_qualification").get("data");
        assertTrue(data, data.contains("\"income\":\"2\"") && data.contains("\"house\":\"1\""));
        AppRun.waitFor(form::isFinishing);
    }

    @Test
    public void l20_quicklyAskSendsAnswersWithTheApplySource() {
        Activity form = open("/loan/loannewquicklyask", new Intent().putExtra("apply_from", "limit_manage"));
        waitText(form.getWindow().getDecorView(), "5000以下");
        assertTrue(lastCall("loan_recommend_quiz").get("data").contains("\"apply_from\":\"limit_manage\""));
        click(form, "5000以下");
        click(form, "无");
        form.findViewById(R.id.tvApply).performClick();
        String data = lastCall("loan_quickly_recommend").get("data");
        assertTrue(data, data.contains("\"apply_from\":\"limit_manage\"") && data.contains("\"income\":\"1\""));
        AppRun.waitFor(form::isFinishing);
    }
}
