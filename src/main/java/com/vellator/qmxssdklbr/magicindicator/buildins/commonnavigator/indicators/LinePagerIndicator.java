package com.vellator.qmxssdklbr.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.vellator.qmxssdklbr.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A rounded line at the bottom of the strip under the selected title. While the pager scrolls the
 * line slides toward the next title and its colour blends toward the next colour.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    /**
     * The line spans the whole title.
     */
    public static final int MODE_MATCH_EDGE = 0;
    /**
     * The line has the fixed lineWidth and is centred under the title.
     */
    public static final int MODE_EXACTLY = 2;

    public int mode = MODE_MATCH_EDGE;
    public float lineHeight;
    public float lineWidth;
    public float roundRadius;
    public List<Integer> colors;

    public List<Rect> titleBounds;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF lineRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        float density = context.getResources().getDisplayMetrics().density;
        // 3dp high and 10dp wide until the caller sets its own values.
        lineHeight = 3 * density;
        lineWidth = 10 * density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setColors(Integer... colors) {
        this.colors = new ArrayList<>(Arrays.asList(colors));
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        this.titleBounds = titleBounds;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (titleBounds == null || titleBounds.isEmpty()) {
            return;
        }
        int last = titleBounds.size() - 1;
        Rect current = titleBounds.get(Math.max(0, Math.min(position, last)));
        Rect next = titleBounds.get(Math.max(0, Math.min(position + 1, last)));

        float currentLeft;
        float currentRight;
        float nextLeft;
        float nextRight;
        if (mode == MODE_EXACTLY) {
            currentLeft = current.exactCenterX() - lineWidth / 2;
            currentRight = current.exactCenterX() + lineWidth / 2;
            nextLeft = next.exactCenterX() - lineWidth / 2;
            nextRight = next.exactCenterX() + lineWidth / 2;
        } else {
            currentLeft = current.left;
            currentRight = current.right;
            nextLeft = next.left;
            nextRight = next.right;
        }
        lineRect.left = currentLeft + (nextLeft - currentLeft) * positionOffset;
        lineRect.right = currentRight + (nextRight - currentRight) * positionOffset;
        lineRect.top = getHeight() - lineHeight;
        lineRect.bottom = getHeight();

        if (colors != null && !colors.isEmpty()) {
            int currentColor = colors.get(Math.abs(position) % colors.size());
            int nextColor = colors.get(Math.abs(position + 1) % colors.size());
            paint.setColor(blendColor(currentColor, nextColor, positionOffset));
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }

    /**
     * Mixes two ARGB colours channel by channel; fraction 0 gives start, 1 gives end.
     */
    public static int blendColor(int start, int end, float fraction) {
        int a = (int) (((start >> 24) & 0xff) + ((((end >> 24) & 0xff) - ((start >> 24) & 0xff)) * fraction));
        int r = (int) (((start >> 16) & 0xff) + ((((end >> 16) & 0xff) - ((start >> 16) & 0xff)) * fraction));
        int g = (int) (((start >> 8) & 0xff) + ((((end >> 8) & 0xff) - ((start >> 8) & 0xff)) * fraction));
        int b = (int) ((start & 0xff) + (((end & 0xff) - (start & 0xff)) * fraction));
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
