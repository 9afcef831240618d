package com.bravirel.apm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.bravirel.app.AppTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(AppTestRunner.class)
public class EnvTest {

    @Test
    public void writableSdcardPathIsProbedAndLeftClean() {
        assertFalse(Env.isSDCardExist());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(Env.isSDCardExist());
        String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
        assertEquals(sdcard, Env.SDCardPathHelper.getAbsoluteSdcardPath());
        assertFalse(new File(sdcard, "rongapm/testfile").exists());
        assertEquals(sdcard, Env.SDCardPathHelper.getAbsoluteSdcardPath());
    }
}
