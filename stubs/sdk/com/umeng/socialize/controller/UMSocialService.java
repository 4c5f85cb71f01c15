// Stand-in for the Umeng Social SDK 3.x UMSocialService (a class here): SMS and e-mail shares go to the phone's apps by Intent;
// there is no sign-in service, so a direct share to a microblog reports "not authorised".
package com.umeng.socialize.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class UMSocialService {
    private final SocializeConfig mConfig = new SocializeConfig();
    private String mShareContent;

    UMSocialService() {
    }

    public void setShareContent(String content) {
        mShareContent = content;
    }

    public SocializeConfig getConfig() {
        return mConfig;
    }

    /** Calls onOauthComplete with an empty uid: no sign-in service can authorise the user. */
    public void directShare(Context context, SHARE_MEDIA platform, SocializeListeners.DirectShareListener listener) {
        // Never posts anything, unlike the Umeng SDK, whose directShare shares to the platform.
        listener.onOauthComplete("", platform);
    }

    /** Opens the SMS composer with the share content. */
    public void shareSms(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", mShareContent);
        context.startActivity(intent);
    }

    /** Opens an e-mail composer with the share content. */
    public void shareEmail(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_TEXT, mShareContent);
        context.startActivity(intent);
    }
}
