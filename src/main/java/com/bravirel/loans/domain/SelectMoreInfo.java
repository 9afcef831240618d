package com.bravirel.loans.domain;

import java.io.Serializable;
import java.util.List;

/**
 * One section of the more-filters popup: the request parameter it sets, its title and choices.
 */
public class SelectMoreInfo implements Serializable {
    public String key;
    public String title;
    public List<SelectInfo> infos;

    public SelectMoreInfo(String key, String title, List<SelectInfo> infos) {
        this.key = key;
        this.title = title;
        this.infos = infos;
    }
}
