package com.bravirel.pieceincome.notify;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Receiver of the events that controllers post. A subclass declares public onEvent(SomeEvent)
 * methods; a posted event reaches every registered handler's onEvent whose parameter takes it,
 * on the main thread.
 */
public class EventHandler {

    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void register() {
        if (!handlers.contains(this)) {
            handlers.add(this);
        }
    }

    public void unregister() {
        handlers.remove(this);
    }

    public static void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(event);
                }
            });
        }
    }

    private static void dispatch(Object event) {
        for (EventHandler handler : handlers) {
            for (Method method : handler.getClass().getDeclaredMethods()) {
                Class<?>[] types = method.getParameterTypes();
                if ("onEvent".equals(method.getName()) && types.length == 1 && types[0].isInstance(event)) {
                    try {
                        method.setAccessible(true);
                        method.invoke(handler, event);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }
}
