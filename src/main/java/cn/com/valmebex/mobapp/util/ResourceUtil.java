package cn.com.valmebex.mobapp.util;

import android.content.Context;

/**
 * 按名称取资源 id
 */
public class ResourceUtil {

    /**
     * 取 R.array 中名为 name 的资源 id，没有时为 0
     */
    public static int getArrayId(Context context, String name) {
        // Resolved by name at run time, so a renamed or missing array gives 0 rather than a build
        // error.
        return context.getResources().getIdentifier(name, "array",
                context.getPackageName());
    }
}
