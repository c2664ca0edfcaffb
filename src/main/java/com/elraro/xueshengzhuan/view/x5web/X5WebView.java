package com.elraro.xueshengzhuan.view.x5web;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewCallbackClient;

/**
 * 腾讯X5 WebView，增加滚动监听：滚动时回调onScrollChanged，滚到顶部/底部时回调onPageTop/onPageEnd。
 * X5内核与系统内核的滚动都经WebViewCallbackClient转发到这里。
 */
public class X5WebView extends WebView {

    public interface OnScrollChangeListener {
        default void onPageEnd(int l, int t, int oldl, int oldt) {
        }

        default void onPageTop(int l, int t, int oldl, int oldt) {
        }

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * 为true时在左下角用小字显示当前使用的内核
     */
    private static boolean sSmallWebViewEnabled = false;

    private OnScrollChangeListener mOnScrollChangeListener;
    private Paint mCorePaint;

    public X5WebView(Context context) {
        this(context, null);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewCallbackClient(mCallbackClient);
    }

    public static void setSmallWebViewEnabled(boolean enabled) {
        sSmallWebViewEnabled = enabled;
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        mOnScrollChangeListener = listener;
    }

    private void dispatchScrollChanged(int l, int t, int oldl, int oldt) {
        if (mOnScrollChangeListener == null) {
            return;
        }
        float contentHeight = getContentHeight() * getScale();
        View view = getView();
        float visibleBottom = (view != null ? view.getHeight() : getHeight()) + getWebScrollY();
        if (contentHeight > 0 && contentHeight - visibleBottom <= 1) {
            mOnScrollChangeListener.onPageEnd(l, t, oldl, oldt);
        } else if (getWebScrollY() == 0) {
            mOnScrollChangeListener.onPageTop(l, t, oldl, oldt);
        }
        mOnScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean ret = super.drawChild(canvas, child, drawingTime);
        if (sSmallWebViewEnabled) {
            if (mCorePaint == null) {
                mCorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mCorePaint.setColor(0x80000000);
                mCorePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9,
                        getResources().getDisplayMetrics()));
            }
            String core = getX5WebViewExtension() != null
                    ? "X5 " + getTbsCoreVersion(getContext())
                    : "Sys";
            canvas.drawText(core, 4, getHeight() - 4, mCorePaint);
        }
        return ret;
    }

    private final WebViewCallbackClient mCallbackClient = new WebViewCallbackClient() {
        @Override
        public boolean onTouchEvent(MotionEvent event, View view) {
            return super_onTouchEvent(event);
        }

        @Override
        public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                    int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                                    boolean isTouchEvent, View view) {
            return super_overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event, View view) {
            return super_dispatchTouchEvent(event);
        }

        @Override
        public void computeScroll(View view) {
            super_computeScroll();
        }

        @Override
        public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {
            super_onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event, View view) {
            return super_onInterceptTouchEvent(event);
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt, View view) {
            super_onScrollChanged(l, t, oldl, oldt);
            dispatchScrollChanged(l, t, oldl, oldt);
        }

        @Override
        public void invalidate() {
        }
    };
}
