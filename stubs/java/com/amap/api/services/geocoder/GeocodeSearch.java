// Stand-in for the AMap SDK, written from the app's callers: Android's LocationManager and Geocoder replace
// the device, the renderer and the geocoding server.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.util.List;

/**
 * Point-to-address search: asks android.location.Geocoder on a background thread and answers on the main
 * thread, {@link AMapException#CODE_AMAP_SUCCESS} when an address was found.
 */
public class GeocodeSearch {

    public static final String AMAP = "autonavi";
    private static final int NO_ADDRESS = 1900;
    private static final int MAX_RESULTS = 5;

    private static Geocoder geocoder;
    private static Context geocoderOwner;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The one Geocoder all the AMap stand-ins ask, per application, so that a run can set its answers. */
    public static synchronized Geocoder geocoder(Context context) {
        Context app = context.getApplicationContext();
        if (geocoder == null || geocoderOwner != app) {
            geocoder = new Geocoder(app);
            geocoderOwner = app;
        }
        return geocoder;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        new Thread(() -> {
            List<Address> found = addresses(query.getPoint());
            RegeocodeResult result = found == null || found.isEmpty() ? null : new RegeocodeResult(new RegeocodeAddress(found));
            main.post(() -> {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, result != null ? AMapException.CODE_AMAP_SUCCESS : NO_ADDRESS);
                }
            });
        }).start();
    }

    private List<Address> addresses(LatLonPoint point) {
        try {
            return geocoder(context).getFromLocation(point.getLatitude(), point.getLongitude(), MAX_RESULTS);
        } catch (IOException e) {
            return null;
        }
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }
}
