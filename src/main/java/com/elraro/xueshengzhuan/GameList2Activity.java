/*
 * Shows a two-tab screen: the first page is chosen by the app context's "wxFilter" flag, and the
 * second page is a GameOngoingFragment. Intent extras pick the starting page and header text
 * ("index"), the source types passed to the fragments and used in analytics ("sourceType",
 * "_sourceType"), and an optional item for GameFragment (PARAM_TYPE). Each page change logs
 * MobclickAgent events and resets the header title. A broadcast with action
 * "com.xueshengzhuan.update_doing" carries a "count" that rewrites the second tab's title. When
 * the activity restarts, a wall-task point callback runs if JhWallManager reports a download.
 */
package com.elraro.xueshengzhuan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.elraro.xueshengzhuan.adapter.BaseFragmentAdapter;
import com.elraro.xueshengzhuan.fragments.GameFragment;
import com.elraro.xueshengzhuan.fragments.GameOngoingFragment;
import com.elraro.xueshengzhuan.fragments.GamesFragment;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.JhWallManager;
import com.elraro.xueshengzhuan.util.TabLayoutReflexUtil;
import com.elraro.xueshengzhuan.util.TaskCallbackPoint;
import com.elraro.xueshengzhuan.util.Tool;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GameList2Activity extends ActBase {
    public static final String PARAM_TYPE = "param_type";
    private String[] TITLE = {};
    BaseFragmentAdapter adapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragmentList = new ArrayList<>();
    private GamesFragment homeSubcategoryFragment;
    private GameFragment fastTaskFragment1;
    private GameOngoingFragment fastTaskFragment2;
    private Context mContext;
    private int index = 0;
    private String link = "http://m.client.example/game/index.html?v\\u003d1";
    private int sourceType;
    private int _sourceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_midong);
        index = getIntent().getIntExtra("index", 0);
        // Must be set before initView, because the adapter is built with this array; the second
        // title shows a count of 0 until a broadcast updates it.
        TITLE = new String[]{"游戏赚钱", "进行中(0)"};
        // The same "index" extra later selects the starting page, so index 0 pairs this header
        // with page 0 and any other value pairs it with the second page.
        if (index == 0) {
            initHeader("游戏赚钱", getResources().getDrawable(R.drawable.shape_home_top));
        }else {
            initHeader("进行中",getResources().getDrawable(R.drawable.shape_home_top));
        }
        // Read before initView because GamesFragment receives it; the default -1 matches none of
        // the 0/1/2 cases, so only the unsuffixed analytics events fire.
        sourceType = getIntent().getIntExtra("sourceType",-1);
        _sourceType = getIntent().getIntExtra("_sourceType",0);
        // initView must run before initData, because initData uses fastTaskFragment1, which
        // initView creates.
        initView();
        initData();

        // Registered after initView so that broadcasts normally find the adapter built; the
        // receiver still checks it for null.
        IntentFilter filter =new IntentFilter();
        filter.addAction("com.xueshengzhuan.update_doing");
        registerAppReceiver(refreshListReceiver,filter);
    }

    private void initData() {
        // The default 0 means "leave GameFragment on its default item".
        int paramInt = getIntent().getIntExtra(PARAM_TYPE, 0);
        if (paramInt != 0 && fastTaskFragment1 != null)
            fastTaskFragment1.setCurrentItem(paramInt, true);
    }

    private void initView() {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        fragmentList = new ArrayList<>();
        homeSubcategoryFragment = GamesFragment.newInstance("手游", 3,sourceType,false);
        fastTaskFragment1 = GameFragment.newInstance(0,_sourceType);
        fastTaskFragment2 = GameOngoingFragment.newInstance(1);
        // A flag of 0 puts GamesFragment on page 0 and any other value puts GameFragment there;
        // both fragments are created either way, but only one is paged.
        if (baseObj.appContext.getInt("wxFilter") == 0) {
            fragmentList.add(homeSubcategoryFragment);
        } else {
            fragmentList.add(fastTaskFragment1);
        }
        fragmentList.add(fastTaskFragment2);
        adapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragmentList, TITLE);
        adapter.notifyDataSetChanged();
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        TabLayoutReflexUtil.reflex(tabLayout, DisplayUtil.dp2px(40));


        // Set before the listener is added, so the starting page logs no analytics and leaves the
        // header from onCreate; an index past the last page is clamped by ViewPager.
        viewPager.setCurrentItem(index);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Position 0 is the first tab and every other position is treated as the ongoing
                // tab. For example, with sourceType 1, selecting page 0 logs "Home_yxzq_yxzq" and
                // then "Home_yxzq_yxzq_1".
                if (i == 0) {

                    MobclickAgent.onEvent(GameList2Activity.this, "Home_yxzq_yxzq", Tool.getVersionName(GameList2Activity.this));
                    if (sourceType==0){
                        MobclickAgent.onEvent(GameList2Activity.this,"Home_yxzq_yxzq_0", Tool.getVersionName(GameList2Activity.this));
                    }else if (sourceType==1){
                        MobclickAgent.onEvent(GameList2Activity.this,"Home_yxzq_yxzq_1", Tool.getVersionName(GameList2Activity.this));
                    }else if (sourceType==2){
                        MobclickAgent.onEvent(GameList2Activity.this,"Home_yxzq_yxzq_2", Tool.getVersionName(GameList2Activity.this));
                    }
                    txt_title.setText("游戏赚钱");
                } else {

                    MobclickAgent.onEvent(GameList2Activity.this, "Home_yxzq_jxz", Tool.getVersionName(GameList2Activity.this));
                    if (sourceType==0){
                        MobclickAgent.onEvent(GameList2Activity.this,"Home_yxzq_jxz_0", Tool.getVersionName(GameList2Activity.this));
                    }else if (sourceType==1){
                        MobclickAgent.onEvent(GameList2Activity.this,"Home_yxzq_jxz_1", Tool.getVersionName(GameList2Activity.this));
                    }else if (sourceType==2){
                        MobclickAgent.onEvent(GameList2Activity.this,"Home_yxzq_jxz_2", Tool.getVersionName(GameList2Activity.this));
                    }
                    txt_title.setText("进行中");
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs on return to this activity, for example after leaving it to download; it requests
        // points with argument 1 and the signed parameters from putSignParams.
        if (JhWallManager.isDownLoad())
            new TaskCallbackPoint(this).getPointByDoWalltask(1,putSignParams());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshListReceiver);
    }
    private BroadcastReceiver refreshListReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter has only this action. A missing
            // "count" gives 0, and count 3 sets tab 1's title to "进行中(3)".
            if("com.xueshengzhuan.update_doing".equals(intent.getAction())){
                int count =intent.getIntExtra("count",0);
                if (adapter!=null){
                    adapter.setPageTitle(1,"进行中("+count+")");
                }
            }
        }
    };
}
