package com.bravirel.app.common.account;

import static com.bravirel.app.common.account.LoginSteps.nextStarted;
import static com.bravirel.app.common.account.LoginSteps.sent;
import static com.bravirel.app.common.account.LoginSteps.start;
import static com.bravirel.app.common.account.LoginSteps.submitCode;
import static com.bravirel.app.common.account.LoginSteps.tap;
import static com.bravirel.app.common.account.LoginSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.bravirel.app.AppRun;
import com.bravirel.app.AppTestRunner;
import com.bravirel.app.R;
import com.bravirel.app.mall.activity.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

/** Jobs A4, A5 and A6: the screens that a refused login leads to. */
@RunWith(AppTestRunner.class)
public class LoginCheckScreensTest {

    /** Submits the form and waits for the toast it shows. */
    private static void expectToast(Activity activity, String toast) {
        ShadowToast.reset();
        tap(activity, R.id.button);
        AppRun.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Activity refusedLogin(String mobile, String status) throws Exception {
        submitCode(LoginSteps.loginFromMineTab(), mobile, "0000" + status);
        return start(nextStarted());
    }

    @Test
    public void a4_additionalAuthByRealNameCompletesLogin() throws Exception {
        Activity check = refusedLogin("13800000000", "81");
        assertTrue(check instanceof LoginAddtionalAuthActivity);
        type(check, R.id.name, "某某");
        expectToast(check, "姓名与账户不符");
        type(check, R.id.name, "张三");
        tap(check, R.id.button);
        assertEquals("81", sent("userv13/check_user_verification_info", 1).getString("status"));
        AppRun.waitFor(() -> check.isFinishing() && AccountManager.getInstance().getAccountInfo() != null);
        assertEquals("10001", AccountManager.getInstance().getUserid());
    }

    @Test
    public void a5_setPasswordTwiceThenResetOrReRegister() throws Exception {
        Activity set = refusedLogin("13800000000", "88");
        assertEquals("为了提升账户安全，请您重新设置密码", ((TextView) set.findViewById(R.id.info)).getText().toString());
        type(set, R.id.name, "abcdef");
        type(set, R.id.card_no, "abcdef");
        expectToast(set, "密码不符合要求");
        type(set, R.id.name, "abc1234");
        type(set, R.id.card_no, "abc1235");
        expectToast(set, "两次输入密码不一致");
        type(set, R.id.card_no, "abc1234");
        tap(set, R.id.button);
        assertEquals("abc1234", sent("userv13/login_repaswd", 0).getString("new_password"));
        assertEquals(MainTabActivity.class.getName(), nextStarted().getComponent().getClassName());
        AppRun.waitFor(() -> AccountManager.getInstance().getAccountInfo() != null);
        assertEquals(1, AccountManager.getInstance().isSetpwd());

        Activity additional = refusedLogin("13600000080", "80");
        tap(additional, R.id.regist);
        set = start(nextStarted());
        assertEquals("为您136 **** 0080开通新的账户", ((TextView) set.findViewById(R.id.info)).getText().toString());
        type(set, R.id.name, "new2024");
        type(set, R.id.card_no, "new2024");
        tap(set, R.id.button);
        assertEquals("13600000080", sent("userv13/change_user_by_mobile", 0).getString("mobile"));
        assertEquals(MainTabActivity.class.getName(), nextStarted().getComponent().getClassName());
        AppRun.waitFor(() -> AccountManager.getInstance().getAccountInfo() != null);
        assertNotEquals("10001", AccountManager.getInstance().getUserid());
    }

    @Test
    public void a6_idCardCheckAfterAbnormalLogin() throws Exception {
        Activity auth = refusedLogin("13800000000", "85");
        assertEquals("张三", ((TextView) auth.findViewById(R.id.name)).getText().toString());
        type(auth, R.id.id_card, "110101199001010000");
        expectToast(auth, "姓名或身份证号不符");
        type(auth, R.id.id_card, "110101199001011234");
        tap(auth, R.id.button);
        AppRun.waitFor(auth::isFinishing);
        assertEquals("2", StubServer.calls(LoginSteps.API + "userv13/check_user_real_info").get(1).params.get("sec_level"));
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        assertTrue(AccountManager.getInstance().isLogined());
    }
}
