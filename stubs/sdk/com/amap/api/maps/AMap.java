// Stand-in for AMap's SDK class com.amap.api.maps.AMap (3D map SDK): a plain map model with no
// rendering. It keeps markers, polylines, the camera, UI settings and listeners in memory, calls
// OnMapLoadedListener once its view has been laid out, and shows a marker's info window (the view
// from the InfoWindowAdapter) as a child of the map view.
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private static final float MAX_ZOOM_LEVEL = 20f;

    private final FrameLayout mView;
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();
    // The SDK's default camera: Tian'anmen, Beijing, zoom 10.
    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private float mMinZoomLevel = 3f;
    private int mMapType = MAP_TYPE_NORMAL;
    private boolean mTrafficEnabled;

    private OnMapLoadedListener mOnMapLoadedListener;
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnMapClickListener mOnMapClickListener;
    private OnInfoWindowClickListener mOnInfoWindowClickListener;
    private InfoWindowAdapter mInfoWindowAdapter;

    private boolean mLoaded;
    private boolean mLoadedReported;
    private Marker mInfoWindowMarker;
    private View mInfoWindowView;

    AMap(FrameLayout view) {
        mView = view;
        // The map counts as loaded once its view has been laid out for the first time.
        mView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (!mLoaded) {
                    mLoaded = true;
                    postMapLoaded();
                }
            }
        });
    }

    /**
     * onMapLoaded comes once per map, posted to the main looper after the first layout. A
     * listener set after that gets it only if no listener has been told yet.
     */
    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mOnMapLoadedListener = listener;
        if (mLoaded && !mLoadedReported) {
            postMapLoaded();
        }
    }

    private void postMapLoaded() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mOnMapLoadedListener != null && !mLoadedReported) {
                    mLoadedReported = true;
                    mOnMapLoadedListener.onMapLoaded();
                }
            }
        });
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mOnInfoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    /**
     * Stand-in only (the SDK has no such getter): the stored listener, so a run can click a marker.
     */
    public OnMarkerClickListener getOnMarkerClickListener() {
        return mOnMarkerClickListener;
    }

    /**
     * Stand-in only: the stored listener, so a run can tap the map.
     */
    public OnMapClickListener getOnMapClickListener() {
        return mOnMapClickListener;
    }

    /**
     * Stand-in only: the stored listener, so a run can tap an info window.
     */
    public OnInfoWindowClickListener getOnInfoWindowClickListener() {
        return mOnInfoWindowClickListener;
    }

    public void setTrafficEnabled(boolean enabled) {
        mTrafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return mTrafficEnabled;
    }

    public void setMapType(int type) {
        mMapType = type;
    }

    public int getMapType() {
        return mMapType;
    }

    public void setMinZoomLevel(float zoomLevel) {
        mMinZoomLevel = zoomLevel;
        if (mCameraPosition.zoom < zoomLevel) {
            mCameraPosition = new CameraPosition(mCameraPosition.target, zoomLevel,
                    mCameraPosition.tilt, mCameraPosition.bearing);
        }
    }

    public float getMinZoomLevel() {
        return mMinZoomLevel;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM_LEVEL;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(this, mMarkers, options);
    }

    public Polyline addPolyline(PolylineOptions options) {
        return new Polyline(mPolylines, options);
    }

    /**
     * The markers now on the map (added and not removed), in the order they were added.
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(mMarkers);
    }

    /**
     * Stand-in only (the SDK has no such getter): the lines now on the map, in the order added.
     */
    public List<Polyline> getPolylines() {
        return new ArrayList<>(mPolylines);
    }

    /**
     * Removes every marker and line.
     */
    public void clear() {
        for (Marker marker : new ArrayList<>(mMarkers)) {
            marker.remove();
        }
        mPolylines.clear();
    }

    public void moveCamera(CameraUpdate update) {
        mCameraPosition = update.apply(mCameraPosition, mView.getWidth(), mView.getHeight(),
                mMinZoomLevel, MAX_ZOOM_LEVEL);
    }

    /**
     * No animation here: the camera is at its end position at once.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    /**
     * Called by Marker when its info window is shown or hidden: only one window is shown at a
     * time, built afresh by the InfoWindowAdapter (getInfoWindow, else getInfoContents).
     */
    public void updateInfoWindow(Marker marker) {
        if (marker.isInfoWindowShown()) {
            if (mInfoWindowMarker != null && mInfoWindowMarker != marker) {
                Marker previous = mInfoWindowMarker;
                mInfoWindowMarker = null;
                previous.hideInfoWindow();
            }
            mInfoWindowMarker = marker;
            View view = null;
            if (mInfoWindowAdapter != null) {
                view = mInfoWindowAdapter.getInfoWindow(marker);
                if (view == null) {
                    view = mInfoWindowAdapter.getInfoContents(marker);
                }
            }
            setInfoWindowView(view);
        } else if (mInfoWindowMarker == marker) {
            mInfoWindowMarker = null;
            setInfoWindowView(null);
        }
    }

    private void setInfoWindowView(View view) {
        if (mInfoWindowView != null) {
            mView.removeView(mInfoWindowView);
        }
        mInfoWindowView = view;
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
