// Stand-in for the Umeng Social SDK 3.x class UMWXHandler: WeChat settings of the Umeng share board.
// The app sends to WeChat through IWXAPI, so these settings are kept but not used.
package com.umeng.socialize.controller;

public class UMWXHandler {
    public static String WX_APPID;
    public static String WX_CONTENT_TITLE;
    public static String WXCIRCLE_CONTENT_TITLE;
    public static String CONTENT_URL;

    UMWXHandler() {
    }

    /** Chooses moments instead of a friend; the stand-in has no share board to apply it to. */
    public UMWXHandler setToCircle(boolean toCircle) {
        return this;
    }
}
