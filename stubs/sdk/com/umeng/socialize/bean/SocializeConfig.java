// Stand-in for the Umeng Social SDK 3.x class SocializeConfig: the share-board platforms and sign-in handlers.
// There is no share board and no sign-in service.
package com.umeng.socialize.bean;

import android.content.Context;

import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.controller.UMWXHandler;

public class SocializeConfig {
    /**
     * Does nothing, unlike Umeng, which adds WeChat to its share board.
     */
    public void supportWXPlatform(Context context) {
    }

    public void supportWXPlatform(Context context, UMWXHandler handler) {
    }

    /** No Sina sign-in service: always null. */
    public UMSsoHandler getSinaSsoHandler() {
        return null;
    }
}
