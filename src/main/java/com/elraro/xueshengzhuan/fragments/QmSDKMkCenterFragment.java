/*
 * Builds a task center screen with four parts: a banner that opens the ranking screen, a two-tab
 * ViewPager of Task3Fragment pages driven by a scaling title indicator, a pull-to-refresh frame
 * around a ScrollableLayout, and an optional draggable floating button. That button opens the
 * SDK's joined-task list and carries a count badge. The base class calls findView, then initView,
 * then getDatas, so views looked up in findView are configured in initView, and getDatas fetches
 * the badge count. viewPagerIndex, updated on every page change, picks the page that
 * pull-to-refresh and refreFromCommit reload and the page the ScrollableLayout uses as its scroll
 * container.
 */
package com.elraro.xueshengzhuan.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellator.qmxssdklbr.QmxsSdkManage;
import com.vellator.qmxssdklbr.cubeptr.PtrClassicDefaultHeader;
import com.vellator.qmxssdklbr.cubeptr.PtrClassicFrameLayout;
import com.vellator.qmxssdklbr.cubeptr.PtrDefaultHandler;
import com.vellator.qmxssdklbr.cubeptr.PtrFrameLayout;
import com.vellator.qmxssdklbr.cubeptr.PtrHandler;
import com.vellator.qmxssdklbr.customviews.scrollable.ScrollableLayout;
import com.vellator.qmxssdklbr.interf.OnMyJoinTaskCount;
import com.vellator.qmxssdklbr.magicindicator.FragmentContainerHelper;
import com.vellator.qmxssdklbr.magicindicator.MagicIndicator;
import com.vellator.qmxssdklbr.magicindicator.ScaleTransitionPagerTitleView;
import com.vellator.qmxssdklbr.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.vellator.qmxssdklbr.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.vellator.qmxssdklbr.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.vellator.qmxssdklbr.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.vellator.qmxssdklbr.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.RankingActivity;
import com.elraro.xueshengzhuan.adapter.BaseFragmentAdapter;
import com.elraro.xueshengzhuan.listener.CustomTouchListener;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.DrawableUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QmSDKMkCenterFragment extends MyBaseFragment {

    /**
     * Tab titles; their count sets the number of pages built in initView and, through mDataList,
     * the indicator's item count.
     */
    private static final String[] CHANNELS = new String[]{ "推荐任务","高额任务"};
    private List<String> mDataList = Arrays.asList(CHANNELS);

    private PtrClassicFrameLayout refreshLayout;
    private ScrollableLayout scrollableLayout;
    /**
     * Index of the selected page, starting at the first one and kept in step by the page change
     * listener.
     */
    private int viewPagerIndex = 0;
    private List<Fragment> mFragments;
    private ViewPager mViewPager;

    private View rl_mytask;
    /**
     * Read from the arguments in initView; when false, the floating button stays hidden and
     * setMyJoinCount does nothing.
     */
    private boolean showMyjoinView = false;
    private TextView tv_jiaobiao;


    /**
     * Only the showMyjoinView flag goes into the arguments, so the base class leaves mType at -100
     * and taskItemId null.
     */
    public static QmSDKMkCenterFragment  getInstance(boolean showMyjoinView){

        QmSDKMkCenterFragment fragment = new QmSDKMkCenterFragment();
        Bundle b = new Bundle();
        b.putBoolean("showMyjoinView",showMyjoinView);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void findView() {

        rl_mytask = findViewById(R.id.rl_mytask);
        tv_jiaobiao = (TextView) findViewById(R.id.tv_jiaobiao);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.refreshLayout);
        scrollableLayout = (ScrollableLayout) findViewById(R.id.scrollableLayout);

        ImageView img_top = (ImageView) findViewById(R.id.img_top);
        // The banner keeps a 688:156 width-to-height ratio over the screen width minus 24 dp; for
        // example, a 1080 px screen at 3x density gives (1080 - 72) * 156 / 688 ≈ 228.56,
        // truncated to 228 px.
        int width = DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dp2px(24);
        float _h = width * (float)156 /(float)688;
        img_top.getLayoutParams().height = (int) _h;

        img_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext,RankingActivity.class));
            }
        });

        mViewPager = (ViewPager) findViewById(R.id.viewPager);

    }

    @Override
    public void initView() {
        // Hidden by default, so the floating button appears only when the argument asks for it.
        rl_mytask.setVisibility(View.GONE);

        if(getArguments() != null){
            showMyjoinView =  getArguments().getBoolean("showMyjoinView");
            if(showMyjoinView){
                rl_mytask.setVisibility(View.VISIBLE);

                int statusBarHeight = DisplayUtil.getStatusBarHeight(mContext);

                GradientDrawable colorDrawable = DrawableUtil.getGradientDrawable(mContext,30,0xFF4B4B4B,0,0);
                rl_mytask.setBackgroundDrawable(colorDrawable);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_mytask.getLayoutParams();
                // Starts near the lower right corner: its top edge sits 280 dp above the screen
                // bottom, moved up by the status bar height, and its left edge sits 62 dp in from
                // the right screen edge.
                layoutParams.topMargin = DisplayUtil.getScreenHeight(mContext) - DisplayUtil.dp2px(280)- statusBarHeight;
                layoutParams.leftMargin = DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dp2px(62);

                rl_mytask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QmxsSdkManage.getInstance().openMyJointask(mContext);
                    }
                });


                // Passed to the touch listener together with the screen width; the listener
                // reports new positions through onMoned.
                int top = DisplayUtil.getScreenHeight(mContext) - DisplayUtil.dp2px(5) -statusBarHeight;

                rl_mytask.setOnTouchListener(new CustomTouchListener(mContext, DisplayUtil.getScreenWidth(mContext) ,
                        top,new CustomTouchListener.MovedCallback(){
                    @Override
                    public void onMoned(int x, int y) {
                        // Drag positions go through setHongbaoLocation, which ignores zero
                        // coordinates.
                        setHongbaoLocation(x,y);
                    }
                }));


            }
        }

        mFragments = new ArrayList<>();
        // Pages get types 1 and 2 (index plus one), and each is given the same ScrollableLayout.
        for(int i = 0 ;i< CHANNELS.length; i++){
            Task3Fragment f = Task3Fragment.getInstance(i+1);
            f.setScrollableLayout(scrollableLayout);
            mFragments.add(f);
        }
        // An offscreen limit equal to the page count keeps every page loaded across tab switches
        // instead of recreating its views.
        mViewPager.setOffscreenPageLimit(mFragments.size());

        BaseFragmentAdapter _adapter = new BaseFragmentAdapter(getChildFragmentManager(),mFragments,CHANNELS);
        mViewPager.setAdapter(_adapter);
        // Must run after the adapter is set, since title clicks and the page listener act on
        // mViewPager and mFragments.
        initMagicIndicator4();



        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(mContext);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(500);
        // With pull-to-refresh off, a refresh starts on release once the header has been pulled
        // past 1.2 times its height; resistance 1.7 makes the header move less than the finger.
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // When the content is the ScrollableLayout, it decides whether a pull may start;
                // any other content falls back to the default check of whether it can be pulled
                // down.
                if(content instanceof ScrollableLayout){
                    return ((ScrollableLayout) content).isCanPullToRefresh();
                }
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Waits 500 ms, closes the header, then reloads only the selected page and the
                // badge count; the other page is not refreshed.
                baseObj.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.refreshComplete();
                        ((Task3Fragment)mFragments.get(viewPagerIndex)).refreshDatas();
                        setMyJoinCount();
                    }
                }, 500);
            }
        });

        // Registers the first page as the scroll container; the page change listener replaces it
        // on every tab switch.
        scrollableLayout.getHelper().setCurrentScrollableContainer(((Task3Fragment)mFragments.get(viewPagerIndex)));

    }

    @Override
    public void getDatas() {
        // The base class calls this after initView, so tv_jiaobiao is already looked up when the
        // count arrives.
        setMyJoinCount();
    }

    private void setHongbaoLocation(int leftMargin, int topMargin) {
        // A zero coordinate counts as no position and leaves the button where it is.
        if(leftMargin == 0 || topMargin == 0){
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_mytask.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        layoutParams.topMargin = topMargin;
        rl_mytask.setLayoutParams(layoutParams);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_zqzx;
    }

    private void initMagicIndicator4() {
        MagicIndicator magicIndicator4 = (MagicIndicator) findViewById(R.id.magic_indicator4);
        CommonNavigator commonNavigator4 = new CommonNavigator(mContext);
        commonNavigator4.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title shrinks to 89% of its size when not selected and switches between
                // grey and near-black text.
                ScaleTransitionPagerTitleView scaleTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                scaleTransitionPagerTitleView.setMinScale(0.89f);
                scaleTransitionPagerTitleView.setNormalColor(Color.parseColor("#999999"));
                scaleTransitionPagerTitleView.setSelectedColor(Color.parseColor("#191919"));
                scaleTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);
                scaleTransitionPagerTitleView.setText(mDataList.get(index));
                scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The captured index lets a tap on a title jump to its page;
                        // onPageSelected then does the bookkeeping.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return scaleTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 35 dp width rather than matching
                // the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(DisplayUtil.dp2px(35));
                indicator.setColors(Color.parseColor("#fc4f38"));
                indicator.setRoundRadius(DisplayUtil.dp2px(1.8f));
                indicator.setLineHeight(DisplayUtil.dp2px(3.33f));
                return indicator;
            }
        });
        magicIndicator4.setNavigator(commonNavigator4);
        // The helper learns of page changes only through handlePageSelected below, so the
        // indicator follows swipes as well as title taps.
        final FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(magicIndicator4);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Updated first so the calls below and any later refresh target the newly selected
                // page.
                viewPagerIndex = position;
                fragmentContainerHelper.handlePageSelected(position);
                scrollableLayout.getHelper().setCurrentScrollableContainer(((Task3Fragment)mFragments.get(viewPagerIndex)));
            }
        });
    }

    public void setMyJoinCount(){
        // Queries the SDK only when the floating button is shown; the badge is hidden when the
        // count is 0 or less.
        if(showMyjoinView){
            QmxsSdkManage.getInstance().getMyJoin(mContext, new OnMyJoinTaskCount() {
                @Override
                public void onTaskCountChanged(int count) {

                    tv_jiaobiao.setText(String.valueOf(count));
                    tv_jiaobiao.setVisibility(count > 0 ? View.VISIBLE : View.GONE);

                }
            });
        }
    }

    /**
     * Reloads only the currently selected page, chosen by viewPagerIndex.
     */
    public void refreFromCommit() {
        ((Task3Fragment)mFragments.get(viewPagerIndex)).refreshDatas();
    }
}
