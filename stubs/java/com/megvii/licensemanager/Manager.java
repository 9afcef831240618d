/*
 * STAND-IN for the Megvii SDK's licence fetcher (com.megvii.licensemanager). Not the vendor's
 * code: there is no licence server, so a fetch brings no licence, and the licence managers
 * (see ILicenseManager) refuse it.
 */
package com.megvii.licensemanager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Manager {

    private final List<ILicenseManager> managers = new ArrayList<>();

    public Manager(Context context) {
    }

    /** Registers a licence manager whose licence this fetcher takes. */
    public void a(ILicenseManager manager) {
        managers.add(manager);
    }

    /** Takes a licence for the device uuid from the network; true when every manager accepted it. */
    public boolean c(String uuid) {
        boolean granted = !managers.isEmpty();
        for (ILicenseManager manager : managers) {
            if (manager.setLicense("") == 0) {
                granted = false;
            }
        }
        return granted;
    }

    /** The earliest expiry of the managers' cached licences for the device uuid; 0: one has none. */
    public long a(String uuid) {
        long expiry = Long.MAX_VALUE;
        for (ILicenseManager manager : managers) {
            expiry = Math.min(expiry, manager.checkCachedLicense());
        }
        return managers.isEmpty() ? 0 : expiry;
    }
}
