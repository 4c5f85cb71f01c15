// Stand-in for the Umeng Social SDK 3.x class UMSsoHandler (an interface here): finishes a single-sign-on from
// onActivityResult. No sign-in service exists, so SocializeConfig hands out none.
package com.umeng.socialize.controller;

import android.content.Intent;

public interface UMSsoHandler {
    void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
