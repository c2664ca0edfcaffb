/*
 * Paints a filled rounded-rectangle highlight inside a SuperTextView while it is being touched,
 * and can swap the text color for the length of the press. onTouch sets the pressed flag and asks
 * for a redraw. The adjust pass runs before the view's drawables and draws the highlight only
 * while that flag is set.
 */
package com.vellator.qmxssdklbr.supertextview.sys_adjusters;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.vellator.qmxssdklbr.supertextview.SuperTextView;

/**
 * 按压调节器
 */
public class PressAdjuster extends SuperTextView.Adjuster {


    /**
     * Reused across draws. resetPaint returns it to anti-aliased, dithered defaults.
     */
    public Paint paint;
    public Path pressPath;
    public RectF pressRect;

    public int pressColor = 0;

    /**
     * -99 means "not set". With pressTextColor unset, the text color does not change on press; an
     * unset normalTextColor is taken from the view on the first down.
     */
    public int pressTextColor = -99;
    public int normalTextColor = -99;


    public boolean pressed = false;


    public PressAdjuster(int pressColor) {
        this.pressColor = pressColor;

        //按压效果生效的时机.
        setOpportunity(Opportunity.BEFORE_DRAWABLE);

        //初始化画笔
        resetPaint();
    }


    //重置画笔
    public final void resetPaint() {
        if (paint == null) {
            paint = new Paint();
        }
        paint.reset();

        //开启抗锯齿模式.
        paint.setAntiAlias(true);
        //开启防抖模式
        paint.setDither(true);
    }


    @Override
    public void adjust(SuperTextView superTextView, Canvas canvas) {
        // Nothing is drawn unless a press is in progress.
        if (!pressed) return;


        //绘制按压效果时所用的Path
        if (pressPath == null) {
            pressPath = new Path();
        } else {
            // The reused path is cleared so the previous frame's round rect is not added to it a
            // second time.
            pressPath.reset();
        }

        if (pressRect == null) {
            pressRect = new RectF();
        } else {
            pressRect.setEmpty();
        }

        // The highlight is inset by the stroke width on every side so it stays inside the border.
        // For example, a 100x40 view with stroke 2 gets the rect (2,2,98,38), rounded with the
        // view's own corner radius.
        float strokeWidth = superTextView.getStrokeWidth();
        pressRect.set(strokeWidth, strokeWidth, superTextView.getWidth() - strokeWidth, superTextView.getHeight() - strokeWidth);

        pressPath.addRoundRect(pressRect, superTextView.getCorners(), Path.Direction.CW);


        //绘制按压效果
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(pressColor);

        canvas.drawPath(pressPath, paint);

    }


    @Override
    public boolean onTouch(SuperTextView superTextView, MotionEvent event) {
        // ACTION_MOVE and other actions change nothing. Every event returns true and is consumed.
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                //如果没有特别指定普通状态下的文本颜色，则以当前已设置的文本颜色为普通状态下的文本颜色
                if (normalTextColor == -99) {
                    // This is captured only once, so a text color set elsewhere after the first
                    // press is not what gets restored.
                    normalTextColor = superTextView.getCurrentTextColor();
                }

                //按下时是否改变文本颜色。
                //如果需要改变，则以pressTextColor为新的文本颜色。
                if (pressTextColor != -99 && superTextView.getCurrentTextColor() != pressTextColor) {
                    superTextView.setTextColor(pressTextColor);
                }

                pressed = true;
                superTextView.postInvalidate();

                break;

            case MotionEvent.ACTION_CANCEL:
            // CANCEL restores the same state as UP, so an interrupted gesture does not leave the
            // pressed look behind.
            case MotionEvent.ACTION_UP:
                //释放时恢复文本颜色
                if (normalTextColor != -99 && superTextView.getCurrentTextColor() != normalTextColor) {
                    superTextView.setTextColor(normalTextColor);
                }

                pressed = false;
                superTextView.postInvalidate();

                break;
        }

        return true;
    }


}
