package com.bravirel.app;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start command: the manifest's Application, then the launcher (with the launch URI
 * of -Duri as its data), with the stand-in server running; prints the texts of the top screen and
 * writes target/start.png. Not part of the test suite (its name does not end in Test).
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart {

    @Test
    public void start() throws Exception {
        Activity top = AppRun.launch(System.getProperty("uri"));
        AppRun.settle(3000);
        Activity next = AppRun.follow();
        if (next != null) {
            top = next;
            AppRun.settle(2000);
        }
        System.out.println("== " + top.getClass().getName());
        for (String text : AppRun.texts(top.getWindow().getDecorView())) {
            System.out.println(text);
        }
        File png = new File("target/start.png");
        AppRun.screenshot(top, png);
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }
}
