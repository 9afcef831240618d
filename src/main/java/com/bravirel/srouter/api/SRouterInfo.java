package com.bravirel.srouter.api;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Route path to activity class name.
 */
public class SRouterInfo {
    final Map<String, String> routes = new LinkedHashMap<>();

    public void addRoute(String path, String className) {
        routes.put(path, className);
    }
}
