/*
 * A process-wide LRU map holds reverse-geocode results keyed by coordinates; get and set ignore
 * null keys or values.
 */
package com.lanvibex.app.util;

import android.util.LruCache;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * 坐标翻译结果缓存
 */
public class GeocodeCache {
    private static final LruCache<LatLng, RegeocodeResult> cache;

    static {
        // sizeOf is not overridden, so each entry counts as 1 and this bound is an entry count.
        final int maxSize = (int) (Runtime.getRuntime().totalMemory() / 3);
        cache = new LruCache<LatLng, RegeocodeResult>(maxSize);
    }

    public static RegeocodeResult get(LatLng latLng) {
        if (null == latLng) {
            return null;
        }

        return cache.get(latLng);
    }

    public static void set(LatLng latLng, RegeocodeResult result) {
        if (null != latLng && null != result) {
            cache.put(latLng, result);
        }
    }
}
