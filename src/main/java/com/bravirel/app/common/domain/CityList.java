package com.bravirel.app.common.domain;

import java.io.Serializable;
import java.util.List;

/**
 * City list answer: every city with its id, name and domain (pinyin, ordered by it).
 */
public class CityList implements Serializable {
    public List<City> all_cities;

    public List<City> getAllCities() {
        return all_cities;
    }

    public static class City implements Serializable {
        private String id;
        private String name;
        private String domain;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDomain() {
            return domain;
        }
    }
}
