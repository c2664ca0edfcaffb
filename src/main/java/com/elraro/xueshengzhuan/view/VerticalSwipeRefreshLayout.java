/*
 * A SwipeRefreshLayout that stops intercepting a gesture once it turns mainly horizontal, leaving
 * it to its children. The first move that travels further sideways than both the touch slop and
 * its vertical travel marks the gesture, and the mark holds until the next down, up or cancel.
 */
package com.elraro.xueshengzhuan.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 解决ViewPager嵌套SwipeRefreshLayout
 * 在左右滑动的时候，SwipeRefreshLayout会出现上下滑动的闪烁现象。
 */

public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {

    private float touchX = 0, touchY = 0;
    //触发移动事件的最短距离，如果小于这个距离就不触发移动控件
    private int mTouchSlop = 0;
    private boolean mIsDragger = false;

    public VerticalSwipeRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // No break here: a down falls through into the move check, where both diffs are zero,
            // so it still reaches the parent's handling.
            case MotionEvent.ACTION_DOWN:
                touchX = ev.getX();
                touchY = ev.getY();
                mIsDragger = false;
            case MotionEvent.ACTION_MOVE:
                if (mIsDragger) {
                    return false;
                }
                float touchX2 = ev.getX();
                float touchY2 = ev.getY();
                float xDiff = Math.abs(touchX2 - touchX);
                float yDiff = Math.abs(touchY2 - touchY);
                // Example: with slop 16, a move 30 across and 10 down is treated as horizontal and
                // not intercepted.
                if (xDiff > mTouchSlop && xDiff > yDiff) {
                    mIsDragger = true;
                    return (false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsDragger = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
