// Stand-in for the AMap SDK, written from the app's callers: Android's LocationManager and Geocoder replace
// the device, the renderer and the geocoding server.
package com.amap.api.maps.model;

import android.graphics.Point;
import android.view.View;

import java.util.List;

/** A marker on the map: at its options' position, or pinned to screen pixels once {@link #setPositionByPixels} is called. */
public class Marker {

    private final MarkerOptions options;
    private final View mapView;
    private final List<Marker> onMap;
    private Point pixels;

    public Marker(MarkerOptions options, View mapView, List<Marker> onMap) {
        this.options = options;
        this.mapView = mapView;
        this.onMap = onMap;
    }

    /** Takes the marker off the map. */
    public void remove() {
        onMap.remove(this);
        mapView.invalidate();
    }

    public void setPositionByPixels(int x, int y) {
        pixels = new Point(x, y);
        mapView.invalidate();
    }

    public MarkerOptions getOptions() {
        return options;
    }

    /** The pinned screen point, or null while the marker stays at its position. */
    public Point getPixels() {
        return pixels;
    }
}
