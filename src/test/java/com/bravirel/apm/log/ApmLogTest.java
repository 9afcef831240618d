package com.bravirel.apm.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ApmLogTest {

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void pageAndNetStatsReachTheWriter() throws Exception {
        init();
        ApmLog.registerActivityLiftListener();
        Robolectric.buildActivity(Activity.class).setup().destroy();
        ApmLog.statNet(new Object[]{"url", "https://api.service.example/x", "code", 200});

        waitFor(() -> files().length == 2);
        assertEquals("main_0.dat", current(ApmLog.NET_LOG).getName());
        JSONObject net = record(current(ApmLog.NET_LOG), 0);
        assertEquals(200, net.getInt("code"));
        JSONObject page = record(current(ApmLog.PAGE_LOG), 0);
        assertEquals(Activity.class.getName(), page.getString("page_name"));
        assertTrue(page.getLong("destroy_time") >= page.getLong("create_time"));
    }

    @Test
    public void writerCutsTheFileOnceItPassesTheSize() throws Exception {
        answerConfig(0, 120);
        init();
        ApmLog.statNet(new Object[]{"n", 1});
        waitFor(() -> current(ApmLog.NET_LOG).exists());
        assertEquals(1, files().length);

        ApmLog.statNet(new Object[]{"n", 2});
        waitFor(() -> !current(ApmLog.NET_LOG).exists());
        File[] files = files();
        assertEquals(1, files.length);
        assertEquals(3, files[0].getName().split("_").length);
        JSONObject first = record(files[0], 0);
        JSONObject second = record(files[0], 1);
        assertEquals(2, second.getInt("n"));
        assertEquals(first.getLong("log_id") + 1, second.getLong("log_id"));
        assertEquals(first.getLong("log_id"), LogUtil.readId());
    }

    @Test
    public void cutFileIsUploadedToTheConfiguredUrl() throws Exception {
        answerConfig(2, 1);
        init();
        StubServer.Call fetch = StubServer.calls().get(0);
        assertEquals("0", fetch.params.get("sec_level"));

        ApmLog.statNet(new Object[]{"url", "https://api.service.example/y"});
        waitFor(() -> uploads() == 1 && files().length == 0);
        StubServer.Call upload = StubServer.calls().get(1);
        JSONObject data = new JSONObject(upload.params.get("data"));
        assertFalse(data.getString("token").isEmpty());
        JSONArray info = new JSONArray(data.getString("info"));
        assertEquals("https://api.service.example/y", info.getJSONObject(0).getString("url"));
    }

    private static void answerConfig(int rtype, int size) {
        String log = "{\"otype\":1,\"rtype\":" + rtype + ",\"ntype\":0,\"size\":" + size + "}";
        String config = "{\"status\":0,\"msg\":\"ok\",\"data\":{\"report\":1,"
                + "\"url\":\"https://ic.vendor.example/ac/upload\",\"net\":" + log + ",\"view\":" + log + "}}";
        StubServer.answer("ic.vendor.example/ac/index", call -> config);
    }

    private static void init() throws Exception {
        ReportConfigManager before = ReportConfigManager.getInstance();
        ApmLog.init(RuntimeEnvironment.getApplication(), true);
        waitFor(() -> ReportConfigManager.getInstance() != before);
    }

    private static File current(int type) {
        File[] files = files();
        for (File f : files) {
            if (f.getName().endsWith("_" + type + ".dat")) {
                return f;
            }
        }
        return new File(LogUtil.getDataDir(), "none_" + type + ".dat");
    }

    private static File[] files() {
        return LogUtil.getDataDir().listFiles();
    }

    private static long uploads() {
        return StubServer.calls().stream().filter(c -> c.path.equals("ic.vendor.example/ac/upload")).count();
    }

    private static JSONObject record(File file, int i) throws Exception {
        return new JSONArray(ReportHandler.readLogFile(file)).getJSONObject(i);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
