// Stand-in for AMap's SDK class com.amap.api.maps.model.Polyline (3D map SDK): a line kept in
// memory by the stand-in AMap; nothing is rendered. Its state can be read back.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
    private final List<Polyline> mOnMap;
    private final PolylineOptions mOptions;

    /**
     * Built by AMap.addPolyline only; onMap is the map's list of lines, which this joins. The
     * line keeps a copy of the options as they are now.
     */
    public Polyline(List<Polyline> onMap, PolylineOptions options) {
        mOnMap = onMap;
        mOptions = options.copy();
        mOnMap.add(this);
    }

    public void remove() {
        mOnMap.remove(this);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(mOptions.getPoints());
    }

    public PolylineOptions getOptions() {
        return mOptions.copy();
    }
}
