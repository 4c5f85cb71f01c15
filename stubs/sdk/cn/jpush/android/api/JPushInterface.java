// Stand-in for the JPush 1.x class JPushInterface: there is no push service, so nothing is received;
// setAlias always succeeds and stopPush/resumePush only keep the stopped state.
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class JPushInterface {
    /** True after stopPush until resumePush. */
    static boolean pushStopped;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void activityStarted(Activity activity) {
    }

    public static void activityStopped(Activity activity) {
    }

    /** Answers gotResult(0, alias, no tags) on the main thread. */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        new Handler(Looper.getMainLooper()).post(
                () -> callback.gotResult(0, alias, Collections.<String>emptySet()));
    }

    public static void stopPush(Context context) {
        pushStopped = true;
    }

    public static void resumePush(Context context) {
        pushStopped = false;
    }
}
