// Stand-in for the Baidu Map SDK 1.x interface LocationListener (not android.location.LocationListener):
// receives the device position from MKLocationManager.
package com.baidu.mapapi;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
