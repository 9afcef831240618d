package me.garlazo.android.init.net;

/**
 * A failed request: a code from ServerCode (client side, 0 or less) or the server's status, and
 * the url when it is known.
 */
public class ServerException extends Exception {

    private final int mCode;
    private final String mUrl;

    public ServerException(int code, String msg) {
        this(null, code, msg);
    }

    public ServerException(int code, Throwable cause) {
        super(cause);
        mCode = code;
        mUrl = null;
    }

    public ServerException(String url, int code, String msg) {
        super(msg);
        mCode = code;
        mUrl = url;
    }

    @Override
    public String toString() {
        return "ServerException[" + mCode + "] " + getMessage() + (mUrl == null ? "" : " (" + mUrl + ")");
    }
}
