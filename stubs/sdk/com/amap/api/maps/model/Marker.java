// Stand-in for AMap's SDK class com.amap.api.maps.model.Marker (3D map SDK): a marker kept in
// memory by the stand-in AMap; nothing is rendered. Its state can be read back.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.List;

public final class Marker {
    private final AMap mMap;
    private final List<Marker> mOnMap;
    private LatLng mPosition;
    private BitmapDescriptor mIcon;
    private String mTitle;
    private boolean mInfoWindowEnable;
    private float mRotateAngle;
    private float mAnchorU;
    private float mAnchorV;
    private boolean mVisible = true;
    private boolean mRemoved;
    private boolean mInfoWindowShown;

    /**
     * Built by AMap.addMarker only; onMap is the map's list of markers, which this joins.
     */
    public Marker(AMap map, List<Marker> onMap, MarkerOptions options) {
        mMap = map;
        mOnMap = onMap;
        mOnMap.add(this);
        mPosition = options.getPosition();
        mIcon = options.getIcon();
        mTitle = options.getTitle();
        mInfoWindowEnable = options.isInfoWindowEnable();
        mRotateAngle = options.getRotateAngle();
        mAnchorU = options.getAnchorU();
        mAnchorV = options.getAnchorV();
    }

    /**
     * Takes the marker off the map; its info window closes.
     */
    public void remove() {
        hideInfoWindow();
        mRemoved = true;
        mOnMap.remove(this);
    }

    public void destroy() {
        remove();
    }

    public boolean isRemoved() {
        return mRemoved;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
    }

    public void setAnchor(float u, float v) {
        mAnchorU = u;
        mAnchorV = v;
    }

    public void setRotateAngle(float rotateAngle) {
        mRotateAngle = rotateAngle;
    }

    public float getRotateAngle() {
        return mRotateAngle;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
        if (!visible) {
            hideInfoWindow();
        }
    }

    public boolean isVisible() {
        return mVisible;
    }

    /**
     * Asks the map's InfoWindowAdapter for the window of this marker (again on every call) and
     * shows it in place of any other marker's window. As in the SDK, a marker needs a title for
     * an info window; nothing happens either when the info window is disabled or the marker was
     * removed.
     */
    public void showInfoWindow() {
        if (mInfoWindowEnable && mVisible && !mRemoved && mTitle != null && mTitle.length() > 0) {
            mInfoWindowShown = true;
            mMap.updateInfoWindow(this);
        }
    }

    public void hideInfoWindow() {
        if (mInfoWindowShown) {
            mInfoWindowShown = false;
            mMap.updateInfoWindow(this);
        }
    }

    public boolean isInfoWindowShown() {
        return mInfoWindowShown;
    }

    public void setInfoWindowEnable(boolean enable) {
        mInfoWindowEnable = enable;
        if (!enable) {
            hideInfoWindow();
        }
    }

    public boolean isInfoWindowEnable() {
        return mInfoWindowEnable;
    }

    /**
     * Options describing this marker's current state, e.g. to add it again after remove().
     */
    public MarkerOptions getOptions() {
        return new MarkerOptions().position(mPosition).icon(mIcon).title(mTitle)
                .infoWindowEnable(mInfoWindowEnable).rotateAngle(mRotateAngle).anchor(mAnchorU, mAnchorV);
    }

    public float getAnchorU() {
        return mAnchorU;
    }

    public float getAnchorV() {
        return mAnchorV;
    }
}
