package me.garlazo.android.init.net.request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import me.garlazo.android.init.Init;
import me.garlazo.android.init.InitUtil;
import me.garlazo.android.init.net.HttpResponseHandler;
import me.garlazo.android.init.net.NetModule;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.bravirel.app.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

@RunWith(AppTestRunner.class)
public class RequestTest {

    public static class User {
        String name;
        int age;
    }

    @Before
    public void setUp() {
        Init.init(RuntimeEnvironment.getApplication());
        StubServer.start();
    }

    @Test
    public void gsonAndJsonRequestsParseTheBodyBlocking() throws Exception {
        String url = StubServer.url("https://garlazo.example/user");
        User user = NetModule.doRequest(new GsonRequest<User>(url, User.class) {
            @Override
            protected void onPrepare(Builder builder) {
            }

            @Override
            protected void init(Map<String, String> params) {
            }
        });
        JSONObject json = NetModule.doRequest(new JsonRequest(url, JSONObject.class) {
            @Override
            protected void onPrepare(Builder builder) {
            }

            @Override
            protected void init(Map<String, String> params) {
            }
        });

        assertEquals("Ann", user.name);
        assertEquals(30, user.age);
        assertEquals(30, json.getInt("age"));
    }

    @Test
    public void drawableRequestDecodesThePicture() throws Exception {
        Drawable picture = NetModule.doRequest(new DrawableRequest(StubServer.url("https://cdn.example/upload/mall/goods.png"), null) {
        });
        assertEquals(8, picture.getIntrinsicWidth());
    }

    @Test
    public void fileRequestDownloadsIntoExternalCacheWithProgress() throws Exception {
        String url = StubServer.url("https://garlazo.example/files/terms.txt");
        List<long[]> progress = new ArrayList<>();
        AtomicReference<File> result = new AtomicReference<>();
        NetModule.doRequest(new FileRequest(url), new HttpResponseHandler<File>() {
            @Override
            public void onSuccess(File entity) {
                result.set(entity);
            }

            @Override
            public void onProgress(String key, long currentBytes, long totalBytes) {
                progress.add(new long[]{currentBytes, totalBytes});
            }
        });
        long end = System.currentTimeMillis() + 30000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        byte[] expected = Files.readAllBytes(new File("stubs/data/garlazo.example/files/terms.txt").toPath());
        File file = result.get();
        assertEquals(new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "http/files/" + InitUtil.md5(url)), file);
        assertArrayEquals(expected, Files.readAllBytes(file.toPath()));
        assertTrue(progress.size() >= 4);
        assertArrayEquals(new long[]{expected.length, expected.length}, progress.get(progress.size() - 1));
    }
}
