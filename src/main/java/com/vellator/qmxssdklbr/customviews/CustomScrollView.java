/*
 * Extends ScrollView to report each scroll change to an optional listener and to keep content from
 * scrolling past its edges.
 */
package com.vellator.qmxssdklbr.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollViewListener scrollListener = null;

    public interface CustomScrollViewListener {
        void onScrollChanged2(View scrollView, int x, int y, int oldx, int oldy);
    }

    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The parent updates first; with no listener set, the change is simply not reported.
        super.onScrollChanged(x, y, oldx, oldy);
        if (null != scrollListener) {
            scrollListener.onScrollChanged2(this, x, y, oldx, oldy);
        }
    }

    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Both maximum over-scroll distances are forced to 0, whatever the caller passes, so
        // scrolling is clamped to the content range.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, 0, 0, isTouchEvent);

    }

    public void setCustomScrollViewListener(CustomScrollViewListener listener) {
        scrollListener = listener;
    }
}
