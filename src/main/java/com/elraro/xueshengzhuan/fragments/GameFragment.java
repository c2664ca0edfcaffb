/*
 * Builds a game-category screen: a vertical tab strip linked to a vertical pager, plus a draggable
 * animated floating image that opens the ranking screen. onCreateView inflates the layout once and
 * reuses the cached root view. initView wires the floating image and the tabs, then calls
 * reCreateView, which clears the tabs and the pager and rebuilds both from a fixed five-entry
 * category list. Selecting a tab moves the pager, and selecting a page re-selects the tab, so the
 * two stay in step. setCurrentItem only stores the start tab and the highlight mode, which take
 * effect on the next rebuild.
 */
package com.elraro.xueshengzhuan.fragments;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.RankingActivity;
import com.elraro.xueshengzhuan.adapter.DummyAdapter;
import com.elraro.xueshengzhuan.adapter.MyTabAdapter;
import com.elraro.xueshengzhuan.app.AppContext;
import com.elraro.xueshengzhuan.bean.GameCategoryBean;
import com.elraro.xueshengzhuan.listener.CustomTouchListener;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.view.verticaltabpager.TabView;
import com.elraro.xueshengzhuan.view.verticaltabpager.VerticalTabLayout;
import com.elraro.xueshengzhuan.view.verticaltabpager.VerticalViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GameFragment extends BaseFragment {
    public VerticalTabLayout tabLayout;
    private VerticalViewPager verticalViewPager;
    private ImageView img_gamewithyuli;
    View rootView;
    /**
     * Tab index selected when the pager is rebuilt; it must be a valid index into shopTypes, which
     * holds five entries.
     */
    private int mCurrentItem = 0;
    /**
     * When true, every tab gets the colorF8 background and only the selected tab gets white, both
     * on rebuild and on each selection.
     */
    private boolean mIsShowMore;
    /**
     * Makes initTabLayout register the tab-to-pager listener only once, so repeated reCreateView
     * calls do not stack one listener per rebuild.
     */
    private boolean mPagerTabListenerAdded;
    /**
     * Recreated on each initTabLayout call and shared by the tab adapter, the pager adapter and
     * both highlight loops, so their list order defines matching tab and page positions.
     */
    List<GameCategoryBean> shopTypes;
    int type;
    int sourceType;
    private String link = "http://m.client.sample.example/game/index.html?v";

    /**
     * The arguments are read back in initView, so a fragment made without this factory has no
     * arguments there.
     */
    public static GameFragment newInstance(int type, int sourceType) {
        Bundle arg = new Bundle();
        arg.putInt("type", type);
        arg.putInt("sourceType", sourceType);
        GameFragment fragment = new GameFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached, so later onCreateView calls reuse the same view tree and
        // initView runs only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_game, null);

            initView(rootView);
        }
        // A reused view may still be attached to its old container, and Android refuses to add a
        // view that already has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView(View view) {
        type = getArguments().getInt("type");
        sourceType = getArguments().getInt("sourceType", 0);
        img_gamewithyuli = view.findViewById(R.id.img_gamewithyuli);
        img_gamewithyuli.setVisibility(View.VISIBLE);
        initScroll();
        // The image's background is expected to be a frame animation, which is started only when a
        // background is present.
        AnimationDrawable sprite = (AnimationDrawable) img_gamewithyuli.getBackground();

        if (null != sprite) {
            sprite.start();
        }
        img_gamewithyuli.setOnClickListener(v -> {
            MobclickAgent.onEvent(getContext(), "Home_yxzq_cjjl", Tool.getVersionName(getContext()));
            startActivity(new Intent(mContext, RankingActivity.class));
        });

        tabLayout = view.findViewById(R.id.vt_tab);
        // This listener only recolours the tabs; moving the pager is handled by the listener added
        // in initTabLayout.
        tabLayout.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabView tab, int position) {
                if (mIsShowMore) {
                    for (int i = 0; i < shopTypes.size(); i++) {
                        tabLayout.getTabAt(i).setBackgroundColor(getResources().getColor(R.color.colorF8));
                    }
                    tabLayout.getTabAt(position).setBackgroundColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void onTabReselected(TabView tabView, int i) {

            }
        });
        verticalViewPager = view.findViewById(R.id.vv_pager);
        // Keeps three pages on each side alive; for example, from page 0, pages 1 to 3 stay loaded
        // while page 4 may be dropped.
        verticalViewPager.setOffscreenPageLimit(3);
        reCreateView();
    }

    /**
     * Sizes the floating image as a 56dp square and places it 200dp above the bottom of the area
     * below the status bar. For example, with screen height 1920, status bar 60 and density 3
     * (56dp = 168, 200dp = 600), the top margin is 1920 - 168 - 600 - 60 = 1092. Drags are limited
     * to the screen width and the height minus the status bar.
     */
    private void initScroll() {
        int parentWidth = baseObj.appContext.getInt("screen_width");
        int parentheight = baseObj.appContext.getInt("screen_height")-baseObj.appContext.getInt("statusbar_height");
        int height = 56;
        int childheight = DisplayUtil.dp2px(height);

        img_gamewithyuli.setClickable(true);
        img_gamewithyuli.requestFocus();
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(childheight, childheight);
        int startY = baseObj.appContext.getInt("screen_height") - childheight - DisplayUtil.dp2px(200)-baseObj.appContext.getInt("statusbar_height");
        lp1.topMargin = startY;

        img_gamewithyuli.setLayoutParams(lp1);
        img_gamewithyuli.setOnTouchListener(new CustomTouchListener(getActivity().getApplicationContext(), parentWidth, parentheight,
            (x, y) -> setHongbaoLocation()));
    }

    /**
     * 设置红包的位置
     */
    private void setHongbaoLocation() {
        // The last drag position is read back from the app context rather than taken from the
        // listener's x and y arguments.
        int lastx = baseObj.appContext.getInt("lastx");
        int lasty = baseObj.appContext.getInt("lasty");
        Tool.PrintSystmMessage("lastx:"+lastx+" lasty:"+lasty);
        // A zero in either coordinate counts as no stored position, so the image stays put; a drop
        // exactly at x 0 or y 0 is therefore ignored too.
        if (lastx == 0 || lasty == 0) {
            return;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) img_gamewithyuli
                .getLayoutParams();
        lp.leftMargin = lastx;
        lp.topMargin = lasty;
        img_gamewithyuli.setLayoutParams(lp);
    }

    /**
     * Public so callers can rebuild after setCurrentItem; the first child of the tab layout holds
     * the tab views and is emptied along with the tab list.
     */
    public void reCreateView() {
        if (tabLayout != null) {
            tabLayout.removeAllTabs();
            LinearLayout childAt = (LinearLayout) tabLayout.getChildAt(0);
            if (childAt != null)
                childAt.removeAllViews();
        }
        if (verticalViewPager != null) {
            verticalViewPager.removeAllViewsInLayout();
            verticalViewPager.removeAllViews();
            // Clearing the adapter detaches the old pages before initViewPager attaches a new
            // adapter.
            verticalViewPager.setAdapter(null);
        }
        initTabLayout();

        initViewPager();
    }

    //初始化TabLayout
    private void initTabLayout() {


        // The order here fixes both tab and page positions and must match the analytics cases 0 to
        // 4 in onPageSelected; a new category there gets no event.
        shopTypes = new ArrayList<>();
        shopTypes.add(new GameCategoryBean("快赚", -10000));
        shopTypes.add(new GameCategoryBean("热门", -99));
        shopTypes.add(new GameCategoryBean("斗地主", 1));
        shopTypes.add(new GameCategoryBean("手游", 3));
        shopTypes.add(new GameCategoryBean("简单赚", -10001));


        MyTabAdapter mTabAdapter = new MyTabAdapter(mContext, shopTypes);
        tabLayout.setTabAdapter(mTabAdapter);
        if (!mPagerTabListenerAdded) {
            mPagerTabListenerAdded = true;
            tabLayout.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {

                @Override
                public void onTabSelected(TabView tab, int position) {
                    verticalViewPager.setCurrentItem(position);
                }

                @Override
                public void onTabReselected(TabView tabView, int i) {

                }
            });
        }
    }

    //初始化ViewPager
    private void initViewPager() {
        // Resets this shared static counter to 0 on every rebuild, not only on first creation.
        AppContext.gameanEarn = 0;
        verticalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                                @Override
                                                public void onPageScrolled(int i, float v, int i1) {

                                                }

                                                @Override
                                                public void onPageSelected(int position) {
                                                    // Positions 0 to 4 send one event id each in
                                                    // category order; any other position only syncs the
                                                    // tab.
                                                    switch (position) {
                                                        case 0:
                                                            MobclickAgent.onEvent(getContext(), "Home_yxzq_kz", Tool.getVersionName(getContext()));
                                                            break;
                                                        case 1:
                                                            MobclickAgent.onEvent(getContext(), "Home_yxzq_tj", Tool.getVersionName(getContext()));
                                                            break;
                                                        case 2:
                                                            MobclickAgent.onEvent(getContext(), "Home_yxzq_dzz", Tool.getVersionName(getContext()));
                                                            break;
                                                        case 3:
                                                            MobclickAgent.onEvent(getContext(), "Home_yxzq_sy", Tool.getVersionName(getContext()));
                                                            break;
                                                        case 4:
                                                            MobclickAgent.onEvent(getContext(), "Home_yxzq_sw", Tool.getVersionName(getContext()));
                                                            break;
                                                    }

                                                    // Keeps the tab strip in step when the user swipes
                                                    // pages instead of tapping tabs.
                                                    tabLayout.setTabSelected(position);
                                                }

                                                @Override
                                                public void onPageScrollStateChanged(int i) {

                                                }
                                            }
        );
        // Given the same category list and the source type from the arguments, so the page count
        // equals the tab count.
        verticalViewPager.setAdapter(new DummyAdapter(getChildFragmentManager(), shopTypes, sourceType));
        verticalViewPager.setPageMarginDrawable(new ColorDrawable(getResources().getColor(android.R.color.white)));
        // Applies the start index stored by setCurrentItem, which is 0 unless it was set before
        // this rebuild.
        tabLayout.setTabSelected(mCurrentItem);
        if (mIsShowMore) {
            for (int i = 0; i < shopTypes.size(); i++) {
                tabLayout.getTabAt(i).setBackgroundColor(getResources().getColor(R.color.colorF8));
            }
            tabLayout.getTabAt(mCurrentItem).setBackgroundColor(getResources().getColor(R.color.white));


        }


    }

    /**
     * Stores values only; call reCreateView afterwards for them to show, since initViewPager reads
     * them.
     */
    public void setCurrentItem(int currentItem, boolean isShowMore) {
        mCurrentItem = currentItem;
        mIsShowMore = isShowMore;
    }
}
