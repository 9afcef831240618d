package com.bravirel.app.common.config;

import com.bravirel.app.common.domain.CityList;

import java.util.List;

public class Constants {

    /**
     * City state of this app run: the loaded city list, the GPS city and the user's choice.
     */
    public static class CityConstants {
        public static List<CityList.City> allCities;
        public static List<CityList.City> cityList;
        public static CityList.City selectedCity;
        public static boolean cityChanged;
        public static String gpsCityName;
        public static String gpsCityId;
        public static boolean cityConfirmed;
        public static CityList.City confirmedCity;
        public static CityList.City currentCity;
    }
}
