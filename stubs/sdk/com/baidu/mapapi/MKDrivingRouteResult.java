// Stand-in for the Baidu Map SDK 1.x class MKDrivingRouteResult: the plans of a driving search.
package com.baidu.mapapi;

public class MKDrivingRouteResult {
    private final MKRoutePlan[] mPlans;

    MKDrivingRouteResult(MKRoutePlan... plans) {
        mPlans = plans;
    }

    public int getNumPlan() {
        return mPlans.length;
    }

    public MKRoutePlan getPlan(int index) {
        return mPlans[index];
    }
}
