// Stand-in for AMap's SDK class com.amap.api.maps.model.MarkerOptions (3D map SDK): plain chainable options.
package com.amap.api.maps.model;

/**
 * Chainable marker options, read back by the Marker stub; unlike the SDK class, this stub does not
 * implement Parcelable.
 */
public final class MarkerOptions {
    private LatLng mPosition;
    private BitmapDescriptor mIcon;
    private String mTitle;
    private boolean mInfoWindowEnable = true;
    private float mRotateAngle;
    private float mAnchorU = 0.5f;
    private float mAnchorV = 1f;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    public MarkerOptions infoWindowEnable(boolean enable) {
        mInfoWindowEnable = enable;
        return this;
    }

    public MarkerOptions rotateAngle(float rotateAngle) {
        mRotateAngle = rotateAngle;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        mAnchorU = u;
        mAnchorV = v;
        return this;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isInfoWindowEnable() {
        return mInfoWindowEnable;
    }

    public float getRotateAngle() {
        return mRotateAngle;
    }

    public float getAnchorU() {
        return mAnchorU;
    }

    public float getAnchorV() {
        return mAnchorV;
    }
}
