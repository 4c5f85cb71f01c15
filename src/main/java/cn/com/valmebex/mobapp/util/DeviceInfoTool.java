/*
 * Reads the device's ANDROID_ID setting through the context's content resolver.
 */
package cn.com.valmebex.mobapp.util;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备信息工具类
 */
public class DeviceInfoTool {

    private Context context;

    public DeviceInfoTool(Context context) {
        this.context = context;
    }

    /**
     * 设备号（Settings.Secure.ANDROID_ID）
     */
    public String getDeviceID() {
        // Returns null if the setting is absent.
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
