package com.bravirel.pieceincome.common;

import com.bravirel.pieceincome.notify.EventHandler;

/**
 * Base of the module's controllers: they send requests and hand each result to the registered
 * EventHandlers as an event.
 */
public class BaseController {

    protected void postEvent(Object event) {
        EventHandler.post(event);
    }
}
