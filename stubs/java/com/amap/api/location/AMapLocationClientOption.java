// Stand-in for the AMap SDK, written from the app's callers: Android's LocationManager and Geocoder replace
// the device, the renderer and the geocoding server.
package com.amap.api.location;

/**
 * Location options. Only the address flag changes what the stand-in does: it always reads the last known
 * fix once per start (GPS, network, then passive), with no network request and no mock source, so mode,
 * interval, GPS-first, timeout and mock settings are accepted and have nothing to steer.
 */
public class AMapLocationClientOption {

    boolean needAddress = true;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        return this;
    }

    public AMapLocationClientOption setMockEnable(boolean mockEnable) {
        return this;
    }

    public AMapLocationClientOption setInterval(long millis) {
        return this;
    }

    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
        return this;
    }

    public AMapLocationClientOption setHttpTimeOut(long millis) {
        return this;
    }

    public enum AMapLocationMode {
        /**
         * AMap also offers Battery_Saving and Device_Sensors modes; only this one exists here.
         */
        Hight_Accuracy
    }
}
