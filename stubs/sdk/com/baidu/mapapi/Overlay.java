// Stand-in for the Baidu Map SDK 1.x class Overlay: something added to MapView.getOverlays(). Nothing is drawn.
package com.baidu.mapapi;

public abstract class Overlay {
    /** Called by MapView, last overlay first, when the map is tapped; true stops the search. */
    public boolean onTap(GeoPoint p, MapView mapView) {
        return false;
    }
}
