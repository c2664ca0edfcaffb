/*
 * Shows the user's balance, the available payout methods, activity banners and an auto-scrolling
 * feed of withdrawal tips. onViewCreated builds the views and sends one signed POST to
 * /api/order/data. Its success callback fills the payout-method list, the banner list and the tip
 * list. Once tips arrive, a Timer posts to AutoHandler, which scrolls the tip list a few pixels
 * per tick; onStop cancels the timer and drops queued messages, and onStart restarts it only if
 * tips had loaded. Balances are re-read from the cached user on every onResume.
 */
package com.elraro.xueshengzhuan.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elraro.xueshengzhuan.ActGuanzhuWeixin;
import com.elraro.xueshengzhuan.ActXHJ;
import com.elraro.xueshengzhuan.BaseObj;
import com.elraro.xueshengzhuan.IncomeRankingActivity;
import com.elraro.xueshengzhuan.NewYiyuanActivity;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.RecordOfInComeActivity;
import com.elraro.xueshengzhuan.WithdrawalAndRechargeActivity;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.ExchangeHuodongAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.WithDrawalAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.WithdrawalNewsAdapter;
import com.elraro.xueshengzhuan.bean.WithdrawalBean;
import com.elraro.xueshengzhuan.dialog.WithDrawalOneDialog;
import com.elraro.xueshengzhuan.entity.User;
import com.elraro.xueshengzhuan.util.FixedParamsUtil;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.elraro.xueshengzhuan.util.netUtil.SignUtil;
import com.elraro.xueshengzhuan.view.MyGridView;
import com.elraro.xueshengzhuan.view.SpacesItemDecoration;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WithdrawalFragment extends BaseFragment {
    /**
     * Captured in onCreateView and used as the Context for adapters, intents and network calls for
     * the rest of the fragment's life.
     */
    private Activity activity;
    private RelativeLayout rl_order_one_rmb;
    private MyGridView gridView;
    private RecyclerView mRecyclerView;//活动
    private ExchangeHuodongAdapter exchangeAdapter_huodong;
    private List<HashMap<String, Object>> listItems_huodong;
    private BaseObj baseObj;
    private TextView totalGetMoneyTv;
    private TextView tv_avaliblePoint;
    private RecyclerView pTRecycler;//提现方式
    /**
     * Passed to pt_adapter at construction, then cleared and refilled in place by initData before
     * notifyDataSetChanged.
     */
    private ArrayList<WithdrawalBean> pt_datas = new ArrayList<>();
    private WithDrawalAdapter pt_adapter;
    private LinearLayout llHuodong;
    private RecyclerView newsRecycler;
    /**
     * Stays null until tips have loaded, so onStart uses it as the sign that scrolling should
     * resume.
     */
    private Timer timer;
    private TimerTask timerTask;
    private WithdrawalNewsAdapter newsAdapter;
    private TextView withDrawalRecordTv;
    private Handler autoHandler;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // baseObj is built here, before any view exists, because initView, setYue and the click
        // handlers all read the user and settings through it.
        activity = getActivity();
        baseObj = new BaseObj(activity);
        return inflater.inflate(R.layout.activity_withdrawal_layout, container, false);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before initView because the request started there can end in startAutoScroll,
        // whose task posts to this handler.
        autoHandler = new AutoHandler(this);
        initView(view);
        // Must run after initView, which assigns pTRecycler; the adapter is already attached at
        // this point.
        initGetCashList();
    }

    private void initGetCashList() {
        // Two columns with vertical scrolling turned off, so the payout-method list itself never
        // scrolls.
        pTRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        setYue();
    }

    public void setYue() {
        // Returns early when detached, so calls from onResume or elsewhere after detach do
        // nothing.
        if (getContext() == null) {
            return;
        }
        User userdata = baseObj.appContext.getUser_2();
        //初始化仙豆数目
        tv_avaliblePoint.setText(Tool
                .getJifen(userdata.getAvailable_points_count(), 2, false));
        totalGetMoneyTv.setText("累计赚钱" + Tool
                .getJifen(userdata.getPoints_count(), 2, false) + "元");
    }

    private void initView(View rootView) {
        // Defaults to false when the fragment was created without arguments.
        boolean showBack;
        if (getArguments() == null) {
            showBack = false;
        } else {
            showBack = getArguments().getBoolean("showBack");
        }
        ImageView backIv = rootView.findViewById(R.id.img_back);
        backIv.setVisibility(showBack ? View.VISIBLE : View.GONE);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the host activity only while the fragment is still attached.
                if (getContext() != null) {
                    getActivity().finish();
                }
            }
        });
        totalGetMoneyTv = rootView.findViewById(R.id.totalGetMoneyTv);
        gridView = rootView.findViewById(R.id.gridView1);
        llHuodong = rootView.findViewById(R.id.llHuodong);
        mRecyclerView = rootView.findViewById(R.id.recycleView);
        newsRecycler = rootView.findViewById(R.id.newsRecycler);
        newsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        withDrawalRecordTv = rootView.findViewById(R.id.withdrawalRecordTv);
        int space = getResources().getDimensionPixelSize(R.dimen.spacing);
        // Two columns, matching the span count of the GridLayoutManager set on the next line.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(2, space, false));
        mRecyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        tv_avaliblePoint = rootView.findViewById(R.id.canUserMoneyTv);
        pTRecycler = rootView.findViewById(R.id.payTypeRecycler);
        pt_adapter = new WithDrawalAdapter(activity, pt_datas);
        pTRecycler.setAdapter(pt_adapter);
        // Type 1 with no stored openId sends the user to ActGuanzhuWeixin (request code 1). Every
        // other case, including type 1 with an openId, opens WithdrawalAndRechargeActivity with
        // the type as "id" (request code 2).
        pt_adapter.setOnItemClickCallBack((item,p)->{
            User userdata = baseObj.appContext.getUser_2();
            int type = item.getType();
            if (type == 1 && Tool.isEmptyNull(userdata.getOpenId())) {
                Intent intent = new Intent(activity, ActGuanzhuWeixin.class);
                intent.putExtra("from", 1);
                startActivityForResult(intent, 1);
            } else {
                Intent intent = new Intent(getActivity(), WithdrawalAndRechargeActivity.class);
                intent.putExtra("id", type);
                startActivityForResult(intent, 2);
            }
        });
        withDrawalRecordTv.setOnClickListener(v -> {
            //提现页-取现记录点击频度
            MobclickAgent.onEvent(getContext(), "tixian_txzb", Tool.getVersionName(getContext()));
            Intent intent = new Intent(getContext(), RecordOfInComeActivity.class);
            intent.putExtra("isTiXian", true);
            startActivity(intent);
        });
        rootView.findViewById(R.id.incomeBountyArea).setOnClickListener(v -> {
            //提现页-收入赚币点击频度
            MobclickAgent.onEvent(getContext(), "tixian_srzb", Tool.getVersionName(getContext()));
            Intent intent = new Intent(getContext(), IncomeRankingActivity.class);
            startActivity(intent);
        });
        // 1元提现
        rl_order_one_rmb = rootView.findViewById(R.id.rl_order_one_rmb);
        rl_order_one_rmb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //[提现页-1元提现频度]
                MobclickAgent.onEvent(getContext(), "tixian_1ytx", Tool.getVersionName(getContext()));
                Intent intent = new Intent(getContext(), NewYiyuanActivity.class);
                startActivity(intent);
            }
        });
        // Hidden by default; it becomes visible only in the wxFilter branch below.
        rl_order_one_rmb.setVisibility(View.GONE);
        gridView.setSelector(new ColorDrawable(getResources().getColor(
                android.R.color.transparent)));
        gridView.setOnItemClickListener((parent, view, position, id) -> clickItem(1, position));

        // With a nonzero wxFilter the one-yuan entry is shown, and a dialog pops up every time the
        // view is built. Its callback opens NewYiyuanActivity.
        if (baseObj.appContext.getInt("wxFilter") != 0) {
            rl_order_one_rmb.setVisibility(View.VISIBLE);
            WithDrawalOneDialog dialog = new WithDrawalOneDialog(getActivity(), (status, obj) -> {
                MobclickAgent.onEvent(getContext(), "Home_1ytx_goto", Tool.getVersionName(getContext()));
                Intent intent = new Intent(getContext(), NewYiyuanActivity.class);
                startActivity(intent);
            });
            dialog.show();
        }
        // Runs last, once every view field is assigned, because the response handlers touch
        // pTRecycler's adapter, mRecyclerView, llHuodong and newsRecycler.
        initData();
    }

    /**
     * 提现数据接口
     */
    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        // The sign is computed over the fixed params plus the token, so both must be in the map
        // before signing. If signing throws, the request is still sent, only without "sign".
        params.putAll(FixedParamsUtil.getInstance(activity)
                .getFixedParams());
        params.put("token", baseObj.appContext.getString("token"));
        try {
            params.put("sign", SignUtil.mapToString(getActivity(), params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetRequestUtil.getInstance(activity).post(2, "/api/order/data", params, new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                MyLog.e("order/data:" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    JSONArray orderTypeInfos = object.optJSONArray("orderTypeInfos");
                    // Cleared before refilling, so a repeated load replaces the payout list
                    // instead of appending to it.
                    pt_datas.clear();
                    for (int i = 0; i < orderTypeInfos.length(); i++) {
                        JSONObject itemData = orderTypeInfos.optJSONObject(i);
                        int type = itemData.optInt("type");
                        String title = itemData.optString("title");
                        String topUrl = itemData.optString("subTitle");
                        // Only types 1, 11 and 2 are kept. Type 2 gets the Alipay icon, and types
                        // 1 and 11 fall through to ic_withdrawal_wx; the subTitle field goes in as
                        // the bean's last argument.
                        if (type == 1 || type == 11 || type == 2) {
                            pt_datas.add(new WithdrawalBean(type,type == 2?R.mipmap.icon_withdrawal_alipay:
                                    type == 3?R.mipmap.ic_tel_bill:type == 4?R.mipmap.ic_qcoin:R.mipmap.ic_withdrawal_wx, title, topUrl));
                        }
                    }
                    pt_adapter.notifyDataSetChanged();
                    //活动列表
                    initHuodong(object.optString("bannerInfos"));
                    JSONArray orderTipsInfos = object.optJSONArray("orderTipsInfos");
                    // The tip feed and its auto-scroll start only when the response includes
                    // orderTipsInfos.
                    if (orderTipsInfos != null) {
                        initWithdrawalNews(orderTipsInfos);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int state, String errorInfo) {
                MyLog.e("order/data:" + errorInfo);
            }

            @Override
            public void onNetError(String result) {
                MyLog.e("order/data:" + result);
            }
        });
    }

    private void initWithdrawalNews(JSONArray orderTipsInfos) {
        // Each load replaces the adapter and restarts scrolling from a fresh timer.
        newsAdapter = new WithdrawalNewsAdapter(getContext(), orderTipsInfos);
        newsRecycler.setAdapter(newsAdapter);
        startAutoScroll();
    }

    private void startAutoScroll() {
        // Both old objects are cancelled first so two timers never drive the list at once. New
        // instances are then created, because a cancelled Timer or TimerTask cannot be scheduled
        // again.
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread, so it only posts a message and the scroll
                // itself happens on the handler's thread.
                autoHandler.sendEmptyMessage(0);
            }
        };
        timer = new Timer();
        // The first tick comes after 50 ms and then every 30 ms. At 2 px per tick that is about
        // 1000 / 30 × 2 ≈ 67 px of scrolling per second.
        timer.schedule(timerTask, 50, 30);
    }

    /**
     * 初始化活动控件
     */
    private void initHuodong(String banners) {
        // Rebuilt on each call, and clickItem later indexes this same list by adapter position.
        listItems_huodong = new ArrayList<HashMap<String, Object>>();
        JSONTokener habitsJsonParser = new JSONTokener(banners);
        JSONArray habitArray;
        try {
            habitArray = new JSONArray(habitsJsonParser);
            for (int i = 0; i < habitArray.length(); i++) {
                JSONObject json = (JSONObject) habitArray.opt(i);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("type", json.optInt("type"));
                map.put("picId", json.optString("icon"));
                map.put("title", json.optString("title"));
                map.put("url", json.optString("url"));
                map.put("subtitle", json.optString("minTitle"));
                // These are fixed values rather than server data. "tag" is always empty, so the
                // tag check in clickItem compares against an empty string.
                map.put("finish", "1");
                map.put("subpicId", R.drawable.huodongtubiao);
                map.put("external", json.optInt("external"));
                map.put("tag", "");
                listItems_huodong.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Called even when parsing failed, with whatever items were added before the failure.
        setListAdapter();
    }

    private void setListAdapter() {
        exchangeAdapter_huodong = new ExchangeHuodongAdapter(activity, listItems_huodong);
        mRecyclerView.setAdapter(exchangeAdapter_huodong);
        exchangeAdapter_huodong.setOnItemClickListener((view, viewHolder, data, position) -> clickItem(2, position));
        // Only hides the section when it is empty; nothing here makes it visible again.
        if (listItems_huodong.size() == 0) {
            llHuodong.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * @param position 点中的下标
     */
    private void clickItem(int type, int position) {
        // Type 1 comes from gridView and is ignored; type 2 comes from the banner adapter, with
        // position indexing listItems_huodong.
        switch (type) {
            case 1: //网格点击不做处理
                break;
            case 2: //活动
                HashMap<String, Object> itemHash = listItems_huodong
                        .get(position);
                String _title = itemHash.get("title").toString();
                if (itemHash.containsKey("url")) {
                    String url = itemHash.get("url").toString();
                    // Banners with an empty or null url do nothing when clicked.
                    if (!Tool.isEmptyNull(url)) {
                        // Position is 1-based in the event name, so the first banner (position 0)
                        // logs "HOME_jryz_hd1".
                        MobclickAgent.onEvent(activity, "HOME_jryz_hd" + (position + 1));// 提现--->各个活动点击频次
                        boolean isPush = "兑换推吧".equals(itemHash.get("tag").toString());
                        String loadurl = Tool.getValidateUrl(activity, url);
                        if (itemHash.containsKey("external")) {
                            // external is stored as an Integer in initHuodong, and round-tripping
                            // it through toString lets parseInt read it back.
                            int external = Integer.parseInt(itemHash.get("external").toString());
                            // external 1 opens the URL through a system VIEW intent and returns.
                            // If starting that intent throws, control falls through to the in-app
                            // ActXHJ launch below.
                            if (external == 1) {
                                try {
                                    Intent intent = new Intent("android.intent.action.VIEW");
                                    intent.setData(Uri
                                            .parse(loadurl));
                                    startActivity(intent);
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (external == 7) {
                                loadurl = Tool.getValidateUrl(activity,
                                        "http://shop.example/h5/index.html");
                                Intent intent = new Intent(activity, ActXHJ.class);
                                intent.putExtra("loadurl", loadurl);
                                intent.putExtra("type", 13);
                                startActivity(intent);
                                return;
                            }
                        }
                        Intent intent = new Intent(activity, ActXHJ.class);
                        intent.putExtra("title", _title);
                        intent.putExtra("loadurl", loadurl);
                        startActivity(intent);
                    }
                }
                break;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // onStop cancelled the old timer, so a new one is built here. This happens only if tips
        // had loaded before; otherwise initWithdrawalNews starts it.
        if (timer != null) {
            startAutoScroll();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (autoHandler != null) {
            // Drops scroll messages already queued, so none run after the fragment stops.
            autoHandler.removeMessages(0);
        }
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep the fragment
     * reachable.
     */
    private static class AutoHandler extends Handler {
        WeakReference<WithdrawalFragment> weakReference;

        public AutoHandler(WithdrawalFragment fragment) {
            this.weakReference = new WeakReference<WithdrawalFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the fragment has been collected are ignored.
            if (weakReference.get() == null) {
                return;
            }
            if (weakReference.get().newsRecycler != null) {
                // Each message scrolls the tip list down by 2 pixels; the 30 ms timer period sets
                // the overall speed.
                weakReference.get().newsRecycler.scrollBy(0, 2);
            }
        }
    }
}
