package com.bravirel.app.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bravirel.app.common.account.LoginActivityNew;
import com.bravirel.app.common.base.BaseActivity;

/**
 * Account settings screen; the phone-change flow returns to it (by class name, CLEAR_TOP) when the
 * new number is set. Its one entry, 修改手机号, starts that flow: the check of the bound number.
 */
public class SetupActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView modifyPhone = new TextView(this);
        modifyPhone.setText("修改手机号");
        modifyPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivityNew.invoke(SetupActivity.this, LoginActivityNew.LOGIN_MODE_COMMON, 0,
                        LoginActivityNew.PASSPORT_LOGINED_MODIFY_PHONE_NUM);
            }
        });
        setContentView(modifyPhone);
    }
}
