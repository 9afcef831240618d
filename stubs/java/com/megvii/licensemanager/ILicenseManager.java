/*
 * STAND-IN for the Megvii ID-card and liveness SDK's licence managers (com.megvii.*). Not the
 * vendor's code: no licence can be had here, so every licence manager refuses. A licence is
 * given as its expiry time in milliseconds; 0 is no licence.
 */
package com.megvii.licensemanager;

public interface ILicenseManager {
    /** The expiry of the licence kept on the device; 0: none. */
    long checkCachedLicense();

    /** Takes a licence that the licence server sent; returns its expiry, 0 if refused. */
    long setLicense(String license);
}
