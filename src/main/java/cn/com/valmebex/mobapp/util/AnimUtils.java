/*
 * Starts a slide-out animation on a view and hides it with GONE in one call.
 */
package cn.com.valmebex.mobapp.util;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import cn.com.valmebex.mobapp.R;

/**
 * 动画工具类
 */
public class AnimUtils {

    /**
     * 布局从上往下滑出并隐藏（GONE）
     */
    public static void setLayoutUpToDownGoneAnim(View view, Context context) {
        view.startAnimation(AnimationUtils.loadAnimation(context,
                R.anim.slide_bottomout_up));
        // Visibility changes right after the animation starts, without waiting for it to end, so
        // the view stops taking layout space at once.
        view.setVisibility(View.GONE);
    }
}
