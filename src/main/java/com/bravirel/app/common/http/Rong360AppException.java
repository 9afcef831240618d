package com.bravirel.app.common.http;

/**
 * Failure of an app request: the server's status (or a client code of 0 or less, such as -1 for
 * a failed HTTP status or -4 for a network or callback error), the server's msg, and for some
 * statuses the raw answer (getmResult). The alert type that the parser passes is not kept: no
 * caller reads it.
 */
public class Rong360AppException extends Exception {

    private final int code;
    private final String serverMsg;
    private String mResult;

    public Rong360AppException(int code, Throwable cause) {
        super(cause);
        this.code = code;
        this.serverMsg = null;
    }

    public Rong360AppException(int code, String serverMsg) {
        this(code, serverMsg, null);
    }

    public Rong360AppException(int code, String serverMsg, Throwable cause) {
        super(serverMsg, cause);
        this.code = code;
        this.serverMsg = serverMsg;
    }

    public Rong360AppException(int code, String serverMsg, Throwable cause, String result) {
        this(code, serverMsg, cause);
        this.mResult = result;
    }

    public Rong360AppException(int code, String serverMsg, Throwable cause, int alertType, String result) {
        this(code, serverMsg, cause, result);
    }

    public int getCode() {
        return code;
    }

    public String getServerMsg() {
        return serverMsg;
    }

    public String getmResult() {
        return mResult;
    }
}
