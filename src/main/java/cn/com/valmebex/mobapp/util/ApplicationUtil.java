/*
 * Reads installed packages through the PackageManager taken from the context at construction,
 * turning each non-system one into an AppInfo with package name, label and icon, and looks up
 * single icons by package name.
 */
package cn.com.valmebex.mobapp.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import cn.com.valmebex.mobapp.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机中已安装应用程序的信息
 */
public class ApplicationUtil {

    private PackageManager packageManager;

    public ApplicationUtil(Context context) {
        this.packageManager = context.getPackageManager();
    }

    /**
     * 所有非系统应用（包名、名称、图标）
     */
    public List<AppInfo> getNotSystemAppList() {
        List<AppInfo> list = new ArrayList<AppInfo>();
        // Flag 0 requests basic package data only; the filtering happens in the loop below.
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        for (PackageInfo packageInfo : packages) {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            // A zero FLAG_SYSTEM bit keeps only apps outside the system image; updated system apps
            // still carry FLAG_SYSTEM and are left out.
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                AppInfo appInfo = new AppInfo();
                appInfo.setPackageName(packageInfo.packageName);
                // Labels and icons are loaded for every matching package inside the loop, so the
                // cost grows with the number of installed apps.
                appInfo.setAppName(applicationInfo.loadLabel(packageManager).toString());
                appInfo.setAppIcon(applicationInfo.loadIcon(packageManager));
                list.add(appInfo);
            }
        }
        return list;
    }

    /**
     * 按包名取应用图标，应用未安装时返回 null
     */
    public Drawable getAppIcon(String packageName) {
        try {
            return packageManager.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
