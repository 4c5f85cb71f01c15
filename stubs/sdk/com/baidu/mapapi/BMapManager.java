// Stand-in for the Baidu Map SDK 1.x class BMapManager: the map engine. There is no engine and no key check;
// it only keeps whether it is started, which MKLocationManager needs to deliver a location.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    /** True between start() and stop(). */
    boolean mStarted;
    private final MKLocationManager mLocationManager = new MKLocationManager(this);

    public BMapManager(Context context) {
    }

    /** Accepts any key; always succeeds. */
    public boolean init(String strKey, MKGeneralListener listener) {
        return true;
    }

    public boolean start() {
        mStarted = true;
        return true;
    }

    public boolean stop() {
        mStarted = false;
        return true;
    }

    public MKLocationManager getLocationManager() {
        return mLocationManager;
    }
}
