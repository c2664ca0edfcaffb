/*
 * Converts dp to pixels and reads the screen and status bar sizes. dpToPx uses the system
 * resources' density and so needs no Context; the other methods work through the Context they are
 * given.
 */
package com.vellator.qmxssdklbr.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.text.DecimalFormat;

public  class DisplayUtil {

    public static Resources systemResources;

    static {
        new DecimalFormat("#0.00");
        new DecimalFormat("#0.0");
        systemResources = Resources.getSystem();
    }

    public static int dpToPx(float dp) {
        float density = systemResources.getDisplayMetrics().density;
        // Rounds to the nearest pixel by adding 0.5 before truncating. For example, 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * Size of the default display as the window manager reports it.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        try {
            // Finds the internal status_bar_height dimension id by reflection and resolves it with
            // the context's resources. Any failure returns a fixed 75 px.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
            return 75;
        }
    }
}
