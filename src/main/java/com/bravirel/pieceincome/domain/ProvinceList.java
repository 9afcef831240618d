package com.bravirel.pieceincome.domain;

import java.util.List;

public class ProvinceList {
    public List<Province> list;
}
