/*
 * Builds GradientDrawable backgrounds: a filled oval with a border, a rounded rectangle, and a
 * rectangle with a left-to-right two-color gradient. Each size argument is multiplied by the
 * display density of the given context. The last argument of each method is used directly as the
 * border color.
 */
package com.vellator.qmxssdklbr.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

public class DrawableUtil {
    public static GradientDrawable createStrokedOvalDrawable(Context context, int color, float strokePx, int strokeColorResId) {
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable stroke = new GradientDrawable();
        stroke.setShape(GradientDrawable.OVAL);
        stroke.setColor(color);
        // The stroke width is truncated after scaling. For example, 1.5 at density 2 gives 3 px,
        // while 0.4 at density 2 gives 0.
        stroke.setStroke((int) (strokePx * density), strokeColorResId);
        return stroke;
    }
    public static GradientDrawable createRoundRectDrawable(Context context,float rectRadius,int color,float strokeWidth, int colorStrokePx) {
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable mRadiusBackgroundDrawable = new GradientDrawable();
        mRadiusBackgroundDrawable.setColor(color);
        // Only the stroke is truncated; the radius stays a float, so 4 at density 3 becomes 12.
        mRadiusBackgroundDrawable.setCornerRadius(rectRadius * density);
        mRadiusBackgroundDrawable.setStroke((int) (strokeWidth* density), colorStrokePx);
        return mRadiusBackgroundDrawable;
    }
    public static GradientDrawable createGradientDrawable(Context context, float cornerRadius, int startColor, int endColor, float strokeWidth, int colorStrokePx) {
        float density = context.getResources().getDisplayMetrics().density;
        int[] colors = new int[]{startColor,endColor};
        // Colors run from startColor at the left edge to endColor at the right.
        GradientDrawable mRadiusBackgroundDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        mRadiusBackgroundDrawable.setCornerRadius(cornerRadius*density);//设置四个角的弧度
        mRadiusBackgroundDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);//设置线性渐变时会在背景上观察到此属性。线性是默认的
        mRadiusBackgroundDrawable.setStroke((int) (strokeWidth* density), colorStrokePx);
        return mRadiusBackgroundDrawable;
    }


}
