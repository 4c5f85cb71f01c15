// Stand-in for the Baidu Map SDK 1.x class MKLocationManager: no positioning service; the device position is the
// fixed point in system property "mobapp.location" ("lat,lon" in degrees, default 23.112066,113.331013, Guangzhou).
package com.baidu.mapapi;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MKLocationManager {
    private static final String LOCATION_PROPERTY = "mobapp.location";
    private static final String DEFAULT_LOCATION = "23.112066,113.331013";

    private final BMapManager mManager;
    private final List<LocationListener> mListeners = new ArrayList<LocationListener>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    MKLocationManager(BMapManager manager) {
        mManager = manager;
    }

    /**
     * Registers the listener and hands it one fix on the main thread, if it is still registered
     * and the engine is started by then.
     */
    public void requestLocationUpdates(final LocationListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
        mHandler.post(() -> {
            if (mManager.mStarted && mListeners.contains(listener)) {
                listener.onLocationChanged(currentLocation());
            }
        });
    }

    public void removeUpdates(LocationListener listener) {
        mListeners.remove(listener);
    }

    /** The configured device position. */
    private static Location currentLocation() {
        String[] latLon = System.getProperty(LOCATION_PROPERTY, DEFAULT_LOCATION).split(",");
        Location location = new Location("baidu");
        location.setLatitude(Double.parseDouble(latLon[0].trim()));
        location.setLongitude(Double.parseDouble(latLon[1].trim()));
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
