// Stand-in for the AMap SDK, written from the app's callers: Android's LocationManager and Geocoder replace
// the device, the renderer and the geocoding server.
package com.amap.api.maps.model;

/** Makes marker icons. */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
