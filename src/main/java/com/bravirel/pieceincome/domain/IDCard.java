/*
 * Mutable holder for identity-card capture state: number, image URLs, per-side pass flags and a
 * detection mode. Flags start false; signUnit and validDate start empty.
 */
package com.bravirel.pieceincome.domain;

import java.io.Serializable;

public class IDCard implements Serializable {
    public String idCardNumber;
    public int idCardTime;
    public String idCardHuotiUrl;
    public String frontUrl;
    public String backUrl;
    public String photoUrl;
    public boolean passFront = false;
    public boolean passBack = false;
    public boolean passLive = false;

    public String userName;
    public String uid;
    public String randomUrl;
    public int detectType;

    /**
     * These are the values for detectType, which starts at 0 and so matches none of them until
     * assigned.
     */
    public static final int LIVE_DETECT = 1;
    public static final int PHOTO_DETECT = 2;
    public static final int RANDOM_CARD_DETECT = 3;
    public int frontType;
    public int backType;
    public String number;
    public String signUnit  = "";
    public String validDate = "";
    public boolean huotiPicStatus = false;

}
