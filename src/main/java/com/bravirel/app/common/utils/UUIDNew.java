package com.bravirel.app.common.utils;

import java.util.UUID;

/**
 * Session id of this app run (sent as the PHPSESSID cookie).
 */
public class UUIDNew {

    private static volatile UUIDNew instance;
    private String sessionId;

    private UUIDNew() {
    }

    public static UUIDNew getInstance() {
        if (instance == null) {
            synchronized (UUIDNew.class) {
                if (instance == null) {
                    instance = new UUIDNew();
                }
            }
        }
        return instance;
    }

    public synchronized String getSessionId() {
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString().replace("-", "");
        }
        return sessionId;
    }
}
