// Stand-in for the Baidu Map SDK 1.x interface MKGeneralListener (engine network / key state).
// The stand-in engine has no network and no key check, so it never calls these.
package com.baidu.mapapi;

public interface MKGeneralListener {
    void onGetNetworkState(int iError);

    void onGetPermissionState(int iError);
}
