// Stand-in for the Baidu Map SDK 1.x class MapActivity: the Activity base class of screens holding a MapView.
package com.baidu.mapapi;

import android.app.Activity;

public abstract class MapActivity extends Activity {
    /** Binds this activity's map to the engine; the stand-in engine needs no binding. */
    public boolean initMapActivity(BMapManager manager) {
        return true;
    }

    protected abstract boolean isRouteDisplayed();
}
