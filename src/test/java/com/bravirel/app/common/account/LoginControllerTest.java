package com.bravirel.app.common.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.bravirel.app.AppRun;
import com.bravirel.app.AppTestRunner;
import com.bravirel.app.common.http.Rong360AppException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.TreeMap;

import stubs.AccountServer;
import stubs.StubServer;

/** Job A9: the check-only calls report to the listener and go nowhere. */
@RunWith(AppTestRunner.class)
public class LoginControllerTest {

    @Test
    public void a9_checkOnlyCallsReportToListener() {
        LoginController controller = new LoginController(LoginSteps.loginFromMineTab());
        Map<String, String> results = new TreeMap<String, String>();
        controller.setLoginProgressListener(controller.new LoginProgressCustomDefaultListener() {
            @Override
            public void verifyPhoneNumPasswordSuccess(Identity identity) {
                results.put("ok", identity.validated);
            }

            @Override
            public void verifyPhoneNumPasswordFailure(Rong360AppException error) {
                results.put("fail", String.valueOf(error.getCode()));
            }
        });
        controller.verifyPhoneNumVcodePassword("13800000000", AccountServer.CODE, AccountServer.PASSWORD);
        controller.verifyPhoneNumVcode("13800000000", "999999");
        AppRun.waitFor(() -> results.size() == 2);
        assertEquals("{fail=83, ok=v10001}", results.toString());
        assertEquals("1", StubServer.calls(LoginSteps.API + "userv13/check_mobile_vcode").get(0).params.get("sec_level"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
