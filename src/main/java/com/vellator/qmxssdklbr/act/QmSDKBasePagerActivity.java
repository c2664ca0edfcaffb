/*
 * Builds a tabbed screen in which each tab is a fragment in a ViewPager with a MagicIndicator
 * title strip above it. onCreate inflates the shared pager layout, reads the requested start tab
 * from the "show_pageindex" extra, styles the title bar, finds both views and then calls
 * setupPager. setupPager asks the subclass for titles through initTitles and then for one fragment
 * per title through createFragment, and it wires the adapter, the indicator and a listener that
 * keeps currentPage current. If a subclass leaves titles null, no pager is built.
 */
package com.vellator.qmxssdklbr.act;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import com.vellator.qmxssdklbr.QmSDKBaseActivity;
import com.vellator.qmxssdklbr.R;
import com.vellator.qmxssdklbr.adapter.BaseFragmentAdapter;
import com.vellator.qmxssdklbr.magicindicator.MagicIndicator;
import com.vellator.qmxssdklbr.magicindicator.ScaleTransitionPagerTitleView;
import com.vellator.qmxssdklbr.magicindicator.ViewPagerHelper;
import com.vellator.qmxssdklbr.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.vellator.qmxssdklbr.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.vellator.qmxssdklbr.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.vellator.qmxssdklbr.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.vellator.qmxssdklbr.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.vellator.qmxssdklbr.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class QmSDKBasePagerActivity<T> extends QmSDKBaseActivity {

    public BaseFragmentAdapter pagerAdapter;
    public ViewPager viewPager;
    public MagicIndicator magicIndicator;
    /**
     * Start tab requested through the intent. setupPager resets it to 0 when it is past the last
     * title.
     */
    public int pageIndex = 0;
    /**
     * Index of the tab on screen. It is written only by setupPager and the page-change listener.
     */
    public int currentPage = 0;
    /**
     * One fragment per title, in title order. It stays null until setupPager runs with non-null
     * titles.
     */
    public List<Fragment> fragments;
    public String[] titles;

    /**
     * Called once for each index from 0 to titles.length - 1, in order.
     */
    public abstract Fragment createFragment(int position);
    /**
     * Must assign titles. A null value makes setupPager skip every step.
     */
    public abstract void initTitles();
    public abstract String getPageTitle();

    public void setupPager() {

        initTitles();
        if(titles != null) {
            fragments = new ArrayList<>();

            for (int i = 0; i < titles.length; i++) {
                fragments.add(createFragment(i));
            }

            // Using the fragment count as the off-screen limit keeps all pages alive. For example,
            // with 3 tabs the limit is 3, so no fragment is torn down when its tab scrolls away.
            viewPager.setOffscreenPageLimit(fragments.size());
            pagerAdapter = new BaseFragmentAdapter(this.getSupportFragmentManager(),
                    fragments, titles, 0L);
            viewPager.setAdapter(pagerAdapter);

            CommonNavigator commonNavigator = new CommonNavigator(this);
            // Adjust mode spreads the titles over the full width. getTitleWeight returns 1, so
            // each title gets an equal share.
            commonNavigator.setAdjustMode(true);
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return titles.length;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);

                    // The style depends on the inherited context field. The TQB-style screen uses
                    // min scale 1.0, so unselected titles are not shrunk, and it uses grey
                    // colours. Every other screen shrinks unselected titles to 0.9 and highlights
                    // the selected one in blue.
                    if(QmSDKBasePagerActivity.this.context instanceof QmSDKTQBStylePTMActivity){
                        simplePagerTitleView.setMinScale(1.0f);
                        simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                        simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                    }else{
                        simplePagerTitleView.setMinScale(0.9f);
                        simplePagerTitleView.setNormalColor(Color.parseColor("#666666"));
                        simplePagerTitleView.setSelectedColor(Color.parseColor("#1A89FA"));
                    }
                    simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15f);
                    simplePagerTitleView.setText(titles[index]);
                    // A tap only moves the pager. The indicator then follows through the binding
                    // made further down.
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewPager.setCurrentItem(index);
                        }
                    });

                    return simplePagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    // The TQB-style screen gets an explicit mode, a 34dp line and a 3dp red line.
                    // Other screens keep the default mode with a thin blue line.
                    if(QmSDKBasePagerActivity.this.context instanceof QmSDKTQBStylePTMActivity ) {
                        indicator.setMode(2);
                        indicator.setLineWidth(DisplayUtil.dpToPx(34));
                        indicator.setColors(Color.parseColor("#FC4F38"));
                        indicator.setRoundRadius(DisplayUtil.dpToPx(0.33f));
                        indicator.setLineHeight(DisplayUtil.dpToPx(3));
                    }else{
                        indicator.setColors(Color.parseColor("#1a89fa"));
                        indicator.setRoundRadius(DisplayUtil.dpToPx(0.33f));
                        indicator.setLineHeight(DisplayUtil.dpToPx(1.33f));
                    }
                    return indicator;
                }

                @Override
                public float getTitleWeight(Context context, int index) {
                    return 1;
                }
            });

            magicIndicator.setNavigator(commonNavigator);
            // Forwards the pager's scroll and selection events to the indicator. The navigator
            // must already be set on the indicator when this runs.
            ViewPagerHelper.bind(magicIndicator, viewPager);

            // Example: with 3 titles and show_pageindex 5, pageIndex becomes 0 and the first tab
            // opens.
            if (pageIndex >= titles.length) {
                pageIndex = 0;
            }
            currentPage = pageIndex;
            // Keeps currentPage on the shown tab, which a PTMACT_REFRESH without payload reloads.
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    currentPage = position;
                }
            });
            // The pager already starts on item 0, so only a later tab needs an explicit jump.
            if (pageIndex > 0) {
                viewPager.setCurrentItem(pageIndex);
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qmsdk_activity_common_pager);
        pageIndex = getIntent().getIntExtra("show_pageindex", 0);
        // A null title becomes an empty string.
        setTitleText(getPageTitle() == null ? "" : getPageTitle());
        this.titleText.setTextColor(context.getResources().getColor(R.color.black_main));
        this.titleBar.setBackgroundColor(Color.WHITE);
        // setImageTintList exists only from API 21, so older devices keep the back icon's own
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            backIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.black_main)));
        }
        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.pager);
        setupPager();
    }

}
