/*
 * Runs the daily red-packet screen. On creation it estimates a displayed remaining-packet count
 * from the seconds since local midnight, then lowers it by a random amount every three seconds on
 * a Timer. It fills a marquee from a bundled JSON asset, and loads banner images and two ad links
 * from /api/redbag/data. MeiriHHelper drives the countdown text and the grab-button state through
 * the MeirihbCallback methods setTime and setState. Tapping the active button posts to
 * /api/redbag/pick, which credits points to the stored user, shows a dialog, records the current
 * slot as grabbed and restarts the countdown. Every time read subtracts the stored "shijiancha"
 * offset from the device clock.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elraro.xueshengzhuan.adapter.MeiRiHongBaoAdAdapter;
import com.elraro.xueshengzhuan.bean.GetXianWanEasyBean;
import com.elraro.xueshengzhuan.bean.HomeVertivalRollingBean;
import com.elraro.xueshengzhuan.dialog.GetHongBaoDialog;
import com.elraro.xueshengzhuan.entity.User;
import com.elraro.xueshengzhuan.eventarch.XSZEventBus;
import com.elraro.xueshengzhuan.listener.MeirihbCallback;
import com.elraro.xueshengzhuan.util.BannerImageLoader;
import com.elraro.xueshengzhuan.util.DateUtil;
import com.elraro.xueshengzhuan.util.FixedParamsUtil;
import com.elraro.xueshengzhuan.util.JSONUtil;
import com.elraro.xueshengzhuan.util.MeiriHHelper;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.ParseBannerClickUril;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.elraro.xueshengzhuan.util.netUtil.SignUtil;
import com.elraro.xueshengzhuan.view.GifView;
import com.elraro.xueshengzhuan.widget.MarqueeTextView;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 每日红包
 */
public class MeiRiHongBaoActivity extends ActBase implements View.OnClickListener, MeirihbCallback {

    /** 当天零点时的红包数量 **/
    public static final int COUNT_START = 300000;
    public static final int COUNT_END = 30000;

    /** 滚动文字广播 **/
    private MarqueeTextView tvMarqueeMeiRiHongBao;
    /** 广告内容 **/
    private FrameLayout layoutAdContent;
    /** 具体抢红包内容图片 **/
    private GifView gifQiang;
    /** 剩余红包个数 **/
    TextView tvHbNums;
    /** 显示红包时间 **/
    private TextView tvHongBaoTime;
    /** 返回按钮 **/
    private ImageView ivBackToHongBao;
    /** 游戏任务列表 **/
    private RecyclerView gameTask;
    /**
     * Backing list shared with meiRiHongBaoAdAdapter, which is given this same instance.
     * getXianwanEasyData appends at most three items to it and then calls notifyDataSetChanged.
     */
    ArrayList<GetXianWanEasyBean.ItemsBean> gameTaskData = new ArrayList<>();

    private MeiRiHongBaoAdAdapter meiRiHongBaoAdAdapter;
    /** 邀请徒弟 **/
    private GifView ivYaoQingTz;
    /** 中间抢红包按钮 **/
    private ImageView ivQiang;

    /** 定时刷新剩余红包个数 */
    Timer timer2;

    /**
     * 当前显示的剩余红包个数
     */
    int countNow;
    /**
     * Set from the redbag/data response and passed to GetHongBaoDialog; it stays 0 if a grab
     * succeeds before that response arrives.
     */
    private int posType;

    /** 控制红包数量 */
    int jiciCount;
    /** 抢红包工具类 */
    MeiriHHelper meiriHHelper;
    /** 顶部Banner广告展示 */
    private Banner rBanner;
    /** 按钮广告链接 */
    private String buttonAdUrl = "http://engine.liulianqc.com/index/activity?appKey=YOUR_APP_KEY&adslotId=6789";
    /** Banner广告链接 */
    private String bannerAdUrl = "http://engine.liulianqc.com/index/activity?appKey=YOUR_APP_KEY&adslotId=6789";

    /**
     * Banner entries in the same order as the images handed to rBanner, so a clicked banner
     * position indexes straight into this list.
     */
    private ArrayList<HomeVertivalRollingBean> bannerDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meirihongbao);
        // The helper must exist before initView, because initView calls
        // meiriHHelper.qiangHongBaoDaoJiShi.
        meiriHHelper = new MeiriHHelper(this);
        initView();
    }

    /** 获取初始化数据 **/
    public void getInitData() {
        HashMap<String, String> params = new HashMap<>();
        params.putAll(FixedParamsUtil.getInstance(this).getFixedParams());
        params.put("token", baseObj.appContext.getString("token"));
        try {
            // The sign is added last, so it is computed over the fixed parameters plus the token.
            // If signing throws, the request is still sent without a sign.
            params.put("sign", SignUtil.mapToString(getApplicationContext(), params));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Request code 2; the response is handled asynchronously, after initView has finished
        // wiring every view.
        NetRequestUtil.getInstance(this)
                .post(2, "/api/redbag/data", params, new HttpUtil.NewHttpRequestCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        MyLog.e("redbag.data:"+result);
                        try{
                            JSONObject json = new JSONObject(result);
                            // optString returns an empty string for a missing key, which replaces
                            // the default links. The click handlers then return early on that
                            // empty value.
                            bannerAdUrl = json.optString("bannerAdUrl");
                            buttonAdUrl = json.optString("buttonAdUrl");

                            posType = json.optInt("posType");

                            // Entries are appended without clearing the list, and the banner is
                            // started only when at least one entry exists.
                            JSONArray array = json.optJSONArray("bannerInfos");
                            if(array != null && array.length() > 0){
                                for(int index = 0; index < array.length(); index++){
                                    JSONObject data = array.optJSONObject(index);

                                    HomeVertivalRollingBean bean = new HomeVertivalRollingBean();
                                    bean.setType(data.optInt("type"));
                                    bean.setPic(data.optString("icon"));
                                    bean.setAction(data.optString("action"));
                                    bean.setTitle(data.optString("title"));

                                    bannerDatas.add(bean);
                                }

                                if(bannerDatas.size() > 0){
                                    showBanner();
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    // A failure leaves the default ad links, posType 0 and an unstarted banner.
                    @Override
                    public void onFail(int code, String message) {

                    }

                    @Override
                    public void onNetError(String message) {

                    }
                });
    }

    /** 展示Banner **/
    private void showBanner(){
        // Image URLs are collected in bannerDatas order so that click positions line up with the
        // beans.
        ArrayList<String> images = new ArrayList<>();

        for(HomeVertivalRollingBean bean : bannerDatas){
            images.add(bean.getPic());
        }

        rBanner.setImages(images);
        rBanner.setImageLoader(new BannerImageLoader());
        rBanner.setDelayTime(3000);
        rBanner.start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // rBanner is assigned in initView during onCreate, so it is non-null by the time onStart
        // runs.
        rBanner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        // 暂停轮播
        rBanner.stopAutoPlay();
    }

    public void initView() {
        // Above KITKAT the title bar is pushed down by the stored status-bar height. The cast
        // requires the bar's parent to be a LinearLayout.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            setStatusBarSetting(false, 0);
            RelativeLayout layout = findViewById(R.id.layoutTitleBar);
            int statusbarheight = baseObj.appContext.getInt("statusbar_height");
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
            layoutParams.topMargin = statusbarheight;
            layout.setLayoutParams(layoutParams);
        }

        jiciCount = 9;

        // Despite its name, this holds the corrected current time in milliseconds, not a
        // difference.
        long shijiancha = System.currentTimeMillis() - baseObj.appContext.getLong("shijiancha");

        Date curDate = new Date(shijiancha);
        Calendar c = Calendar.getInstance();
        c.setTime(curDate);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int date = c.get(Calendar.DATE);
        c.set(year, month, date, 0, 0, 0);
        Long today0time = c.getTimeInMillis();
        // Milliseconds since midnight; the value is at most 86,400,000, so it fits in an int.
        int temp = (int) (shijiancha - today0time);
        // The expression evaluates as (9 * seconds) / 3. At 12:00:00 there are 43,200 seconds,
        // giving 300000 - 129600 = 170400. At 23:59:59 there are 86,399 seconds, giving 300000 -
        // 259197 = 40803, so the start value stays positive all day.
        countNow = (COUNT_START - jiciCount * (temp / 1000) / 3);

        // 顶部Banner广告 的列表
        rBanner = findViewById(R.id.rBanner);
        // The position is used as an index into bannerDatas, which is only filled once redbag/data
        // succeeds.
        rBanner.setOnBannerListener(position -> {
            ParseBannerClickUril.doClickVerticalRollingItem(MeiRiHongBaoActivity.this, bannerDatas.get(position));
        });

        ivYaoQingTz = findViewById(R.id.ivYaoQingTz);
        tvMarqueeMeiRiHongBao = findViewById(R.id.tvMarqueeMeiRiHongBao);
        layoutAdContent = findViewById(R.id.layoutAdContent);

        gifQiang = findViewById(R.id.gifQiang);
        tvHbNums = findViewById(R.id.tvHbNums);
        tvHongBaoTime = findViewById(R.id.tvHongBaoTime);
        ivBackToHongBao = findViewById(R.id.ivBackToHongBao);
        gameTask = findViewById(R.id.gameTask);
        ivQiang = findViewById(R.id.ivQiang);

        ivBackToHongBao.setOnClickListener(this);
        layoutAdContent.setOnClickListener(this);
        ivQiang.setOnClickListener(this);
        gifQiang.setOnClickListener(this);

        ivYaoQingTz.setMovieResource(R.raw.gonggao);

        meiRiHongBaoAdAdapter = new MeiRiHongBaoAdAdapter(this, gameTaskData);
        // Three columns match the three-item cap applied in getXianwanEasyData.
        gameTask.setLayoutManager(new GridLayoutManager(this, 3));
        gameTask.setAdapter(meiRiHongBaoAdAdapter);

        // 显示领取现金
        View view = findViewById(R.id.ivLingXianJin);
        // The cash entry and the game list are hidden by default and requested only when the
        // stored "wxFilter" flag is non-zero.
        view.setVisibility(View.GONE);
        if (baseObj.appContext.getInt("wxFilter") != 0) {
            /** 请求数据*/
            getXianwanEasyData();
            /** 抢红包领取现金　*/
            view.setVisibility(View.VISIBLE);
        }

        // 设置倒计时状态文字，同时设置抢红包状态
        meiriHHelper.qiangHongBaoDaoJiShi(this);

        /**
         * 开始定时滚动当前红包个数*/
        startTimer2();

        // Both calls run after the countdown and timer have started; getInitData only sends the
        // request here and returns.
        initTextScrollData();
        getInitData();
    }

    private void initTextScrollData(){
        try {
            // 开始解析文件
            InputStream is = getApplicationContext().getAssets().open("user_data.txt");
            // available() is taken as the full asset length, and the whole file is read into one
            // buffer before it is parsed as UTF-8.
            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            // 缓存json数据
            ArrayList<JSONObject> cacheNames = new ArrayList<>();
            String json = new String(buffer, "UTF-8");
            JSONArray names = new JSONArray(json);

            Random dom = new Random();

            int randCacheCount = 20;
            // This loop picks 20 distinct entries and needs at least 20 in the asset to finish.
            // optJSONObject returns the stored object for an index, so contains rejects an index
            // already picked. An empty array makes nextInt throw; the catch below then leaves the
            // marquee text unset.
            while(cacheNames.size() < randCacheCount){
                int index = dom.nextInt(names.length());
                if(!cacheNames.contains(names.optJSONObject(index))){
                    cacheNames.add(names.optJSONObject(index));
                }
            }

            StringBuilder scrollData = new StringBuilder();

            // 为每个随机选出的用户生成一条滚动文字
            for(JSONObject item : cacheNames){
                String name = item.optString("name");
                // The count shown runs from 1 to 100 because of the +1 below, and the money from 0
                // to 999.
                int count = dom.nextInt(100);
                int money = dom.nextInt(1000);

                scrollData.append(name)
                        .append("总共抢了")
                        .append(count + 1)
                        .append("次红包,奖励")
                        .append(money)
                        .append("元   ");
            }

            tvMarqueeMeiRiHongBao.setText(scrollData.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 开始定时器*/
    public void startTimer2() {
        // Any running timer is cancelled first, so repeated calls never leave two timers updating
        // the count.
        if (timer2 != null) {
            timer2.cancel();
            timer2 = null;
        }
        if (timer2 == null) {
            timer2 = new Timer();
            // The first tick runs at once, then one every 3000 ms on the Timer thread. Text
            // changes are posted to the UI thread.
            timer2.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(() -> {
                        MyLog.e("剩余" + countNow + "个红包");
                        tvHbNums.setText(countNow + "个");
                        // The current value is shown before it is lowered by nextInt(9) + 5, that
                        // is 5 to 13. Example: 170400 is shown, and the next tick shows a value
                        // from 170387 to 170395.
                        countNow -= (new Random().nextInt(jiciCount) + 5);
                    });
                }
            }, 0, 3000);
        }
    }

    /**
     * 设置倒计时文本内容*/
    @Override
    public void setTime(String shenyuTime) {
        // Called by MeiriHHelper with countdown text it has already formatted.
        tvHongBaoTime.setText(shenyuTime);
    }

    /**
     * 设置抢红包状态*/
    @Override
    public void setState(boolean state) {
        // true shows the animated button, which calls the grab request. false shows the static
        // button, which only opens the ad page.
        if (state) {
            gifQiang.setVisibility(View.VISIBLE);
            ivQiang.setVisibility(View.GONE);
            gifQiang.setMovieResource(R.mipmap.qiang_focus);
        } else {
            gifQiang.setVisibility(View.GONE);
            ivQiang.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBackToHongBao:
                finish();
                break;
            case R.id.gifQiang:
                // The analytics event carries the app version name as its value.
                MobclickAgent.onEvent(this, "Home_yxzq_qiang", Tool.getVersionName(this));

                // 抢红包
                openHongBao();
                break;
            case R.id.ivQiang: {
                // The check comes before the analytics event, so an empty link records nothing and
                // shows no toast.
                if(Tool.isEmptyNull(buttonAdUrl)){
                    return;
                }

                MobclickAgent.onEvent(this, "Home_yxzq_qlq", Tool.getVersionName(this));

                // 计算下一个开抢时间
                long now = System.currentTimeMillis() - baseObj.appContext.getLong("shijiancha");
                Date curDate = new Date(now);
                Calendar cal = Calendar.getInstance();
                cal.setTime(curDate);
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                int nextHour = 0;
                // During one slot the next start is the following slot; from the last slot until
                // midnight, and from midnight until the first slot, it is the first slot.
                if (hour >= MeiriHHelper.ROB_TIMES[0] && hour < MeiriHHelper.ROB_TIMES[1]) {
                    nextHour = MeiriHHelper.ROB_TIMES[1];
                } else if (hour >= MeiriHHelper.ROB_TIMES[1] && hour < MeiriHHelper.ROB_TIMES[2]) {
                    nextHour = MeiriHHelper.ROB_TIMES[2];
                } else if (hour >= MeiriHHelper.ROB_TIMES[2] && hour < 24) {
                    nextHour = MeiriHHelper.ROB_TIMES[0];
                } else if (hour >= 0 && hour < MeiriHHelper.ROB_TIMES[0]) {
                    nextHour = MeiriHHelper.ROB_TIMES[0];
                }
                baseObj.showToast("下一个开抢时间为" + nextHour + "点\n邀请越多奖励越高");

                Intent adIntent = new Intent();
                // The ad page reads the link from the "loadurl" extra; the banner area below
                // passes bannerAdUrl the same way.
                adIntent.putExtra("loadurl", buttonAdUrl);
                adIntent.setClass(this, ActXHJ.class);
                startActivity(adIntent);
                break;
            }
            case R.id.layoutAdContent:
                if(Tool.isEmptyNull(bannerAdUrl)){
                    return;
                }

                Intent intent = new Intent(this, ActXHJ.class);
                intent.putExtra("loadurl", bannerAdUrl);
                startActivity(intent);
                break;
        }
    }

    /** 按下返回键*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and returns false without passing the key to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 抢红包
     */
    public void openHongBao() {
        // The only caller is the animated-button click.
        qiangHongBao2();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops the Timer thread, so no further ticks post updates to the destroyed
        // activity.
        if(timer2 != null){
            timer2.cancel();
            timer2 = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Skips the default handling once the activity is already finishing, for example after
        // onKeyDown has called finish.
        if (!isFinishing()) {
            super.onBackPressed();
        }
    }

    /**
     * 抢红包
     */
    public void qiangHongBao2() {
        // Parameters and the sign are built exactly as in getInitData; the request code here is 1.
        HashMap<String, String> params = new HashMap<>();
        params.putAll(FixedParamsUtil.getInstance(this).getFixedParams());
        params.put("token", baseObj.appContext.getString("token"));
        try {
            params.put("sign", SignUtil.mapToString(getApplicationContext(), params));
        } catch (Exception e) {
            e.printStackTrace();
        }

        NetRequestUtil.getInstance(this)
                .post(1, "/api/redbag/pick", params, new HttpUtil.NewHttpRequestCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        MyLog.e("redbag/pick:"+result);
                        parseRobHbResultHtmlcode(result);
                    }

                    @Override
                    public void onFail(int errCode, String msg) {
                        // A server failure still marks the current slot as grabbed and restarts
                        // the countdown. A network error below only shows a toast and leaves the
                        // state unchanged.
                        baseObj.showToast(msg);
                        /** 设置抢红包情况 */
                        setQiangHongBaoResultState();
                        /** 开启倒计时抢红包 */
                        meiriHHelper.qiangHongBaoDaoJiShi(MeiRiHongBaoActivity.this);
                        // 刷新悬浮窗数据
                        XSZEventBus.getDefault().post("reset_homefloat");
                    }

                    @Override
                    public void onNetError(String msg) {
                        baseObj.showToast(msg);
                    }
                });
    }

    private void parseRobHbResultHtmlcode(String result) {
        JSONObject data = null;
        try {
            data = new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unparseable JSON gives point 0. Points are then not credited and the slot is not marked,
        // but the countdown restart and float refresh below still run.
        int point = data == null ? 0 : data.optInt("point");
        if (point > 0) {
            baseObj.appContext.setLong("shangxianPoint", (long) point);
            baseObj.appContext.setLong("totalHongbaoPoint", (long) JSONUtil.GetJSONIntFromJSONObject(result, "all_packet"));
            baseObj.appContext.setString("hongbaoList", JSONUtil.GetJSONStrFromJSONObject(result, "list"));

            User user = baseObj.appContext.getUser_2();
            // Example: a point of 50 raises available points from 1000 to 1050 and total points by
            // 50, adds one task, and adds 50 to the daily point.
            user.setAvailable_points_count(user.getAvailable_points_count() + (long) point);
            user.setPoints_count(user.getPoints_count() + (long) point);
            user.setTasks_count(user.getTasks_count() + 1);
            user.setDailyPoint(user.getDailyPoint() + point);

            // The updated user is saved to the app context before the dialog is shown.
            baseObj.appContext.updateUser(user);

            GetHongBaoDialog dialog = new GetHongBaoDialog(MeiRiHongBaoActivity.this, point,posType);
            dialog.setOwnerActivity(MeiRiHongBaoActivity.this);
            dialog.show();

            /** 根据时间改变抢红包状态 **/
            setQiangHongBaoResultState();
        }

        /** 开启倒计时抢红包 */
        meiriHHelper.qiangHongBaoDaoJiShi(this);
        // 刷新悬浮窗数据
        XSZEventBus.getDefault().post("reset_homefloat");
    }

    /**
     * 抢红包之后的状态*/
    public void setQiangHongBaoResultState() {
        // Exactly one of the three day-keyed flags is set true and the other two false. The keys
        // join "isQiang" and the slot hour to a date suffix such as "_2020-01-31".
        long shijiancha = System.currentTimeMillis() - baseObj.appContext.getLong("shijiancha");
        Date curDate = new Date(shijiancha);
        Calendar cal = Calendar.getInstance();
        cal.setTime(curDate);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        // Hours before 8 belong to the previous day's 20 o'clock slot, the day MeiriHHelper reads.
        String dayString = DateUtil.getDateString(hour < MeiriHHelper.ROB_TIMES[0] ? shijiancha - 24L * 60 * 60 * 1000 : shijiancha, "_yyyy-MM-dd");
        if (hour >= MeiriHHelper.ROB_TIMES[0] && hour < MeiriHHelper.ROB_TIMES[1]) {
            baseObj.appContext.setBoolean("isQiang8" + dayString, true);
            baseObj.appContext.setBoolean("isQiang12" + dayString, false);
            baseObj.appContext.setBoolean("isQiang20" + dayString, false);
        } else if (hour >= MeiriHHelper.ROB_TIMES[1] && hour < MeiriHHelper.ROB_TIMES[2]) {
            baseObj.appContext.setBoolean("isQiang8" + dayString, false);
            baseObj.appContext.setBoolean("isQiang12" + dayString, true);
            baseObj.appContext.setBoolean("isQiang20" + dayString, false);
        } else if (hour >= MeiriHHelper.ROB_TIMES[2] || hour < MeiriHHelper.ROB_TIMES[0]) {
            baseObj.appContext.setBoolean("isQiang8" + dayString, false);
            baseObj.appContext.setBoolean("isQiang12" + dayString, false);
            baseObj.appContext.setBoolean("isQiang20" + dayString, true);
        }
    }

    /**
     * 向服务器请求显示游戏列表
     */
    private void getXianwanEasyData() {
        // GET with request code 0 and no parameters; the URL comes from getXianWanFastRequestUrl.
        String baseUrl = getXianWanFastRequestUrl();
        NetRequestUtil.getInstance(this).get(0, baseUrl, null, new HttpUtil.HttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }

                GetXianWanEasyBean getXianWanEasyBean = null;
                try {
                    getXianWanEasyBean = new Gson().fromJson(result, GetXianWanEasyBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An empty body, a Gson parse failure or a missing list each leave the grid
                // unchanged.
                if (getXianWanEasyBean == null || getXianWanEasyBean.getList() == null) {
                    return;
                }

                List<GetXianWanEasyBean.ItemsBean> games = getXianWanEasyBean.getList();
                // Only the first three games are appended; the list is never cleared, so a second
                // call would add more items.
                if (games.size() > 3) {
                    MeiRiHongBaoActivity.this.gameTaskData.addAll(games.subList(0, 3));
                } else {
                    MeiRiHongBaoActivity.this.gameTaskData.addAll(games);
                }
                meiRiHongBaoAdAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String exception) {
            }
        });
    }

    /****
     * 请求码为6666的页面返回时提示未抢到红包
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The toast is shown for request code 6666 whatever resultCode is returned.
            case 6666:
                baseObj.showToast("没抢到红包哦，期待下一个时段吧");
                break;
        }
    }
}
