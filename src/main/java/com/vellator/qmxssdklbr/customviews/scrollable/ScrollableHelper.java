package com.vellator.qmxssdklbr.customviews.scrollable;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * Knows which inner list the ScrollableLayout hands its scrolling to: the view of the page that is
 * shown now.
 */
public class ScrollableHelper {

    /**
     * Implemented by each page; returns the view that scrolls inside the page.
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    public ScrollableContainer currentContainer;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.currentContainer = container;
    }

    public View getScrollableView() {
        if (currentContainer == null) {
            return null;
        }
        return currentContainer.getScrollableView();
    }

    /**
     * True when the inner view shows its first row, or when there is no inner view yet.
     */
    public boolean isTop() {
        View view = getScrollableView();
        if (view == null) {
            return true;
        }
        return !view.canScrollVertically(-1);
    }

    /**
     * Passes the rest of a fling from the layout to the inner view.
     */
    public void smoothScrollBy(int velocityY, int distance, int duration) {
        View view = getScrollableView();
        if (view instanceof AbsListView) {
            ((AbsListView) view).smoothScrollBy(distance, duration);
        } else if (view instanceof ScrollView) {
            ((ScrollView) view).fling(velocityY);
        } else if (view instanceof RecyclerView) {
            ((RecyclerView) view).fling(0, velocityY);
        } else if (view instanceof WebView) {
            ((WebView) view).flingScroll(0, velocityY);
        }
    }
}
