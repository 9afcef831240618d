package com.bravirel.app.crawler.Util;

import android.util.Base64;

import com.bravirel.app.crawler.CrawlerStatus;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class CommonUtil {

    public static boolean DEBUG = false;

    /** Whether the Moxie SDK flow (login way 6) is available in this build. */
    public static boolean has_mx_sdk = false;

    /**
     * Business parameters of a run: the fields of the status and its extra parameters.
     */
    public static HashMap<String, String> crawlerStatustoApiParam(CrawlerStatus status) {
        HashMap<String, String> map = new HashMap<>();
        putIfSet(map, "task_id", status.taskid);
        putIfSet(map, "type", status.type);
        putIfSet(map, "app_name", status.appname);
        putIfSet(map, "id_card", status.id_card);
        putIfSet(map, "real_name", status.real_name);
        putIfSet(map, "phonenum", status.phonenum);
        putIfSet(map, "cellphone", status.cellphone);
        putIfSet(map, "session", status.sessionid);
        map.putAll(status.obtainExtraParams());
        return map;
    }

    /**
     * System parameters of an open-API call: API name, merchant, time and an RSA signature over
     * them (sorted key=value pairs joined by '&', SHA1withRSA with the merchant's private key).
     * Without a usable key the call goes unsigned and the server refuses it.
     */
    public static HashMap<String, String> GetOpenApiParam(CrawlerStatus status, String apiName) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", apiName);
        putIfSet(params, "merchant_id", status.merchant_id);
        putIfSet(params, "app_name", status.appname);
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("sign_type", "RSA");
        params.put("version", "1.0");
        String sign = sign(params, status.privatekey);
        HashMap<String, String> result = new HashMap<>(params);
        if (sign != null) {
            result.put("sign", sign);
        }
        return result;
    }

    private static String sign(TreeMap<String, String> params, String privateKey) {
        if (privateKey == null || privateKey.trim().isEmpty()) {
            return null;
        }
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (content.length() > 0) {
                content.append('&');
            }
            content.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            String key = privateKey.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            PrivateKey pk = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(pk);
            signature.update(content.toString().getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            CrawlerLogger.log("CrawlerManager", "sign failed " + e);
            return null;
        }
    }

    private static void putIfSet(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
