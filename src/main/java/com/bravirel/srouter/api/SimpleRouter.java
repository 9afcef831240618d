package com.bravirel.srouter.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Opens activities by route path. Paths match without regard to case: the indexes register
 * "/loan/loanproduct" while callers open "/loan/LoanProduct".
 */
public class SimpleRouter {
    private static final String TAG = "SimpleRouter";
    private static final SimpleRouter INSTANCE = new SimpleRouter();

    private final Map<String, String> routes = new HashMap<>();
    private boolean debug;

    public static SimpleRouter getInstance() {
        return INSTANCE;
    }

    /**
     * Loads each index class by name and adds its routes. An index that cannot be loaded is
     * skipped.
     */
    public void init(boolean debug, String... indexClassNames) {
        this.debug = debug;
        for (String name : indexClassNames) {
            try {
                SRouterInfoIndex index = (SRouterInfoIndex) Class.forName(name).newInstance();
                for (Map.Entry<String, String> route : index.getRouterInfo().routes.entrySet()) {
                    routes.put(key(route.getKey()), route.getValue());
                }
            } catch (Exception e) {
                if (debug) Log.w(TAG, "route index not loaded: " + name, e);
            }
        }
    }

    /**
     * Returns an intent for the activity of path, or null if no index has the path.
     */
    public Intent getIntent(Context context, String path) {
        String className = find(path);
        return className == null ? null : new Intent().setClassName(context, className);
    }

    public void open(Context context, String path) {
        open(context, path, new Intent());
    }

    /**
     * Starts the activity of path with intent; does nothing if no index has the path.
     */
    public void open(Context context, String path, Intent intent) {
        String className = find(path);
        if (className == null) return;
        intent.setClassName(context, className);
        context.startActivity(intent);
    }

    private String find(String path) {
        String className = routes.get(key(path));
        if (className == null && debug) Log.w(TAG, "no route: " + path);
        return className;
    }

    private static String key(String path) {
        return path.toLowerCase(Locale.ROOT);
    }
}
