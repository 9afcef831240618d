/*
 * STAND-IN for com.baidu.location.BDLocationListener of the Baidu location SDK: the callback
 * that LocationClient hands each fix to.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
