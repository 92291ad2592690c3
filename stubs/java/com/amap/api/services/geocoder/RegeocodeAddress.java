// Stand-in for the AMap SDK, written from the app's callers: Android's LocationManager and Geocoder replace
// the device, the renderer and the geocoding server.
package com.amap.api.services.geocoder;

import android.location.Address;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/** The address of a searched point, from the Geocoder's first address; each address found with a feature name names a POI. */
public class RegeocodeAddress {

    private final Address place;
    private final List<PoiItem> pois = new ArrayList<>();

    RegeocodeAddress(List<Address> found) {
        place = found.get(0);
        for (Address address : found) {
            if (address.getFeatureName() != null) {
                pois.add(new PoiItem(address.getFeatureName()));
            }
        }
    }

    public String getFormatAddress() {
        return place.getAddressLine(0);
    }

    /** Geocoder knows no city code, so there is none. */
    public String getCityCode() {
        return null;
    }

    public List<PoiItem> getPois() {
        return pois;
    }

    public String getProvince() {
        return place.getAdminArea();
    }

    public String getCity() {
        return place.getLocality();
    }

    public String getDistrict() {
        return place.getSubLocality();
    }

    public StreetNumber getStreetNumber() {
        return new StreetNumber(place.getThoroughfare());
    }
}
