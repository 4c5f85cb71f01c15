// Stand-in for the Baidu Map SDK 1.x class MKPlanNode: the start or end of a route search.
package com.baidu.mapapi;

public class MKPlanNode {
    public GeoPoint pt;
    public String name;
}
