package com.vellator.qmxssdklbr.customviews.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Vertical layout whose first child is a header that scrolls away before the current page's list
 * scrolls. The layout is measured taller than its parent by the header height, so once the header
 * is gone the remaining children (tab strip and pager) fill the whole height. Pages report their
 * list through getHelper().setCurrentScrollableContainer.
 */
public class ScrollableLayout extends LinearLayout {

    public ScrollableHelper helper = new ScrollableHelper();
    public Scroller scroller;
    public VelocityTracker velocityTracker;
    public int touchSlop;
    public int minimumVelocity;
    public int maximumVelocity;

    public View headView;
    /**
     * Scroll range: the height of the header.
     */
    public int maxY = 0;

    public float downX;
    public float downY;
    public float lastY;
    /**
     * 0 while the gesture direction is undecided, 1 horizontal, 2 vertical.
     */
    public int gestureDirection = 0;
    /**
     * True while the layout itself scrolls during the current gesture.
     */
    public boolean dragging = false;
    /**
     * True after the children got a cancel because the layout took the gesture over.
     */
    public boolean childrenCancelled = false;
    /**
     * Direction of the running fling: 1 toward the list end (header collapsing), -1 toward the top.
     */
    public int flingDirection = 0;

    public ScrollableLayout(Context context) {
        super(context);
        init(context);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    /**
     * A pull to refresh may start only while the header is fully shown and the list is at its top.
     */
    public boolean isCanPullToRefresh() {
        return getScrollY() <= 0 && helper.isTop();
    }

    public boolean isSticked() {
        return getScrollY() >= maxY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        headView = getChildCount() > 0 ? getChildAt(0) : null;
        if (headView != null) {
            measureChildWithMargins(headView, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            LayoutParams lp = (LayoutParams) headView.getLayoutParams();
            maxY = headView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        } else {
            maxY = 0;
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
    }

    @Override
    public void scrollTo(int x, int y) {
        if (y > maxY) {
            y = maxY;
        } else if (y < 0) {
            y = 0;
        }
        super.scrollTo(x, y);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastY = y;
                gestureDirection = 0;
                dragging = false;
                childrenCancelled = false;
                scroller.forceFinished(true);
                super.dispatchTouchEvent(ev);
                return true;

            case MotionEvent.ACTION_MOVE: {
                float deltaY = lastY - y;
                lastY = y;
                float shiftX = Math.abs(x - downX);
                float shiftY = Math.abs(y - downY);
                if (gestureDirection == 0) {
                    if (shiftX > touchSlop && shiftX > shiftY) {
                        gestureDirection = 1;
                    } else if (shiftY > touchSlop && shiftY > shiftX) {
                        gestureDirection = 2;
                    }
                }
                if (gestureDirection == 2) {
                    // Finger up collapses the header until it is gone; finger down shows it again
                    // once the list has reached its top.
                    boolean take = (deltaY > 0 && !isSticked())
                            || (deltaY < 0 && getScrollY() > 0 && helper.isTop());
                    if (take) {
                        dragging = true;
                        scrollBy(0, (int) (deltaY + (deltaY > 0 ? 0.5f : -0.5f)));
                        if (!childrenCancelled) {
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                            childrenCancelled = true;
                        }
                        return true;
                    }
                    if (childrenCancelled) {
                        // The list takes over in the same gesture: it gets a fresh down here.
                        MotionEvent down = MotionEvent.obtain(ev);
                        down.setAction(MotionEvent.ACTION_DOWN);
                        super.dispatchTouchEvent(down);
                        down.recycle();
                        childrenCancelled = false;
                        dragging = false;
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                boolean wasDragging = dragging;
                boolean cancelled = childrenCancelled;
                dragging = false;
                childrenCancelled = false;
                if (wasDragging && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    // Positive means the content should keep moving up.
                    float velocityY = -velocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > minimumVelocity) {
                        flingDirection = velocityY > 0 ? 1 : -1;
                        scroller.fling(0, getScrollY(), 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                        invalidate();
                    }
                }
                velocityTracker.recycle();
                velocityTracker = null;
                if (cancelled) {
                    return true;
                }
                break;
            }
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int currY = scroller.getCurrY();
            if (flingDirection > 0) {
                if (isSticked()) {
                    // The header is gone: the rest of the fling moves the list.
                    int distance = scroller.getFinalY() - currY;
                    int duration = scroller.getDuration() - scroller.timePassed();
                    float velocity = scroller.getCurrVelocity();
                    scroller.forceFinished(true);
                    if (distance > 0 && duration > 0) {
                        helper.smoothScrollBy((int) velocity, distance, duration);
                    }
                    return;
                }
                scrollTo(0, currY);
            } else {
                if (getScrollY() <= 0) {
                    scroller.forceFinished(true);
                    return;
                }
                scrollTo(0, currY);
            }
            postInvalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        scroller.forceFinished(true);
    }
}
