package com.vellator.qmxssdklbr.cubeptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.vellator.qmxssdklbr.cubeptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh container: one header view above one content view. Pulling the content down
 * (when the PtrHandler allows it) drags both down by the finger distance scaled through the
 * indicator; releasing past the header height starts a refresh, and refreshComplete() closes the
 * header again.
 */
public class PtrFrameLayout extends ViewGroup {

    public final static byte PTR_STATUS_INIT = 1;
    public final static byte PTR_STATUS_PREPARE = 2;
    public final static byte PTR_STATUS_LOADING = 3;
    public final static byte PTR_STATUS_COMPLETE = 4;

    public byte status = PTR_STATUS_INIT;

    public View headerView;
    public View contentView;
    public PtrHandler ptrHandler;
    public List<PtrUIHandler> ptrUIHandlers = new ArrayList<>();
    public PtrIndicator ptrIndicator = new PtrIndicator();

    public int durationToClose = 200;
    public int durationToCloseHeader = 1000;
    /**
     * When true the refresh starts as soon as the pull passes the header height, without waiting
     * for the finger to lift.
     */
    public boolean pullToRefresh = false;
    public boolean keepHeaderWhenRefresh = true;

    public int touchSlop;
    public float lastX;
    public float lastY;
    /**
     * 0 undecided, 1 horizontal (left to the children), 2 vertical.
     */
    public int gestureDirection = 0;
    public boolean hasSendCancelEvent = false;
    public MotionEvent lastMoveEvent;

    public Scroller scroller;
    public int lastScrollY;
    public Runnable scrollChecker = new Runnable() {
        @Override
        public void run() {
            boolean running = scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            int deltaY = currY - lastScrollY;
            lastScrollY = currY;
            if (deltaY != 0) {
                movePos(deltaY);
            }
            if (running && !scroller.isFinished()) {
                postOnAnimation(this);
            } else {
                onScrollFinish();
            }
        }
    };

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View header) {
        if (headerView != null && header != null && headerView != header) {
            removeView(headerView);
        }
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        if (lp == null) {
            lp = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            header.setLayoutParams(lp);
        }
        headerView = header;
        if (header.getParent() != this) {
            addView(header);
        }
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (handler != null && !ptrUIHandlers.contains(handler)) {
            ptrUIHandlers.add(handler);
        }
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    /**
     * The finger distance is divided by this value before the header moves.
     */
    public void setResistance(float resistance) {
        ptrIndicator.setRatioToRefresh(resistance);
    }

    /**
     * While refreshing the header is held at this multiple of its height.
     */
    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        ptrIndicator.setKeepHeaderRatio(ratio);
    }

    public void setDurationToClose(int duration) {
        durationToClose = duration;
    }

    public void setDurationToCloseHeader(int duration) {
        durationToCloseHeader = duration;
    }

    public void setPullToRefresh(boolean pullToRefresh) {
        this.pullToRefresh = pullToRefresh;
    }

    public void setKeepHeaderWhenRefresh(boolean keepOrNot) {
        keepHeaderWhenRefresh = keepOrNot;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findContentView();
    }

    /**
     * The content is the one child that is not the header.
     */
    public void findContentView() {
        contentView = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView) {
                contentView = child;
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child != headerView) {
            contentView = child;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            measureChildWithMargins(headerView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) headerView.getLayoutParams();
            ptrIndicator.setHeaderHeight(headerView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        if (contentView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) contentView.getLayoutParams();
            int widthSpec = getChildMeasureSpec(widthMeasureSpec,
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
            int heightSpec = getChildMeasureSpec(heightMeasureSpec,
                    getPaddingTop() + getPaddingBottom() + lp.topMargin, lp.height);
            contentView.measure(widthSpec, heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offset = ptrIndicator.currentPos;
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        if (headerView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) headerView.getLayoutParams();
            int left = paddingLeft + lp.leftMargin;
            int top = paddingTop + lp.topMargin + offset - ptrIndicator.headerHeight;
            headerView.layout(left, top, left + headerView.getMeasuredWidth(), top + headerView.getMeasuredHeight());
        }
        if (contentView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) contentView.getLayoutParams();
            int left = paddingLeft + lp.leftMargin;
            int top = paddingTop + lp.topMargin + offset;
            contentView.layout(left, top, left + contentView.getMeasuredWidth(), top + contentView.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!isEnabled() || contentView == null || headerView == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                hasSendCancelEvent = false;
                gestureDirection = 0;
                lastX = e.getX();
                lastY = e.getY();
                ptrIndicator.onPress(e.getX(), e.getY());
                // A finger on the header stops it where it is.
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                    removeCallbacks(scrollChecker);
                }
                super.dispatchTouchEvent(e);
                return true;

            case MotionEvent.ACTION_MOVE: {
                if (lastMoveEvent != null) {
                    lastMoveEvent.recycle();
                }
                lastMoveEvent = MotionEvent.obtain(e);
                float x = e.getX();
                float y = e.getY();
                float moveDy = y - lastY;
                float lastXValue = lastX;
                lastX = x;
                lastY = y;
                if (gestureDirection == 0) {
                    float shiftX = Math.abs(x - ptrIndicator.pressPoint.x);
                    float shiftY = Math.abs(y - ptrIndicator.pressPoint.y);
                    if (shiftX > touchSlop && shiftX > shiftY && !ptrIndicator.hasMoved()) {
                        gestureDirection = 1;
                    } else if (shiftY > touchSlop && shiftY >= shiftX) {
                        gestureDirection = 2;
                    }
                }
                if (gestureDirection != 2) {
                    return super.dispatchTouchEvent(e);
                }
                ptrIndicator.updatePosition(x, y, lastXValue, moveDy);
                float offsetY = ptrIndicator.moveDistance;
                boolean moveDown = offsetY > 0;
                boolean canMoveUp = ptrIndicator.hasMoved();
                if (moveDown && !canMoveUp && ptrHandler != null
                        && !ptrHandler.checkCanDoRefresh(this, contentView, headerView)) {
                    return super.dispatchTouchEvent(e);
                }
                if ((!moveDown && canMoveUp) || moveDown) {
                    movePos(offsetY);
                    return true;
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                ptrIndicator.onRelease();
                if (ptrIndicator.hasMoved()) {
                    onRelease();
                    // Only a gesture that moved the header is taken from the children; a tap on
                    // the content while the header is held open still clicks.
                    if (ptrIndicator.currentPos != ptrIndicator.pressedPos || hasSendCancelEvent) {
                        if (!hasSendCancelEvent) {
                            sendCancelEvent();
                        }
                        return true;
                    }
                    return super.dispatchTouchEvent(e);
                }
                if (hasSendCancelEvent) {
                    // The pull was pushed back to the start; the children get a cancel, not an up.
                    return true;
                }
                return super.dispatchTouchEvent(e);
        }
        return super.dispatchTouchEvent(e);
    }

    /**
     * Moves header and content by deltaY, never above the start position.
     */
    public void movePos(float deltaY) {
        if (deltaY < 0 && ptrIndicator.isInStartPosition()) {
            return;
        }
        int to = ptrIndicator.currentPos + (int) deltaY;
        if (to < 0) {
            to = 0;
        }
        int change = to - ptrIndicator.currentPos;
        if (change == 0) {
            return;
        }
        ptrIndicator.lastPos = ptrIndicator.currentPos;
        ptrIndicator.currentPos = to;

        boolean isUnderTouch = ptrIndicator.isPressed;
        if (isUnderTouch && !hasSendCancelEvent && ptrIndicator.hasMoved()) {
            sendCancelEvent();
        }
        // Leaving the start position prepares the UI for a refresh.
        if (ptrIndicator.lastPos == 0 && ptrIndicator.hasMoved() && status == PTR_STATUS_INIT) {
            status = PTR_STATUS_PREPARE;
            for (PtrUIHandler handler : ptrUIHandlers) {
                handler.onUIRefreshPrepare(this);
            }
        }
        if (ptrIndicator.lastPos != 0 && ptrIndicator.isInStartPosition()) {
            tryToNotifyReset();
        }
        if (status == PTR_STATUS_PREPARE && isUnderTouch && pullToRefresh
                && ptrIndicator.currentPos >= ptrIndicator.getOffsetToLoad()) {
            tryToPerformRefresh();
        }

        headerView.offsetTopAndBottom(change);
        contentView.offsetTopAndBottom(change);
        invalidate();

        for (PtrUIHandler handler : ptrUIHandlers) {
            handler.onUIPositionChange(this, isUnderTouch, status, ptrIndicator);
        }
    }

    public void onRelease() {
        if (status == PTR_STATUS_PREPARE && ptrIndicator.currentPos >= ptrIndicator.getOffsetToLoad()) {
            tryToPerformRefresh();
        }
        if (status == PTR_STATUS_LOADING) {
            if (keepHeaderWhenRefresh) {
                int keep = ptrIndicator.getOffsetToKeepHeader();
                if (ptrIndicator.currentPos > keep) {
                    animateTo(keep, durationToClose);
                }
            } else {
                animateTo(0, durationToCloseHeader);
            }
        } else if (status == PTR_STATUS_COMPLETE) {
            animateTo(0, durationToCloseHeader);
        } else {
            animateTo(0, durationToClose);
        }
    }

    public void tryToPerformRefresh() {
        if (status != PTR_STATUS_PREPARE) {
            return;
        }
        status = PTR_STATUS_LOADING;
        for (PtrUIHandler handler : ptrUIHandlers) {
            handler.onUIRefreshBegin(this);
        }
        if (ptrHandler != null) {
            ptrHandler.onRefreshBegin(this);
        }
    }

    /**
     * Called by the owner when the data has arrived: the header shows its completion and closes.
     */
    public void refreshComplete() {
        if (status != PTR_STATUS_LOADING) {
            return;
        }
        status = PTR_STATUS_COMPLETE;
        for (PtrUIHandler handler : ptrUIHandlers) {
            handler.onUIRefreshComplete(this);
        }
        if (!ptrIndicator.isPressed) {
            if (ptrIndicator.isInStartPosition()) {
                tryToNotifyReset();
            } else {
                animateTo(0, durationToCloseHeader);
            }
        }
    }

    public void tryToNotifyReset() {
        if ((status == PTR_STATUS_COMPLETE || status == PTR_STATUS_PREPARE) && ptrIndicator.isInStartPosition()) {
            for (PtrUIHandler handler : ptrUIHandlers) {
                handler.onUIReset(this);
            }
            status = PTR_STATUS_INIT;
        }
    }

    public void onScrollFinish() {
        if (ptrIndicator.hasMoved() && !ptrIndicator.isPressed && status == PTR_STATUS_COMPLETE) {
            animateTo(0, durationToCloseHeader);
            return;
        }
        tryToNotifyReset();
    }

    /**
     * Animates the header to position to (pixels from the start) over duration ms.
     */
    public void animateTo(int to, int duration) {
        if (ptrIndicator.currentPos == to) {
            onScrollFinish();
            return;
        }
        removeCallbacks(scrollChecker);
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, to - ptrIndicator.currentPos, duration);
        postOnAnimation(scrollChecker);
    }

    public void sendCancelEvent() {
        hasSendCancelEvent = true;
        MotionEvent last = lastMoveEvent;
        if (last == null) {
            return;
        }
        MotionEvent e = MotionEvent.obtain(last.getDownTime(), last.getEventTime() + ViewConfiguration.getLongPressTimeout(),
                MotionEvent.ACTION_CANCEL, last.getX(), last.getY(), last.getMetaState());
        super.dispatchTouchEvent(e);
        e.recycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(scrollChecker);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
