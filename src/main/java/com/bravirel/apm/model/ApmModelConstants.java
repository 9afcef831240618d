package com.bravirel.apm.model;

import java.util.HashMap;
import java.util.Map;

public class ApmModelConstants {
    /**
     * Live pages by activity class name; touched only from the main thread.
     */
    public static final Map<String, PageInfo> pageMaps = new HashMap<>();
}
