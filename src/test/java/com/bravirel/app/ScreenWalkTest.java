package com.bravirel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;

import com.bravirel.app.common.account.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import stubs.AccountServer;

/**
 * The ways in from the first screen, walked by touch on a phone of 360 by 740 dp: every shown
 * control or text on each screen has a size and lies on the screen (or in a list or scroll view
 * that brings it there), and each touch lands on the control it is aimed at.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    @Test
    public void everyScreenWithinReachIsUsableByTouch() {
        AccountManager.getInstance().logout(false);
        Activity main = AppRun.launch(null);
        checkScreen();
        touch("北京");
        Activity city = opened("SelectCityActivity");
        close(city);
        touch("智能手机 64G");
        close(opened("WebViewActivity"));
        touch("立即提额");
        Activity login = opened("LoginActivity");
        touch("登录代表您已同意《用户协议》");
        close(opened("WebViewActivity"));
        ((TextView) login.findViewById(R.id.login_edittext_phone)).setText("13800000000");
        touch("获取验证码");
        String[][] codes = {{"000080", "LoginAddtionalAuthActivity"}, {"000085", "LoginAuthActivity"},
                {"000088", "LoginSetPasswordActivity"}};
        for (String[] code : codes) {
            ((TextView) login.findViewById(R.id.login_edittext_verification)).setText(code[0]);
            touch(login.findViewById(R.id.login_button_commit));
            close(opened(code[1]));
        }
        ((TextView) login.findViewById(R.id.login_edittext_verification)).setText("000082");
        touch(login.findViewById(R.id.login_button_commit));
        AppRun.waitFor(() -> AppRun.textView("我知道了") != null);
        checkScreen();
        touch("我知道了");
        ((TextView) login.findViewById(R.id.login_edittext_verification)).setText(AccountServer.CODE);
        touch(login.findViewById(R.id.login_button_commit));
        AppRun.waitFor(() -> login.isFinishing() && AccountManager.getInstance().getAccountInfo() != null);
        close(login);
        close(main);
        AppRun.launch(null);
        touch("订单");
        touch("订单详情");
        close(opened("WebViewActivity"));
        touch("我的");
        checkScreen();
        touch("退出登录");
        AppRun.runFrames(() -> AppRun.textView("取消") != null);
        checkScreen();
        touch("取消");
        AppRun.runFrames(() -> AppRun.textView("取消") == null);
        touch("常见问题");
        opened("WebViewActivity");
    }

    /** Closes the screen and takes its window away, as the system does once it is gone. */
    private static void close(Activity activity) {
        activity.finish();
        activity.getWindowManager().removeViewImmediate(activity.getWindow().getDecorView());
    }

    /** Waits for the started screen, checks it and returns it. */
    private static Activity opened(String name) {
        Activity[] next = new Activity[1];
        AppRun.waitFor(() -> (next[0] = AppRun.follow()) != null);
        assertEquals(name, next[0].getClass().getSimpleName());
        AppRun.settle(300);
        checkScreen();
        return next[0];
    }

    /** Touches the shown text's control at its middle, as a finger does, after checking that the touch reaches it. */
    private static void touch(String text) {
        AppRun.waitFor(() -> AppRun.textView(text) != null);
        touch(AppRun.textView(text));
    }

    private static void touch(View control) {
        View view = control;
        String text = describe(control);
        while (!view.isClickable() && view.getParent() instanceof ViewGroup) {
            view = (View) view.getParent();
        }
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        assertTrue(text + " is not on the screen", x < root.getWidth() && y < root.getHeight() && view.getWidth() > 0);
        assertEquals(text + " is not reached by a touch", view, target(root, x, y));
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppRun.settle(200);
    }

    /** The view that a touch at (x, y) of the window goes to: the top-most clickable one under it. */
    private static View target(View view, float x, float y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                Rect rect = new Rect();
                int[] at = new int[2];
                child.getLocationInWindow(at);
                rect.set(at[0], at[1], at[0] + child.getWidth(), at[1] + child.getHeight());
                if (child.getVisibility() == View.VISIBLE && rect.contains((int) x, (int) y)) {
                    View found = target(child, x, y);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    /** Checks every window from the top activity's up (its dialogs and popups). */
    private static void checkScreen() {
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        View top = roots.get(roots.size() - 1);
        int screenWidth = top.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = top.getResources().getDisplayMetrics().heightPixels;
        for (View root : roots) {
            if (root.isShown()) {
                check(root, false, screenWidth, screenHeight);
            }
        }
    }

    private static void check(View view, boolean scrolled, int screenWidth, int screenHeight) {
        if (view.getVisibility() != View.VISIBLE || view instanceof WebView) {
            return;
        }
        boolean shows = view instanceof EditText
                || (view instanceof TextView && ((TextView) view).getText().length() > 0)
                || (view instanceof ImageView && ((ImageView) view).getDrawable() != null)
                || (view.isClickable() && !(view instanceof TextView) && !(view instanceof ImageView));
        if (shows) {
            String name = describe(view);
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                fail(name + " is 0 px");
            }
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            if (!scrolled && (at[0] < 0 || at[1] < 0 || at[0] + view.getWidth() > screenWidth
                    || at[1] + view.getHeight() > screenHeight)) {
                fail(name + " is off the screen at " + at[0] + "," + at[1]);
            }
        }
        if (view instanceof ViewGroup) {
            boolean scrolls = scrolled || view instanceof ScrollView || view instanceof NestedScrollView
                    || view instanceof AbsListView || view instanceof RecyclerView || view instanceof ViewPager;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(((ViewGroup) view).getChildAt(i), scrolls, screenWidth, screenHeight);
            }
        }
    }

    private static String describe(View view) {
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : "";
        return view.getClass().getSimpleName() + " " + id + text;
    }
}
