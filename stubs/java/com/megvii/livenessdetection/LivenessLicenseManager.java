/*
 * STAND-IN for the Megvii SDK's liveness licence manager (com.megvii.livenessdetection).
 * Not the vendor's code: it always refuses, as no licence can be had here (see ILicenseManager).
 */
package com.megvii.livenessdetection;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

public class LivenessLicenseManager implements ILicenseManager {

    public LivenessLicenseManager(Context context) {
    }

    @Override
    public long checkCachedLicense() {
        return 0;
    }

    @Override
    public long setLicense(String license) {
        return 0;
    }
}
