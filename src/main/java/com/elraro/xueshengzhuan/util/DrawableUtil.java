/*
 * Builds GradientDrawable and StateListDrawable backgrounds in code. Callers pass sizes in dip,
 * which are multiplied by the display density to get pixels, and stroke widths are then truncated
 * to int. For example, at density 1.5 a 1dp stroke is 1.5 pixels and becomes 1. The state-list
 * builders pair a not-pressed drawable with a pressed drawable, so the background switches while a
 * view is held down.
 */
package com.elraro.xueshengzhuan.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableUtil {

    /**
     * Makes a filled oval of one colour with a stroke outline. Equal width and height give a
     * circle.
     */
    public static GradientDrawable getGradientCircleDrawable(Context context,int color,float strokeWidth,int strokeColor){
        float fStrokeWidth=context.getResources().getDisplayMetrics().density*strokeWidth;
        GradientDrawable drawable=new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        drawable.setStroke((int)fStrokeWidth, strokeColor);
        return drawable;
    }

    /**
     * 获取GradientDrawable
     * @param context
     * @param cornerRadius 单位 dip
     * @param color
     * @param strokeWidth 单位 dip
     * @param strokeColor
     * @return
     */
    public static GradientDrawable getGradientDrawable(Context context,float cornerRadius,int color,float strokeWidth,int strokeColor){
        // cornerRadius is scaled by density here; at density 2.0, an 8dp radius becomes 16 pixels.
        float fCornerRadius=context.getResources().getDisplayMetrics().density*cornerRadius;
        float fStrokeWidth=context.getResources().getDisplayMetrics().density*strokeWidth;

        GradientDrawable drawable=new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(fCornerRadius);
        drawable.setStroke((int)fStrokeWidth, strokeColor);
        return drawable;
    }
    /**
     *
     * @param context
     * @param cornerRadii 支持8个参数的圆角
     * @param color
     * @param strokeWidth
     * @param strokeColor
     * @return
     */
    public static GradientDrawable getGradientDrawable(Context context,float [] cornerRadii,int color,float strokeWidth,int strokeColor){
        float fStrokeWidth=context.getResources().getDisplayMetrics().density*strokeWidth;
        GradientDrawable drawable=new GradientDrawable();
        drawable.setColor(color);
        // setCornerRadii expects eight values, an x and y radius for each of top-left, top-right,
        // bottom-right and bottom-left. They are used as pixel values with no density scaling.
        drawable.setCornerRadii(cornerRadii);
        drawable.setStroke((int)fStrokeWidth, strokeColor);
        return drawable;
    }

    /**
     *  获取具有渐变色的GradientDrawable
     * @param context
     * @param cornerRadius 单位 dip
     * @param gradientColors gradient colors array
     * @param gradientType {@link GradientDrawable.Orientation#TOP_BOTTOM TOP_BOTTOM}
     * @param strokeWidth 单位dip
     * @param strokeColor
     * @return
     */
    public static GradientDrawable getGradientDrawable(Context context,float cornerRadius,int[] gradientColors, GradientDrawable.Orientation gradientType,float strokeWidth,int strokeColor){
        float fCornerRadius=context.getResources().getDisplayMetrics().density*cornerRadius;
        float fStrokeWidth=context.getResources().getDisplayMetrics().density*strokeWidth;

        // Fill colours and gradient direction are passed to the constructor, so no solid colour is
        // set.
        GradientDrawable drawable=new GradientDrawable(gradientType, gradientColors);
        drawable.setCornerRadius(fCornerRadius);
        drawable.setStroke((int)fStrokeWidth, strokeColor);

        return drawable;
    }

    /**
     *
     * @param context
     * @param cornerRadius 单位 dip
     * @param strokeWidth 单位dip
     * @param strokeColor
     * @param normalColor 默认状态下的 background color。即 state_pressed 为false
     * @param pressedColor 按下时的 background color。即 state_pressed 为true
     * @return
     */
    public static StateListDrawable getStateListDrawable(Context context,int normalColor,int pressedColor ,float cornerRadius,int strokeWidth,int strokeColor){

        float fCornerRadius=context.getResources().getDisplayMetrics().density*cornerRadius;
        // strokeWidth is an int in dip here, so it is scaled first and then truncated, and both
        // states share the same stroke.
        int iStrokeWidth=(int)(strokeWidth*context.getResources().getDisplayMetrics().density);

        GradientDrawable normal_drawable=new GradientDrawable();
        normal_drawable.setColor(normalColor);
        normal_drawable.setCornerRadius(fCornerRadius);
        normal_drawable.setStroke(iStrokeWidth, strokeColor);

        GradientDrawable pressed_drawable=new GradientDrawable();
        pressed_drawable.setColor(pressedColor);
        pressed_drawable.setCornerRadius(fCornerRadius);
        pressed_drawable.setStroke(iStrokeWidth, strokeColor);

        StateListDrawable drawable=new StateListDrawable();
        // The negative attribute matches when the view is not pressed, and the positive one
        // matches when it is pressed.
        drawable.addState(new int[]{-android.R.attr.state_pressed}, normal_drawable);
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed_drawable);
        return drawable;
    }


    /**
     * Wraps two existing drawables as the not-pressed and pressed states without copying or
     * changing them.
     */
    public static StateListDrawable getStateListDrawable(Drawable normalDrawable,Drawable pressdDrawable){
        StateListDrawable drawable=new StateListDrawable();
        drawable.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressdDrawable);
        return drawable;
    }

    public static StateListDrawable getStateListDrawable(Context context,float [] comerRadii,int normalColor,int pressedColor, float cornerRadius,int strokeWidth,int strokeColor){

        // In this overload the shape comes only from the comerRadii pixel array, and the stroke is
        // set on the not-pressed drawable.
        float fStrokeWidth=context.getResources().getDisplayMetrics().density*strokeWidth;

        GradientDrawable normal_drawable=new GradientDrawable();
        normal_drawable.setColor(normalColor);
        normal_drawable.setCornerRadii(comerRadii);
        normal_drawable.setStroke((int)fStrokeWidth, strokeColor);

        GradientDrawable pressed_drawable=new GradientDrawable();
        pressed_drawable.setColor(pressedColor);
        pressed_drawable.setCornerRadii(comerRadii);

        StateListDrawable drawable=new StateListDrawable();
        drawable.addState(new int[]{-android.R.attr.state_pressed}, normal_drawable);
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed_drawable);
        return drawable;
    }

}
