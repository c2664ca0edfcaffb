/*
 * Drags a view by the raw finger movement and reports each new top-left corner to a callback. The
 * view is kept inside the box from (0,0) to (maxRight, maxBottom) in its parent's coordinates. The
 * return value decides whether each event is consumed: false on down and true during moves. On up
 * it is true only when the press lasted more than 100 ms, so a short tap is left to the view's own
 * handling.
 */
package com.vellator.qmxssdklbr.util;

import android.view.MotionEvent;
import android.view.View;

public class CustomTouchListener implements View.OnTouchListener {
    public MovedCallback movedCallback;
    public int maxRight;
    public int maxBottom;
    /**
     * Raw screen position of the previous event. Each move shifts the view by the difference from
     * it, so the view follows the finger rather than jumping to it.
     */
    public int lastRawX;
    public long downTime = 0;
    public long upTime = 0;
    public int lastRawY;
    public boolean moved;

    public CustomTouchListener(int maxRight, int maxBottom, MovedCallback callback) {
        this.maxRight = maxRight;
        this.maxBottom = maxBottom;
        this.movedCallback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                moved = false;
                downTime = System.currentTimeMillis();
                break;

            case MotionEvent.ACTION_MOVE:
                moved = true;
                int rawX = (int) event.getRawX();
                int rawY = (int) event.getRawY();
                // For example, a finger moving from raw x 300 to 310 shifts a view whose left is
                // 50 to left 60.
                int dx = rawX - lastRawX;
                int dy = rawY - lastRawY;
                int left = v.getLeft() + dx;
                int bottom = v.getBottom() + dy;
                int right = v.getRight() + dx;
                int top = v.getTop() + dy;
                // 开始移动
                //超出左边界时贴左边
                if (left < 0) {
                    left = 0;
                    right = left + v.getWidth();
                }
                //超出上边界时贴上边
                if (top < 0) {
                    top = 0;
                    bottom = top + v.getHeight();
                }
                //超出右边界和下边界时贴边
                if (right > maxRight) {
                    right = maxRight;
                    left = right - v.getWidth();

                }
                if (bottom > maxBottom) {
                    bottom = maxBottom;
                    top = bottom - v.getHeight();
                }
                v.layout(left, top, right, bottom);
                // Reference points are updated after every move so the next delta is measured from
                // this event.
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                // The callback receives the position read back from the view after layout.
                int t = v.getTop();
                int l = v.getLeft();
                if (movedCallback != null) {
                    movedCallback.onMoved(l, t);
                }
                break;
            case MotionEvent.ACTION_UP:
                // 手抬起，按下超过100毫秒视为拖动并消费该事件
                upTime = System.currentTimeMillis();
                if (upTime - downTime > 100.0) {
                    moved = true;
                } else {
                    moved = false;
                }
                break;
            default:
                break;
        }
        return moved;
    }

    public interface MovedCallback {
        void onMoved(int x, int y);
    }
}
