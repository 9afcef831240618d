package com.bravirel.android.lib;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Build settings of the lib module. mockUrlMap holds the debug-mode URL replacements that
 * HttpBaseRequest.convertIfMock applies (exact URL to replacement URL).
 */
public final class BuildConfig {
    public static final Map<String, String> mockUrlMap = new ConcurrentHashMap<String, String>();
}
