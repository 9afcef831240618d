package com.bravirel.app.common.pluginanddelivery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.bravirel.app.AppRun;
import com.bravirel.app.AppTestRunner;
import com.bravirel.downloads.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        AppRun.waitFor(() -> {
            Intent started = shadowOf(app).getNextStartedService();
            if (started != null && DownloadService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
            }
            return plugin.exists();
        });

        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/cdn.example/plugin/loans_4.apk")),
                Files.readAllBytes(plugin.toPath()));
        assertFalse(new File(app.getFilesDir(), "licai_2.apk").exists());
        assertEquals(30000, PluginUpdater.lforcekill);
        AppRun.launch(null);
        AppRun.settle(200);
        assertEquals(1, StubServer.calls("api.example/mapi/userv11/plugininfo").size());
    }
}
