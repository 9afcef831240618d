package com.bravirel.app.common.http;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.bravirel.app.common.base.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.bravirel.app.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import stubs.StubServer;

/** Job C12: the one-call request runner with a typed listener. */
@RunWith(AppTestRunner.class)
public class TasksRepositoryTest {

    @Test
    public void builderRequestDeliversTypedResultAndLogId() {
        new BaseApplication(RuntimeEnvironment.getApplication(), 0, false, 0, 0, new Intent()).onCreate();
        StubServer.start();
        StubServer.answer("api.service.example/mapi/task", call -> {
            try {
                String name = new JSONObject(call.params.get("data")).getString("name");
                return new JSONObject().put("status", 0).put("stamp", "log-7").put("sec_level", 1)
                        .put("data", new JSONObject().put("name", name)).toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
        final AtomicReference<HttpUtilNewTest.Echo> result = new AtomicReference<HttpUtilNewTest.Echo>();
        final AtomicReference<String> logId = new AtomicReference<String>();

        new TasksRepository.Builder().setMurl("https://api.service.example/mapi/task")
                .setMparams(Collections.singletonMap("name", "y"))
                .setSecLevel(TasksRepository.PRIVATE_CRYPT)
                .createRequest()
                .request(new TasksRepository.AbstractWebRequestListener<HttpUtilNewTest.Echo>() {
                    @Override
                    public void onSuccess(HttpUtilNewTest.Echo echo) {
                        result.set(echo);
                    }

                    @Override
                    public void onFailed(Rong360AppException ex) {
                    }

                    @Override
                    public void onLogIdSuccess(String id) {
                        logId.set(id);
                    }
                });

        assertEquals("y", HttpUtilNewTest.await(result).name);
        assertEquals("log-7", logId.get());
    }
}
