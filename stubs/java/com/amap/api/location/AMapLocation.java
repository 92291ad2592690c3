// Stand-in for the AMap SDK, written from the app's callers: Android's LocationManager and Geocoder replace
// the device, the renderer and the geocoding server.
package com.amap.api.location;

import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

/** A fix with its Geocoder address, or an error code (non-zero) and its info when there is no fix. */
public class AMapLocation extends Location {

    private int errorCode;
    private String errorInfo;
    private String city;
    private String address;
    private String country;
    private String road;

    AMapLocation(Location fix, Address place) {
        super(fix);
        if (place != null) {
            city = place.getLocality();
            address = place.getAddressLine(0);
            country = place.getCountryName();
            road = place.getThoroughfare();
        }
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public String getCountry() {
        return country;
    }

    public String getRoad() {
        return road;
    }

    /** 1 for a satellite fix, 5 for one from the network or passive provider. */
    public int getLocationType() {
        // AMap also reports other types, such as 6 for cell; here only 1 or 5.
        return LocationManager.GPS_PROVIDER.equals(getProvider()) ? 1 : 5;
    }
}
