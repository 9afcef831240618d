package com.bravirel.app.common.domain;

import java.util.List;

/**
 * Forum posts about a product.
 */
public class HotForumData {
    public String more_url;
    public List<Bbs> bbslist;

    public static class Bbs {
        public String title;
        public String url;
        public String replies;
    }
}
