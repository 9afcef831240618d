package com.bravirel.pieceincome.domain;

import java.util.List;

public class SelectCity {
    private String name;
    private List<String> countys;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getCountys() {
        return countys;
    }

    public void setCountys(List<String> countys) {
        this.countys = countys;
    }
}
