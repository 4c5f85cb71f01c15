// Stand-in for the Baidu Map SDK 1.x class OverlayItem: one marker of an ItemizedOverlay (title and snippet are not kept).
package com.baidu.mapapi;

public class OverlayItem {
    protected final GeoPoint mPoint;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        mPoint = point;
    }

    public GeoPoint getPoint() {
        return mPoint;
    }
}
