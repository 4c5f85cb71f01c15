// Stand-in for the Baidu Map SDK 1.x class MKPoiResult: a POI search result. The stand-in MKSearch has no POI
// search (the app never issues one), so no instance is ever made.
package com.baidu.mapapi;

import java.util.ArrayList;

public class MKPoiResult {
    private final ArrayList<MKPoiInfo> mPois = new ArrayList<MKPoiInfo>();
    private final ArrayList<MKCityListInfo> mCities = new ArrayList<MKCityListInfo>();

    public int getCurrentNumPois() {
        return mPois.size();
    }

    public MKPoiInfo getPoi(int index) {
        return mPois.get(index);
    }

    public ArrayList<MKPoiInfo> getAllPoi() {
        return mPois;
    }

    public int getCityListNum() {
        return mCities.size();
    }

    public MKCityListInfo getCityListInfo(int index) {
        return mCities.get(index);
    }
}
