/*
 * Hosts the task centre screen: a header image, two tabs (recommended and high-value tasks) each
 * backed by a Task3Fragment, pull-to-refresh over a ScrollableLayout, and an optional draggable
 * "my tasks" badge button. viewPagerIndex is the shared state. The page-change listener keeps it
 * current, and both the refresh handler and refreFromCommit use it to reload only the visible tab.
 * The ScrollableLayout must always point at the visible tab's fragment so that scrolling and
 * pull-down checks consult the right list. The badge exists only when getInstance was called with
 * showMyjoinView true.
 */
package com.vellator.qmxssdklbr.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellator.qmxssdklbr.R;
import com.vellator.qmxssdklbr.act.QmSDKTQBStylePTMActivity;
import com.vellator.qmxssdklbr.act.QmSDKTasks1Activity;
import com.vellator.qmxssdklbr.adapter.BaseFragmentAdapter;
import com.vellator.qmxssdklbr.anotation.NotProguard;
import com.vellator.qmxssdklbr.cubeptr.PtrClassicDefaultHeader;
import com.vellator.qmxssdklbr.cubeptr.PtrClassicFrameLayout;
import com.vellator.qmxssdklbr.cubeptr.PtrDefaultHandler;
import com.vellator.qmxssdklbr.cubeptr.PtrFrameLayout;
import com.vellator.qmxssdklbr.cubeptr.PtrHandler;
import com.vellator.qmxssdklbr.customviews.scrollable.ScrollableLayout;
import com.vellator.qmxssdklbr.magicindicator.FragmentContainerHelper;
import com.vellator.qmxssdklbr.magicindicator.MagicIndicator;
import com.vellator.qmxssdklbr.magicindicator.ScaleTransitionPagerTitleView;
import com.vellator.qmxssdklbr.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.vellator.qmxssdklbr.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.vellator.qmxssdklbr.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.vellator.qmxssdklbr.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.vellator.qmxssdklbr.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.vellator.qmxssdklbr.util.CustomTouchListener;
import com.vellator.qmxssdklbr.util.DisplayUtil;
import com.vellator.qmxssdklbr.util.DrawableUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 任务首页
 */
@NotProguard
public class QmSDKMkCenterFragment extends MyBaseFragment {
    /**
     * Index i here becomes Task3Fragment type i + 1, so the recommended tab gets type 1 and the
     * high-value tab gets type 2.
     */
    public final static String[] CHANNELS = new String[] { "推荐任务", "高额任务" };
    public List<String> mDataList = Arrays.asList(CHANNELS);
    public PtrClassicFrameLayout refreshLayout;
    public List<Fragment> mFragments;
    public ScrollableLayout scrollableLayout;
    public int viewPagerIndex = 0;
    public ViewPager mViewPager;
    public View rl_mytask;
    public TextView tv_jiaobiao;
    /**
     * Read from the arguments in initView; setMyJoinCount ignores updates while it is false.
     */
    public boolean showMyjoinView = false;

    @NotProguard
    public static QmSDKMkCenterFragment getInstance(boolean showMyjoinView) {
        // The flag travels in the arguments Bundle, which Android restores when it recreates the
        // fragment.
        QmSDKMkCenterFragment fragment = new QmSDKMkCenterFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("showMyjoinView", showMyjoinView);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void findView() {
        rl_mytask = findViewById(R.id.rl_mytask);
        tv_jiaobiao = (TextView) findViewById(R.id.tv_jiaobiao);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.refreshLayout);
        scrollableLayout = (ScrollableLayout) findViewById(R.id.scrollableLayout);
        ImageView img_top = (ImageView) findViewById(R.id.img_top);
        ViewGroup.LayoutParams  layoutParams = img_top.getLayoutParams();
        // The image spans the screen minus 24dp and keeps a 688:156 aspect; for example a
        // realWidth of 1056px gives a height of 1056 * 156 / 688 = 239px after truncation.
        int realWidth = DisplayUtil.getScreenWidth(mContext)-DisplayUtil.dpToPx(24);
        layoutParams.height= (int) (realWidth * 156.0f / 688.0f);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.qmsdk_fragment_zqzx;
    }

    @Override
    public void getDatas() {
    }

    @NotProguard
    public void setMyJoinCount(int count) {
        if (!showMyjoinView) return;
        // A count of zero or less hides the badge text, and a positive count shows it.
        tv_jiaobiao.setText(String.valueOf(count));
        tv_jiaobiao.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initView() {
        // Hidden first so the button stays gone unless the argument turns it on.
        rl_mytask.setVisibility(View.GONE);
        if (getArguments() != null) {
            showMyjoinView = getArguments().getBoolean("showMyjoinView");
            if (showMyjoinView) {
                rl_mytask.setVisibility(View.VISIBLE);
                int statusBarHeight = DisplayUtil.getStatusBarHeight(mContext);
                // Rounded rectangle with radius 30 and a fixed fill colour.
                Drawable drawable = DrawableUtil.createRoundRectDrawable(mContext, 30.0f, -11842741, 0.0f, 0);
                rl_mytask.setBackgroundDrawable(drawable);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_mytask.getLayoutParams();
                // Starts near the bottom-right corner: 180dp plus the status bar above the screen
                // bottom, and 62dp in from the right edge.
                layoutParams.topMargin = DisplayUtil.getScreenHeight(mContext) - DisplayUtil.dpToPx(180) - statusBarHeight;
                layoutParams.leftMargin = DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dpToPx(62);
                rl_mytask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(mContext, QmSDKTQBStylePTMActivity.class));
                    }
                });

                // Passes the screen width and this height to the touch listener as drag bounds;
                // each move it reports is applied through setHongbaoLocation.
                int top = DisplayUtil.getScreenHeight(mContext) - DisplayUtil.dpToPx(5) - statusBarHeight;
                rl_mytask.setOnTouchListener(new CustomTouchListener(DisplayUtil.getScreenWidth(mContext),
                        top, new CustomTouchListener.MovedCallback() {
                    @Override
                    public void onMoved(int l, int t) {
                        setHongbaoLocation(l, t);
                    }
                }));
            }
        }

        mFragments = new ArrayList<>();
        for (int i = 0; i < CHANNELS.length; i++) {
            int type = i + 1;
            Task3Fragment fragment = new Task3Fragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            fragment.setArguments(bundle);
            // Every tab shares the parent's ScrollableLayout so its list can be registered as the
            // current scroll container.
            fragment.scrollableLayout = scrollableLayout;
            mFragments.add(fragment);
        }
        // The limit equals the page count, so every tab fragment stays created and
        // mFragments.get(viewPagerIndex) always names a live page.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        BaseFragmentAdapter adapter = new BaseFragmentAdapter(
                getChildFragmentManager(), mFragments, CHANNELS, 0);
        mViewPager.setAdapter(adapter);
        initMagicIndicator4();
        //下拉刷新
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(mContext);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        // Pull resistance and a release threshold of 1.2 times the header height. With
        // pull-to-refresh off, the refresh starts on release rather than when the threshold is
        // crossed.
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(500);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header) {
                // With a ScrollableLayout as content, that layout decides if a pull may start;
                // otherwise the default check on the content's scroll position is used.
                if (content instanceof ScrollableLayout) {
                    return ((ScrollableLayout) content).isCanPullToRefresh();
                }
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrame) {
                // After 500ms the header closes, a QmSDKTasks1Activity host re-fetches its
                // joined-task count, and only the visible tab reloads.
                qmSDKBaseActivity.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.refreshComplete();
                        if(mContext instanceof QmSDKTasks1Activity){
                            ((QmSDKTasks1Activity) mContext).getMyJoin();
                        }
                        Task3Fragment fragment = (Task3Fragment) mFragments.get(viewPagerIndex);
                        fragment.reload();
                    }
                }, 500);
            }
        });
        // Starts with tab 0 as the scroll container, matching the initial viewPagerIndex.
        scrollableLayout.getHelper().setCurrentScrollableContainer((Task3Fragment) mFragments.get(viewPagerIndex));
    }

    @NotProguard
    public void refreFromCommit(){
        // Reloads only the visible tab; the other tab keeps its data until it is refreshed itself.
        Task3Fragment fragment = (Task3Fragment) mFragments.get(viewPagerIndex);
        fragment.reload();
    }

    private void initMagicIndicator4() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator4);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView scaleTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                float minScale = 0.89f;
                scaleTransitionPagerTitleView.setMinScale(minScale);
                scaleTransitionPagerTitleView.setNormalColor(Color.parseColor("#999999"));
                scaleTransitionPagerTitleView.setSelectedColor(Color.parseColor("#191919"));
                scaleTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
                scaleTransitionPagerTitleView.setText(mDataList.get(index));
                scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return scaleTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // Mode 2 is passed with a 35dp width, so the underline keeps that fixed width.
                linePagerIndicator.setMode(2);
                linePagerIndicator.setLineWidth(DisplayUtil.dpToPx(35));
                linePagerIndicator.setColors(Color.parseColor("#fc4f38"));
                linePagerIndicator.setRoundRadius(DisplayUtil.dpToPx(1.8f));
                linePagerIndicator.setLineHeight(DisplayUtil.dpToPx(3.33f));
                return linePagerIndicator;
            }
        };
        commonNavigator.setAdapter(commonNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        final FragmentContainerHelper helper = new FragmentContainerHelper(magicIndicator);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The index, the indicator and the scroll container must be updated together, or
                // refresh would reload one tab while scrolling follows another.
                viewPagerIndex = position;
                helper.handlePageSelected(position);
                scrollableLayout.getHelper().setCurrentScrollableContainer((Task3Fragment) mFragments.get(viewPagerIndex));
            }
        });
    }

    private void setHongbaoLocation(int l, int t) {
        // A reported coordinate of 0 on either axis is ignored, so the button keeps its last
        // position.
        if (l == 0 || t == 0) return;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_mytask.getLayoutParams();
        layoutParams.leftMargin = l;
        layoutParams.topMargin = t;
        rl_mytask.setLayoutParams(layoutParams);
    }
}
