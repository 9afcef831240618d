package com.bravirel.app.crawler.domin;

/**
 * Answer of getLoginWay: which login flow a module uses and where it starts.
 */
public class LoginWay {
    public String login_way;
    public String init_url;
    public String session;
    public String api_key;
    public String collect_client_data;

    @Override
    public String toString() {
        return "LoginWay{login_way=" + login_way + ", init_url=" + init_url + ", session=" + session
                + ", collect_client_data=" + collect_client_data + "}";
    }
}
