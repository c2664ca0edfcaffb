/*
 * Shows a two-tab task screen: each tab is a TaskFragment told its tab type, paged by a ViewPager
 * and mirrored by a tab indicator that a page-change listener keeps in step. A floating "my task"
 * button can be dragged around and carries a count badge loaded from "sdk/task/data". A second
 * request to "sdk/task/about" stores a contact URL in Constants.pathPrefix, which the contact
 * button reads later. The activity registers on XSZEventBus at the end of onCreate and unregisters
 * in onDestroy; its two tagged methods refresh the badge and reload the visible tab.
 */
package com.vellator.qmxssdklbr.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellator.qmxssdklbr.QmSDKBaseActivity;
import com.vellator.qmxssdklbr.R;
import com.vellator.qmxssdklbr.adapter.BaseFragmentAdapter;
import com.vellator.qmxssdklbr.constant.Constants;
import com.vellator.qmxssdklbr.eventarch.EventSubscribe;
import com.vellator.qmxssdklbr.eventarch.XSZEventBus;
import com.vellator.qmxssdklbr.fragment.TaskFragment;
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

/**
 * Each nested listener keeps a reference to this activity and works through its public fields.
 */
public class QmSDKTasksActivity extends QmSDKBaseActivity {
    public View myTaskView;
    public ViewPager viewPager;
    public List<Fragment> fragments;
    /**
     * Index of the selected tab; it stays 0 until the user first changes page.
     */
    public int currentPage;
    public static final String[] tabTitles = {"简单赚", "高价赚"};
    public List<String> tabTitleList = Arrays.asList(tabTitles);
    public TextView taskCountView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qmsdk_activity_tasks);
        findViewById(R.id.img_back).setOnClickListener(new BackClickListener(this));

        findViewById(R.id.img_kefu).setOnClickListener(new ContactClickListener(this));

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        myTaskView = findViewById(R.id.rl_mytask);
        taskCountView = (TextView) findViewById(R.id.tv_jiaobiao);

        // add fragment
        fragments = new ArrayList<>();
        // Tab position i becomes argument "type" = i + 1, so the two tabs get types 1 and 2.
        for (int i = 0; i < tabTitles.length; i++) {
            Fragment tasksFragment = new TaskFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", i + 1);
            tasksFragment.setArguments(bundle);
            fragments.add(tasksFragment);
        }

        // Setting the limit to the fragment count (2) keeps both tabs alive, so switching tabs
        // does not rebuild them.
        viewPager.setOffscreenPageLimit(fragments.size());
        BaseFragmentAdapter baseFragmentAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles, 0);
        viewPager.setAdapter(baseFragmentAdapter);

        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator4);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new TabNavigatorAdapter(this));
        magicIndicator.setNavigator(commonNavigator);
        FragmentContainerHelper helper = new FragmentContainerHelper(magicIndicator);
        // The indicator follows the pager only through this listener; clicks on a title go the
        // other way, through setCurrentItem.
        viewPager.addOnPageChangeListener(new TabPageChangeListener(this, helper));

        int margin = DisplayUtil.getStatusBarHeight(context);
        myTaskView.setBackgroundDrawable(DrawableUtil.createRoundRectDrawable(context, 30, 0xff4b4b4b, 0, 0));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myTaskView.getLayoutParams();
        // Places the button near the bottom right: top = screen height − 70dp − status bar, left =
        // screen width − 96dp; at 3x density on a 1080 px wide screen, left = 1080 − 288 = 792.
        layoutParams.topMargin = DisplayUtil.getScreenHeight(context) - DisplayUtil.dpToPx(70f) - margin;
        layoutParams.leftMargin = DisplayUtil.getScreenWidth(context) - DisplayUtil.dpToPx(96f);
        myTaskView.setOnClickListener(new MyTaskClickListener(this));
        // The drag is bounded by the screen width and by the screen height less 5dp and the status
        // bar; each move is applied through MyTaskMovedCallback and setMyTaskMargins.
        CustomTouchListener customTouchListener = new CustomTouchListener(DisplayUtil.getScreenWidth(context), DisplayUtil.getScreenHeight(context) - DisplayUtil.dpToPx(5f) - margin, new MyTaskMovedCallback(this));
        myTaskView.setOnTouchListener(customTouchListener);
        myTaskView.setVisibility(View.VISIBLE);

        getMyJoin();

        getAboutUs();

        // Registration comes last, after the views the subscribers touch have been set up.
        XSZEventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        XSZEventBus.getDefault().unRegister(this);
    }

    // Moves the floating task button after a drag; a zero offset is ignored
    public static void setMyTaskMargins(QmSDKTasksActivity activity, int left, int top) {
        if (left == 0 || top == 0) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.myTaskView.getLayoutParams();
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        // Assigning the params back makes the view lay out again at the new margins.
        activity.myTaskView.setLayoutParams(layoutParams);
    }

    /**
     * Also runs at start-up from onCreate; the tag lets a bus event refresh the badge later.
     */
    @EventSubscribe(tags = "highdeep_updatemytaskcount")
    private void getMyJoin() {
        HashMap params = new HashMap<>(getCommonParams());
        NetRequestUtil.getInstance().request("sdk/task/data", buildRequestParams(params), new NewHttpRequestCallBack() {
            @Override
            public void onSuccess(Object o) {
                JSONObject jsonObject = (JSONObject) o;
                // optInt gives 0 when "taskCount" is missing, and a count of 0 hides the badge.
                int taskCount = jsonObject.optInt("taskCount");

                taskCountView.setText(String.valueOf(taskCount));
                taskCountView.setVisibility(taskCount>0? View.VISIBLE:View.GONE);
            }

            @Override
            public void onError(String s) {

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });

    }

    private void getAboutUs() {
        NetRequestUtil.getInstance().request("sdk/task/about", buildRequestParams(), new AboutUsCallBack(this));
    }

    /**
     * The cast holds because onCreate adds only TaskFragment instances; currentPage chooses which
     * one reloads.
     */
    @EventSubscribe(tags = "refresh_gaoetask")
    private void refreFromCommit() {
        ((TaskFragment) fragments.get(currentPage)).reload();
    }

    public static class BackClickListener implements View.OnClickListener {
        public final QmSDKTasksActivity activity;

        public BackClickListener(QmSDKTasksActivity qmSDKTasksActivity) {
            this.activity = qmSDKTasksActivity;
        }

        @Override
        public void onClick(View view) {
            this.activity.finish();
        }
    }

    public static class ContactClickListener implements View.OnClickListener {
        public final QmSDKTasksActivity activity;

        public ContactClickListener(QmSDKTasksActivity qmSDKTasksActivity) {
            this.activity = qmSDKTasksActivity;
        }

        @Override
        public void onClick(View view) {
            // pathPrefix is filled only by AboutUsCallBack, so a tap before that request succeeds,
            // or after one returning no "contactUrl", does nothing.
            if (!Tool.isEmpty(Constants.pathPrefix)) {
                QmSDKWebActivity.start(activity.context, Constants.pathPrefix, "");
            }
        }
    }

    public static class MyTaskClickListener implements View.OnClickListener {
        public final QmSDKTasksActivity activity;

        public MyTaskClickListener(QmSDKTasksActivity qmSDKTasksActivity) {
            this.activity = qmSDKTasksActivity;
        }

        @Override
        public void onClick(View view) {
            this.activity.startActivity(new Intent(this.activity.context, QmSDKPublishTaskManageActivity.class));
        }
    }

    public static class MyTaskMovedCallback implements CustomTouchListener.MovedCallback {
        public final QmSDKTasksActivity activity;

        public MyTaskMovedCallback(QmSDKTasksActivity qmSDKTasksActivity) {
            this.activity = qmSDKTasksActivity;
        }

        @Override
        public void onMoved(int i, int i2) {
            QmSDKTasksActivity.setMyTaskMargins(this.activity, i, i2);
        }
    }

    public static class TabNavigatorAdapter extends CommonNavigatorAdapter {
        public final QmSDKTasksActivity activity;

        public TabNavigatorAdapter(QmSDKTasksActivity qmSDKTasksActivity) {
            this.activity = qmSDKTasksActivity;
        }

        @Override
        public int getCount() {
            // The count comes from the same two titles that sized the fragment list, so titles and
            // pages line up.
            return this.activity.tabTitleList.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int i) {
            ScaleTransitionPagerTitleView scaleTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
            scaleTransitionPagerTitleView.setMinScale(0.9f);
            scaleTransitionPagerTitleView.setNormalColor(Color.parseColor("#333333"));
            // Normal and selected colours are the same, so a selected title stands out only by
            // scale, with unselected titles shrinking to 0.9.
            scaleTransitionPagerTitleView.setSelectedColor(Color.parseColor("#333333"));
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the size is 16dp-style units rather than
            // pixels.
            scaleTransitionPagerTitleView.setTextSize(1, 16.0f);
            scaleTransitionPagerTitleView.setText(this.activity.tabTitleList.get(i));
            // The listener captures the final index i, so each title selects its own page.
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
            linePagerIndicator.setRoundRadius(DisplayUtil.dpToPx(1.67f));
            linePagerIndicator.setLineHeight(DisplayUtil.dpToPx(3.33f));
            return linePagerIndicator;
        }
    }

    public static class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        public final QmSDKTasksActivity activity;
        public final FragmentContainerHelper helper;

        public TabPageChangeListener(QmSDKTasksActivity qmSDKTasksActivity, FragmentContainerHelper fragmentContainerHelper) {
            this.activity = qmSDKTasksActivity;
            this.helper = fragmentContainerHelper;
        }

        @Override
        public void onPageSelected(int i) {
            // Storing the index here is what lets refreFromCommit reload the tab the user is
            // looking at.
            this.activity.currentPage = i;
            this.helper.handlePageSelected(i);
        }
    }

    public static class AboutUsCallBack implements NewHttpRequestCallBack {
        public final QmSDKTasksActivity activity;

        public AboutUsCallBack(QmSDKTasksActivity qmSDKTasksActivity) {
            this.activity = qmSDKTasksActivity;
        }

        @Override
        public void onSuccess(Object obj) {
            JSONObject jSONObject = (JSONObject) obj;
            MyLog.logWithTag("ABOUT_US>>", jSONObject.toString());
            // optString returns an empty string when "contactUrl" is absent, which leaves the
            // contact button inert.
            Constants.pathPrefix = jSONObject.optString("contactUrl");
        }

        @Override
        public void onError(String str) {
            // onError and onFailure both show the message as a toast, and onFailure also logs it
            // under the same tag.
            this.activity.showToast(str);
        }

        @Override
        public void onFailure(int i, String str) {
            MyLog.logWithTag("ABOUT_US>>", str);
            this.activity.showToast(str);
        }
    }
}
