/*
 * Hosts the login screen. The static invoke helpers start it with login_mode and from_old_login
 * extras, and onCreate reads login_mode and finish back from the intent and places a LoginFragment
 * built from them into the fragment container. The back arrow hides the keyboard before closing
 * the screen.
 */
package com.bravirel.app.common.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.app.common.base.BaseActivity;
import com.bravirel.app.commonui.R;

public class LoginActivity extends BaseActivity {

	public static final String ACTION_LOGIN_STATE = "com.bravirel.app.ACTION_LOGIN_STATE";
	public static final String BUNDLE_LOGIN_STATE = "bundle_login_state";

	/**
	 * Values for the login_mode extra; LOGIN_MODE_COMMON is used when the intent has none, and the
	 * value is passed on to LoginFragment.newInstance.
	 */
	public static final int LOGIN_MODE_COMMON = 0;
	public static final int LOGIN_MODE_SHOW_NAME = 1;
	public static final int LOGIN_MODE_ONLY_NAME = 2;

	private TextView titleText;
	private View topDevider;
	private View backBtn;
	private TextView loginRemindTv;
	/**
	 * Both come from intent extras and are fixed into the fragment when it is created; finish
	 * defaults to true.
	 */
	private boolean finish;
	private int mode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initViews();
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.activity_title);
		topDevider = findViewById(R.id.top_divider);
		loginRemindTv = (TextView) findViewById(R.id.tv_login_remind);
		titleText.setText("登录");
		backBtn = findViewById(R.id.ll_back);
		((ImageView)findViewById(R.id.btnBack)).setImageResource(R.drawable.cancel_webview_ic);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//获得InputMethodManager对象
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				//关闭输入法
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				finish();
			}
		});

		// Read before the fragment is built, because newInstance takes both values.
		finish = getIntent().getBooleanExtra("finish", true);
		mode = getIntent().getIntExtra("login_mode", LOGIN_MODE_COMMON);

		showLoginFragmentByPageFrom();
	}
	

	private void showLoginFragmentByPageFrom() {

		FragmentManager fragMgr = getSupportFragmentManager();
		FragmentTransaction transaction = fragMgr.beginTransaction();
		Fragment f = LoginFragment.newInstance(mode,finish);
		// replace swaps out any fragment already in the container; onCreate calls this on every
		// creation, so after a configuration change a fresh fragment replaces the restored one.
		transaction.replace(R.id.fragment_container, f);
		transaction.commit();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Makes sure the screen closes even if the default handling only pops fragment state.
		finish();
	}

	public static final Intent buildIntent(Context context){
		// Returns the intent without starting it, with the same extras as invoke(Context), for
		// callers that start it themselves.
		return new Intent(context, LoginActivity.class).putExtra("login_mode", LOGIN_MODE_COMMON).putExtra("from_old_login", true);
	}

	public static final void invoke(Context context) {
		// A null context is ignored.
		if(context != null)
			context.startActivity(new Intent(context, LoginActivity.class)
				.putExtra("login_mode", LOGIN_MODE_COMMON).putExtra("from_old_login", true));
	}
	
	public static final void invokeForMode(Context context, int mode) {
		if(context != null)
		context.startActivity(new Intent(context, LoginActivity.class)
				.putExtra("login_mode", mode).putExtra("from_old_login", true));
	}
	
	public static final void invoke(Activity activity, int requestCode) {
		// Skipped when the activity is null or finishing. No login_mode extra is set, so
		// LOGIN_MODE_COMMON is used.
		if(activity != null && !activity.isFinishing())
			activity.startActivityForResult(new Intent(activity, LoginActivity.class).putExtra("from_old_login", true), requestCode);
	}

	public static final void invoke(Activity activity, int mode, int requestCode) {
		if(activity != null && !activity.isFinishing())
			activity.startActivityForResult(new Intent(activity, LoginActivity.class)
				.putExtra("login_mode", mode).putExtra("from_old_login", true), requestCode);
	}
	
	public static final void invoke(Activity activity, int mode, int requestCode, int pageFrom) {
		if(activity != null && !activity.isFinishing())
			activity.startActivityForResult(new Intent(activity, LoginActivity.class)
				.putExtra("login_mode", mode).putExtra("pageFrom", pageFrom).putExtra("from_old_login", true), requestCode);
	}
	
	public static final void invoke(Activity activity, Intent intent, int requestCode) {
		// The intent to go on with travels as the next_intent extra; mode takes its default.
		if(activity != null && !activity.isFinishing())
			activity.startActivityForResult(new Intent(activity, LoginActivity.class).putExtra("next_intent", intent).putExtra("from_old_login", true), requestCode);
	}

	public static void invokeForResult(@NonNull Fragment fragment, int requestCode) {
		// Adds no extras, so mode and finish take their defaults, and the result is delivered to
		// the fragment's onActivityResult.
		fragment.startActivityForResult(new Intent(fragment.getContext(), LoginActivity.class), requestCode);
	}

}
