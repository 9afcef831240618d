package com.bravirel.loans;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import com.bravirel.app.AppRun;
import com.bravirel.app.common.account.AccountInfo;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.account.Identity;
import com.bravirel.srouter.api.SimpleRouter;

import org.json.JSONObject;

import java.time.Duration;
import java.util.List;

import stubs.StubServer;

/** Steps the loans tests share: open a route from the launcher, tap by id, read what was sent. */
public final class LoanRun {

    /** Host and path of the loans endpoints on the stand-in server. */
    public static final String PATH = "app.example/mapi/appv30/";

    private LoanRun() {
    }

    public static Activity open(String path, Intent extras) {
        Activity main = AppRun.launch(null);
        SimpleRouter.getInstance().open(main, path, extras);
        return AppRun.follow();
    }

    /** A form field of the n-th request (1-based) to a loans endpoint, once it came. */
    public static String sent(String endpoint, int n, String key) throws Exception {
        String path = PATH + endpoint;
        AppRun.waitFor(() -> StubServer.calls(path).size() >= n);
        return new JSONObject(StubServer.calls(path).get(n - 1).params.get("data")).optString(key);
    }

    /** The shown view with this id under root (a list's filter bar and its pinned copy share ids). */
    private static View shown(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shown(((ViewGroup) root).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown view with this id in the top window that has one. */
    public static View shown(int id) {
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = shown(roots.get(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the view with this id, then lets the 550 ms pass that the filter bars wait before acting. */
    public static void click(int id) {
        AppRun.waitFor(() -> shown(id) != null);
        shown(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Logs out: the account store outlives a test, so tests that start logged out say so. */
    public static void logOut() {
        AccountManager.getInstance().logout(false);
    }

    public static void logIn() {
        Identity identity = new Identity();
        identity.userid = "10086";
        identity.ticket = "0123456789abcdefSERVERTICKET";
        AccountManager.getInstance().login(identity, new AccountInfo(), false);
    }

    /** The class of the next activity that the activity starts, once it asked for one. */
    public static String startedClass(Activity activity) {
        AppRun.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Answers loans endpoints from the data that a test class was written against (test resources answers/). */
    public static void answerFromTestData(String... endpoints) {
        for (String endpoint : endpoints) {
            try (java.io.InputStream in = LoanRun.class.getClassLoader().getResourceAsStream("answers/" + endpoint + ".json")) {
                String json = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
                StubServer.answer(PATH + endpoint, call -> json);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
