package com.elraro.xueshengzhuan.util;

import android.content.Context;
import android.graphics.Color;

/**
 * 滚动时标题栏颜色渐变
 */
public class ScrollHeadColorUtil {

    /**
     * colorResId的颜色换成透明度alpha（0全透明，255不透明）
     */
    public static int getColorByAlpha(Context context, int alpha, int colorResId) {
        int color = context.getResources().getColor(colorResId);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
