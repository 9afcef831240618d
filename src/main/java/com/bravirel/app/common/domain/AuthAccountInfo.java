package com.bravirel.app.common.domain;

import java.io.Serializable;

/** Whether the server already holds the user's authorised account data. */
public class AuthAccountInfo implements Serializable {
    public boolean backuserdata;

    public boolean getbackuserdata() {
        return backuserdata;
    }
}
