/*
 * Draws a vertical index bar of 27 equal slots, "#" followed by A to Z. A touch maps the finger's
 * y to a slot, highlights it, and reports it to the listener and to the optional popup text. A
 * lift or cancel clears the choice.
 */
package cn.com.valmebex.mobapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;

/**
 * 城市列表右侧的字母索引栏："#"（热门城市）和A-Z
 */
public class SideBar extends View {
    private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private TextView mTextDialog;// 显示当前字母的浮动提示（城市选择页面没有）
    /**
     * Index into LETTERS, or -1 while nothing is touched.
     */
    private int choose = -1;// 当前选中的字母
    private Paint paint = new Paint();

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.alphabet_size));
    }

    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float singleHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.rgb(33, 65, 98));
            float xPos = (getWidth() - paint.measureText(LETTERS[i])) / 2;
            // The baseline sits at the slot's bottom edge, so slot i spans from i to i+1 slot
            // heights.
            canvas.drawText(LETTERS[i], xPos, singleHeight * (i + 1), paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Slot from y: with a height of 540, each slot is 20 px, so y = 50 gives 2.5, which
        // truncates to 2, "B". A y just above the top truncates to 0. A y past the bottom gives 27
        // or more and is rejected below.
        int c = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            setBackgroundColor(Color.TRANSPARENT);
            // Reset so that touching the same letter again fires the listener again.
            choose = -1;
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
            invalidate();
        } else {
            setBackgroundResource(R.drawable.sidebar_background);
            // Fires only when the slot changes, so moving within one letter reports it once.
            if (c != choose && c >= 0 && c < LETTERS.length) {
                choose = c;
                // The listener has no null check here, so it must be set before the first touch.
                onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
                if (mTextDialog != null) {
                    mTextDialog.setText(LETTERS[c]);
                    mTextDialog.setVisibility(View.VISIBLE);
                }
                invalidate();
            }
        }
        // Consuming every event keeps the later move and up events coming to this view.
        return true;
    }

    /**
     * 触摸到的字母改变时的回调
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
