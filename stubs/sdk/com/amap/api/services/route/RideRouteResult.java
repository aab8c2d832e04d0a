// Stand-in for AMap's search SDK class com.amap.api.services.route.RideRouteResult: a plain result.
package com.amap.api.services.route;

import java.util.List;

public class RideRouteResult {
    private List<RidePath> mPaths;

    public List<RidePath> getPaths() {
        return mPaths;
    }

    public void setPaths(List<RidePath> paths) {
        mPaths = paths;
    }
}
