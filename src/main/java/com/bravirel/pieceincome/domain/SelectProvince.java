package com.bravirel.pieceincome.domain;

import java.util.List;

public class SelectProvince {
    private String name;
    private List<SelectCity> citys;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SelectCity> getCitys() {
        return citys;
    }

    public void setCitys(List<SelectCity> citys) {
        this.citys = citys;
    }
}
