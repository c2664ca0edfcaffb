/*
 * Shows a task-reward home screen: a header image whose title bar fades in on scroll, a list of
 * tasks, a scrolling tip strip (XCDanmuView), and a list of exchange records. onCreate starts two
 * independent loads. getDatas fills the title, tips, records and the exchangeable balance
 * mayPoint. getGameList fetches a token, then the task list, into the shared static
 * AppContext.nineoneGameList, which uodateAdapter copies into datas and sorts by state. Event-bus
 * handlers, registered in onCreate and unregistered in onDestroy, re-sort the list or add points
 * while the screen exists. doExc submits an exchange and subtracts the returned amount from
 * mayPoint locally.
 */
package com.elraro.xueshengzhuan.nineonecpl;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elraro.xueshengzhuan.ActBase;
import com.elraro.xueshengzhuan.ActGuanzhuWeixin;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.BaseRecyclerAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.BaseRecyclerHolder;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.DefaultAdapter;
import com.elraro.xueshengzhuan.app.AppContext;
import com.elraro.xueshengzhuan.entity.NineoneDanmuItem;
import com.elraro.xueshengzhuan.entity.User;
import com.elraro.xueshengzhuan.eventarch.EventSubscribe;
import com.elraro.xueshengzhuan.eventarch.XSZEventBus;
import com.elraro.xueshengzhuan.nineonecpl.bean.GameItem;
import com.elraro.xueshengzhuan.nineonecpl.bean.NineoneGameItem;
import com.elraro.xueshengzhuan.nineonecpl.tokencallback.TokenCallback;
import com.elraro.xueshengzhuan.system.StatusBarUtils;
import com.elraro.xueshengzhuan.util.DateUtil;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.JSONUtil;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.ScrollHeadColorUtil;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.elraro.xueshengzhuan.view.MyScrollView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NineOneCplActivity extends ActBase implements View.OnClickListener {


    TextView tv_remind0;
    TextView tv_remind1;
    TextView tv_current_earn;
    TextView tv_exchangenow;

    ImageView img_wxhongbao;
    MyScrollView scrollView;
    ImageView img_topbg;

    /**
     * Tip strip: getDatas fills and starts it, nineoneAddPoint appends to it, and the lifecycle
     * methods stop and restart it.
     */
    XCDanmuView xcDanmuView;
    /**
     * recyclerView shows the task list; recyclerView2 shows the exchange records backed by
     * jsonObjects.
     */
    RecyclerView recyclerView;
    RecyclerView recyclerView2;

    private GameAdapter gameAdapter;
    /**
     * Same list instance the GameAdapter holds, so it is always cleared and refilled in place,
     * never reassigned.
     */
    private List<NineoneGameItem> datas;

    /**
     * Backing list of newsAdapter; parseOrders and doExc change it and then call
     * notifyDataSetChanged.
     */
    List<JSONObject> jsonObjects = new ArrayList<>();
    ExcRecordAdapter newsAdapter;

    private int pageIndex = 1;
    /**
     * Must be set before initView reads it (onCreate does this). It is the divisor of the scroll
     * alpha formula, so it must stay nonzero.
     */
    private int headerHeight = 1;

    private int totalPoint;
    /**
     * Current exchangeable balance. It starts at 0 and is set by getDatas, raised by
     * nineoneAddPoint, and lowered by a successful doExc.
     */
    private int mayPoint;
    /**
     * From the server's orderType; when it is 1, doExc requires the user to have an openId.
     */
    private int ordertype;

    /**
     * Stays false until the first onResume, so the tip strip is restarted only on later resumes;
     * the first start is scheduled by getDatas.
     */
    private boolean onResume;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nineonehome);
        XSZEventBus.getDefault().register(this);
        // Header keeps a 500:421 width-to-height ratio; for example a 1080 px wide screen gives
        // (int)(1080 * 421 / 500.0f) = 909.
        headerHeight = (int) (getResources().getDisplayMetrics().widthPixels * 421 / 500.0f);
        StatusBarUtils.transparencyBar(this);
        this.initHeader("微信红包");
        // Title bar starts fully transparent so the header image shows through; the scroll
        // listener later colours headRoot.
        rlHead.setBackgroundColor(0);
        if (this.statusBarView != null) {
            // On SDK 19 and above the status bar spacer takes the stored statusbar_height; below
            // that it collapses to zero height.
            if (Build.VERSION.SDK_INT >= 19) {
                this.statusBarView.setLayoutParams(new LinearLayout.LayoutParams(-1, this.baseObj.appContext.getInt("statusbar_height")));
            } else
                this.statusBarView.setLayoutParams(new LinearLayout.LayoutParams(-1, 0));
        }

        initView();

        // If an earlier visit already filled the shared list, show it at once; getGameList
        // replaces it when the network answers.
        if (AppContext.nineoneGameList.size() > 0) {
            refreshDatas();
        }

        getDatas();
        getGameList();

    }

    /**
     * Fills AppContext.nineoneGameList from the 91taojin task list, each task with the package,
     * sub-tasks and state its detail screen last stored under IDTask + "_91gamedetail4".
     */
    private void getGameList() {
        // A token is fetched first and passed as the Token parameter. If the token fails, a toast
        // is shown; if the list request fails, nothing happens and the current list stays.
        NineoneTokenUtil.getToken(this, new TokenCallback() {
            @Override
            public void onSuccess(String token) {
                HashMap<String, String> params = new HashMap<>();
                params.put("Token", token);
                NetRequestUtil.getInstance(NineOneCplActivity.this).get(0, NineoneTokenUtil.apiHost(NineOneCplActivity.this) + "/app/json/act/getList", params, new HttpUtil.HttpRequestCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        // The response's data field is parsed into GameItem objects; a null result
                        // is treated as empty, which still clears the shared list.
                        List<GameItem> games = new Gson().fromJson(JSONUtil.GetJSONStrFromJSONObject(json, "data"), new TypeToken<List<GameItem>>() {
                        }.getType());
                        // The shared static list is cleared here and rebuilt from scratch, so
                        // stale tasks from an earlier response do not remain.
                        AppContext.nineoneGameList.clear();
                        for (GameItem game : games == null ? new ArrayList<GameItem>() : games) {
                            JSONObject saved;
                            try {
                                // A missing or unparsable saved detail becomes an empty object.
                                // The defaults are then empty subtask list and package strings,
                                // canplay 0, and isreward 1.
                                saved = new JSONObject(baseObj.appContext.getString(game.IDTask + "_91gamedetail4"));
                            } catch (JSONException e) {
                                saved = new JSONObject();
                            }
                            AppContext.nineoneGameList.add(new NineoneGameItem(game, saved.optString("91game_subtasklist"), saved.optString("91game_pck"), saved.optInt("91game_canplay"), saved.optInt("91game_isreward", 1)));
                        }
                        // Copies the rebuilt shared list into datas and re-sorts it.
                        refreshDatas();
                    }

                    @Override
                    public void onFail(String msg) {
                    }
                });
            }

            @Override
            public void onFial(String msg) {
                baseObj.showToast(msg);
            }
        });
    }


    private void initView() {
        img_topbg = findViewById(R.id.img_topbg);
        ViewGroup.LayoutParams layoutParams = img_topbg.getLayoutParams();
        if (layoutParams != null) layoutParams.height = headerHeight;
        tv_remind0 = findViewById(R.id.tv_remind0);
        tv_remind1 = findViewById(R.id.tv_remind1);
        // Builds the reminder from plain text plus two spans recoloured with the same foreground
        // colour, appended in reading order.
        tv_remind1.setText("每个任务约");
        SpannableString ss = new SpannableString("3分钟，");
        ss.setSpan(new ForegroundColorSpan(0xFFFA3425), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_remind1.append(ss);
        tv_remind1.append("完成后可直接");
        SpannableString ss1 = new SpannableString("提现微信");
        ss1.setSpan(new ForegroundColorSpan(0xFFFA3425), 0, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_remind1.append(ss1);
        tv_current_earn = findViewById(R.id.tv_current_earn);
        tv_exchangenow = findViewById(R.id.tv_exchangenow);
        View tv_exchangenow2 = findViewById(R.id.tv_exchangenow2);
        tv_exchangenow.setOnClickListener(this);
        tv_exchangenow2.setOnClickListener(this);

        img_wxhongbao = findViewById(R.id.img_wxhongbao);
        scrollView = findViewById(R.id.scrollView);
        xcDanmuView = findViewById(R.id.danmuView);


        scrollView.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            int alpha = 0;

            @Override
            public void onScrollChanged(View scrollView, int x, int y,
                                        int oldx, int oldy) {
                // 根据滚动距离动态设置标题栏背景透明度
                alpha = (255 - ((headerHeight - y) * 255 / headerHeight));
                // Alpha grows linearly with scroll. With headerHeight 909: y = 0 gives 0; y = 454
                // gives 255 - (455 * 255 / 909) = 255 - 127 = 128; y = 1818 gives 510. The clamps
                // keep the result in 0..255, and a small negative y such as -10 gives -2, which
                // clamps to 0.
                if (alpha < 0) {
                    alpha = 0;
                }
                if (alpha > 255) {
                    alpha = 255;
                }
                if (headRoot != null)
                    headRoot.setBackgroundColor(ScrollHeadColorUtil.getColorByAlpha(NineOneCplActivity.this, alpha, R.color.colorEA3814));
            }
        });


        recyclerView = findViewById(R.id.recyclerView);
        recyclerView2 = findViewById(R.id.recyclerView2);
        // Both lists have vertical scrolling disabled so they scroll together with the outer
        // MyScrollView instead of on their own.
        recyclerView.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView2.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });


        datas = new ArrayList<>();
        gameAdapter = new GameAdapter(this, datas);
        recyclerView.setAdapter(gameAdapter);
        // A tapped task opens the detail screen, which gets the task's GameItem under the extra
        // "obj".
        gameAdapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener<NineoneGameItem>() {
            @Override
            public void onClick(View view, RecyclerView.ViewHolder holder, NineoneGameItem data, int position) {
                Intent i = new Intent(NineOneCplActivity.this, NineOneCplDetailActivity.class);
                i.putExtra("obj", data.getGameItem());
                NineOneCplActivity.this.startActivity(i);
            }
        });

        newsAdapter = new ExcRecordAdapter(this, jsonObjects);
        recyclerView2.setAdapter(newsAdapter);

    }


    private void getDatas() {
        HashMap<String, String> paramsHash = putSignParams();
        // 发起请求
        NetRequestUtil.getInstance(this).post(1, "/api/taojin/data", paramsHash, new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String json) {
                MyLog.e(json);
                //解析返回的数据
                String taojinTitle = JSONUtil.GetJSONStrFromJSONObject(json, "taojinTitle");
                // The title is rendered as HTML, so the server can style parts of it.
                tv_remind0.setText(Html.fromHtml(taojinTitle));
                ordertype = JSONUtil.GetJSONIntFromJSONObject(json, "orderType");

                String toajinTipsInfos = JSONUtil.GetJSONStrFromJSONObject(json, "taojinTipsInfos");
                // Parse errors are swallowed and leave this null. In that case the tip strip is
                // neither filled nor started.
                List<NineoneDanmuItem> danmuItems = null;
                try {
                    Gson gson = new Gson();
                    danmuItems = gson.fromJson(toajinTipsInfos, new TypeToken<List<NineoneDanmuItem>>() {
                        }.getType()
                    );
                } catch (Exception e) {
                }

                if (danmuItems != null && danmuItems.size() > 0) {
                    xcDanmuView.initDanmuItemViews(danmuItems);
                    // Start is posted 1000 ms later on baseObj.handler rather than called right
                    // after the items are laid in.
                    baseObj.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            xcDanmuView.start();
                        }
                    }, 1000);
                }

                String orderTipsInfos = JSONUtil.GetJSONStrFromJSONObject(json, "orderTipsInfos");
                // Records are replaced only when this parses to a non-empty array (see
                // parseOrders).
                parseOrders(orderTipsInfos);

                // 解析返回json数据
                JSONObject taojinPointInfoObj = null;
                try {
                    // The whole response is parsed again to read the nested taojinPointInfo
                    // object. If it is absent, mayPoint keeps its previous value.
                    taojinPointInfoObj = new JSONObject(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (taojinPointInfoObj != null) {
                    if (taojinPointInfoObj.has("taojinPointInfo")) {
                        JSONObject tmpobj = taojinPointInfoObj.optJSONObject("taojinPointInfo");
                        if (tmpobj != null) {
                            mayPoint = tmpobj.optInt("mayPoint");
                            totalPoint = tmpobj.optInt("totalPoint");
                        }
                    }
                }

                // The balance label is refreshed even when no point info came back, showing the
                // unchanged mayPoint.
                tv_current_earn.setText(Tool.getJifen(mayPoint,2,true));

            }

            @Override
            public void onFail(int statusCode, String info) {


            }

            @Override
            public void onNetError(String info) {

            }
        });
    }


    private void parseOrders(String orderTipsInfosStr) {
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(orderTipsInfosStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An unparsable or empty array leaves the existing records as they are. Individual entries
        // that fail to read are skipped without stopping the loop.
        if (jsonArray != null && jsonArray.length() > 0) {
            jsonObjects.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    jsonObjects.add(jsonArray.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            newsAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Called directly after loads and also by the event bus under this tag.
     */
    @EventSubscribe(tags = "refresh_91taojin")
    private void refreshDatas() {
        uodateAdapter();
    }


    @EventSubscribe(tags = "91taojin_uninstall")
    private void uninstallBack() {
        uodateAdapter();
        // Clears the stored package name after the list has been rebuilt.
        baseObj.appContext.setString("NineoneUninstallPackage", null);
    }

    /***
     * 增加积分
     */
    @EventSubscribe(tags = "91taojin_addpoint")
    private void nineoneAddPoint(Integer addpoint) {
        // Runs only after initView has bound the label. It adds to the local balance and pushes a
        // tip item with the current user's avatar, nickname and the added amount.
        if (tv_current_earn != null) {
            mayPoint += addpoint;
            tv_current_earn.setText(Tool.getJifen(mayPoint, 2, true));
            User user = baseObj.appContext.getUser_2();
            NineoneDanmuItem newdd = new NineoneDanmuItem(user.getHeadUrl(), user.getNickname(), addpoint);
            if (xcDanmuView != null) xcDanmuView.addItem(newdd);
        }
    }


    /**
     * Does nothing before initView creates gameAdapter. It sorts a copy of the shared list by
     * ascending state, for example state 0 before 2. Collections.sort is stable, so items with
     * equal state keep the server's order.
     */
    private void uodateAdapter() {
        if (gameAdapter != null) {
            datas.clear();
            datas.addAll(AppContext.nineoneGameList);
            Collections.sort(datas, new Comparator<NineoneGameItem>() {
                @Override

                public int compare(NineoneGameItem o1, NineoneGameItem o2) {
                    if (o1.getState() < o2.getState()) {
                        return -1;
                    } else if (o1.getState() == o2.getState()) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });
            gameAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The strip is stopped in onStop and restarted here on every resume except the first.
        if (onResume&&xcDanmuView != null) xcDanmuView.reStart();
        onResume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyLog.e("NineoneCpl", "onPause");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        MyLog.e("NineoneCpl", "onStop");
        // Pairs with reStart in onResume so the strip does not run while the screen is not
        // visible.
        if (xcDanmuView != null) xcDanmuView.stop();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_exchangenow:
                doExc();
                break;
            case R.id.tv_exchangenow2:
                // The second button only restarts the tip strip; it does not exchange.
                if (xcDanmuView != null) xcDanmuView.reStart();
                break;

        }
    }


    /**
     * Blocks duplicate exchange requests. It is set before the request, and each of the three
     * callbacks clears it.
     */
    boolean isDoing;

    private void doExc() {
        // Exchanges with a balance below 30 are refused before any network call.
        if (mayPoint < 30) {
            baseObj.showToast("余额不足");
            return;
        }


        // When ordertype is 1 and the user has no openId, the user is sent to the binding screen
        // with request code 1 instead of submitting.
        if (Tool.isEmpty(baseObj.appContext.getUser_2().getOpenId())&&ordertype==1) {
            baseObj.showToast("提现需要绑定微信哦~~");
            Intent intent = new Intent(this,ActGuanzhuWeixin.class);
            startActivityForResult(intent, 1);
            return;
        }

        if (isDoing) {
            baseObj.showToast("不要重复提交");
            return;
        }
        isDoing = true;
        HashMap<String, String> paramsHash = putSignParams();
        // 发起请求
        NetRequestUtil.getInstance(this).post(1, "/api/taojin/exchage", paramsHash, new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String json) {
                MyLog.e(json);
                //解析返回的数据
                // 解析返回json数据
                JSONObject obj = null;
                try {
                    obj = new JSONObject(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (obj != null) {
                    // point is the amount actually exchanged. It is subtracted from the local
                    // balance, clamped at 0, and added to the cached user's exchange totals.
                    if (obj.has("point")) {
                        int point = obj.optInt("point");
                        mayPoint = mayPoint - point;
                        if (mayPoint < 0) mayPoint = 0;
                        baseObj.showToast("提现成功，请及时查收");

                        //更新本地用户的提现统计
                        User user = baseObj.appContext.getUser_2();
                        user.setExchanged_count(user.getExchanged_count() + 1);
                        user.setExchanged_points_count(user.getExchanged_points_count() + point);
                        user.setAvailable_points_count(user.getAvailable_points_count() - point);
                        baseObj.appContext.updateUser(user);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // createTime is the current time minus the long stored under
                            // "shijiancha", so the local record is stamped on the same basis as
                            // the server's records.
                            long nineoneshijiancha = baseObj.appContext.getLong("shijiancha");
                            jsonObject.put("createTime", System.currentTimeMillis() - nineoneshijiancha);

                            jsonObject.put("icon", user.getHeadUrl());
                            jsonObject.put("nickname", user.getNickname());
                            jsonObject.put("point", point);
                            // The title is built as HTML to match how ExcRecordAdapter renders
                            // titles with Html.fromHtml.
                            jsonObject.put("title", "提现<strong><font color=#ff0000>" + Tool.getJifen(point, 2, true) + "</font></strong>");
                            // The new record goes to the head of the list so it shows first; on an
                            // empty list both branches do the same thing.
                            if (jsonObjects.size() > 0) jsonObjects.add(0, jsonObject);
                            else jsonObjects.add(jsonObject);
                            newsAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                        }

                    }
                }
                // The label is updated even when the response had no point field.
                tv_current_earn.setText(Tool.getJifen(mayPoint, 2, true));

                isDoing = false;
            }

            @Override
            public void onFail(int statusCode, String info) {
                baseObj.showToast(info);
                isDoing = false;
            }

            @Override
            public void onNetError(String info) {
                isDoing = false;
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyLog.e("NineoneCpl", "onDestroy");
        // Pairs with the register call in onCreate so the bus stops delivering events to this
        // destroyed activity.
        XSZEventBus.getDefault().unRegister(this);

    }


    /**
     * Binds one task row: a square-ish row a quarter of the usable screen width high, an action
     * label chosen from install state and task state, and a reward taken from the first subtask.
     */
    private class GameAdapter extends BaseRecyclerAdapter<NineoneGameItem> {

        public GameAdapter(Context context, List<NineoneGameItem> list) {
            super(context, R.layout.item_nineone_game, list);
        }

        @Override
        public void convert(BaseRecyclerHolder holder, NineoneGameItem item, int position) {


            GameItem gameItem = item.getGameItem();
            // For example, a 1080 px screen at density 3 gives 24 dp = 72 px, so (1080 - 72) / 4 =
            // 252 px for both the row height and the reward box.
            int size = (int) ((DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dp2px(24)) / 4f);
            View rootView = holder.getView(R.id.root);
            TextView tv_title = holder.getView(R.id.tv_title);
            TextView tv_tasktype = holder.getView(R.id.tv_tasktype);
            TextView tv_point = holder.getView(R.id.tv_point);
            TextView ll_taskinfo = holder.getView(R.id.ll_taskinfo);
            TextView tv_do = holder.getView(R.id.tv_do);


            ((RecyclerView.LayoutParams) rootView.getLayoutParams()).height = size;
            ((RelativeLayout.LayoutParams) tv_point.getLayoutParams()).width = size;
            ((RelativeLayout.LayoutParams) tv_point.getLayoutParams()).height = size;

            // Defaults are set first because holders are recycled and every bind must overwrite
            // the previous row's text and background.
            tv_do.setText("立即\n完成");
            tv_do.setBackgroundResource(R.mipmap.nineone_homedoaction2);


            tv_title.setText(gameItem.AppName);

            // An installed package switches the label to in progress. In both branches, state 2
            // (rewarded) and state 0 (invalid) override the label and background.
            if (Tool.isPkgInstalled(mContext, item.getPackageName())) {
                tv_do.setText("正在\n进行");
                tv_do.setBackgroundResource(R.mipmap.nineone_homedoaction3);

                int itemstate = item.getState();
                if (itemstate == 2) {
                    tv_do.setText("已获\n奖励");
                    tv_do.setBackgroundResource(R.mipmap.nineone_homedoaction1);
                } else if (itemstate == 0) {
                    tv_do.setText("任务\n无效");
                    tv_do.setBackgroundResource(R.mipmap.nineone_homedoaction1);
                }
            } else {
                int tempitemstate = item.getState();
                if (tempitemstate == 2) {
                    tv_do.setText("已获\n奖励");
                    tv_do.setBackgroundResource(R.mipmap.nineone_homedoaction1);
                } else if (tempitemstate == 0) {
                    tv_do.setText("任务\n无效");
                    tv_do.setBackgroundResource(R.mipmap.nineone_homedoaction1);
                }
            }


            JSONObject subTaskJson = null;
            JSONObject subTaskListJson = null;
            try {
                // The subtask list is a JSON object with a List object whose values are task
                // entries. Unparsable text leaves this null and skips the reward fields.
                subTaskJson = new JSONObject(item.getSubTaskList());
            } catch (Exception e) {
            }

            if (subTaskJson != null) {
                subTaskListJson = subTaskJson.optJSONObject("List");

                if (subTaskListJson != null) {
                    Iterator<String> iterator = subTaskListJson.keys();
                    while (iterator.hasNext()) {
                        JSONObject taskInfo = subTaskListJson.optJSONObject(iterator.next());
                        if (taskInfo != null) {

                            String TaskContent = taskInfo.optString("TaskContent");
                            String TaskGold = taskInfo.optString("TaskGold");
                            String Unit = taskInfo.optString("Unit");


                            // The first non-null entry supplies the reward and description, then
                            // the bind returns; later entries are ignored.
                            tv_point.setText(TaskGold);
                            SpannableString spannableString = new SpannableString(Unit);
                            // The unit text is drawn at 72% of the reward number's size.
                            spannableString.setSpan(new RelativeSizeSpan(0.72f), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tv_point.append(spannableString);
                            ll_taskinfo.setText(TaskContent);
                            return;
                        }
                    }
                }

            }

        }
    }


    /***
     * 交易记录
     */
    private class ExcRecordAdapter extends BaseRecyclerAdapter<JSONObject> {


        /**
         * Each record is a JSONObject with icon, title, nickname and createTime, filled by the
         * server list or by doExc.
         */
        public ExcRecordAdapter(Context context, List<JSONObject> list) {
            super(context, R.layout.item_news_91taojin, list);

        }

        @Override
        public void convert(BaseRecyclerHolder holder, JSONObject item, int position) {


            CircleImageView news_head_iv = holder.getView(R.id.newsHeadIv);
            TextView contentTv = holder.getView(R.id.newsContentTv);
            TextView newsTimeTv = holder.getView(R.id.tv_time);
            TextView tv_nick = holder.getView(R.id.tv_nick);
            View rootView = holder.getView(R.id.root);
            // Row background is set transparent on every bind.
            rootView.setBackgroundColor(0);

            Glide.with(mContext).load(item.optString("icon")).into(news_head_iv);
            String title = item.optString("title");
            tv_nick.setText(item.optString("nickname"));
            // Titles containing the marker text are cut before it, so only the part in front is
            // shown as HTML.
            if (title.contains("，支付完成")) {
                contentTv.setText(Html.fromHtml(title.substring(0, title.indexOf("，支付完成"))));
            } else {
                contentTv.setText(Html.fromHtml(title));
            }

            // createTime is read as a long millisecond value and formatted by DateUtil.fromToday.
            newsTimeTv.setText(DateUtil.fromToday(item.optLong("createTime")));

        }
    }


}
