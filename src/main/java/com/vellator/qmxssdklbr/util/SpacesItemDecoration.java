package com.vellator.qmxssdklbr.util;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps between the cells of a grid of spanCount columns. Rows that take the full width (the
 * header, the load-more footer) get no gaps. With hasHeader, position 0 is the header and cells
 * are counted from position 1.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    public int spanCount;
    public int horizontalSpace;
    public int verticalSpace;
    public boolean includeEdge;
    public boolean hasHeader;

    public SpacesItemDecoration(int spanCount, int horizontalSpace, int verticalSpace, boolean includeEdge, boolean hasHeader) {
        this.spanCount = spanCount;
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        this.includeEdge = includeEdge;
        this.hasHeader = hasHeader;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams
                && ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanSize() == spanCount) {
            return;
        }
        if (hasHeader) {
            position = position - 1;
        }
        int column = position % spanCount;
        // For example, 3 columns and a 30px space give left/right 0/20, 10/10, 20/0 without edges.
        if (includeEdge) {
            outRect.left = horizontalSpace - column * horizontalSpace / spanCount;
            outRect.right = (column + 1) * horizontalSpace / spanCount;
            if (position < spanCount) {
                outRect.top = verticalSpace;
            }
            outRect.bottom = verticalSpace;
        } else {
            outRect.left = column * horizontalSpace / spanCount;
            outRect.right = horizontalSpace - (column + 1) * horizontalSpace / spanCount;
            if (position >= spanCount) {
                outRect.top = verticalSpace;
            }
        }
    }
}
