package com.vellator.qmxssdklbr.act;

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
import com.vellator.qmxssdklbr.eventarch.EventSubscribe;
import com.vellator.qmxssdklbr.eventarch.XSZEventBus;
import com.vellator.qmxssdklbr.fragment.TaskFragment;
import com.vellator.qmxssdklbr.magicindicator.FragmentContainerHelper;
import com.vellator.qmxssdklbr.magicindicator.MagicIndicator;
import com.vellator.qmxssdklbr.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.vellator.qmxssdklbr.network.NetRequestUtil;
import com.vellator.qmxssdklbr.network.NewHttpRequestCallBack;
import com.vellator.qmxssdklbr.util.CustomTouchListener;
import com.vellator.qmxssdklbr.util.DisplayUtil;
import com.vellator.qmxssdklbr.util.DrawableUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Hosts two task tabs, a draggable floating "my task" button with a count badge, and a contact
 * button whose target URL comes from the server.
 */
public class QmSDKTasksActivity extends QmSDKBaseActivity {
    public View myTaskView;
    public ViewPager viewPager;
    public List<Fragment> fragments;
    public int currentPage;
    /**
     * Tab count drives the fragments, the titles and the indicator, so these three always stay the
     * same length.
     */
    public static final String[] tabTitles = {"简单赚", "高价赚"};
    public List<String> tabTitleList = Arrays.asList(tabTitles);
    public TextView taskCountView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qmsdk_activity_tasks);
        findViewById(R.id.img_back).setOnClickListener(new QmSDKTasksActivity$1(this));

        findViewById(R.id.img_kefu).setOnClickListener(new QmSDKTasksActivity$2(this));

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        myTaskView = findViewById(R.id.rl_mytask);
        taskCountView = (TextView) findViewById(R.id.tv_jiaobiao);

        // add fragment
        fragments = new ArrayList<>();
        // Tab i gets "type" i + 1, so the first tab is type 1 and the second is type 2.
        for (int i = 0; i < tabTitles.length; i++) {
            Fragment tasksFragment = new TaskFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", i + 1);
            tasksFragment.setArguments(bundle);
            fragments.add(tasksFragment);
        }

        // With a limit equal to the page count (2), both pages stay created, so refreFromCommit
        // always finds its fragment alive.
        viewPager.setOffscreenPageLimit(fragments.size());
        BaseFragmentAdapter baseFragmentAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles, 0);
        viewPager.setAdapter(baseFragmentAdapter);

        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator4);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new QmSDKTasksActivity$5(this));
        magicIndicator.setNavigator(commonNavigator);
        FragmentContainerHelper helper = new FragmentContainerHelper(magicIndicator);
        viewPager.addOnPageChangeListener(new QmSDKTasksActivity$6(this, helper));

        int margin = DisplayUtil.getStatusBarHeight(context);
        myTaskView.setBackgroundDrawable(DrawableUtil.createRoundRectDrawable(context, 30, 0xff4b4b4b, 0, 0));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myTaskView.getLayoutParams();
        // Places the button near the bottom edge. With a 1920px screen, 210px for 70dp and a 72px
        // status bar, topMargin is 1920 - 210 - 72 = 1638.
        layoutParams.topMargin = DisplayUtil.getScreenHeight(context) - DisplayUtil.dpToPx(70f) - margin;
        layoutParams.leftMargin = DisplayUtil.getScreenWidth(context) - DisplayUtil.dpToPx(96f);
        myTaskView.setOnClickListener(new QmSDKTasksActivity$3(this));
        // Gives the listener the screen width and the usable height, which is the screen height
        // less 5dp and the status bar.
        CustomTouchListener customTouchListener = new CustomTouchListener(DisplayUtil.getScreenWidth(context), DisplayUtil.getScreenHeight(context) - DisplayUtil.dpToPx(5f) - margin, new QmSDKTasksActivity$4(this));
        myTaskView.setOnTouchListener(customTouchListener);
        myTaskView.setVisibility(View.VISIBLE);

        getMyJoin();

        getAboutUs();

        // Registered last, after every view the handlers touch has been looked up.
        XSZEventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs the register in onCreate; events after destruction no longer reach this activity.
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
        activity.myTaskView.setLayoutParams(layoutParams);
    }

    /**
     * Also runs on the "highdeep_updatemytaskcount" event, so the badge refreshes whenever the
     * count changes elsewhere.
     */
    @EventSubscribe(tags = "highdeep_updatemytaskcount")
    private void getMyJoin() {
        HashMap params = new HashMap<>(getCommonParams());
        NetRequestUtil.getInstance().request("sdk/task/data", buildRequestParams(params), new NewHttpRequestCallBack() {
            @Override
            public void onSuccess(Object o) {
                JSONObject jsonObject = (JSONObject) o;
                // A missing or zero count yields 0 and hides the badge.
                int taskCount = jsonObject.optInt("taskCount");

                taskCountView.setText(String.valueOf(taskCount));
                taskCountView.setVisibility(taskCount>0? View.VISIBLE:View.GONE);
            }

            // Errors and failures leave the badge as it was.
            @Override
            public void onError(String s) {

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });

    }

    private void getAboutUs() {
        // Fills Constants.pathPrefix; until it arrives, the contact button does nothing.
        NetRequestUtil.getInstance().request("sdk/task/about", buildRequestParams(), new QmSDKTasksActivity$8(this));
    }

    /**
     * Refreshes only the tab on screen. Every fragment must be a TaskFragment for the cast to
     * hold.
     */
    @EventSubscribe(tags = "refresh_gaoetask")
    private void refreFromCommit() {
        ((TaskFragment) fragments.get(currentPage)).reload();
    }
}
