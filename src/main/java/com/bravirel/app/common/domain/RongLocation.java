package com.bravirel.app.common.domain;

/**
 * A location fix: longitude and latitude in degrees.
 */
public class RongLocation {
    public double longitude;
    public double latitude;

    public RongLocation(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
