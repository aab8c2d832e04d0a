// Stand-in for AMap's search SDK class com.amap.api.services.geocoder.RegeocodeAddress: a plain
// address holder, filled by the stand-in GeocodeSearch from Android's Geocoder.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private String mFormatAddress = "";

    public String getFormatAddress() {
        return mFormatAddress;
    }

    public void setFormatAddress(String formatAddress) {
        mFormatAddress = formatAddress;
    }
}
