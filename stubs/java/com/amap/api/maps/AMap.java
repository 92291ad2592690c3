// Stand-in for the AMap SDK, written from the app's callers: Android's LocationManager and Geocoder replace
// the device, the renderer and the geocoding server.
package com.amap.api.maps;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a {@link TextureMapView}: keeps the camera, the markers, the circles and the own-location point,
 * tells the camera listener of each move and draws them all in plain shapes and icons.
 */
public class AMap {

    public static final int LOCATION_TYPE_LOCATE = 1;
    private static final double METRES_PER_DEGREE = 111320;

    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10);
    private LatLng myLocation;
    private LocationSource locationSource;
    private OnMapLoadedListener mapLoadedListener;
    private OnCameraChangeListener cameraChangeListener;

    AMap(View view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setLocationSource(LocationSource locationSource) {
        this.locationSource = locationSource;
    }

    /** Enabling activates the location source; each fix it passes moves the own-location dot. */
    public void setMyLocationEnabled(boolean enabled) {
        if (locationSource == null) {
            return;
        }
        if (enabled) {
            locationSource.activate(location -> {
                myLocation = new LatLng(location.getLatitude(), location.getLongitude());
                view.invalidate();
            });
        } else {
            locationSource.deactivate();
            myLocation = null;
            view.invalidate();
        }
    }

    /** The dot follows every fix; the camera moves only through {@link #moveCamera}. */
    public void setMyLocationType(int type) {
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
        view.invalidate();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, view, markers);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, view, circles);
        circles.add(circle);
        view.invalidate();
        return circle;
    }

    void mapLoaded() {
        if (mapLoadedListener != null) {
            mapLoadedListener.onMapLoaded();
        }
    }

    void draw(Canvas canvas) {
        Projection projection = getProjection();
        for (Circle circle : circles) {
            CircleOptions options = circle.getOptions();
            Point centre = projection.toScreenLocation(options.getCenter());
            // Metres turn into pixels through one fixed metres-per-degree factor and the linear
            // projection, so a circle's on-screen size ignores latitude, unlike AMap's Mercator
            // map, where the same radius covers more pixels away from the equator.
            float radius = (float) (options.getRadius() / METRES_PER_DEGREE * projection.pixelsPerDegree);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(options.getFillColor());
            canvas.drawCircle(centre.x, centre.y, radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(options.getStrokeWidth());
            paint.setColor(options.getStrokeColor());
            canvas.drawCircle(centre.x, centre.y, radius, paint);
        }
        if (myLocation != null) {
            Point dot = projection.toScreenLocation(myLocation);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLUE);
            // The own-location point is a fixed 8-pixel blue dot with no accuracy circle, whereas
            // AMap's default location style also shades the fix's accuracy radius.
            canvas.drawCircle(dot.x, dot.y, 8, paint);
        }
        for (Marker marker : markers) {
            MarkerOptions options = marker.getOptions();
            Point at = marker.getPixels() != null ? marker.getPixels()
                    : options.getPosition() != null ? projection.toScreenLocation(options.getPosition()) : null;
            if (at == null || options.getIcon() == null) {
                continue;
            }
            Drawable icon = view.getContext().getDrawable(options.getIcon().getResId());
            int left = at.x - Math.round(icon.getIntrinsicWidth() * options.getAnchorU());
            int top = at.y - Math.round(icon.getIntrinsicHeight() * options.getAnchorV());
            icon.setBounds(left, top, left + icon.getIntrinsicWidth(), top + icon.getIntrinsicHeight());
            icon.draw(canvas);
        }
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }
}
