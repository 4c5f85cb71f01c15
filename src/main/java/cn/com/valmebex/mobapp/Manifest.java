/*
 * Holds the app's JPush message permission name as a string constant.
 */
package cn.com.valmebex.mobapp;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="cn.com.valmebex.mobapp.permission.JPUSH_MESSAGE";
    }
}
