/*
 * Builds a task screen with two tabbed pages of Task3Fragment inside a ScrollableLayout, wrapped
 * in a pull-to-refresh container, plus a draggable floating button whose badge shows a task count.
 * getMyJoin fetches that count and runs at startup, on pull-to-refresh, through reloadMyJoin and
 * when the event bus sends its tag. currentPage is the shared state: the page listener updates it,
 * and the refresh handler and refreFromCommit read it to reload only the visible fragment. The
 * activity registers with XSZEventBus in onCreate and must unregister in onDestroy.
 */
package com.vellator.qmxssdklbr.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellator.qmxssdklbr.QmSDKTQBBaseActivity;
import com.vellator.qmxssdklbr.R;
import com.vellator.qmxssdklbr.adapter.BaseFragmentAdapter;
import com.vellator.qmxssdklbr.constant.Constants;
import com.vellator.qmxssdklbr.cubeptr.PtrClassicDefaultHeader;
import com.vellator.qmxssdklbr.cubeptr.PtrClassicFrameLayout;
import com.vellator.qmxssdklbr.cubeptr.PtrDefaultHandler;
import com.vellator.qmxssdklbr.cubeptr.PtrFrameLayout;
import com.vellator.qmxssdklbr.cubeptr.PtrHandler;
import com.vellator.qmxssdklbr.customviews.scrollable.ScrollableLayout;
import com.vellator.qmxssdklbr.eventarch.EventSubscribe;
import com.vellator.qmxssdklbr.eventarch.XSZEventBus;
import com.vellator.qmxssdklbr.fragment.Task3Fragment;
import com.vellator.qmxssdklbr.magicindicator.FragmentContainerHelper;
import com.vellator.qmxssdklbr.magicindicator.MagicIndicator;
import com.vellator.qmxssdklbr.magicindicator.ScaleTransitionPagerTitleView;
import com.vellator.qmxssdklbr.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.vellator.qmxssdklbr.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.vellator.qmxssdklbr.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.vellator.qmxssdklbr.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.vellator.qmxssdklbr.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.vellator.qmxssdklbr.network.NetRequestUtil;
import com.vellator.qmxssdklbr.network.NewHttpRequestCallBack;
import com.vellator.qmxssdklbr.util.CustomTouchListener;
import com.vellator.qmxssdklbr.util.DisplayUtil;
import com.vellator.qmxssdklbr.util.DrawableUtil;
import com.vellator.qmxssdklbr.util.MyLog;
import com.vellator.qmxssdklbr.util.Tool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class QmSDKTasks3Activity extends QmSDKTQBBaseActivity {
    public PtrClassicFrameLayout refreshLayout;
    public ScrollableLayout scrollableLayout;
    public ViewPager viewPager;
    public View myTaskView;
    /**
     * Holds one Task3Fragment per entry of tabTitles, so a list index equals the pager position
     * and currentPage.
     */
    public List<Fragment> fragments;
    public static final String[] tabTitles = {"推荐任务","高额任务"};
    public List<String> tabTitleList = Arrays.asList(tabTitles);
    public TextView taskCountBadge;
    /**
     * Starts at 0 and changes only in onPageSelected, so before any swipe it points at the first
     * tab.
     */
    public int currentPage = 0;

    /**
     * Static entry point used by the refresh runnable to fetch the badge count again.
     */
    public static void reloadMyJoin(QmSDKTasks3Activity context) {
        context.getMyJoin();
    }

    /**
     * Runs on the highdeep_updatemytaskcount event, once in onCreate and after each
     * pull-to-refresh. It copies the base params into a new map before building the request, so
     * the request is built from a separate map.
     */
    @EventSubscribe(tags = "highdeep_updatemytaskcount")
    private void getMyJoin() {
        HashMap maps = new HashMap<>(getBaseParams());
        NetRequestUtil.getInstance().request("sdk/task/data", buildRequestParams(maps), new NewHttpRequestCallBack() {
            @Override
            public void onSuccess(Object obj) {
                JSONObject jsonObject = (JSONObject) obj;
                // optInt yields 0 when taskCount is absent, which hides the badge below.
                int taskCount = jsonObject.optInt("taskCount");
                taskCountBadge.setText(String.valueOf(taskCount));
                // Shows the badge only for counts above zero, so 0 or negative values hide it.
                taskCountBadge.setVisibility(taskCount > 0 ? View.VISIBLE:View.GONE);
            }

            // Failures and errors are ignored, so the badge keeps its previous text and
            // visibility.
            @Override
            public void onFailure(int code, String error) {

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Handles the refresh_gaoetask event by reloading only the fragment of the selected page; the
     * other tab is untouched.
     */
    @EventSubscribe(tags = "refresh_gaoetask")
    private void refreFromCommit() {
        ((Task3Fragment) QmSDKTasks3Activity.this.fragments.get(QmSDKTasks3Activity.this.currentPage)).reload();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qmsdk_activity_tasks3);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Constants.pathPrefix is filled from the sdk/task/about response further down, so the tap
        // does nothing while it is still empty.
        findViewById(R.id.img_kefu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Tool.isEmpty(Constants.pathPrefix)) {
                    QmSDKWebActivity.start(context,Constants.pathPrefix,"");
                }
            }
        });
        refreshLayout = (PtrClassicFrameLayout) this.findViewById(R.id.refreshLayout);
        scrollableLayout = (ScrollableLayout) this.findViewById(R.id.scrollableLayout);
        this.findViewById(R.id.ll_top);
        ImageView img_top = this.findViewById(R.id.img_top);
        ViewGroup.LayoutParams params01 = img_top.getLayoutParams();
        // Keeps the image at a 686:196 aspect ratio across the screen width minus 24dp. Example: a
        // 1080px-wide screen at density 3 gives (1080 - 72) * 196 / 686 = 288px.
        params01.height = (int) (196f* (DisplayUtil.getScreenWidth(context) - DisplayUtil.dpToPx(24))/686f);
        viewPager = this.findViewById(R.id.viewPager);
        myTaskView = findViewById(R.id.rl_mytask);
        taskCountBadge = findViewById(R.id.tv_jiaobiao);
        fragments = new ArrayList<>();
        // Each fragment gets type i + 1, so the two tabs get 1 and 2, and all of them share the
        // same scrollableLayout.
        for (int i = 0; i < tabTitles.length; i++) {
            int type = i + 1;
            Task3Fragment fragment = new Task3Fragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type",type);
            fragment.setArguments(bundle);
            fragment.scrollableLayout = scrollableLayout;
            fragments.add(fragment);
        }
        // With the limit equal to the page count, both pages stay alive, so the fragment that
        // refresh casts and reloads has not been torn down.
        viewPager.setOffscreenPageLimit(fragments.size());
        BaseFragmentAdapter adp = new BaseFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles, 0);
        viewPager.setAdapter(adp);
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator4);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // The navigator reads tabTitleList, which is built from tabTitles, so the tab count always
        // matches the fragment count.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitleList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(DisplayUtil.dpToPx(35));
                indicator.setColors(Color.parseColor("#fc4f38"));
                indicator.setRoundRadius(DisplayUtil.dpToPx(1.2f));
                indicator.setLineHeight(DisplayUtil.dpToPx(3.33f));
                return indicator;
            }
            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setMinScale(0.89f);
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#191919"));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                simplePagerTitleView.setText(tabTitleList.get(position));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only moves the pager; the page change listener then updates currentPage
                        // and the indicator.
                        viewPager.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper(magicIndicator);
        // Keeps currentPage, the indicator and the ScrollableLayout's active container in step, so
        // vertical scrolling is handed to the fragment now on screen.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                mFragmentContainerHelper.handlePageSelected(position);
                scrollableLayout.getHelper().setCurrentScrollableContainer((Task3Fragment) fragments.get(currentPage));
            }

        });
        int statusheight = DisplayUtil.getStatusBarHeight(context);
        myTaskView.setBackgroundDrawable(DrawableUtil.createRoundRectDrawable(context, 30, 0xff4b4b4b, 0, 0));
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) myTaskView.getLayoutParams();
        // Places the floating button 180dp above the screen bottom, less the status bar, and 62dp
        // from the right edge. Example: a 1920px-tall screen at density 3 with a 72px status bar
        // gives 1920 - 540 - 72 = 1308.
        rlParams.topMargin = DisplayUtil.getScreenHeight(context) - DisplayUtil.dpToPx(180) - statusheight;
        rlParams.leftMargin = DisplayUtil.getScreenWidth(context) - DisplayUtil.dpToPx(62);
        myTaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent taskInProgress = new Intent(context, QmSDKTQBStylePTMActivity.class);
                startActivity(taskInProgress);
            }
        });
        // Vertical drag limit for the button: screen height minus 5dp and the status bar. It is
        // passed with the screen width as the bounds for CustomTouchListener.
        int height = DisplayUtil.getScreenHeight(context) - DisplayUtil
                .dpToPx(5) - statusheight;
        myTaskView.setOnTouchListener(new CustomTouchListener(DisplayUtil.getScreenWidth(context), height,
                new CustomTouchListener.MovedCallback() {
            @Override
            public void onMoved(int left, int top) {
                // Each move passes the new left and top to updateMyTaskMargin, which ignores zero
                // values.
                updateMyTaskMargin(QmSDKTasks3Activity.this, left, top);
            }
        }));
        myTaskView.setVisibility(View.VISIBLE);
        // The same header is set as the view and as a UI handler, so it both shows and reacts to
        // the pull state.
        final PtrClassicDefaultHeader testFooterView = new PtrClassicDefaultHeader(context);
        refreshLayout.setHeaderView(testFooterView);
        refreshLayout.addPtrUIHandler(testFooterView);
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(500);
        // With pull-to-refresh off, the refresh starts on release, once the pull passes 1.2 times
        // the header height.
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // When the content is the ScrollableLayout, it alone decides whether a pull may
                // start; otherwise the library's default check applies.
                if (content instanceof ScrollableLayout) {
                    return ((ScrollableLayout) content).isCanPullToRefresh();
                }
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // After 500ms the header closes first, then the badge and the current page's
                // fragment reload. The header is therefore gone before new data arrives.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.refreshComplete();
                        reloadMyJoin(QmSDKTasks3Activity.this);
                        ((Task3Fragment) fragments.get(currentPage)).reload();
                    }
                }, 500);
            }
        });
        // Needed because onPageSelected does not fire for the initial page, so without this no
        // container would be set until the first swipe.
        scrollableLayout.getHelper().setCurrentScrollableContainer((Task3Fragment) fragments.get(currentPage));

        getMyJoin();

        // Registration lets the @EventSubscribe methods receive their tags. It is paired with
        // unRegister in onDestroy.
        XSZEventBus.getDefault().register(this);

        NetRequestUtil.getInstance().request("sdk/task/about", getRequestParams(), new NewHttpRequestCallBack() {
            @Override
            public void onSuccess(Object obj) {
                JSONObject json = (JSONObject) obj;
                MyLog.logWithTag("ABOUT_US>>", json.toString());
                // Stores contactUrl globally; the customer-service button reads it on every tap.
                Constants.pathPrefix = json.optString("contactUrl");
            }

            @Override
            public void onFailure(int code, String error) {
                MyLog.logWithTag("ABOUT_US>>", error);
                QmSDKTasks3Activity.this.showMessage(error);
            }

            @Override
            public void onError(String error) {
                QmSDKTasks3Activity.this.showMessage(error);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery, so getMyJoin and refreFromCommit are no longer called on a
        // destroyed activity.
        XSZEventBus.getDefault().unRegister(this);
    }

    /**
     * 更新悬浮球的位置
     */
    public static void updateMyTaskMargin(QmSDKTasks3Activity context, int left, int top) {
        // A zero for either coordinate skips the update. For example, left = 0 with top = 500
        // leaves the button where it is.
        if (left != 0 && top != 0) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) context.myTaskView.getLayoutParams();
            lp.leftMargin = left;
            lp.topMargin = top;
            // Reassigning the params makes the button lay out again at the new margins.
            context.myTaskView.setLayoutParams(lp);
        }
    }
}
