package com.bravirel.app.common.domain;

/** One banner: picture, title, link, and whether the link is posted with the login params. */
public class Advert {
    private String image_url;
    private String title;
    private String url;
    private boolean is_post_login_param;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean getIsPostloginParam() {
        return is_post_login_param;
    }
}
