package com.bravirel.debug.view;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravirel.debug.view.modules.TimerModule;

import java.util.ArrayDeque;

/**
 * Debug overlay: a translucent panel in the top right corner of the resumed activity, showing the
 * last lines that the debug modules printed. Shown in a debuggable build, or in any build when
 * the builder says so.
 */
public class DebugViewWrapper {

    private static final DebugViewWrapper INSTANCE = new DebugViewWrapper();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayDeque<String> lines = new ArrayDeque<>();
    private volatile Builder builder = new Builder(null);
    private TextView panel;

    public static DebugViewWrapper a() {
        return INSTANCE;
    }

    public void a(Builder builder) {
        this.builder = builder;
    }

    /** Shows the panel on the resumed activity and on each activity resumed later. */
    public void b() {
        final Builder config = builder;
        boolean debuggable = (config.application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (!debuggable && !config.showInRelease) {
            return;
        }
        handler.post(() -> {
            config.application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    attach(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    detach();
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
            Activity resumed = TimerModule.a().getResumedActivity();
            if (resumed != null) {
                attach(resumed);
            }
        });
    }

    /** Adds a line to the panel; the oldest lines go past the builder's line count. */
    public void print(final String line) {
        handler.post(() -> {
            lines.addLast(line);
            while (lines.size() > builder.maxLines) {
                lines.removeFirst();
            }
            if (panel != null) {
                panel.setText(TextUtils.join("\n", lines));
            }
        });
    }

    private void attach(Activity activity) {
        detach();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        TextView view = new TextView(activity);
        view.setBackgroundColor(builder.backgroundColor);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        view.setText(TextUtils.join("\n", lines));
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, builder.width,
                activity.getResources().getDisplayMetrics());
        content.addView(view, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
        panel = view;
    }

    private void detach() {
        if (panel != null) {
            ((ViewGroup) panel.getParent()).removeView(panel);
            panel = null;
        }
    }

    public static class Builder {
        private final Application application;
        private int backgroundColor = 0x88000000;
        private int width = 200;
        private int maxLines = 20;
        private boolean showInRelease;

        public Builder(Application application) {
            this.application = application;
        }

        /** Background colour of the panel (ARGB). */
        public Builder a(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        /** Width of the panel in dp. */
        public Builder b(int width) {
            this.width = width;
            return this;
        }

        /** How many of the last lines the panel keeps. */
        public Builder c(int maxLines) {
            this.maxLines = maxLines;
            return this;
        }

        /** Whether the panel shows in a build that is not debuggable too. */
        public Builder a(boolean showInRelease) {
            this.showInRelease = showInRelease;
            return this;
        }
    }
}
