/*
 * Shows two tabs of task lists in a ViewPager, each a Task2Fragment, with a tab strip that follows
 * swipes and taps. It also shows a draggable floating button with a badge giving the user's task
 * count, which opens the task management screen. onCreate builds the pages, places the button and
 * asks the server for the task count and a contact URL. The event bus calls two methods while the
 * activity is registered: one fetches the count again, one reloads the visible tab; onDestroy
 * unregisters.
 */
package com.vellator.qmxssdklbr.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellator.qmxssdklbr.QmSDKBaseActivity;
import com.vellator.qmxssdklbr.R;
import com.vellator.qmxssdklbr.adapter.BaseFragmentAdapter;
import com.vellator.qmxssdklbr.constant.Constants;
import com.vellator.qmxssdklbr.eventarch.EventSubscribe;
import com.vellator.qmxssdklbr.eventarch.XSZEventBus;
import com.vellator.qmxssdklbr.fragment.Task2Fragment;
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

public class QmSDKTasks2Activity extends QmSDKBaseActivity {

    /**
     * Set in onCreate; the tab titles, the page listener and refreFromCommit all read it.
     */
    public ViewPager viewPager;
    /**
     * The number of entries here sets how many fragments and tabs are built.
     */
    public static final String[] tabNames = {"推荐赚钱", "高价赏金"};
    public List<String> tabTitles = Arrays.asList(tabNames);
    public List<Fragment> fragments;
    /**
     * Index of the selected page, updated by the page change listener; refreFromCommit uses it to
     * choose which fragment to reload.
     */
    public int currentPosition = 0;
    public TextView taskCountView;
    /**
     * The floating "my tasks" button; its parent must be a RelativeLayout, since both onCreate and
     * setTaskButtonMargins cast its layout params to RelativeLayout.LayoutParams.
     */
    public View taskLayout;

    /**
     * Moves the floating button to the margins reported by the drag listener. If either value is 0
     * the call does nothing, so a position with a zero left or top margin is never applied.
     */
    public static void setTaskButtonMargins(QmSDKTasks2Activity context, int marginLeft, int marginTop) {
        if (marginLeft == 0 || marginTop == 0) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = context.taskLayout.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) layoutParams;
        layoutParams1.leftMargin = marginLeft;
        layoutParams1.topMargin = marginTop;
        context.taskLayout.setLayoutParams(layoutParams1);
    }

    /**
     * 获取我参与的任务
     */
    @EventSubscribe(tags = "highdeep_updatemytaskcount")
    private void getMyJoin() {
        // Copies the base parameters into a new map before buildRequestParams wraps them. Runs
        // once from onCreate and again whenever the bus posts the count update tag.
        HashMap map = new HashMap<>(getBaseParams());
        NetRequestUtil.getInstance().request("sdk/task/data", buildRequestParams(map), new NewHttpRequestCallBack() {

            @Override
            public void onSuccess(Object data) {
                JSONObject object = (JSONObject) data;


                // optInt gives 0 when the key is missing, so a reply without taskCount hides the
                // badge.
                int taskCount = object.optInt("taskCount");

                taskCountView.setText(String.valueOf(taskCount));
                taskCountView.setVisibility(taskCount > 0?View.VISIBLE:View.GONE);

            }

            // On failure or error the badge keeps whatever text and visibility it had.
            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onError(String msg) {

            }
        });
    }
    /**
     * Reloads only the visible tab when the bus posts this tag. The cast holds because onCreate
     * fills the list with Task2Fragment instances only.
     */
    @EventSubscribe(tags = "refresh_gaoetask")
    private void refreFromCommit() {
        ((Task2Fragment)fragments.get(currentPosition)).reload();

    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qmsdk_activity_tasks2);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.img_kefu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Constants.pathPrefix is filled by the reply to the sdk/task/about request
                // further down, so the button does nothing until that reply has set it.
                if (Tool.isEmpty(Constants.pathPrefix)) {
                    return;
                }
                QmSDKWebActivity.start(context, Constants.pathPrefix, "");
            }
        });


        findViewById(R.id.ll_top);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView_banner);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        taskLayout = findViewById(R.id.rl_mytask);
        taskCountView = (TextView) findViewById(R.id.tv_jiaobiao);
        fragments = new ArrayList<>();
        Fragment fragment;
        for (int i = 0; i < tabNames.length; i++) {
            fragment = new Task2Fragment();
            Bundle bundle = new Bundle();
            // Each page gets type i + 1, so the two tabs receive types 1 and 2.
            bundle.putInt("type",i+1);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        // The limit equals the page count, so both fragments stay alive while the user swipes
        // between them.
        viewPager.setOffscreenPageLimit(fragments.size());
        BaseFragmentAdapter adapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragments, tabNames, 0L);
        viewPager.setAdapter(adapter);

        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator4);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            // The tab count comes from tabTitles, which wraps tabNames, so there is one tab per
            // fragment.
            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#1a89fa"));
                indicator.setLineHeight(DisplayUtil.dpToPx(1.33f));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setMinScale(1.0f);
                titleView.setNormalColor(Color.parseColor("#666666"));
                titleView.setSelectedColor(Color.parseColor("#1a89fa"));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13.33f);
                titleView.setText(tabTitles.get(index));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on a tab changes the pager, and the page change listener then
                        // moves the indicator and updates currentPosition.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        final FragmentContainerHelper helper =
                new FragmentContainerHelper(magicIndicator);

        // Keeps currentPosition and the tab indicator in step with the pager, whether the user
        // swiped or tapped a tab.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                helper.handlePageSelected(position);
            }
        });


        final int statusBarHeight = DisplayUtil.getStatusBarHeight(context);


        taskLayout.setBackgroundDrawable(DrawableUtil.createRoundRectDrawable(context, 30, 0xFF4B4B4B,0,0));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) taskLayout.getLayoutParams();
        // Places the button near the bottom right at first. For example, on a screen 1920 px high,
        // if dpToPx(70) returns 210 and the status bar is 72, the top margin is 1920 - 210 - 72 =
        // 1638. The left margin is the screen width minus 96 dp.
        params.topMargin = DisplayUtil.getScreenHeight(context) - DisplayUtil.dpToPx(70) - statusBarHeight;
        params.leftMargin = DisplayUtil.getScreenWidth(context) - DisplayUtil.dpToPx(96);
        taskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context,QmSDKPublishTaskManageActivity.class));

            }
        });

        // 我的任务手势判断
        taskLayout.setOnTouchListener(new CustomTouchListener(DisplayUtil.getScreenWidth(context), DisplayUtil
                .getScreenHeight(context) - DisplayUtil.dpToPx(5) - statusBarHeight, new CustomTouchListener.MovedCallback() {

            @Override
            public void onMoved(int marginLeft, int marginTop) {
                setTaskButtonMargins(QmSDKTasks2Activity.this,marginLeft, marginTop);
            }

        }));

        taskLayout.setVisibility(View.VISIBLE);

        // Loads the badge count at once, before any event asks for it.
        getMyJoin();

        // Registration is what lets the bus reach the two @EventSubscribe methods.
        XSZEventBus.getDefault().register(this);


        NetRequestUtil.getInstance().request("sdk/task/about", getRequestParams(), new NewHttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {

                JSONObject object = (JSONObject) data;
                MyLog.logWithTag("ABOUT_US>>", object.toString());
                // Stores the contact URL in a static field. The customer-service button reads it
                // on each click, so it works as soon as this reply has arrived.
                Constants.pathPrefix = object.optString("contactUrl");

            }

            @Override
            public void onFailure(int code, String msg) {
                MyLog.logWithTag("ABOUT_US>>", msg);
                // A server failure is logged and shown to the user; the contact URL stays as it
                // was.
                showMessage(msg);


            }

            @Override
            public void onError(String msg) {
                showMessage(msg);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the bus stops holding this activity once it
        // is destroyed.
        XSZEventBus.getDefault().unRegister(this);
    }

}
