package com.bravirel.app.crawler;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One data-authorisation run: who asks (merchant, app, user), for which module (type), and the
 * state reported back to the caller (status, errorcode, sessionid).
 * status: 0 failed, 1 login page ready, 2 data collected, 3 back from a finished page, 5 closed
 * by the user, 6 verify page opened.
 */
public class CrawlerStatus implements Serializable {
    public String taskid;
    public String type;
    public String appname;
    public String id_card;
    public String real_name;
    public String privatekey;
    public String merchant_id;
    public String phonenum;
    public String cellphone;
    public String sessionid;
    public int status;
    public int errorcode;
    private HashMap<String, String> extraParams;

    public HashMap<String, String> obtainExtraParams() {
        if (extraParams == null) {
            extraParams = new HashMap<>();
        }
        return extraParams;
    }
}
