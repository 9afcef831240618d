package com.bravirel.downloads.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bravirel.downloads.DownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.bravirel.app.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stubs.StubServer;

@RunWith(AppTestRunner.class)
public class Rong360DownloadManagerTest {

    private static final String SAMPLE = "https://files.example/download/sample.txt";

    private Application app;
    private Rong360DownloadManager manager;

    @Before
    public void setUp() {
        StubServer.start();
        ReflectionHelpers.setStaticField(Rong360DownloadManager.class, "instance", null);
        app = RuntimeEnvironment.getApplication();
        manager = Rong360DownloadManager.getInstance(app);
    }

    @Test
    public void startDownloadSavesTheServedFileAndRemoveDropsIt() throws Exception {
        DownloadItem item = start(SAMPLE);
        runService();
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/files.example/download/sample.txt")),
                Files.readAllBytes(new File(item.getFiledir()).toPath()));
        assertTrue(manager.removeDownload(item));
        assertFalse(manager.removeDownload(item));
    }

    @Test
    public void statusListenerIsToldFinishWhenTheMd5Matches() throws Exception {
        DownloadItem item = start(SAMPLE);
        item.mServerMd5 = "6809943580a80565c7691aeed8493863";
        List<DownloadItem.DownloadState> states = new ArrayList<DownloadItem.DownloadState>();
        watchStatus(item, states);
        runService();
        assertEquals(DownloadItem.DownloadState.FINISH, states.get(states.size() - 1));
    }

    @Test
    public void statusListenerIsToldFailedWithTheHttpStatus() throws Exception {
        DownloadItem item = start("https://files.example/download/missing.txt");
        List<DownloadItem.DownloadState> states = new ArrayList<DownloadItem.DownloadState>();
        OnStatusListener listener = watchStatus(item, states);
        runService();
        assertEquals(DownloadItem.DownloadState.FAILED, states.get(states.size() - 1));
        assertEquals(404, listener.getErrorCode());
        assertFalse(new File(item.getFiledir()).exists());
    }

    @Test
    public void progressListenerIsToldTheProgress() throws Exception {
        DownloadItem item = start(SAMPLE);
        OnProgressListener listener = new OnProgressListener(app, item.mdownloadid);
        List<Integer> progress = new ArrayList<Integer>();
        listener.setCallback((id, percent) -> progress.add(percent));
        manager.addProgressListener(listener);
        runService();
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
    }

    private DownloadItem start(String url) {
        DownloadItem item = new DownloadItem();
        item.murl = StubServer.url(url);
        item.mfileName = "sample.txt";
        item.mdownloadid = manager.startDownload(item);
        return item;
    }

    private OnStatusListener watchStatus(DownloadItem item, List<DownloadItem.DownloadState> states) {
        OnStatusListener listener = new OnStatusListener(app, item);
        listener.setCallback((id, state) -> states.add(state));
        manager.addStatusListener(listener);
        return listener;
    }

    /** Runs the service that startDownload started until it stops itself, then delivers changes. */
    private void runService() throws InterruptedException {
        Intent intent = shadowOf(app).getNextStartedService();
        ServiceController<DownloadService> service =
                Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 30000;
        while (!shadowOf(service.get()).isStoppedBySelf() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
