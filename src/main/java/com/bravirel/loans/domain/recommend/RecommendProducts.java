/*
 * Carries a recommendation result: the main product list plus fallback groups, each with its own
 * product list, along with string flags that describe the fallback.
 */
package com.bravirel.loans.domain.recommend;

import java.util.List;

public class RecommendProducts {
    public String isTaojinDoudi;
    public String isAllTaojinDoudi;
    public String doudi_type;
    private List<RecProduct> list;
    private int standard_type;
    /**
     * Read only through getIsDoudi, which turns this string into a boolean.
     */
    private String isDoudi;
    private List<Doudi> doudi_list;

    public List<RecProduct> getList() {
        return list;
    }

    public void setList(List<RecProduct> list) {
        this.list = list;
    }

    public int getStandard_type() {
        return standard_type;
    }

    public void setStandard_type(int standard_type) {
        this.standard_type = standard_type;
    }


    /**
     * One fallback group, made of a type, a title, a description and the products in it.
     */
    public static class Doudi {
        public String type;
        public String title;
        public String desc;
        public List<RecProduct> list;
    }

    public List<Doudi> getDoudiList() {
        return doudi_list;
    }

    /**
     * Accepts either "true" or "1"; null and every other value, such as "0" or "TRUE", give false.
     */
    public boolean getIsDoudi() {
        return "true".equals(isDoudi) || "1".equals(isDoudi);
    }
}
