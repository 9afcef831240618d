package com.bravirel.loans.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.bravirel.app.AppRun;
import com.bravirel.app.common.account.AccountInfo;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.account.Identity;
import com.bravirel.loans.R;
import com.bravirel.srouter.api.SimpleRouter;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServer;

/** Steps the loan screens' tests share: routes, typing, pickers, login, what the server got. */
final class Loans {

    static final String API = "app.example/mapi/appv30/";

    private Loans() {
    }

    /** Starts the program, then opens a route path from its top screen as the code does. */
    static Activity route(String path, Intent intent) {
        Activity top = AppRun.launch(null);
        SimpleRouter.getInstance().open(top, path, intent);
        return AppRun.follow();
    }

    /** The form fields the app sent in its encoded "data" field. */
    static JSONObject sent(StubServer.Call call) {
        try {
            return new JSONObject(call.params.get("data"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject lastSent(String path) {
        java.util.List<StubServer.Call> calls = StubServer.calls(API + path);
        return sent(calls.get(calls.size() - 1));
    }

    /** Types an amount while the soft keyboard is up (the keyboard layout shrinks, then grows back). */
    static void type(Activity screen, String amount) {
        View keyboard = screen.findViewById(R.id.rl_main);
        int h = screen.getResources().getDisplayMetrics().heightPixels;
        keyboard.layout(0, 0, 100, h);
        keyboard.layout(0, 0, 100, h / 2);
        ((EditText) screen.findViewById(R.id.et_loan_limit)).setText(amount);
        keyboard.layout(0, 0, 100, h);
    }

    /** Taps the row at position in the picker that is showing. */
    static void pick(int position) {
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static java.util.List<String> texts(Activity screen) {
        return AppRun.texts(screen.getWindow().getDecorView());
    }

    /** Taps the shown text as a finger does: the nearest clickable view that holds it takes the tap. */
    static void tap(Activity screen, String text) {
        tap(screen.getWindow().getDecorView(), text);
    }

    static void tap(View root, String text) {
        View view = withText(root, text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static View withText(View view, String text) {
        if (view.isShown() && view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A data file of the stand-in server as it answers, with another msg (the server's next step). */
    static String withMsg(String path, String msg) {
        try (java.io.InputStream in = StubServer.class.getClassLoader().getResourceAsStream("stubdata/" + API + path + ".json")) {
            return new JSONObject(new String(in.readAllBytes(), "UTF-8")).put("msg", msg).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Static account state outlives a test in the shared sandbox: start signed out. */
    static void signedOut() {
        AccountManager.getInstance().logout(false);
    }

    /** Logs in through the account store, then returns RESULT_OK to the screen that asked for login. */
    static void logInFor(Activity screen) {
        Intent login = shadowOf(screen.getApplication()).getNextStartedActivity();
        if (!login.getComponent().getClassName().endsWith("LoginActivity")) {
            throw new AssertionError(login);
        }
        Identity identity = new Identity();
        identity.userid = "10086";
        identity.ticket = "0123456789abcdefSERVERTICKET";
        AccountManager.getInstance().login(identity, new AccountInfo());
        shadowOf(screen).receiveResult(login, Activity.RESULT_OK, null);
    }
}
