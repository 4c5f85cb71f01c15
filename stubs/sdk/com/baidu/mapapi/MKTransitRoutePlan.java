// Stand-in for the Baidu Map SDK 1.x class MKTransitRoutePlan: one transit plan. It has one more route than lines:
// route j is the walk before line j, the last route the walk from the last line to the destination.
package com.baidu.mapapi;

public class MKTransitRoutePlan {
    private final MKRoute[] mRoutes;
    private final MKLine[] mLines;

    MKTransitRoutePlan(MKRoute[] routes, MKLine[] lines) {
        mRoutes = routes;
        mLines = lines;
    }

    public int getNumRoute() {
        return mRoutes.length;
    }

    public MKRoute getRoute(int index) {
        return mRoutes[index];
    }

    public MKLine getLine(int index) {
        return mLines[index];
    }
}
