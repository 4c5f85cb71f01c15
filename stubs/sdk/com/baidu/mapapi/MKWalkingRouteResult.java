// Stand-in for the Baidu Map SDK 1.x class MKWalkingRouteResult: the plans of a walking search.
package com.baidu.mapapi;

public class MKWalkingRouteResult {
    private final MKRoutePlan[] mPlans;

    MKWalkingRouteResult(MKRoutePlan... plans) {
        mPlans = plans;
    }

    public int getNumPlan() {
        return mPlans.length;
    }

    public MKRoutePlan getPlan(int index) {
        return mPlans[index];
    }
}
