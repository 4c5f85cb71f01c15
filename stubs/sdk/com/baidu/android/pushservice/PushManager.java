// Stand-in for the Baidu Push class PushManager: there is no push service; startWork does nothing.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
    public static void startWork(Context context, int loginType, String token) {
    }
}
