// Stand-in for the Baidu Map SDK 1.x class MKGeocoderAddressComponent: the parts of an address (only the city is used).
package com.baidu.mapapi;

public class MKGeocoderAddressComponent {
    public String city;
}
