package com.bravirel.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bravirel.app.mall.activity.GuideActivity;
import com.bravirel.downloads.DownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import stubs.StubServer;

/**
 * Drives the program the way the system does under Robolectric: the launcher with optional
 * deep-link data, then each activity that the running code starts.
 */
public final class AppRun {

    /** How long a wait may take: CI runs on a busy machine. */
    private static final long TIMEOUT = 30000;

    private AppRun() {
    }

    /**
     * The app's OkHttp 3 clients (class, static field): a request is on its way while one of them
     * runs it. The APM reporter has its own OkHttp 2 client; other requests count while the
     * stand-in server answers them.
     */
    private static final String[][] CLIENTS = {
            {"com.bravirel.app.common.http.HttpBaseUtilNew", "client"},
            {"com.bravirel.app.crawler.AbstractCrawlerTask", "CLIENT"},
            {"com.bravirel.app.crawler.http.HttpClient", "CLIENT"}};

    /**
     * Whether every request sent so far has been answered and its callback has run (the callback
     * posts the answer to the main looper before its client counts the call as done).
     */
    public static boolean answered() {
        if (StubServer.open() > 0) {
            return false;
        }
        for (String[] client : CLIENTS) {
            OkHttpClient value = (OkHttpClient) staticField(client[0], client[1]);
            if (value != null && value.dispatcher().runningCallsCount() + value.dispatcher().queuedCallsCount() > 0) {
                return false;
            }
        }
        com.squareup.okhttp.Dispatcher apm = ((com.squareup.okhttp.OkHttpClient)
                staticField("com.bravirel.apm.log.ReportHandler", "httpClient")).getDispatcher();
        return apm.getRunningCallCount() + apm.getQueuedCallCount() == 0;
    }

    private static Object staticField(String className, String name) {
        try {
            Field field = Class.forName(className).getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper until the condition holds and every request sent so far has been
     * answered and its answer handled, so that nothing that a test reads next is still on its way.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (true) {
            boolean answered = answered();
            shadowOf(Looper.getMainLooper()).idle();
            if (answered && answered() && condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            sleep(20);
        }
    }

    /**
     * A test's end: waits, without running the looper, until the Application's "init" thread is
     * done and every request sent so far has been answered. (Robolectric resets the shared
     * preferences' write queue after a test; a thread still writing then waits forever: an "init"
     * thread holding a lock that the next test's start needs, or a request callback holding the
     * APM client's one request slot.)
     */
    public static void drain() {
        long end = System.currentTimeMillis() + TIMEOUT;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("init".equals(thread.getName())) {
                try {
                    thread.join(Math.max(1, end - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        while (!answered() && System.currentTimeMillis() < end) {
            sleep(20);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper for a while, for work that has no single sign of being done. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    /** Starts the launcher (GuideActivity), with the URI as its data when given, and follows on. */
    public static Activity launch(String uri) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = uri == null
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setClass(app, GuideActivity.class);
        Activity top = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        Activity next = follow();
        return next != null ? next : top;
    }

    /**
     * Starts every activity that was asked for since the last call; returns the last one, or null.
     * A started name is resolved through the manifest as the system does: an activity-alias starts
     * its targetActivity.
     */
    @SuppressWarnings("unchecked")
    public static Activity follow() {
        Application app = RuntimeEnvironment.getApplication();
        Activity last = null;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            try {
                ActivityInfo info = app.getPackageManager().getActivityInfo(next.getComponent(), 0);
                String name = info.targetActivity != null ? info.targetActivity : info.name;
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
                last = Robolectric.buildActivity(cls, next).setup().get();
            } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return last;
    }

    private static ServiceController<DownloadService> downloads;
    private static int downloadStarts;

    /**
     * Hands each DownloadService start asked for since the last call to one service instance, as
     * the system does (Robolectric runs no started service by itself); other starts are dropped.
     */
    public static void runDownloads() {
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (DownloadService.class.getName().equals(started.getComponent().getClassName())) {
                if (downloads == null || downloads.get().getApplication() != app) {
                    downloads = Robolectric.buildService(DownloadService.class, started).create();
                }
                downloads.withIntent(started).startCommand(0, ++downloadStarts);
            }
        }
    }

    /** The texts that the shown TextViews under root display, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<String>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The shown TextView that displays exactly this text, searched in every window (dialogs, popups) from the top; null if none. */
    public static TextView textView(String text) {
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            TextView found = findText(roots.get(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static TextView findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the text to show, then taps it as a person would: its clickable view, or its row in a list. */
    public static void tap(String text) {
        waitFor(() -> textView(text) != null);
        View view = textView(text);
        while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (!view.isClickable() && view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
    }

    /**
     * Like waitFor, with the main looper's clock moving on in 16 ms frames, so layout passes,
     * timers and animations run (a fling re-posts itself until its time is up, so idling on a
     * still clock never ends).
     */
    public static void runFrames(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (!(answered() && condition.getAsBoolean())) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            for (int i = 0; i < 100 && !looper.isIdle()
                    && looper.getNextScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis(); i++) {
                looper.runOneTask();
            }
            sleep(5);
        }
    }

    /** The first view of the type under root (depth first), shown or not; null if none. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
