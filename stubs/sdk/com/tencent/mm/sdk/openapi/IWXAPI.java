// Stand-in for the old WeChat SDK interface IWXAPI: the app's handle to WeChat.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
