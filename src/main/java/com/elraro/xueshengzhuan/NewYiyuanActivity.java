/*
 * Runs the one-yuan withdrawal page. onCreate builds the views and calls getInfo, which posts to
 * /api/rmb/data. Its reply sets the progress count, the withdrawal flags and the scrolling news
 * list, and decides whether the three-step guide overlay shows or the news list starts
 * auto-scrolling. A successful reply then loads the easy-task list into xWEasydatasAll, from which
 * setEasyGames picks the three visible tasks and refresgHasDoneList picks the two completed ones.
 * The withdraw button runs local checks before posting /api/rmb/opt, and a Timer feeds AutoHandler
 * ticks that scroll the news list until onStop or onDestroy cancels it.
 */
package com.elraro.xueshengzhuan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.DefaultAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.OneEasyTaskAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.OneTaskAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.WithdrawalNewsAdapter;
import com.elraro.xueshengzhuan.bean.GetXianWanEasyBean;
import com.elraro.xueshengzhuan.bean.GetXianWanYouXiBean;
import com.elraro.xueshengzhuan.entity.User;
import com.elraro.xueshengzhuan.eventarch.EventSubscribe;
import com.elraro.xueshengzhuan.eventarch.XSZEventBus;
import com.elraro.xueshengzhuan.util.DateUtil;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.TaskCallbackPoint;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.XianwanGameSortUtil;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.elraro.xueshengzhuan.view.MyScrollView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1元红包页面
 */
public class NewYiyuanActivity extends ActBase implements View.OnClickListener {
    public static final int FROM_MAIN = 0, FROM_NEWUSER_TASK = 1, FROM_HOME_FRAGMENT = 2, FROM_DAILYTASK = 3;
    /**
     * Main-thread handler that turns timer ticks into scroll steps; it is created in onCreate
     * before getInfo can call startAutoScroll, and onStop, onDestroy and the timer task all
     * dereference it.
     */
    AutoHandler autoHandler;
    public static final int FROM_EXIT = 4;
    private RecyclerView recyclerView_done, newsRecycler;
    private View rl_scrool, ll_step1, ll_step2, ll_step3, framelayout_tip;
    /**
     * Copied from the server's "count" field; getRewardHongbao refuses to withdraw while it is
     * below 2, and the progress label shows it as "n/2".
     */
    int totalCount;
    /**
     * status：是否已经提现过一次  0表示没有状态1表示有提现记录
     * count：表示已完成游戏任务数
     * 表示在哪个页面请求的数据 0：主页  1:新用户专享页面  2：首页提现按钮  3：首页每日任务
     */
    private int from = FROM_MAIN, ordertype, status;
    private static final String XW_DATA = "xw_data";
    /**
     * After every rebuild this holds exactly two entries: matched completed tasks first, then
     * placeholder beans whose image url is "100", which the click listener ignores.
     */
    ArrayList<Object> xWHasDonedatas = new ArrayList<>();//已完成的dataS
    /**
     * 闲玩正常数据
     */
    List<Object> xWEasydatasAll = new ArrayList<>();
    /**
     * 闲玩易任务数据
     */
    ArrayList<Object> xWEasydatas = new ArrayList<>();
    private WithdrawalNewsAdapter newsAdapter;
    private RecyclerView taskRecycler;
    private OneTaskAdapter oneTaskAdapter;
    private OneEasyTaskAdapter oneEasyTaskAdapter;

    private TextView withdrawalOneTv, tv_task_progress;//提现按钮
    private int headerH;
    /**
     * startAutoScroll cancels any earlier timer before scheduling a new one, so only one timer
     * feeds autoHandler at a time.
     */
    private Timer autoTimer;
    private TimerTask timerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets refresgHasDoneList receive "refresh_newred" events; onDestroy
        // unregisters it.
        XSZEventBus.getDefault().register(this);
        setContentView(R.layout.activity_newuser_task2);
        setStatusBarSetting(false, 0);
        initHeader("一元红包");
        // Must exist before initView and getInfo, because getInfo's success callback may call
        // startAutoScroll, which posts to this handler.
        autoHandler = new AutoHandler(this);
        if (statusBarView != null) {
            // On KitKat and later the spacer takes the stored "statusbar_height"; on older
            // versions it collapses to zero height.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                statusBarView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, baseObj.appContext.getInt("statusbar_height")));
            } else {
                statusBarView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            }
        }
        initView();
        // refreshListReceiver re-runs getInfo whenever a "com.xueshengzhuan.home_point" broadcast
        // arrives, so the progress and flags stay current while this page is open.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.xueshengzhuan.home_point");
        registerAppReceiver(refreshListReceiver, filter);
        // getInfo chains into getEasyTaskData only from its success callback, so both task lists
        // depend on this first request.
        getInfo();
    }

    //定时滚动最新位置
    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop cancels the timer, so returning to the page has to schedule a new one; this
        // happens even if the guide overlay is still showing.
        startAutoScroll();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (autoHandler != null) {
            // Drops ticks already queued before the timer is cancelled, so no scroll step runs
            // while the page is stopped.
            autoHandler.removeMessages(0);
        }
        if (autoTimer != null) {
            autoTimer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    private void initView() {
        // The title starts fully transparent; the scroll listener below fades it in together with
        // the header background.
        txt_title.setTextColor(0);
        MyScrollView scrollView = (MyScrollView) findViewById(R.id.myscrollView);
        scrollView.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            int alpha;
            int height = DisplayUtil.dp2px(100);

            @Override
            public void onScrollChanged(View scrollView, int x, int scrollY, int oldx, int oldy) {
                // Maps scrollY to 0..255 over a 100dp span; with height 300px, scrollY 0 gives 0,
                // scrollY 150 gives 255 - 150*255/300 = 128, and any scroll at or past 300 is
                // clamped to 255.
                alpha = 255 - (height - scrollY) * 255 / height;
                if (alpha < 0) {
                    alpha = 0;
                }
                if (alpha > 255) {
                    alpha = 255;
                }
                // Title colour and header background share the same alpha, so both fade in
                // together.
                txt_title.setTextColor(getColorByAlpha(alpha, R.color.white));
                if (headRoot != null) {
                    headRoot.setBackgroundColor(getColorByAlpha(alpha, R.color.main_color));
                }
            }
        });
        framelayout_tip = findViewById(R.id.framelayout_tip);
        ll_step1 = findViewById(R.id.ll_step1);
        ll_step2 = findViewById(R.id.ll_step2);
        ll_step3 = findViewById(R.id.ll_step3);
        // The guide steps and the overlay stay hidden until getInfo's reply decides whether the
        // guide is needed.
        ll_step1.setVisibility(View.GONE);
        ll_step2.setVisibility(View.GONE);
        ll_step3.setVisibility(View.GONE);
        framelayout_tip.setVisibility(View.GONE);
        if (baseObj.appContext.getBoolean("haveShowYiyuanGuide")) {
            framelayout_tip.setVisibility(View.GONE);
        }
        tv_task_progress = (TextView) findViewById(R.id.tv_task_progress);
        withdrawalOneTv = (TextView) findViewById(R.id.withdrawalOneTv);

        int i = getResources().getDisplayMetrics().widthPixels;
        // Header height follows a 108:43 width ratio; a 1080px-wide screen gives 1080*43/108 =
        // 430px.
        headerH = (int) (i * 43 / 108.0f);

        rl_scrool = findViewById(R.id.rl_scrool);
        findViewById(R.id.rl_header).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerH));
        // The step-one stub spans the header plus 150dp, so the first guide image sits below the
        // header area.
        findViewById(R.id.view_step1_stub).setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerH + DisplayUtil.dp2px(150)));
        int w = baseObj.appContext.getInt("screen_width");
        LinearLayout.LayoutParams _params = (LinearLayout.LayoutParams) findViewById(R.id.img_step2_main).getLayoutParams();

        // Keeps the step-two image at 1030:538 over the screen width minus 12dp; at 1080px wide
        // with 12dp = 36px this gives 1044*538/1030 = 545px.
        int step2MainH = (int) ((w - DisplayUtil.dp2px(12)) * 538.0f / 1030.0f);
        _params.height = step2MainH;
        // The negative 23dp offset makes the image overlap the bottom of the header.
        _params.topMargin = headerH - DisplayUtil.dp2px(23);

        ((RelativeLayout.LayoutParams) ((ImageView) findViewById(R.id.yiyuan_step1_0)).getLayoutParams()).height = (int) ((w - DisplayUtil.dp2px(20)) * 546.0f / 1020.0f);

        findViewById(R.id.ll_refresh).setOnClickListener(this::onClick);

        findViewById(R.id.img_step1_next).setOnClickListener(this::onClick);
        findViewById(R.id.img_step2_next).setOnClickListener(this::onClick);
        findViewById(R.id.img_step3_start).setOnClickListener(this::onClick);
        findViewById(R.id.withdrawalOneTv_copy).setOnClickListener(this::onClick);
        findViewById(R.id.tv_help).setOnClickListener(this::onClick);
        //已完成的横向dataS
        recyclerView_done = (RecyclerView) findViewById(R.id.recyclerView_done);
        // The layout manager is set before setHasDoneGametasksAdapter attaches its adapter.
        recyclerView_done.setLayoutManager(new LinearLayoutManager(NewYiyuanActivity.this, LinearLayoutManager.HORIZONTAL, false));
        setHasDoneGametasksAdapter();
        //赚更多任务布局
        taskRecycler = (RecyclerView) findViewById(R.id.taskRecycler);
        //设置Recyclerview横向展示
        taskRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        //提现信息布局
        newsRecycler = (RecyclerView) findViewById(R.id.withdrawalReycler);
        //设置Recyclerview纵向展示
        newsRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        withdrawalOneTv.setOnClickListener(this);
        // Has to come after taskRecycler is looked up, since setGameEasytasksAdapter attaches its
        // adapter to it.
        setGameEasytasksAdapter();

    }

    public static int getColorByARGB(int alpha, int color) {
        // Keeps the RGB channels of color and replaces only the alpha; alpha 128 with white gives
        // 0x80FFFFFF.
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public int getColorByAlpha(int alpha, int baseColorId) {
        int baseColor = getResources().getColor(baseColorId);
        return getColorByARGB(alpha, baseColor);
    }

    /**
     * 初始化已完成的adapter
     */
    private void setHasDoneGametasksAdapter() {
        // Two placeholders with image url "100" fill the completed row until refresgHasDoneList
        // finds real completed tasks.
        xWHasDonedatas = new ArrayList<>();
        xWHasDonedatas.add(new GetXianWanEasyBean.ItemsBean("未完成", "100", ""));
        xWHasDonedatas.add(new GetXianWanEasyBean.ItemsBean("未完成", "100", ""));
        oneTaskAdapter = new OneTaskAdapter(NewYiyuanActivity.this, xWHasDonedatas);
        recyclerView_done.setAdapter(oneTaskAdapter);

        oneTaskAdapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener<Object>() {
            @Override
            public void onClick(View view, RecyclerView.ViewHolder holder, Object data, int pos) {
                // Both bean types are handled because xWEasydatasAll holds either
                // GetXianWanYouXiBean or GetXianWanEasyBean items, depending on the "wxFilter"
                // setting at load time.
                if (data instanceof GetXianWanEasyBean.ItemsBean) {
                    GetXianWanEasyBean.ItemsBean bean = (GetXianWanEasyBean.ItemsBean) data;
                    // Placeholder slots carry image url "100", so clicking them does nothing.
                    if ("100".equals(bean.getImgurl())) {
                        return;
                    }
                    MobclickAgent.onEvent(NewYiyuanActivity.this, "Home_yytx_kssw", Tool.getVersionName(NewYiyuanActivity.this));
                    jumpXWDetail(bean, 0);
                } else if (data instanceof GetXianWanYouXiBean.ItemsBean) {
                    GetXianWanYouXiBean.ItemsBean bean = (GetXianWanYouXiBean.ItemsBean) data;
                    if ("100".equals(bean.getImgurl())) {
                        return;
                    }
                    MobclickAgent.onEvent(NewYiyuanActivity.this, "Home_yytx_kssw", Tool.getVersionName(NewYiyuanActivity.this));
                    jumpXWDetail(bean, 0);
                }
            }
        });
    }

    /**
     * Runs on the "refresh_newred" event and right after the easy-task list loads;
     * "haveDonegameIds" is a comma-separated id string matched against adid.
     */
    @EventSubscribe(tags = "refresh_newred")
    private void refresgHasDoneList() {
        //刷新已完成列表
        xWHasDonedatas.clear();
        // If this runs before the easy-task list has loaded, no id can match and the row falls
        // back to placeholders.
        String donedIdsA = baseObj.appContext.getString("haveDonegameIds");
        if (!Tool.isEmptyNull(donedIdsA)) {
            String[] donedIds = donedIdsA.split(",");
            for (String id : donedIds) {
                // Ids are taken in stored order until two have matched; for "12,34,56" where only
                // 12 and 56 are in the list, the row shows 12 then 56.
                if (xWHasDonedatas.size() >= 2) {
                    break;
                }
                // For each id, only the first bean with that adid is added; the break at the end
                // of the loop body ends the scan after a match, while non-matching items and other
                // types go on to the next element.
                for (Object obj : xWEasydatasAll) {
                    if (obj instanceof GetXianWanEasyBean.ItemsBean) {
                        GetXianWanEasyBean.ItemsBean _obj = (GetXianWanEasyBean.ItemsBean) obj;
                        if (!id.equals(_obj.getAdid())) {
                            continue;
                        }
                        xWHasDonedatas.add(_obj);
                    } else if (obj instanceof GetXianWanYouXiBean.ItemsBean) {
                        GetXianWanYouXiBean.ItemsBean _obj = (GetXianWanYouXiBean.ItemsBean) obj;
                        if (!id.equals(_obj.getAdid())) {
                            continue;
                        }
                        xWHasDonedatas.add(_obj);
                    } else {
                        continue;
                    }
                    break;
                }
            }
            // Pads the row to exactly two entries, so the horizontal list always keeps two slots.
            if (xWHasDonedatas.size() == 0) {
                xWHasDonedatas.add(new GetXianWanEasyBean.ItemsBean("未完成", "100", ""));
                xWHasDonedatas.add(new GetXianWanEasyBean.ItemsBean("未完成", "100", ""));
            } else if (xWHasDonedatas.size() == 1) {
                xWHasDonedatas.add(new GetXianWanEasyBean.ItemsBean("未完成", "100", ""));
            }
            oneTaskAdapter.notifyDataSetChanged();
        } else {
            // An empty or null id string shows two placeholders.
            xWHasDonedatas.add(new GetXianWanEasyBean.ItemsBean("未完成", "100", ""));
            xWHasDonedatas.add(new GetXianWanEasyBean.ItemsBean("未完成", "100", ""));
            oneTaskAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置游戏易任务列表的adapter
     */
    private void setGameEasytasksAdapter() {
        // Three passes of three adds make nine empty beans as a loading skeleton; setEasyGames
        // clears them once data arrives.
        for (int i = 0; i < 3; i++) {
            xWEasydatas.add(new GetXianWanEasyBean.ItemsBean("", "", ""));
            xWEasydatas.add(new GetXianWanEasyBean.ItemsBean("", "", ""));
            xWEasydatas.add(new GetXianWanEasyBean.ItemsBean("", "", ""));
        }
        //闲玩
        oneEasyTaskAdapter = new OneEasyTaskAdapter(getApplicationContext(), xWEasydatas);
        taskRecycler.setAdapter(oneEasyTaskAdapter);
        oneEasyTaskAdapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener<Object>() {
            @Override
            public void onClick(View view, RecyclerView.ViewHolder holder, Object data, int pos) {
                if (data instanceof GetXianWanEasyBean.ItemsBean) {
                    GetXianWanEasyBean.ItemsBean bean = (GetXianWanEasyBean.ItemsBean) data;
                    // Skeleton beans have an empty image url, so clicks on them are ignored until
                    // real data replaces them.
                    if ("".equals(bean.getImgurl())) {
                        return;
                    }
                    MobclickAgent.onEvent(NewYiyuanActivity.this, "Home_yytx_kssw", Tool.getVersionName(NewYiyuanActivity.this));
                    jumpXWDetail(bean, 3);
                } else if (data instanceof GetXianWanYouXiBean.ItemsBean) {
                    GetXianWanYouXiBean.ItemsBean bean = (GetXianWanYouXiBean.ItemsBean) data;
                    if ("".equals(bean.getImgurl())) {
                        return;
                    }
                    MobclickAgent.onEvent(NewYiyuanActivity.this, "Home_yytx_kssw", Tool.getVersionName(NewYiyuanActivity.this));
                    jumpXWDetail(bean, 3);
                }
            }
        });
    }

    /**
     * 请求滚动的数据
     */
    private void getInfo() {
        // The reply is expected to carry status, count, orderType, orderTipsInfos and rmbCount;
        // missing fields read as 0 through optInt.
        NetRequestUtil.getInstance(this).post(1, "/api/rmb/data", putSignParams(), new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                MyLog.e("WITHDRAWAL_ONE_DATA>>" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    status = object.optInt("status");
                    totalCount = object.optInt("count");
                    ordertype = object.optInt("orderType");
                    tv_task_progress.setText(totalCount + "/2");
                    JSONArray msgList = object.optJSONArray("orderTipsInfos");
                    if (msgList != null) {
                        initWithdrawalNews(msgList);
                    }
                    // status 1 also stores a per-day flag keyed "WithDrawalOne_" plus a yyyy-MM-dd
                    // date, computed from the current time minus the stored long "shijiancha".
                    if (status == 1) {
                        String dateString = DateUtil.getDateString(System.currentTimeMillis() - baseObj.appContext.getLong("shijiancha"), "yyyy-MM-dd");
                        baseObj.appContext.setBoolean("WithDrawalOne_" + dateString, true);
                    }
                    // Three outcomes: a user who has already withdrawn gets the guide marked as
                    // seen and auto-scroll starts; a new user who has not seen the guide gets step
                    // one; anyone else just gets auto-scroll.
                    if (object.optInt("rmbCount") > 0) {//已经提现过了
                        baseObj.appContext.setBoolean("haveShowYiyuanGuide", true);
                        framelayout_tip.setVisibility(View.GONE);
                        startAutoScroll();
                    } else if (!baseObj.appContext.getBoolean("haveShowYiyuanGuide")) {
                        framelayout_tip.setVisibility(View.VISIBLE);
                        ll_step1.setVisibility(View.VISIBLE);
                    } else {
                        framelayout_tip.setVisibility(View.GONE);
                        startAutoScroll();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This sits outside the try, so the easy-task list still loads when the JSON is
                // malformed; it is skipped only when the request itself fails.
                getEasyTaskData();
            }

            @Override
            public void onFail(int errCode, String fail_info) {
                // Failures are only logged, so the task lists keep their placeholder and skeleton
                // entries.
                MyLog.e("WITHDRAWAL_ONE_DATA>>" + fail_info);
            }

            @Override
            public void onNetError(String content) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The guide moves from step one to step two to step three, showing one step at a time.
            case R.id.img_step1_next:  // 新手引导
                ll_step1.setVisibility(View.GONE);
                ll_step2.setVisibility(View.VISIBLE);
                ll_step3.setVisibility(View.GONE);
                break;
            case R.id.img_step2_next:  // 新手引导
                ll_step1.setVisibility(View.GONE);
                ll_step2.setVisibility(View.GONE);
                ll_step3.setVisibility(View.VISIBLE);
                break;
            case R.id.img_step3_start: // 新手引导
            // The final guide button and the copy of the withdraw button both close the whole
            // guide, mark it as seen so it is not shown again, and start scrolling.
            case R.id.withdrawalOneTv_copy:
                ll_step1.setVisibility(View.GONE);
                ll_step2.setVisibility(View.GONE);
                ll_step3.setVisibility(View.GONE);
                framelayout_tip.setVisibility(View.GONE);
                baseObj.appContext.setBoolean("haveShowYiyuanGuide", true);
                startAutoScroll();
                break;

            case R.id.ll_refresh: // 刷新小游戏
                MobclickAgent.onEvent(this, "Home_yytx_sx", Tool.getVersionName(this));
                // Passing true makes setEasyGames draw three random tasks instead of the first
                // three.
                setEasyGames(true);
                break;

            case R.id.tv_help:
                startActivity(new Intent(NewYiyuanActivity.this, YiyuanHelpActivity.class));
                break;

            case R.id.withdrawalOneTv:  // 提现
                MobclickAgent.onEvent(this, "Home_yytx_txyy", Tool.getVersionName(this));
                getRewardHongbao();
                break;
        }
    }

    private void getRewardHongbao() {
        MobclickAgent.onEvent(this, "HOME_newyytx_tx");                                  // 友盟事件
        User user = baseObj.appContext.getUser_2();

        // Checks run in order (completed count, WeChat binding when ordertype is 1, status,
        // balance) and the request is sent only if all pass; with totalCount 1 the toast asks for
        // 1 more task.
        if (totalCount < 2) {
            baseObj.showToast("加油！再完成" + (2 - totalCount) + "个任务就可以提现1元啦！");
            withdrawalOneTv.setEnabled(true);
            return;
        }
        if (Tool.isEmpty(user.getOpenId()) && ordertype == 1) {
            baseObj.showToast("提现需要绑定微信哦~~");
            withdrawalOneTv.setEnabled(true);
            startActivityForResult(new Intent(NewYiyuanActivity.this, ActGuanzhuWeixin.class), 1);
            return;
        }
        //1表示已经提过一次现
        if (status == 1) {
            baseObj.showToast("您今天已经提现过了~~");
            return;
        }
        // NeedXuebi is both the minimum balance and the amount deducted locally after success.
        if (user.getAvailable_points_count() < NeedXuebi) {
            baseObj.showToast("余额不足");
            return;
        }
        NetRequestUtil.getInstance(this).post(1, "/api/rmb/opt", putSignParams(), new HttpUtil.NewHttpRequestCallBack() {
            public void onSuccess(String response) {
                MobclickAgent.onEvent(NewYiyuanActivity.this, "Home_yytx_txyy_success", Tool.getVersionName(NewYiyuanActivity.this));
                // The cached user is updated locally to match the withdrawal; an available balance
                // of 250 becomes 150, and exchanged points rise by 100.
                User user = baseObj.appContext.getUser_2();
                user.setExchanged_count(user.getExchanged_count() + 1);
                user.setExchanged_points_count(user.getExchanged_points_count() + NeedXuebi);
                user.setAvailable_points_count(user.getAvailable_points_count() - NeedXuebi);
                baseObj.appContext.updateUser(user);
                // Same per-day flag as in getInfo, so the rest of the app sees that today's
                // withdrawal is done.
                String dateString = DateUtil.getDateString(System.currentTimeMillis() - baseObj.appContext.getLong("shijiancha"), "yyyy-MM-dd");
                baseObj.appContext.setBoolean("WithDrawalOne_" + dateString, true);
                // The caller receives result code 12 for a completed withdrawal (TaskFragment marks its row).
                resultCode = 12;
                setResult(resultCode);
                baseObj.showToast("红包领取成功10分钟内到账\n请前往微信查看");
                withdrawalOneTv.setEnabled(true);
                baseObj.CencelProgress();
                // Closing the page after setResult delivers result code 12 to the caller.
                finish();
            } // onSuccess

            public void onFail(int errCode, String fail_info) {
                // Failure is only logged; the page stays open and no local balance changes.
                MyLog.e("WITHDRAWAL_ONE>>", fail_info);
            }

            public void onNetError(String content) {
            }
        });

    }

    /**
     * 请求闲玩的易任务
     */

    public void getEasyTaskData() {
        String url = getXianWanFastRequestUrl();
        // With "wxFilter" equal to 0 the request uses getXianWanRequestUrl("3") and the reply is
        // parsed as GetXianWanYouXiBean; any other value uses the fast URL and GetXianWanEasyBean.
        // The check in onSuccess reads the same setting so both sides agree.
        if (baseObj.appContext.getInt("wxFilter") == 0) {
            url = getXianWanRequestUrl("3");
        }
        NetRequestUtil.getInstance(this).get(0, url, null, new HttpUtil.HttpRequestCallBack() {
            @Override
            public void onSuccess(String content) {
                if (!TextUtils.isEmpty(content)) {
                    if (baseObj.appContext.getInt("wxFilter") == 0) {
                        GetXianWanYouXiBean gameBean = new Gson().fromJson(content, GetXianWanYouXiBean.class);
                        if (gameBean == null) {
                            return;
                        }
                        if (gameBean.getItems() != null) {
                            List<GetXianWanYouXiBean.ItemsBean> items = gameBean.getItems();
                            // The list is replaced only once parsing has produced items; a null
                            // bean or list returns early and keeps the previous data.
                            xWEasydatasAll.clear();
                            xWEasydatasAll.addAll(items);
                        } else {
                            return;
                        }
                    } else {
                        GetXianWanEasyBean gameBean = new Gson().fromJson(content, GetXianWanEasyBean.class);
                        if (gameBean == null) {
                            return;
                        }
                        if (gameBean.getList() != null) {
                            List<GetXianWanEasyBean.ItemsBean> items = gameBean.getList();
                            xWEasydatasAll.clear();
                            // The sorted result goes in first and the original items after it, so
                            // sorted entries lead the list that setEasyGames takes from.
                            List<GetXianWanEasyBean.ItemsBean> sort = XianwanGameSortUtil.sort(baseObj, items);
                            xWEasydatasAll.addAll(sort);
                            xWEasydatasAll.addAll(items);
                        } else {
                            return;
                        }
                    }

                    // The visible three are set first, then the completed row is rebuilt from the
                    // freshly loaded list.
                    setEasyGames(false);
                    refresgHasDoneList();
                }
            }

            @Override
            public void onFail(String content) {
            }
        });
    }

    /**
     * With more than three loaded tasks it shows three: either the first three or, when shuffling,
     * three distinct random ones; with three or fewer it shows all of them, and with none the
     * skeleton is simply cleared.
     */
    private void setEasyGames(boolean shuffle) {
        xWEasydatas.clear();
        if (xWEasydatasAll.size() > 3) {
            if (shuffle) {
                // Works on a copy so that removing drawn items never changes xWEasydatasAll.
                List<Object> random_xWEasydatasAll = new ArrayList<>();
                for (Object obj : xWEasydatasAll) {
                    random_xWEasydatasAll.add(obj);
                }

                int randIndex;
                // Each draw removes the chosen item, so the three picks are always different
                // positions; with 5 tasks the draws come from 5, then 4, then 3 remaining.
                while (xWEasydatas.size() < 3) {
                    randIndex = random.nextInt(random_xWEasydatasAll.size());
                    xWEasydatas.add(random_xWEasydatasAll.get(randIndex));
                    random_xWEasydatasAll.remove(randIndex);
                }
            } else {
                xWEasydatas.addAll(xWEasydatasAll.subList(0, 3));
            }
        } else {
            xWEasydatas.addAll(xWEasydatasAll);
        }
        oneEasyTaskAdapter.notifyDataSetChanged();
    }

    /**
     * 提现信息列表
     */
    private void initWithdrawalNews(JSONArray msgList) {
        // The adapter is created on the first call. Later calls replace it with one holding the new list.
        if (newsAdapter == null) {
            newsAdapter = new WithdrawalNewsAdapter(getApplicationContext(), msgList, 1);
            newsRecycler.setAdapter(newsAdapter);
        } else {
            newsAdapter = new WithdrawalNewsAdapter(getApplicationContext(), msgList, 1);
            newsRecycler.setAdapter(newsAdapter);
        }
    }

    private void startAutoScroll() {
        // Cancels the running timer and clears queued ticks, so repeated calls from the guide,
        // getInfo and onRestart never stack up scroll speed.
        if (autoTimer != null) {
            autoHandler.removeCallbacksAndMessages(null);
            autoTimer.cancel();
            autoTimer = null;
        }
        // A new TimerTask is built each time because a cancelled TimerTask cannot be scheduled
        // again.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Timer runs on its own thread, so the tick is posted to autoHandler and the
                // RecyclerView is scrolled on the handler's thread.
                autoHandler.sendEmptyMessage(0);
            }
        };
        autoTimer = new Timer();
        // The first tick comes after 50ms, then one every 30ms; at 2px per tick the list moves
        // about 67px per second.
        autoTimer.schedule(timerTask, 50, 30);
    }

    /**
     * Static with a weak reference, so queued ticks do not keep a destroyed activity in memory.
     */
    private static class AutoHandler extends Handler {
        WeakReference<NewYiyuanActivity> ref;

        public AutoHandler(NewYiyuanActivity context) {
            ref = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the activity has been collected, leftover ticks are ignored.
            if (ref.get() == null) {
                return;
            }
            if (ref.get().newsRecycler != null) {
                ref.get().newsRecycler.scrollBy(0, 2);
            }
        }
    }

    /**
     * Field initialization runs before onCreate, so the receiver exists when registerAppReceiver
     * is called.
     */
    private BroadcastReceiver refreshListReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.xueshengzhuan.home_point".equals(action)) {
                getInfo();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshListReceiver);
        XSZEventBus.getDefault().unRegister(this);
        if (autoTimer != null) {
            autoTimer.cancel();
        }
        // Clears ticks still queued after the timer is cancelled, so none reaches the handler
        // after destroy.
        autoHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TaskCallbackPoint callbackPoint = new TaskCallbackPoint(this);
        // Runs on every resume, including the return from a task page opened from the lists.
        callbackPoint.getPointByDoWalltask(1, putSignParams());
    }

    /**
     * Points needed for one withdrawal, checked in getRewardHongbao and deducted from the cached
     * user on success.
     */
    int NeedXuebi = 100;
}
