// Stand-in for the Baidu Map SDK 1.x class MKBusLineResult: a bus-line detail result; never produced here.
package com.baidu.mapapi;

public class MKBusLineResult {
}
