// Stand-in for the AMap SDK, written from the app's callers: Android's LocationManager and Geocoder replace
// the device, the renderer and the geocoding server.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.geocoder.GeocodeSearch;

import java.io.IOException;
import java.util.List;

/**
 * Answers each {@link #startLocation()} once, on the main looper, with the LocationManager's last known fix
 * (GPS, then network, then passive) and, when the option asks for it, the Geocoder's address of that fix;
 * without a location permission granted, with error 12.
 */
public class AMapLocationClient {

    private static final int NO_PERMISSION = 12;
    private static final int NO_FIX = 13;
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
            LocationManager.PASSIVE_PROVIDER};

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable locate = this::locate;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Each call answers once; AMap keeps locating at the option's interval unless once-location is
     * set.
     */
    public void startLocation() {
        main.post(locate);
    }

    public void onDestroy() {
        main.removeCallbacks(locate);
        listener = null;
    }

    private void locate() {
        if (listener != null) {
            listener.onLocationChanged(lastFix());
        }
    }

    private AMapLocation lastFix() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return new AMapLocation(NO_PERMISSION, "location permission not granted");
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean denied = false;
        for (String provider : PROVIDERS) {
            try {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null) {
                    return new AMapLocation(fix, option.needAddress ? place(fix) : null);
                }
            } catch (SecurityException e) {
                denied = true;
            }
        }
        return denied ? new AMapLocation(NO_PERMISSION, "location permission not granted")
                : new AMapLocation(NO_FIX, "no last known location from GPS, network or passive provider");
    }

    private Address place(Location fix) {
        try {
            List<Address> found = GeocodeSearch.geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            return found == null || found.isEmpty() ? null : found.get(0);
        } catch (IOException e) {
            return null;
        }
    }
}
