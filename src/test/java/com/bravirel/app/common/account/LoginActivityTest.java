package com.bravirel.app.common.account;

import static com.bravirel.app.common.account.LoginSteps.sent;
import static com.bravirel.app.common.account.LoginSteps.submitCode;
import static com.bravirel.app.common.account.LoginSteps.tap;
import static com.bravirel.app.common.account.LoginSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.bravirel.app.AppRun;
import com.bravirel.app.AppTestRunner;
import com.bravirel.app.R;
import com.bravirel.app.common.domain.CommonProduct;
import com.bravirel.app.common.utils.LoanJumpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import stubs.AccountServer;
import stubs.StubServer;

/** Jobs A1 and A2: the classic login screen (LoginActivity with LoginFragment). */
@RunWith(AppTestRunner.class)
public class LoginActivityTest {

    @Test
    public void a1_smsCodeLoginFromMineTab() throws Exception {
        Activity login = LoginSteps.loginFromMineTab();
        assertTrue(login instanceof LoginActivity);
        type(login, R.id.login_edittext_phone, "13800000000");
        tap(login, R.id.rongCountDownTextView);
        assertEquals("0", sent("userv10/smsvcode", 0).getString("type"));
        assertFalse(login.findViewById(R.id.rongCountDownTextView).isEnabled());
        TextView voice = login.findViewById(R.id.login_button_voice_verification);
        assertEquals(View.INVISIBLE, voice.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals(View.VISIBLE, voice.getVisibility());
        ((Spanned) voice.getText()).getSpans(0, voice.length(), ClickableSpan.class)[0].onClick(voice);
        assertEquals("1", sent("userv10/smsvcode", 1).getString("type"));

        type(login, R.id.login_edittext_verification, AccountServer.CODE);
        tap(login, R.id.login_button_commit);
        AppRun.waitFor(login::isFinishing);
        assertEquals(AccountServer.CODE, sent("userv10/login", 0).getString("vcode"));
        assertEquals(1, StubServer.calls(LoginSteps.API + "userv13/sync").size());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        Intent result = shadowOf(login).getResultIntent();
        assertEquals("0", result.getStringExtra("from_web"));
        assertEquals("1", result.getStringExtra("is_from_web"));
        AccountManager am = AccountManager.getInstance();
        assertTrue(am.isLogined());
        assertEquals("10001", am.getUserid());
        assertEquals("张三", am.getRealname());
        Application app = RuntimeEnvironment.getApplication();
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(LoginActivity.ACTION_LOGIN_STATE, broadcast.getAction());
        assertTrue(broadcast.getBooleanExtra(LoginActivity.BUNDLE_LOGIN_STATE, false));
    }

    @Test
    public void a1_failureCodesRouteAsTheCodeSays() throws Exception {
        Activity login = LoginSteps.loginFromMineTab();
        submitCode(login, "13800000000", "000080");
        String auth = LoginAuthActivity.class.getName();
        String additional = LoginAddtionalAuthActivity.class.getName();
        String[][] routes = {{"80", additional}, {"81", additional}, {"85", auth}, {"89", auth},
                {"88", LoginSetPasswordActivity.class.getName()},
                {"86", "验证码登录"}, {"87", "验证码登录"}, {"82", "我知道了"}, {"83", "我知道了"}, {"97", "我知道了"}, {"98", "我知道了"}};
        for (String[] route : routes) {
            if (!route[0].equals("80")) {
                type(login, R.id.login_edittext_verification, "0000" + route[0]);
                tap(login, R.id.login_button_commit);
            }
            if (route[1].contains(".")) {
                Intent next = LoginSteps.nextStarted();
                assertEquals(route[0], route[1], next.getComponent().getClassName());
                assertEquals(Integer.parseInt(route[0]), next.getIntExtra("status", 0));
                assertEquals("10001", next.getStringExtra("user_id"));
            } else {
                List<String> texts = AppRun.texts(LoginSteps.shownDialog());
                assertTrue(route[0] + " " + texts, texts.contains(route[1]) && texts.contains("登录需要进一步验证(" + route[0] + ")"));
                ShadowDialog.getLatestDialog().dismiss();
            }
        }
        assertFalse(AccountManager.getInstance().isLogined());
    }

    @Test
    public void a2_realNameOnlyModeAfterLoanApplyAsksForIt() throws Exception {
        submitCode(LoginSteps.loginFromMineTab(), "13900000009", AccountServer.CODE);
        AppRun.waitFor(() -> AccountManager.getInstance().getAccountInfo() != null && LoanJumpUtil.getLoan() != null);
        assertEquals("", AccountManager.getInstance().getRealname());
        StubServer.answer(LoginSteps.API + "appv30/loan_recommend_apply",
                call -> "{\"status\":0,\"msg\":\"need_real_name\",\"data\":{\"show_dialog\":\"0\"}}");
        Activity main = AppRun.launch(null);
        CommonProduct.Products product = new CommonProduct.Products();
        product.next_btn = "2";
        product.product_id = "p1";
        LoanJumpUtil.getLoan().jumpToLoan(product, main, "home");
        AppRun.waitFor(() -> StubServer.calls(LoginSteps.API + "appv30/loan_recommend_apply").size() == 1);
        AppRun.settle(200);
        Activity login = AppRun.follow();
        assertTrue(login instanceof LoginActivity);
        assertEquals(View.GONE, login.findViewById(R.id.login_edittext_phone).getVisibility());
        type(login, R.id.login_edittext_name, "赵六");
        tap(login, R.id.login_button_commit);
        AppRun.waitFor(login::isFinishing);
        assertEquals("赵六", sent("userv10/adduserinfo", 0).getString("realname"));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("赵六", AccountManager.getInstance().getRealname());
    }
}
