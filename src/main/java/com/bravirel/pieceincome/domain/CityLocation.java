package com.bravirel.pieceincome.domain;

public class CityLocation {
    public String province;
    public String city;
    public String county;
}
