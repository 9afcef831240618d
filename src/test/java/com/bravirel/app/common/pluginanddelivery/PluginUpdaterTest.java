package com.bravirel.app.common.pluginanddelivery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.bravirel.app.AppRun;
import com.bravirel.app.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubs.StubServer;

@RunWith(AppTestRunner.class)
public class PluginUpdaterTest {

    /** C13: the main screen checks the plugin list, downloads the newer installed plugin and schedules the exit. */
    @Test
    public void c13_newerPluginDownloadedOnceIn10Minutes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new File(app.getFilesDir(), "loans_3.apk").createNewFile();

        AppRun.launch(null);
        File plugin = new File(app.getFilesDir(), "loans_4.apk");
        byte[] apk = Files.readAllBytes(Paths.get("stubs/data/cdn.example/plugin/loans_4.apk"));
        AppRun.waitFor(() -> {
            AppRun.runDownloads();
            return plugin.length() == apk.length;
        });

        assertArrayEquals(apk, Files.readAllBytes(plugin.toPath()));
        assertFalse(new File(app.getFilesDir(), "licai_2.apk").exists());
        assertEquals(30000, PluginUpdater.lforcekill);
        AppRun.launch(null);
        AppRun.settle(200);
        assertEquals(1, StubServer.calls("api.example/mapi/userv11/plugininfo").size());
    }
}
