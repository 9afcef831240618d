package com.bravirel.loans.domain;

import java.io.Serializable;

/**
 * One answer of the old-user apply status poll: the state reached and the page to open then.
 */
public class TJOldUserLopping implements Serializable {
    public String type;
    public String jump_url;
}
