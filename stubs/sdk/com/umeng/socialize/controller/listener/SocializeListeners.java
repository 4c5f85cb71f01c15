// Stand-in for the Umeng Social SDK 3.x class SocializeListeners (holder of the SDK's listener interfaces).
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SocializeListeners {
    /** Result of UMSocialService.directShare: an empty uid means the user was not authorised. */
    public interface DirectShareListener {
        void onOauthComplete(String uid, SHARE_MEDIA platform);

        void onAuthenticated(SHARE_MEDIA platform);
    }
}
