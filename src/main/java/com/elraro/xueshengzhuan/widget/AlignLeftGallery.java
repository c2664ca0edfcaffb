package com.elraro.xueshengzhuan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Gallery;

/**
 * 第一项靠左对齐（而不是居中）的横向Gallery，点击回调只给出位置
 */
@SuppressWarnings("deprecation")
public class AlignLeftGallery extends Gallery {

    public interface OnGalleryItemClickListener {
        void onItemClick(int position);
    }

    public AlignLeftGallery(Context context) {
        super(context);
    }

    public AlignLeftGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnGalleryItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
        } else {
            super.setOnItemClickListener((parent, view, position, id) -> listener.onItemClick(position));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Gallery把选中项居中；选中第一项时把所有子项左移，让第一项贴住左边
        if (getSelectedItemPosition() == 0 && getFirstVisiblePosition() == 0 && getChildCount() > 0) {
            int offset = getPaddingLeft() - getChildAt(0).getLeft();
            if (offset < 0) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.offsetLeftAndRight(offset);
                }
            }
        }
    }
}
