package me.garlazo.android.init.log;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import me.garlazo.android.init.Init;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.bravirel.app.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class InitLogTest {

    private static String readLog(String expected) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        String text = "";
        while (!text.contains(expected) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            File[] files = InitLog.getLogDir().listFiles();
            if (files != null && files.length == 1) {
                text = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
            }
        }
        return text;
    }

    @Test
    public void releaseBuildWritesLinesAndUncaughtExceptionToLogFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        Init.init(app);
        Init.getConfig().fileLogLevel = android.util.Log.INFO;

        InitLog.d("Pay", "hidden %d", 1);
        InitLog.i("Pay", "paid %d", 42);
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crash.start();
        crash.join();
        String text = readLog("boom");

        assertTrue(text, text.contains("[tag:Pay] [msg:paid 42]"));
        assertTrue(text, text.contains("[msg:fatal exception] [exception:java.lang.IllegalStateException: boom"));
        assertTrue(text, !text.contains("hidden"));
    }
}
