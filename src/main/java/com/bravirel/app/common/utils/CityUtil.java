package com.bravirel.app.common.utils;

public class CityUtil {

    /**
     * The city name as the city list writes it: without the trailing "市" of a located name.
     */
    public static String getSimpleCityName(String city) {
        if (city != null && city.length() > 1 && city.endsWith("市")) {
            return city.substring(0, city.length() - 1);
        }
        return city;
    }
}
