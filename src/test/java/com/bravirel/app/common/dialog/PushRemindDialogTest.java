package com.bravirel.app.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.provider.Settings;
import android.widget.TextView;

import com.bravirel.app.AppRun;
import com.bravirel.app.AppTestRunner;
import com.bravirel.app.commonui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServer;

@RunWith(AppTestRunner.class)
public class PushRemindDialogTest {

    /** C18: the push guide of the phone's maker, with its picture; the button opens the system settings. */
    @Test
    public void c18_brandGuideOpensSettings() {
        ShadowBuild.setManufacturer("Xiaomi");
        Activity main = AppRun.launch(null);
        new PushRemindDialog.PushRemindDialogBuild(main).show();
        Dialog dialog = ShadowDialog.getLatestDialog();

        assertEquals("小米推送开启方法", ((TextView) dialog.findViewById(R.id.title_tv)).getText().toString());
        AppRun.waitFor(() -> !StubServer.calls("cdn.example/upload/jpg/4c/29/4c29364cb401a31b163d89057e969457.jpg").isEmpty());
        dialog.findViewById(R.id.btn_set).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());
    }
}
