/*
 * Keeps one shared loading dialog in a static field so any screen can show it and any later code
 * can close it without holding a reference.
 */
package cn.com.valmebex.mobapp.util;

import android.app.Activity;
import android.app.ProgressDialog;

import cn.com.valmebex.mobapp.R;

/**
 * 全局共用的一个加载数据对话框
 */
public class ProgressDialogUtil {

    private static ProgressDialog dialog;

    /**
     * 显示加载对话框；已在显示时不再弹出第二个
     */
    public static void showDialog(Activity activity) {
        // A second call while the dialog is showing is ignored, even from another activity, so the
        // dialog stays tied to the first one.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new ProgressDialog(activity);
        dialog.setTitle(R.string.loadingTitle);
        dialog.setMessage(activity.getString(R.string.loadingMessage));
        dialog.show();
    }

    /**
     * 关闭加载对话框
     */
    public static void dismissDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            // 所属窗口已随 Activity 销毁，无需再关闭
        }
        // Cleared in every case, so the next showDialog builds a new dialog for its own activity
        // and the old one is no longer referenced.
        dialog = null;
    }
}
