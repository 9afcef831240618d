package com.bravirel.app.common.http;

import java.util.Arrays;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

/**
 * Connection rules of the app's client: modern TLS for the https servers, cleartext for the
 * http ones (the debug and mock servers).
 */
public final class R360Verify {

    private R360Verify() {
    }

    public static void configure(OkHttpClient.Builder builder) {
        builder.connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT));
    }
}
