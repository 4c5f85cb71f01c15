// Stand-in for the Baidu Map SDK 1.x class MKRoute: a stretch of a route, with its length in metres and its steps.
package com.baidu.mapapi;

public class MKRoute {
    private final int mDistance;
    private final MKStep[] mSteps;

    MKRoute(int distance, MKStep... steps) {
        mDistance = distance;
        mSteps = steps;
    }

    public int getDistance() {
        return mDistance;
    }

    public int getNumSteps() {
        return mSteps.length;
    }

    public MKStep getStep(int index) {
        return mSteps[index];
    }
}
