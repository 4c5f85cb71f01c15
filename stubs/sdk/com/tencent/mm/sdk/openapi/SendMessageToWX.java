// Stand-in for the old WeChat SDK class SendMessageToWX: holder of the "send a message" request.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
    /** Sends message to a friend (WXSceneSession) or to moments (WXSceneTimeline). */
    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}
