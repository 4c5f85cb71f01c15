/*
 * Reports whether the device has an active, connected network.
 */
package cn.com.valmebex.mobapp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类
 */
public class NetWorkUtils {

    /**
     * 判断当前是否有可用的网络连接
     */
    public static boolean isHaveNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no default network, such as in airplane mode, the info is null and the result is
        // false; true does not prove the server is reachable.
        return networkInfo != null && networkInfo.isConnected();
    }
}
