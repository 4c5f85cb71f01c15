/*
 * Adds nothing to CustomGridView, so it measures every row the same way under its own class name.
 */
package cn.com.valmebex.mobapp.convenient;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.valmebex.mobapp.component.CustomGridView;

/**
 * 不滚动的GridView（与CustomGridView相同，布局中按这个类名引用）
 */
public class NoScrollGridView extends CustomGridView {

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
