package com.bravirel.app.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.account.Identity;
import com.bravirel.app.common.base.BaseApplication;
import com.bravirel.app.common.utils.CommonUtil;
import com.bravirel.app.common.utils.UUIDNew;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.bravirel.app.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import stubs.StubServer;

/** Job C11: the app's HTTP layer against the stand-in server. */
@RunWith(AppTestRunner.class)
public class HttpUtilNewTest {

    public static class Echo {
        String name;
        String uid;
    }

    @Before
    public void setUp() {
        new BaseApplication(RuntimeEnvironment.getApplication(), 0, false, 0, 0, new Intent()).onCreate();
        StubServer.start();
        StubServer.reset();
        AccountManager.getInstance().logout(false);
    }

    @Test
    public void executePostsEncodedFormAndParsesEnvelopeOnMainLooper() {
        StubServer.answer("api.service.example/mapi/echo", call -> {
            try {
                JSONObject data = new JSONObject(call.params.get("data"));
                return new JSONObject().put("status", 0).put("sec_level", 2)
                        .put("data", new JSONObject().put("name", data.get("name")).put("uid", data.get("uid"))).toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
        HttpRequest request = new HttpRequest("mapi/echo", Collections.singletonMap("name", "x"));
        request.setSecLevel(2);

        Echo echo = success(request);

        assertEquals("x", echo.name);
        assertEquals("0", echo.uid);
        StubServer.Call call = StubServer.calls("api.service.example/mapi/echo").get(0);
        assertEquals("2", call.params.get("sec_level"));
        assertEquals("android", call.params.get("platform"));
        assertEquals(CommonUtil.getUUID(), call.params.get("device_id"));
    }

    @Test
    public void failuresReachOnFailureAndCode10002LogsOut() {
        Identity identity = new Identity();
        identity.userid = "7";
        identity.ticket = "0123456789abcdef-ticket";
        AccountManager.getInstance().login(identity, null);
        StubServer.answer("api.service.example/mapi/expired", call -> "{\"status\":10002,\"msg\":\"login expired\"}");
        StubServer.answer("api.service.example/mapi/gone", call -> null);

        Rong360AppException expired = failure(new HttpRequest("mapi/expired"));

        assertEquals(10002, expired.getCode());
        assertEquals("login expired", expired.getServerMsg());
        assertFalse(AccountManager.getInstance().isLogined());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.bravirel.app.ACTION_LOGIN_STATE", broadcasts.get(broadcasts.size() - 1).getAction());
        assertEquals(-1, failure(new HttpRequest("mapi/gone")).getCode());
    }

    @Test
    public void cachedResponseAnswersTheNextRequestWithoutNetwork() {
        StubServer.answer("api.service.example/mapi/cached", call -> "{\"status\":0,\"data\":{\"name\":\"kept\"}}");
        HttpRequest first = new HttpRequest("mapi/cached");
        first.setCacheConfig(false, true, "cached");
        assertEquals("kept", success(first).name);

        HttpRequest second = new HttpRequest("mapi/cached");
        second.setCacheConfig(true, false, "cached");
        assertEquals("kept", success(second).name);
        assertEquals(1, StubServer.calls("api.service.example/mapi/cached").size());
    }

    @Test
    public void cookieJarKeepsLoanappCookiesAndAddsSessionCookies() {
        RongCookieHandler jar = new RongCookieHandler("device-1");
        HttpUrl loanapp = HttpUrl.get("https://tjn.loanapp.example/app");
        HttpUrl other = HttpUrl.get("https://shop.example/");
        jar.saveFromResponse(loanapp, Collections.singletonList(Cookie.parse(loanapp, "token=t1")));
        jar.saveFromResponse(other, Collections.singletonList(Cookie.parse(other, "token=t2")));

        List<String> sent = new ArrayList<String>();
        for (Cookie cookie : jar.loadForRequest(loanapp)) {
            sent.add(cookie.name() + "=" + cookie.value());
        }

        assertEquals(3, sent.size());
        assertTrue(sent.contains("token=t1"));
        assertTrue(sent.contains("RONGID=device-1"));
        assertTrue(sent.contains("PHPSESSID=" + UUIDNew.getInstance().getSessionId()));
        assertTrue(jar.loadForRequest(other).isEmpty());
    }

    private static Echo success(HttpRequest request) {
        final AtomicReference<Echo> result = new AtomicReference<Echo>();
        HttpUtilNew.execute(request, new HttpResponseHandler<Echo>() {
            @Override
            public void onSuccess(Echo echo) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                result.set(echo);
            }
        });
        return await(result);
    }

    private static Rong360AppException failure(HttpRequest request) {
        final AtomicReference<Rong360AppException> result = new AtomicReference<Rong360AppException>();
        HttpUtilNew.execute(request, new HttpResponseHandler<Echo>() {
            @Override
            protected void onFailure(Rong360AppException error) {
                result.set(error);
            }
        });
        return await(result);
    }

    public static <T> T await(AtomicReference<T> ref) {
        long end = System.currentTimeMillis() + 30000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertNotNull("no callback", ref.get());
        return ref.get();
    }
}
