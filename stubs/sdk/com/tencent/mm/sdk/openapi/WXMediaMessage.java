// Stand-in for the old WeChat SDK class WXMediaMessage: a message and its content object.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
    /** The content of a message (the app sends only WXTextObject). */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public String description;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
