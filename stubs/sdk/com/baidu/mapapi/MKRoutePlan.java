// Stand-in for the Baidu Map SDK 1.x class MKRoutePlan: one driving or walking plan.
package com.baidu.mapapi;

public class MKRoutePlan {
    private final int mDistance;
    private final MKRoute[] mRoutes;

    MKRoutePlan(int distance, MKRoute... routes) {
        mDistance = distance;
        mRoutes = routes;
    }

    /** Total length in metres. */
    public int getDistance() {
        return mDistance;
    }

    public int getNumRoutes() {
        return mRoutes.length;
    }

    public MKRoute getRoute(int index) {
        return mRoutes[index];
    }
}
