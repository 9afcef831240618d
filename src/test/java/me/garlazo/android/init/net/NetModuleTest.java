package me.garlazo.android.init.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import me.garlazo.android.init.Init;
import me.garlazo.android.init.net.request.GsonRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.bravirel.app.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

@RunWith(AppTestRunner.class)
public class NetModuleTest {

    @Before
    public void setUp() {
        Init.init(RuntimeEnvironment.getApplication());
        StubServer.start();
    }

    @After
    public void tearDown() {
        NetModule.setOnRespsoneExceptionListener(null);
        StubServer.reset();
    }

    static void await(AtomicReference<?> ref) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void postRequestDeliversParsedResultOnMainThread() throws Exception {
        StubServer.answer("garlazo.example/echo", call -> call.method + " " + call.params.get("city") + " " + call.params.get("page"));
        HttpRequest<String> request = new HttpRequest<String>(StubServer.url("https://garlazo.example/echo"), String.class, 1) {
            @Override
            protected void init(Map<String, String> params) {
                params.put("city", "Lyon");
            }

            @Override
            protected String parseResponse(Response response) throws ServerException {
                try {
                    return response.body().string();
                } catch (IOException e) {
                    throw new ServerException(ServerCode.NET_IO_ERROR, e);
                }
            }

            @Override
            protected void onPrepare(Builder builder) {
                builder.addParams("page", "2");
            }
        };
        AtomicReference<String> result = new AtomicReference<>();
        AtomicReference<Looper> looper = new AtomicReference<>();
        NetModule.doRequest(request, new HttpResponseHandler<String>() {
            @Override
            public void onSuccess(String entity) {
                looper.set(Looper.myLooper());
                result.set(entity);
            }
        });
        await(result);

        assertEquals("POST Lyon 2", result.get());
        assertSame(Looper.getMainLooper(), looper.get());
    }

    @Test
    public void missingEndpointReachesOnFailureAndGlobalListenerWithHttpStatus() throws Exception {
        AtomicReference<ServerException> global = new AtomicReference<>();
        NetModule.setOnRespsoneExceptionListener(global::set);
        AtomicReference<ServerException> failure = new AtomicReference<>();
        GsonRequest<Object> request = new GsonRequest<Object>(StubServer.url("https://garlazo.example/none"), Object.class) {
            @Override
            protected void init(Map<String, String> params) {
            }

            @Override
            protected void onPrepare(Builder builder) {
            }
        };
        NetModule.doRequest(request, new HttpResponseHandler<Object>() {
            @Override
            public void onSuccess(Object entity) {
            }

            @Override
            protected void onFailure(ServerException error) {
                failure.set(error);
            }
        });
        await(failure);

        assertTrue(failure.get().toString(), failure.get().toString().startsWith("ServerException[404]"));
        assertSame(failure.get(), global.get());
    }
}
