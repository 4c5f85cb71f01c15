// Stand-in for the old WeChat SDK class WXTextObject: text content of a message.
package com.tencent.mm.sdk.openapi;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    /**
     * No checks here; the WeChat SDK's checkArgs rejects null or empty text.
     */
    public String text;
}
