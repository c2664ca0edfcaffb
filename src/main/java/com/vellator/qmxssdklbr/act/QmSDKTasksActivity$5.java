package com.vellator.qmxssdklbr.act;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.vellator.qmxssdklbr.magicindicator.ScaleTransitionPagerTitleView;
import com.vellator.qmxssdklbr.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.vellator.qmxssdklbr.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.vellator.qmxssdklbr.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.vellator.qmxssdklbr.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.vellator.qmxssdklbr.util.DisplayUtil;

public class QmSDKTasksActivity$5 extends CommonNavigatorAdapter {
    public final QmSDKTasksActivity activity;

    public QmSDKTasksActivity$5(QmSDKTasksActivity qmSDKTasksActivity) {
        this.activity = qmSDKTasksActivity;
    }

    @Override
    public int getCount() {
        // Tabs come from tabTitleList, which shares its source with the fragments, so tab index i
        // always matches page i.
        return this.activity.tabTitleList.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int i) {
        ScaleTransitionPagerTitleView scaleTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
        scaleTransitionPagerTitleView.setMinScale(0.9f);
        // Normal and selected colours are the same, so only the scale, down to 0.9, marks the
        // chosen tab.
        scaleTransitionPagerTitleView.setNormalColor(Color.parseColor("#333333"));
        scaleTransitionPagerTitleView.setSelectedColor(Color.parseColor("#333333"));
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the text is 16dp.
        scaleTransitionPagerTitleView.setTextSize(1, 16.0f);
        scaleTransitionPagerTitleView.setText(this.activity.tabTitleList.get(i));
        // Captures the final position i, so each title selects its own page.
        scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.viewPager.setCurrentItem(i);
            }
        });
        return scaleTransitionPagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        linePagerIndicator.setMode(2);
        linePagerIndicator.setLineWidth(DisplayUtil.dpToPx(20.0f));
        linePagerIndicator.setColors(Color.parseColor("#1a89fa"));
        // A radius of 1.67dp is half the 3.33dp line height, which gives the 20dp line fully
        // rounded ends.
        linePagerIndicator.setRoundRadius(DisplayUtil.dpToPx(1.67f));
        linePagerIndicator.setLineHeight(DisplayUtil.dpToPx(3.33f));
        return linePagerIndicator;
    }
}
