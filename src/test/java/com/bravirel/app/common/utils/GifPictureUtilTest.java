package com.bravirel.app.common.utils;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;
import android.os.Environment;

import com.bravirel.app.AppRun;
import com.bravirel.app.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import pl.droidsonroids.gif.GifImageView;
import stubs.StubServer;

@RunWith(AppTestRunner.class)
public class GifPictureUtilTest {

    /**
     * C26: a GIF from a link is downloaded and kept under its own name in the app's Downloads
     * folder (the library's decoder is native code that cannot load here; see README).
     */
    @Test
    public void c26_gifDownloadedAndCached() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity main = AppRun.launch(null);
        GifImageView view = new GifImageView(main);
        GifPictureUtil.getInstance().disPlay(main, StubServer.url("https://cdn.example/upload/gif/notice.gif"), view);
        File cached = new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "notice.gif");
        AppRun.waitFor(cached::exists);

        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/cdn.example/upload/gif/notice.gif")),
                Files.readAllBytes(cached.toPath()));
    }
}
