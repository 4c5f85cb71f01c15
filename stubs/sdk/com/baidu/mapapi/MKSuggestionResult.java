// Stand-in for the Baidu Map SDK 1.x class MKSuggestionResult: a search-suggestion result; never produced here.
package com.baidu.mapapi;

public class MKSuggestionResult {
}
