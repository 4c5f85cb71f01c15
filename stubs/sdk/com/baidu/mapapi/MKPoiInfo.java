// Stand-in for the Baidu Map SDK 1.x class MKPoiInfo: a place (a POI, or a bus stop of an MKLine).
package com.baidu.mapapi;

public class MKPoiInfo {
    public String name;
    public String address;
    public String city;
    public String phoneNum;
    public GeoPoint pt;
}
