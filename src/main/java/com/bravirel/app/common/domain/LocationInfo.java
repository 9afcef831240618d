package com.bravirel.app.common.domain;

/**
 * Answer of the locate-city request: the city at the given coordinates, if the server knows one.
 */
public class LocationInfo {
    public CityInfo city_info;

    public static class CityInfo {
        public String id;
        public String name;
    }
}
