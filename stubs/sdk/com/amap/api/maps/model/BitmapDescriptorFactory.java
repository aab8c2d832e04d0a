// Stand-in for AMap's SDK class com.amap.api.maps.model.BitmapDescriptorFactory (3D map SDK):
// wraps the given Bitmap, nothing is rendered.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return new BitmapDescriptor(bitmap);
    }
}
