/*
 * STAND-IN for the Megvii SDK's ID-card quality licence manager (com.megvii.idcardquality).
 * Not the vendor's code: it always refuses, as no licence can be had here (see ILicenseManager).
 */
package com.megvii.idcardquality;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

public class IDCardQualityLicenseManager implements ILicenseManager {

    public IDCardQualityLicenseManager(Context context) {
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
