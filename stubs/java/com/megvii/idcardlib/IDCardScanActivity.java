/*
 * STAND-IN for the Megvii SDK's ID-card scanner screen (com.megvii.idcardlib). Not the vendor's
 * code: scanning needs the SDK's licence, which its licence manager here never holds, so the
 * screen closes at once with RESULT_CANCELED and no card image.
 */
package com.megvii.idcardlib;

import android.app.Activity;
import android.os.Bundle;

import com.megvii.idcardquality.IDCardQualityLicenseManager;

public class IDCardScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (new IDCardQualityLicenseManager(this).checkCachedLicense() == 0) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
