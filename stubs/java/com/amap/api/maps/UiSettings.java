// Stand-in for the AMap SDK, written from the app's callers: Android's LocationManager and Geocoder replace
// the device, the renderer and the geocoding server.
package com.amap.api.maps;

/** The map's control settings; the stand-in view draws no controls, so there is nothing to switch. */
public class UiSettings {

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
