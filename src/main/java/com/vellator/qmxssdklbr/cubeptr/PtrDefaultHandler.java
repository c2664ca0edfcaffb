/*
 * Abstract PtrHandler that allows a refresh only when the content view cannot scroll further up.
 * Subclasses still supply onRefreshBegin.
 */
package com.vellator.qmxssdklbr.cubeptr;

import android.os.Build;
import android.view.View;
import android.widget.AbsListView;

/**
 * Default ptr implementation
 *
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    /**
     * Default implement for check can perform pull to refresh
     */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
    	return !canChildScrollUp(content);
    }
    
    public static boolean canChildScrollUp(View view) {
        // Below API 14, a list counts as scrolled when its first visible row is past 0 or row 0's
        // top sits above the top padding. An empty list counts as being at the top, so pulling is
        // allowed.
        if (Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                return view.getScrollY() > 0;
            }
        } else {
            // -1 asks whether the view can scroll up.
            return view.canScrollVertically(-1);
        }
    }

    /**
     * Default implement for check can perform pull to refresh
     */
    @Override
    public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
    	return checkContentCanBePulledDown(frame, content, header);
    }

}
