// Stand-in for AMap's search SDK class com.amap.api.services.geocoder.GeocodeResult: only a
// callback parameter type here (forward geocoding is not used).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
