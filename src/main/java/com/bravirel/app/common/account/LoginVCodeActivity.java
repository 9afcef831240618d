package com.bravirel.app.common.account;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.bravirel.app.common.base.BaseActivity;

/**
 * Code-entry step of a flow (extra pageFrom, e.g. 100059 new phone number for a phone change),
 * carrying the server's "validated" token from the step before.
 */
public class LoginVCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        if (savedInstanceState == null) {
            int pageFrom = getIntent().getIntExtra("pageFrom", 1);
            String validated = getIntent().getStringExtra("validated");
            getSupportFragmentManager().beginTransaction()
                    .replace(container.getId(), LoginVCodeFragment.newInstance(
                            LoginVCodeFragment.LOGIN_MODE_VERIFY_PHONE_NUM, true, "确定", validated, pageFrom))
                    .commit();
        }
    }
}
