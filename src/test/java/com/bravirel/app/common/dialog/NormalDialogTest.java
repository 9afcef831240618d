package com.bravirel.app.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;

import com.bravirel.app.AppRun;
import com.bravirel.app.AppTestRunner;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.commonui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(AppTestRunner.class)
public class NormalDialogTest {

    /** C16: a forced update stored by the hotfix check shows a notice that neither OK nor back closes. */
    @Test
    public void c16_forcedUpgradeNoticeStaysOpen() {
        // The start-up hotfix answer stores its own (unforced) settings first.
        AppRun.waitFor(() -> "86400".equals(SharePManager.getInstance().getString("hotfix_loop_interval")));
        SharePManager.getInstance().put("hotfix_version_update", "修复了已知问题");
        SharePManager.getInstance().put("hotfix_version_force", "1");
        AppRun.launch(null);
        Dialog dialog = ShadowDialog.getLatestDialog();

        assertEquals(Arrays.asList("版本更新", "修复了已知问题", "确定"), AppRun.texts(dialog.getWindow().getDecorView()));
        dialog.findViewById(R.id.ok).performClick();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
    }
}
