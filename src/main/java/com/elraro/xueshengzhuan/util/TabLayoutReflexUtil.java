/*
 * Adjusts the tabs of a support-library TabLayout by reading each tab view's mTextView field
 * through reflection. Both methods post their work to the TabLayout, treat its first child as the
 * LinearLayout tab strip and catch only the two reflection exceptions, so other failures are
 * thrown from the posted task. reflex sizes each tab to its text and sets its side margins, and
 * reflexUpdateText replaces one tab's text.
 */
package com.elraro.xueshengzhuan.util;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

public class TabLayoutReflexUtil {

    /**
     * 设置TabLayout宽度
     * @param p tab间隔，居中时为每个tab占用的宽度
     * @param center Tab是否居中
     */
    public static void reflex(final TabLayout tabs, final int p,
                              final boolean center) {

        if (tabs == null) {
            return;
        }

        // Posting queues the work on the view's UI thread instead of running it during this call.
        tabs.post(() -> {
            try {
                LinearLayout mTabStrip = (LinearLayout) tabs.getChildAt(0);
                if (mTabStrip == null) {
                    return;
                }

                for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                    View tabView = mTabStrip.getChildAt(i);

                    Field mTextViewField = tabView.getClass()
                            .getDeclaredField("mTextView");
                    mTextViewField.setAccessible(true);

                    TextView mTextView = (TextView) mTextViewField.get(tabView);

                    tabView.setPadding(0, 0, 0, 0);

                    // measure(0, 0) passes UNSPECIFIED specs, so the measured width is the text's
                    // natural width, with tab padding already cleared above.
                    mTextView.measure(0, 0);
                    //tab使用内容宽度
                    int width = mTextView.getMeasuredWidth();

                    // set the layout width and margins for the tab
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView
                            .getLayoutParams();
                    params.width = width;
                    int margin = p;
                    if (center) {//Tab居中
                        // Centered, each tab takes p in total: p 200 and text width 80 give 60 on
                        // each side, and text wider than p gives a negative margin.
                        margin = (p - width) / 2;
                    }
                    // Not centered, both sides get p, so adjacent tabs end up 2p apart.
                    params.leftMargin = margin;
                    params.rightMargin = margin;
                    tabView.setLayoutParams(params);

                    tabView.invalidate();
                }

            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * 设置TabLayout tab间隔
     * @param p tab间隔
     */
    public static void reflex(final TabLayout tabs, final int p) {
        reflex(tabs, p, false);
    }

    /**
     * 重新装载tab的text
     */
    public static void reflexUpdateText(final TabLayout tabs, final int position, final String text) {

        if (tabs == null) {
            return;
        }

        tabs.post(() -> {
            try {
                LinearLayout mTabStrip = (LinearLayout) tabs.getChildAt(0);
                if (mTabStrip == null) {
                    return;
                }

                for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                    View tabView = mTabStrip.getChildAt(i);

                    Field mTextViewField = tabView.getClass()
                            .getDeclaredField("mTextView");
                    mTextViewField.setAccessible(true);

                    TextView mTextView = (TextView) mTextViewField.get(tabView);

                    // A position outside 0 to childCount - 1 changes no text, but every tab is
                    // still invalidated.
                    if (position == i) {
                        mTextView.setText(text);
                    }
                    tabView.invalidate();
                }

            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        });

    }

}
