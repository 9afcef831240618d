package com.bravirel.app.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;

import com.bravirel.app.AppRun;
import com.bravirel.app.AppTestRunner;
import com.bravirel.app.common.activity.ShowDialogActivity;
import com.bravirel.app.common.base.ImageDialogType;
import com.bravirel.app.common.widgets.ImageCodeLabel;
import com.bravirel.app.commonui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(AppTestRunner.class)
public class ImageCodeDialogTest {

    /** C17: the captcha dialog on its host screen: image, typed code, refresh clears it, cancel closes both. */
    @Test
    public void c17_captchaShownRefreshedAndClosedWithHost() throws Exception {
        Activity host = AppRun.launch("r360scheme://newscheme?android=" + ShowDialogActivity.class.getName());
        String png = Base64.encodeToString(Files.readAllBytes(Paths.get("stubs/data/cdn.example/upload/splash/splash.png")), Base64.DEFAULT);
        ImageCodeDialog dialog = new ImageCodeDialog(host, png, ImageDialogType.CONTAINALLBUTTON);
        dialog.setImgCodeClickListener(v -> dialog.updateCodeImage(png));
        assertTrue(dialog.show());
        ImageCodeLabel label = ShadowDialog.getLatestDialog().findViewById(R.id.code_img_label);
        assertNotNull(((BitmapDrawable) label.codeImage.getDrawable()).getBitmap());

        dialog.codeEdit.setText("ab12");
        assertEquals("ab12", dialog.getCode());
        dialog.refresh();
        assertEquals("", dialog.getCode());
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(host.isFinishing());
    }
}
