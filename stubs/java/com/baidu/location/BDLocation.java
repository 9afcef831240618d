/*
 * STAND-IN for com.baidu.location.BDLocation of the Baidu location SDK (a device service, not
 * served by any registry): one location fix as LocationClient delivers it. Only the members the
 * app reads.
 */
package com.baidu.location;

public class BDLocation {
    double latitude;
    double longitude;
    String city;
    String addrStr;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
