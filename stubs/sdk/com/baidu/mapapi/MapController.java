// Stand-in for the Baidu Map SDK 1.x class MapController: keeps the centre and zoom that MapView places its children by.
package com.baidu.mapapi;

public class MapController {
    private final MapView mMapView;
    /** The SDK opens the map on Beijing. */
    GeoPoint center = new GeoPoint(39915000, 116404000);
    int zoom = 12;

    MapController(MapView mapView) {
        mMapView = mapView;
    }

    public void setZoom(int zoomLevel) {
        zoom = zoomLevel;
        mMapView.requestLayout();
    }

    /** Centres the map on the point (at once; there is no animation). */
    public void animateTo(GeoPoint point) {
        center = point;
        mMapView.requestLayout();
    }
}
