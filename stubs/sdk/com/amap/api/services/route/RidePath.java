// Stand-in for AMap's search SDK class com.amap.api.services.route.RidePath: a plain path.
package com.amap.api.services.route;

import java.util.List;

public class RidePath {
    private float mDistance;
    private List<RideStep> mSteps;

    public float getDistance() {
        return mDistance;
    }

    public void setDistance(float distance) {
        mDistance = distance;
    }

    public List<RideStep> getSteps() {
        return mSteps;
    }

    public void setSteps(List<RideStep> steps) {
        mSteps = steps;
    }
}
