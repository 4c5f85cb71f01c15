/*
 * Carries one app's name, package name, download address and introduction, and implements
 * Serializable so it can be written with Java serialisation. The icon is transient because
 * Drawable is not serializable, so a copy rebuilt from serialised form has no icon.
 */
package cn.com.valmebex.mobapp.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * 应用程序信息（快捷方式中的第三方应用、推荐应用）
 */
public class AppInfo implements Serializable {

    /**
     * Changing this fixed version makes instances serialised under the old value unreadable.
     */
    private static final long serialVersionUID = 1L;
    private String appName;           // 应用名称
    private String packageName;       // 包名
    private String url;               // 下载地址
    private String introduce;         // 简介
    private transient Drawable appIcon; // 图标（不参与序列化）

    public AppInfo() {
        super();
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    /**
     * Returns null on a deserialised copy or when no icon was set, so callers must check before
     * drawing.
     */
    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }
}
