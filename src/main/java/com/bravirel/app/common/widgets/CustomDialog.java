package com.bravirel.app.common.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * Untitled dialog on a transparent window that shows the view it is given. In force-upgrade mode
 * the back key no longer closes it.
 */
public class CustomDialog extends Dialog {

    private boolean forceUpgradeApp;

    public CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setView(View view) {
        setContentView(view);
    }

    public View inflate(int layoutId) {
        View v = LayoutInflater.from(getContext()).inflate(layoutId, null);
        setView(v);
        return v;
    }

    public boolean getForceUpgradeApp() {
        return forceUpgradeApp;
    }

    public void setForceUpgradeApp(boolean forceUpgradeApp) {
        this.forceUpgradeApp = forceUpgradeApp;
        setCancelable(!forceUpgradeApp);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (forceUpgradeApp && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
