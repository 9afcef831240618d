package com.bravirel.app.common.account;

import static com.bravirel.app.common.account.LoginSteps.nextStarted;
import static com.bravirel.app.common.account.LoginSteps.sent;
import static com.bravirel.app.common.account.LoginSteps.submitCode;
import static com.bravirel.app.common.account.LoginSteps.tap;
import static com.bravirel.app.common.account.LoginSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravirel.app.AppRun;
import com.bravirel.app.AppTestRunner;
import com.bravirel.app.R;
import com.bravirel.app.account.SetupActivity;
import com.bravirel.app.common.cache.SharePManager;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.AccountServer;

/** Jobs A3, A7 and A8: the login screen with password and code tabs, and the flows it starts. */
@RunWith(AppTestRunner.class)
public class LoginActivityNewTest {

    private static final String OPEN = "r360scheme://newscheme?android=" + LoginActivityNew.class.getName();

    private static Fragment shown(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void tab(Activity activity, int index) {
        ((ViewGroup) activity.findViewById(R.id.login_type_selector)).getChildAt(index).performClick();
        AppRun.settle(50);
    }

    @Test
    public void a3_passwordTabTooManyTriesSwitchesToCodeLogin() throws Exception {
        AccountManager.getInstance().logout(false);
        Activity login = AppRun.launch(OPEN);
        assertTrue(shown(login) instanceof LoginVCodeFragment);
        tab(login, 0);
        assertTrue(shown(login) instanceof LoginPasswordFragment);
        assertTrue(SharePManager.getInstance().getBoolean("login_by_password"));
        type(login, R.id.login_edittext_phone, "13800000000");
        type(login, R.id.login_edittext_password, "000086");
        tap(login, R.id.login_button_commit);
        assertEquals("000086", sent("userv13/login_paswd", 0).getString("password"));
        LoginSteps.tapText(LoginSteps.shownDialog(), "验证码登录");
        AppRun.settle(50);
        assertTrue(shown(login) instanceof LoginVCodeFragment);
        assertEquals("13800000000", ((TextView) login.findViewById(R.id.login_edittext_phone)).getText().toString());
        submitCode(login, null, AccountServer.CODE);
        AppRun.waitFor(login::isFinishing);
        assertEquals(AccountServer.CODE, sent("userv13/login_vcode", 0).getString("vcode"));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(AccountManager.getInstance().isLogined());
        assertTrue(shown(AppRun.launch(OPEN)) instanceof LoginPasswordFragment);
    }

    @Test
    public void a7_forgotPasswordRoutesByRealInfoCheck() throws Exception {
        AccountManager.getInstance().logout(false);
        Activity login = AppRun.launch(OPEN);
        tab(login, 0);
        String[][] routes = {{"13800000000", LoginSetPasswordActivity.class.getName(), "88"},
                {"13800000002", LoginAddtionalAuthActivity.class.getName(), "100099"},
                {"13800000001", LoginAuthActivity.class.getName(), "0"}};
        Intent next = null;
        for (String[] route : routes) {
            tap(login, R.id.login_forget_password);
            Activity check = AppRun.follow();
            submitCode(check, route[0], AccountServer.CODE);
            next = nextStarted();
            assertEquals(route[1], next.getComponent().getClassName());
            assertEquals(Integer.parseInt(route[2]), next.getIntExtra("status", -1));
            assertTrue(check.isFinishing());
        }
        Activity auth = LoginSteps.start(next);
        type(auth, R.id.name, "李四");
        type(auth, R.id.id_card, "110101199002022345");
        tap(auth, R.id.button);
        Activity setPassword = LoginSteps.start(nextStarted());
        assertEquals(0, setPassword.getIntent().getIntExtra("status", -1));
        type(setPassword, R.id.name, "pass1234");
        type(setPassword, R.id.card_no, "pass1234");
        tap(setPassword, R.id.button);
        assertEquals("10002", sent("userv13/reset_passwd", 0).getString("user_id"));
        assertEquals(LoginActivityNew.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(setPassword.isFinishing());
    }

    @Test
    public void a8_changePhoneNumberAfterPasswordOrCodeCheck() throws Exception {
        LoginSteps.logInAs("13800000000");
        Activity setup = AppRun.launch("r360scheme://newscheme?android=" + SetupActivity.class.getName());
        assertTrue(setup instanceof SetupActivity);
        AppRun.tap("修改手机号");
        Activity check = AppRun.follow();
        tab(check, 2);
        assertEquals("138****0000", ((TextView) check.findViewById(R.id.login_edittext_phone)).getText().toString());
        submitCode(check, null, AccountServer.CODE);
        assertEquals("13800000000", sent("userv13/check_mobile_vcode", 0).getString("mobile"));
        assertEquals(100059, nextStarted().getIntExtra("pageFrom", 0));

        AppRun.tap("修改手机号");
        check = AppRun.follow();
        assertTrue(shown(check) instanceof LoginPasswordFragment);
        type(check, R.id.login_edittext_password, AccountServer.PASSWORD);
        tap(check, R.id.login_button_commit);
        AppRun.waitFor(check::isFinishing);
        Activity newPhone = AppRun.follow();
        assertEquals("v10001", newPhone.getIntent().getStringExtra("validated"));
        submitCode(newPhone, "13700000000", AccountServer.CODE);
        assertEquals(SetupActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("13700000000", sent("userv13/modify_user_mobile", 0).getString("mobile"));
        AppRun.waitFor(() -> "13700000000".equals(AccountManager.getInstance().getMobile()));
        assertTrue(newPhone.isFinishing());
    }
}
