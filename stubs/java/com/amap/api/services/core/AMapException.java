// Stand-in for the AMap SDK, written from the app's callers: Android's LocationManager and Geocoder replace
// the device, the renderer and the geocoding server.
package com.amap.api.services.core;

/** Result codes of the search services. */
public final class AMapException {

    /**
     * Unlike the SDK's AMapException, which is an Exception subclass, this only holds codes.
     */
    public static final int CODE_AMAP_SUCCESS = 1000;

    private AMapException() {
    }
}
