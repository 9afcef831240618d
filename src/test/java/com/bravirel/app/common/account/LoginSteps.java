package com.bravirel.app.common.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravirel.app.AppRun;
import com.bravirel.app.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServer;

/** Steps a person takes on the account screens, shared by the account tests. */
final class LoginSteps {

    static final String API = "app.example/mapi/";

    private LoginSteps() {
    }

    /** Starts the program logged out and opens the login screen from the Mine tab. */
    static Activity loginFromMineTab() {
        AccountManager.getInstance().logout(false);
        Activity main = AppRun.launch(null);
        main.findViewById(R.id.tab_mine).performClick();
        AppRun.settle(50);
        main.findViewById(R.id.tv_phone).performClick();
        return AppRun.follow();
    }

    /** Logs in from the Mine tab with the stand-in's code and waits for the synced account. */
    static void logInAs(String mobile) {
        submitCode(loginFromMineTab(), mobile, stubs.AccountServer.CODE);
        AppRun.waitFor(() -> AccountManager.getInstance().getAccountInfo() != null);
    }

    /** Taps the shown view under root whose text is the given one. */
    static void tapText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                tapText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Types the phone, asks for a code, types the code and submits (login or check screens). */
    static void submitCode(Activity activity, String mobile, String code) {
        int asked = StubServer.calls(API + "userv10/smsvcode").size();
        if (mobile != null) {
            type(activity, R.id.login_edittext_phone, mobile);
        }
        tap(activity, R.id.rongCountDownTextView);
        AppRun.waitFor(() -> StubServer.calls(API + "userv10/smsvcode").size() > asked);
        type(activity, R.id.login_edittext_verification, code);
        tap(activity, R.id.login_button_commit);
    }

    /** Waits for a call to the endpoint and returns its decoded data fields. */
    static JSONObject sent(String path, int index) throws JSONException {
        AppRun.waitFor(() -> StubServer.calls(API + path).size() > index);
        return new JSONObject(StubServer.calls(API + path).get(index).params.get("data"));
    }

    /** Waits for a dialog other than the progress one and returns its window's root view. */
    static View shownDialog() {
        AppRun.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits for the next activity that the running code starts. */
    static Intent nextStarted() {
        Intent[] next = new Intent[1];
        AppRun.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }
}
