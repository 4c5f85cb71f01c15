// Stand-in for the Umeng Social SDK 3.x enum RequestType.
package com.umeng.socialize.controller;

public enum RequestType {
    SOCIAL
}
