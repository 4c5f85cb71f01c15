// Stand-in for the Baidu Map SDK 1.x class MKAddrInfo: a geocode (type 0) or reverse-geocode (type 1) result.
package com.baidu.mapapi;

import java.util.ArrayList;

public class MKAddrInfo {
    public int type;
    public GeoPoint geoPt;
    public String strAddr;
    public String strBusiness;
    public MKGeocoderAddressComponent addressComponents;
    public ArrayList<MKPoiInfo> poiList;
}
