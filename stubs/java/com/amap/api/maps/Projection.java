// Stand-in for the AMap SDK, written from the app's callers: Android's LocationManager and Geocoder replace
// the device, the renderer and the geocoding server.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * Maps points to the view's pixels: the camera target at the centre, other points by a linear scale of
 * 256 * 2^zoom pixels per 360 degrees.
 */
public class Projection {

    final double pixelsPerDegree;
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        // Zoom 10 gives 728 px per degree; AMap's Mercator stretches latitude.
        pixelsPerDegree = 256 * Math.pow(2, camera.zoom) / 360;
    }

    public Point toScreenLocation(LatLng point) {
        return new Point((int) Math.round(width / 2.0 + (point.longitude - camera.target.longitude) * pixelsPerDegree),
                (int) Math.round(height / 2.0 - (point.latitude - camera.target.latitude) * pixelsPerDegree));
    }
}
