package com.bravirel.android.log;

/**
 * Error log of the HTTP layer: failed status codes and unparsable answers.
 */
public class ErrorRlog extends RBaseLog {

    public static void logHttpError(String url, String code) {
        logError("HttpError", "http " + code + " " + url);
    }

    public static void logParseError(String url, String error) {
        logError("ParseError", url + " " + error);
    }
}
