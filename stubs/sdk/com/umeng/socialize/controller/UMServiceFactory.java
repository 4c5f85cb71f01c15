// Stand-in for the Umeng Social SDK 3.x class UMServiceFactory.
package com.umeng.socialize.controller;

import android.content.Context;

public class UMServiceFactory {
    /** A new service each call; the descriptor and type are not used. */
    public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
        // Umeng instead hands back one shared service per descriptor.
        return new UMSocialService();
    }

    public static UMWXHandler getUMWXHandler(Context context) {
        return new UMWXHandler();
    }
}
