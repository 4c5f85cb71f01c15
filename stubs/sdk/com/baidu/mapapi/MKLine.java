// Stand-in for the Baidu Map SDK 1.x class MKLine: the bus line ridden in one leg of a transit plan.
package com.baidu.mapapi;

public class MKLine {
    private final String mTitle;
    private final int mNumViaStops;
    private final MKPoiInfo mGetOnStop;
    private final MKPoiInfo mGetOffStop;

    MKLine(String title, int numViaStops, MKPoiInfo getOnStop, MKPoiInfo getOffStop) {
        mTitle = title;
        mNumViaStops = numViaStops;
        mGetOnStop = getOnStop;
        mGetOffStop = getOffStop;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getNumViaStops() {
        return mNumViaStops;
    }

    public MKPoiInfo getGetOnStop() {
        return mGetOnStop;
    }

    public MKPoiInfo getGetOffStop() {
        return mGetOffStop;
    }
}
