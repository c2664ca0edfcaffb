package com.vellator.qmxssdklbr.interf;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.vellator.qmxssdklbr.customviews.CustomScrollView;

/**
 * Fades the title bar in as the page scrolls: transparent at the top, fully coloured once the
 * scroll reaches distance px. With two colours the bar is a left-to-right gradient.
 */
public class MyScrollViewListener implements CustomScrollView.CustomScrollViewListener {

    public View bar;
    public int distance;
    public int startColor;
    public int endColor;

    public MyScrollViewListener(View bar, int distance, int colorRes) {
        this(bar, distance, colorRes, colorRes);
    }

    public MyScrollViewListener(View bar, int distance, int colorResStart, int colorResEnd) {
        this.bar = bar;
        this.distance = distance;
        this.startColor = bar.getContext().getResources().getColor(colorResStart);
        this.endColor = bar.getContext().getResources().getColor(colorResEnd);
    }

    @Override
    public void onScrollChanged2(View scrollView, int x, int y, int oldx, int oldy) {
        // For example, halfway through a 250px distance gives alpha 127.
        int alpha;
        if (y <= 0) {
            alpha = 0;
        } else if (y >= distance) {
            alpha = 255;
        } else {
            alpha = (int) (255f * y / distance);
        }
        Drawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{startColor, endColor});
        drawable.setAlpha(alpha);
        bar.setBackgroundDrawable(drawable);
    }
}
