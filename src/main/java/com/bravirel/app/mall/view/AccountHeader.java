/*
 * Header view that mirrors the login state held by the AccountManager singleton. When logged in it
 * shows the yes icon, the mobile number and a visible logout link. Otherwise it shows the not icon
 * and a fixed prompt, with the logout link gone. Clicks go to an optional AccountCallback.
 * refreshState() runs only once from init here, so the owner must call it again whenever the
 * account changes.
 */
package com.bravirel.app.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.app.R;
import com.bravirel.app.common.account.AccountManager;

public class AccountHeader extends RelativeLayout {
    private ImageView accountIcon;
    private TextView phoneText;
    private TextView logoutText;

    /**
     * Optional. Every click handler checks it for null, so clicks made before setAccountCallback
     * are dropped.
     */
    private AccountCallback callback;

    public AccountHeader(Context context) {
        this(context, null);
    }

    public AccountHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.mall_layout_account_header, this);
        accountIcon = (ImageView) findViewById(R.id.iv_account);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        logoutText = (TextView) findViewById(R.id.tv_log_out);
        logoutText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onLogoutClick();
                }
            }
        });
        // Shared by the phone text and the icon. It reads the login state at click time, so
        // tapping either one while logged in does nothing, and only a logged-out user reaches
        // onLoginClick.
        OnClickListener logListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountManager.getInstance().isLogined()) {
                    if (callback != null) {
                        callback.onLoginClick();
                    }
                }
            }
        };
        phoneText.setOnClickListener(logListener);
        accountIcon.setOnClickListener(logListener);
        // Sets the initial icon, text and logout visibility from the current login state as soon
        // as the child views are found.
        refreshState();
    }

    public void refreshState() {
        if (AccountManager.getInstance().isLogined()) {
            accountIcon.setImageResource(R.drawable.mall_icon_yes);
            phoneText.setText(AccountManager.getInstance().getMobile());
            logoutText.setVisibility(VISIBLE);
        } else {
            accountIcon.setImageResource(R.drawable.mall_icon_not);
            logoutText.setVisibility(GONE);
            // A fixed prompt replaces the mobile number while logged out.
            phoneText.setText("立即登录");
        }
    }

    public void setAccountCallback(AccountCallback accountCallback) {
        this.callback = accountCallback;
    }

    public interface AccountCallback {
        void onLoginClick();
        void onLogoutClick();
    }
}
