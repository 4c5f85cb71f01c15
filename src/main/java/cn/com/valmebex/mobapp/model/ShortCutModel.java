/*
 * Describes one home-screen shortcut tile by icon, name and a flag choosing whether the icon, the
 * name or both are shown.
 */
package cn.com.valmebex.mobapp.model;

import android.graphics.drawable.Drawable;

/**
 * 首页快捷方式
 */
public class ShortCutModel {
    private Drawable drawable; // 图标
    private String name;       // 名称
    private int flag;          // 1：图标和名称，2：只有图标，3：只有名称

    public ShortCutModel() {
        super();
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Values outside 1 to 3 are not checked here, and a new instance starts at 0.
     */
    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
