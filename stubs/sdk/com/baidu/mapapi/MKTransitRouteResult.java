// Stand-in for the Baidu Map SDK 1.x class MKTransitRouteResult: the plans of a transit search.
package com.baidu.mapapi;

public class MKTransitRouteResult {
    private final MKTransitRoutePlan[] mPlans;

    MKTransitRouteResult(MKTransitRoutePlan... plans) {
        mPlans = plans;
    }

    public int getNumPlan() {
        return mPlans.length;
    }

    public MKTransitRoutePlan getPlan(int index) {
        return mPlans[index];
    }
}
