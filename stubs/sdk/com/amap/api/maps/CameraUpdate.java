// Stand-in for AMap's SDK class com.amap.api.maps.CameraUpdate (3D map SDK): describes a camera
// change; AMap works out the new camera from it (no rendering, no animation).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    /**
     * Tile edge in pixels: at zoom z the whole world is TILE_SIZE * 2^z pixels wide.
     */
    private static final int TILE_SIZE = 256;

    private final CameraPosition mPosition;
    private final LatLngBounds mBounds;
    private final int mPaddingLeft, mPaddingRight, mPaddingTop, mPaddingBottom;

    CameraUpdate(CameraPosition position, LatLngBounds bounds, int left, int right, int top, int bottom) {
        mPosition = position;
        mBounds = bounds;
        mPaddingLeft = left;
        mPaddingRight = right;
        mPaddingTop = top;
        mPaddingBottom = bottom;
    }

    /**
     * The camera after this update, on a map view of width x height pixels.
     */
    CameraPosition apply(CameraPosition current, int width, int height, float minZoom, float maxZoom) {
        if (mPosition != null) {
            return new CameraPosition(mPosition.target, clamp(mPosition.zoom, minZoom, maxZoom),
                    mPosition.tilt, mPosition.bearing);
        }
        if (!(mBounds.southwest.latitude <= mBounds.northeast.latitude)
                || Double.isNaN(mBounds.southwest.longitude)) {
            // Bounds built from no points.
            return current;
        }
        // Fit the bounds into the view minus the padding (Web Mercator, world x and y in 0..1).
        double west = worldX(mBounds.southwest.longitude);
        double east = worldX(mBounds.northeast.longitude);
        double north = worldY(mBounds.northeast.latitude);
        double south = worldY(mBounds.southwest.latitude);
        int fitWidth = width - mPaddingLeft - mPaddingRight;
        int fitHeight = height - mPaddingTop - mPaddingBottom;
        float zoom = current.zoom;
        if (fitWidth > 0 && fitHeight > 0) {
            double zoomX = east > west ? log2(fitWidth / (TILE_SIZE * (east - west))) : maxZoom;
            double zoomY = south > north ? log2(fitHeight / (TILE_SIZE * (south - north))) : maxZoom;
            zoom = clamp((float) Math.min(zoomX, zoomY), minZoom, maxZoom);
        }
        // The bounds' centre sits at the centre of the padded area, so the view's centre is
        // shifted from it by half the padding difference.
        double worldSize = TILE_SIZE * Math.pow(2, zoom);
        double centerX = (west + east) / 2 + (mPaddingRight - mPaddingLeft) / 2.0 / worldSize;
        double centerY = (north + south) / 2 + (mPaddingBottom - mPaddingTop) / 2.0 / worldSize;
        LatLng target = new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * centerY)))),
                centerX * 360 - 180);
        return new CameraPosition(target, zoom, current.tilt, current.bearing);
    }

    private static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    private static float clamp(float zoom, float minZoom, float maxZoom) {
        return Math.max(minZoom, Math.min(maxZoom, zoom));
    }
}
