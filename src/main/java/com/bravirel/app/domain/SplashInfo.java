/*
 * Holds splash settings as string fields, plus two int constants for hidden and shown image
 * states.
 */
package com.bravirel.app.domain;

public class SplashInfo {
    public static final int STATUS_IMG_HIDE = 0;
    public static final int STATUS_IMG_SHOWN = 1;

    public String img_url;
    public String show_status;
    public String seconds;
    public String can_click;
    public String scheme;
    public String id;
}
