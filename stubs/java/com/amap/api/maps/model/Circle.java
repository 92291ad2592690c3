// Stand-in for the AMap SDK, written from the app's callers: Android's LocationManager and Geocoder replace
// the device, the renderer and the geocoding server.
package com.amap.api.maps.model;

import android.view.View;

import java.util.List;

/** A circle on the map, drawn from its options until {@link #remove} takes it off. */
public class Circle {

    private final CircleOptions options;
    private final View mapView;
    private final List<Circle> onMap;

    public Circle(CircleOptions options, View mapView, List<Circle> onMap) {
        this.options = options;
        this.mapView = mapView;
        this.onMap = onMap;
    }

    public CircleOptions getOptions() {
        return options;
    }

    public void remove() {
        onMap.remove(this);
        mapView.invalidate();
    }
}
