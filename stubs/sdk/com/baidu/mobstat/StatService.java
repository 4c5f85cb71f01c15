// Stand-in for the Baidu Mobstat class StatService: event statistics are not collected.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void onEvent(Context context, String eventId, String label, int acc) {
    }
}
