// Stand-in for the Baidu Map SDK 1.x class MyLocationOverlay: would draw the user's position and compass;
// the stand-in draws nothing, so enabling and disabling change nothing.
package com.baidu.mapapi;

import android.content.Context;

public class MyLocationOverlay extends Overlay {
    public MyLocationOverlay(Context context, MapView mapView) {
    }

    public boolean enableMyLocation() {
        return true;
    }

    public void disableMyLocation() {
    }

    public boolean enableCompass() {
        return true;
    }

    public void disableCompass() {
    }
}
