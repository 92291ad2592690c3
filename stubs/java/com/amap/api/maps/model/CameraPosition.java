// Stand-in for the AMap SDK, written from the app's callers: Android's LocationManager and Geocoder replace
// the device, the renderer and the geocoding server.
package com.amap.api.maps.model;

/** Where the map looks: the point at the view's centre and the zoom level. */
public class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
