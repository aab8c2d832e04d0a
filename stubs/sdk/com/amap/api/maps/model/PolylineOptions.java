// Stand-in for AMap's SDK class com.amap.api.maps.model.PolylineOptions (3D map SDK): plain chainable options.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Chainable line options, copied by the Polyline stub so a drawn line keeps its shape; unlike the
 * SDK class, this stub does not implement Parcelable.
 */
public final class PolylineOptions {
    private List<LatLng> mPoints = new ArrayList<>();
    private int mColor = 0xFF000000;
    private float mWidth = 10f;
    private boolean mUseTexture;
    private BitmapDescriptor mCustomTexture;
    private boolean mDottedLine;

    public PolylineOptions color(int color) {
        mColor = color;
        return this;
    }

    public PolylineOptions width(float width) {
        mWidth = width;
        return this;
    }

    public PolylineOptions setUseTexture(boolean useTexture) {
        mUseTexture = useTexture;
        return this;
    }

    public PolylineOptions setCustomTexture(BitmapDescriptor texture) {
        mCustomTexture = texture;
        return this;
    }

    public PolylineOptions setDottedLine(boolean dottedLine) {
        mDottedLine = dottedLine;
        return this;
    }

    public PolylineOptions add(LatLng point) {
        mPoints.add(point);
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            mPoints.add(point);
        }
        return this;
    }

    /**
     * The options' own list: changes to it change the options.
     */
    public List<LatLng> getPoints() {
        return mPoints;
    }

    public void setPoints(List<LatLng> points) {
        mPoints = new ArrayList<>(points);
    }

    public int getColor() {
        return mColor;
    }

    public float getWidth() {
        return mWidth;
    }

    public boolean isUseTexture() {
        return mUseTexture;
    }

    public BitmapDescriptor getCustomTexture() {
        return mCustomTexture;
    }

    public boolean isDottedLine() {
        return mDottedLine;
    }

    /**
     * A copy, so a line drawn from these options keeps its shape when the options change later.
     */
    PolylineOptions copy() {
        PolylineOptions copy = new PolylineOptions().color(mColor).width(mWidth).setUseTexture(mUseTexture)
                .setCustomTexture(mCustomTexture).setDottedLine(mDottedLine);
        copy.setPoints(mPoints);
        return copy;
    }
}
