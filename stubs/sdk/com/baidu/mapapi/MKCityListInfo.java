// Stand-in for the Baidu Map SDK 1.x class MKCityListInfo: a city where a POI search found results.
package com.baidu.mapapi;

public class MKCityListInfo {
    public String city;
}
