package me.garlazo.android.init.net;

/**
 * Result codes carried by ServerException. Codes of 0 or less are set by the client itself, such
 * as parse, IO or unknown errors. Codes above 0 come from the server, such as not logged in or a
 * refused application.
 */
public class ServerCode {

    /**
     * 成功
     */
    public static final int SUCCESS = 0;
    /**
     * 未登录
     */
    public static final int UN_LOGIN = 10002;

    /**
     * 解析异常，比如解析成json失败，错误码为-1
     **/
    public static final int PARSE_ERROR = -1;

    /**
     * 网络IO异常，java.io.IOException等等,错误码为-2
     **/
    public static final int NET_IO_ERROR = -2;
    /**
     * 未定义的Request类的时候，错误码为-3
     */
    public static final int REQUEST_NOT_DEFINED = -3;
    /**
     * 请求成功后回调解析过程出错的时候，错误码为-4
     **/
    public static final int CALLBACK_ERROR = -4;

    /**
     * 判断服务器返回发生致命异常
     **/
    public static final int RESPONSE_ERROR = -5;

    /**
     *  手机app android internal database error
     **/
    public static final int DATABASE_ERROR = -6;

    /**
     * 未知错误
     */
    public static final int UNKNOWN = -1000;

    /**
     * 通用错误，小于等于0属于客户端错误，比如服务器错误，网络异常，正常返回数据有错误， 但是客户端的数据解析错误等问题
     * 大于0是服务端的错误，错误码大于0表示服务端数据校验失败或者提示一些消息给用户，比如验证码错误，没有登录等问题
     */
    public static final int COMMON_FAILED = 10000;

    /**
     * request declined due to not complete user’s personal information
     * 补充打包数据才能登录
     **/
    public static final int USER_SUPPLEMENTARY_DATA = 10019;

    /**
     * request declined due to not complete user’s approve
     * 上次申请被拒绝，重新申请
     **/
    public static final int APPLY_REFUSED = 15000;
}
