/*
 * STAND-IN for com.baidu.location.LocationClient of the Baidu location SDK (a device service, not
 * served by any registry). The device's position comes from system properties:
 *   baidu.location.lat, baidu.location.lng  (decimal degrees, taken as already in the option's
 *                                            coordinate type; unset reads 0)
 *   baidu.location.city, baidu.location.addr (reverse-geocoded city and address; unset: none)
 * start() posts one fix, read from them at that moment, to every registered listener on the main
 * looper, as the SDK calls its listeners there; stop() drops a fix not yet delivered. The scan
 * interval is not repeated: each start() gives one fix.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BDLocation location = readLocation();
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    private BDLocation readLocation() {
        BDLocation location = new BDLocation();
        location.latitude = Double.parseDouble(System.getProperty("baidu.location.lat", "0"));
        location.longitude = Double.parseDouble(System.getProperty("baidu.location.lng", "0"));
        if (option.isNeedAddress) {
            location.city = System.getProperty("baidu.location.city");
            location.addrStr = System.getProperty("baidu.location.addr");
        }
        return location;
    }
}
