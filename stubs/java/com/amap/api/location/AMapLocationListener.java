// Stand-in for the AMap SDK, written from the app's callers: Android's LocationManager and Geocoder replace
// the device, the renderer and the geocoding server.
package com.amap.api.location;

/** Receives the answer of {@link AMapLocationClient#startLocation()}. */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
