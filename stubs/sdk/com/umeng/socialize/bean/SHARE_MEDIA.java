// Stand-in for the Umeng Social SDK 3.x enum SHARE_MEDIA: the share platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only two values; the Umeng enum also has WEIXIN, QZONE, SMS, EMAIL and others.
     */
    SINA,
    TENCENT
}
