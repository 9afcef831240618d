package com.bravirel.app.crawler.http;

/**
 * Failure of an open-API call: code -1 for a network or parse error, else the server's status.
 */
public class Rong360AppException extends Exception {

    private final int code;
    private final String serverMsg;

    public Rong360AppException(int code, String serverMsg) {
        super(serverMsg);
        this.code = code;
        this.serverMsg = serverMsg;
    }

    public int getCode() {
        return code;
    }

    public String getServerMsg() {
        return serverMsg;
    }
}
