// Stand-in for the AMap SDK, written from the app's callers: Android's LocationManager and Geocoder replace
// the device, the renderer and the geocoding server.
package com.amap.api.services.geocoder;

/** Result of an address-to-point search; the stand-in runs no such search, the type only shapes the listener. */
public class GeocodeResult {
}
