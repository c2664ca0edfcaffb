/*
 * Shows a weekly ranking list in a pull-to-refresh RecyclerView whose adapter header holds a
 * three-column podium grid, the user's own rank and total, and the activity period. The arguments
 * given to getInstance choose between current mode and history mode, and between two families of
 * endpoints. getDatas fills the list and the podium, while getInitDatas fills the header and then
 * chains into getWeekHistory, which hands the available weeks to the hosting RankingActivity. A
 * swipe posts RankingRefreshTask to reload, and scroll offsets are summed into scrollY and pushed
 * to an optional callback.
 */
package com.elraro.xueshengzhuan.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.RankingActivity;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.RankingAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.RankingTopAdapter;
import com.elraro.xueshengzhuan.bean.RankingItemBean;
import com.elraro.xueshengzhuan.listener.ScrollDeltaYCallback;
import com.elraro.xueshengzhuan.util.DateUtil;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.ImageUtil;
import com.elraro.xueshengzhuan.util.JSONUtil;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankingFragment extends MyBaseFragment {
    SwipeRefreshLayout refreshLayout;

    RecyclerView recyclerView;
    RecyclerView recyclerView_ranktop;
    View ll_have;
    View ll_donthave;
    ImageView img_myhead;
    /**
     * These three header views are filled by getInitDatas once the header request succeeds.
     */
    TextView tv_myrank;
    TextView tv_mycount;
    TextView tv_activity_time;


    /**
     * In current mode this holds ranks 4 and below; in history mode it holds every row. getDatas
     * clears and refills this same instance, which rankingAdapter is bound to.
     */
    private List<RankingItemBean> datas = new ArrayList<>();
    /**
     * Holds at most three podium entries, stored in the order second, first, third.
     */
    private List<RankingItemBean> datasTop = new ArrayList<>();
    private RankingAdapter rankingAdapter;
    private RankingTopAdapter rankingTopAdapter;
    /**
     * In current mode, 0 selects the channel endpoints; in history mode, this value is sent as
     * weekIndex.
     */
    private int type;
    private int historyType = 0;
    /**
     * 1 is history mode, which hides the header parts and skips getInitDatas; 0 is current mode.
     */
    int weekType = 0;
    private ScrollDeltaYCallback oScrollDeltaYCallback;

    /**
     * The arguments go into a Bundle so that they survive fragment recreation; initView reads them
     * back.
     */
    public static RankingFragment getInstance(int type, int historyType, int weekType) {
        RankingFragment fragment = new RankingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("historyType", historyType);
        bundle.putInt("weekType", weekType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_list;
    }

    @Override
    public void findView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    public void initView() {
        Bundle bundle = getArguments();
        // With no arguments, all three fields keep 0, which means current mode with channel
        // endpoints.
        if (bundle != null) {
            type = bundle.getInt("type");
            historyType = bundle.getInt("historyType");
            weekType = bundle.getInt("weekType");
        }

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_ds));
        // The refresh runs 600 ms later through the shared handler.
        refreshLayout.setOnRefreshListener(() -> baseObj.handler.postDelayed(new RankingRefreshTask(this), 600));

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The list is created before the adapter so that the adapter and getDatas share one
        // instance.
        datas = new ArrayList<>();
        rankingAdapter = new RankingAdapter(mContext, datas, mType);
        recyclerView.setAdapter(rankingAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Sums the per-event deltas into an absolute offset. It resets to 0 whenever the
                // list cannot scroll further up, so rounding drift cannot leave a nonzero value at
                // the top.
                scrollY += dy;
                if (!recyclerView.canScrollVertically(-1)) {
                    scrollY = 0;
                }
                if (oScrollDeltaYCallback != null) {
                    oScrollDeltaYCallback.scrollDeltaY(scrollY);
                }
            }
        });

        // The RecyclerView is passed as parent only to resolve layout params; with attachToRoot
        // false, the adapter places the header.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.fragment_ranking_header, recyclerView, false);
        rankingAdapter.setHeaderView(headerView);
        View rl_top = headerView.findViewById(R.id.rl_top);
        ImageView img_top = (ImageView) headerView.findViewById(R.id.img_top);

        View rl_myrank = headerView.findViewById(R.id.rl_myrank);
        img_myhead = (ImageView) headerView.findViewById(R.id.img_myhead);
        tv_myrank = (TextView) headerView.findViewById(R.id.tv_myrank);
        tv_mycount = (TextView) headerView.findViewById(R.id.tv_mycount);
        tv_activity_time = (TextView) headerView.findViewById(R.id.tv_activity_time);
        ImageUtil.loadImg(mContext, baseObj.appContext.getUser_2().getHeadUrl(), img_myhead);
        // Placeholder rank, shown until getInitDatas reports a positive weekIndex.
        tv_myrank.setText("我的排名: 未上榜~");
        headerView.findViewById(R.id.tv_dotask_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((RankingActivity) mContext).goMainDoTask();
            }
        });

        // This initial text depends on mType; getInitDatas later replaces it with a label chosen
        // by type.
        tv_mycount.setText(mType == 0 ? "接单金额: 10.00元" : "接单数量: 0单");

        // The header is kept at 690/720 of the screen width; for example, 1080 px gives 1035.
        int topHeight = (int) (690f * DisplayUtil.getScreenWidth(mContext) / 720f);
        rl_top.getLayoutParams().height = topHeight;
        img_top.setImageResource(R.mipmap.ranking_headbg);

        recyclerView_ranktop = (RecyclerView) headerView.findViewById(R.id.recyclerView_ranktop);
        // Disabling vertical scrolling keeps the podium grid from scrolling inside the outer list.
        recyclerView_ranktop.setLayoutManager(new GridLayoutManager(mContext, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;    //Disable vertically
            }
        });
        rankingTopAdapter = new RankingTopAdapter(mContext, datasTop, mType);
        // The next line lifts the grid by 75/344 of the header height; for example, 1035 gives 225
        // px.
        recyclerView_ranktop.setAdapter(rankingTopAdapter);
        ((RelativeLayout.LayoutParams) recyclerView_ranktop.getLayoutParams()).bottomMargin = (int) (topHeight * 75 / 344f);

        // History mode shows only the list, so the header request is skipped.
        if (weekType == 1) {
            rl_myrank.setVisibility(View.GONE);
            rl_top.setVisibility(View.GONE);
            tv_activity_time.setVisibility(View.GONE);
        } else {
            getInitDatas();
        }
    }



    /**
     * Running vertical offset of the list, maintained by the scroll listener.
     */
    public int scrollY = 0;

    public void setScrollDeltaYCallback(ScrollDeltaYCallback scrollDeltaYCallback) {
        this.oScrollDeltaYCallback = scrollDeltaYCallback;
    }

    @Override
    public void getDatas() {
        // Works on a copy, so adding weekIndex leaves the base parameter map untouched.
        HashMap datasMap = new HashMap<>(baseActivity.getBasicParam());
        // The endpoint is chosen as follows: history mode with historyType 0 uses channel history,
        // other history modes use qmxs history, current mode with type 0 uses channel current, and
        // everything else uses qmxs current.
        String url = "/api/qmxs/week/rank/current";
        if (weekType == 1) {
            url = "/api/qmxs/week/rank/history";
            if (historyType == 0) {
                url = "/api/channel/week/rank/history";
            }
            datasMap.put("weekIndex", String.valueOf(type));
        } else {
            if (type == 0) {
                url = "/api/channel/week/rank/current";
            }
        }
        // An effectively final copy is needed so that the anonymous callback can capture it.
        String finalUrl = url;
        NetRequestUtil.getInstance(mContext).post(1, url, baseActivity.putSignParams(datasMap), new HttpUtil.NewHttpRequestCallBack() {

            @Override
            public void onNetError(String error) {

            }

            @Override
            public void onFail(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onSuccess(String response) {
                MyLog.e(response);
                // Both lists are cleared before refilling, so repeated refreshes do not duplicate
                // rows.
                datas.clear();
                datasTop.clear();
                List<RankingItemBean> gg = new ArrayList<>();

                // Channel endpoints return their rows under channelWeekRankInfos instead.
                JSONArray ja = JSONUtil.GetJSONArrayFromJSONObject(response, "qmxsWeekRankInfos");
                if (finalUrl == "/api/channel/week/rank/history" || finalUrl == "/api/channel/week/rank/current") {
                    ja = JSONUtil.GetJSONArrayFromJSONObject(response, "channelWeekRankInfos");
                }

                // A null or empty array leaves both lists empty, and the adapters are still
                // notified below.
                if (ja != null && ja.length() > 0) {
                    for (int i = 0; i < ja.length(); i++) {
                        // A malformed element is skipped, and the loop continues with the next
                        // index.
                        try {
                            JSONObject jo = ja.getJSONObject(i);
                            int weekPoint = jo.optInt("weekPoint");
                            int awardPoint = jo.optInt("awardPoint");
                            String headimg = jo.optString("headimg");
                            String nickname = jo.optString("nickname");
                            String userId = jo.optString("userId");
                            if (weekType == 0) {
                                // Rank is the index plus 1, and the id is the index as text. In
                                // current mode, indices 0 to 2 are held back for the podium.
                                if (i < 3) {
                                    gg.add(new RankingItemBean(i + "", i + 1, headimg, nickname, awardPoint, weekPoint, userId));
                                } else {
                                    datas.add(new RankingItemBean(i + "", i + 1, headimg, nickname, awardPoint, weekPoint, userId));
                                }
                            } else {
                                datas.add(new RankingItemBean(i + "", i + 1, headimg, nickname, awardPoint, weekPoint, userId));
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                rankingAdapter.notifyDataSetChanged();

                // In history mode, datasTop stays empty.
                if (weekType == 0) {
                    // second place goes first so the podium shows 2-1-3
                    if (gg.size() > 1) {
                        // For example, gg [A,B,C] becomes [B,A,C], and [A,B] becomes [B,A]; a
                        // single entry passes through unchanged.
                        datasTop.add(gg.get(1));
                        gg.remove(1);
                        datasTop.addAll(gg);
                    } else {
                        datasTop.addAll(gg);
                    }
                    rankingTopAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Fills the header from the rank data endpoint. It calls getWeekHistory on success, on failure
     * and on network error, so the week list always gets requested.
     */
    final void getInitDatas() {
        String url = "/api/qmxs/week/rank/data";
        // Channel data is used only in current mode with type 0.
        if (weekType == 0 && type == 0) {
            url = "/api/channel/week/rank/data";
        }
        NetRequestUtil.getInstance(mContext).post(1, url, baseActivity.putSignParams(), new HttpUtil.NewHttpRequestCallBack() {

            @Override
            public void onNetError(String error) {
                getWeekHistory();
            }

            @Override
            public void onFail(int code, String msg) {
                getWeekHistory();
            }

            @Override
            public void onSuccess(String response) {
                MyLog.e(response);
                int weekIndex = JSONUtil.GetJSONIntFromJSONObject(response, "weekIndex");
                int weekPoint = JSONUtil.GetJSONIntFromJSONObject(response, "weekPoint");
                String ruleUrl = JSONUtil.GetJSONStrFromJSONObject(response, "ruleUrl");
                long startDate = JSONUtil.GetJSONLongFromJSONObject(response, "startDate");
                long endDate = JSONUtil.GetJSONLongFromJSONObject(response, "endDate");

                // Resetting first means a refresh that returns weekIndex 0 replaces any rank shown
                // earlier.
                tv_myrank.setText("我的排名: 未上榜~");
                if (weekIndex > 0) {
                    tv_myrank.setText("我的排名: 第" + weekIndex + "名");
                }
                tv_mycount.setText((type == 0 ? "游戏已赚: " : "接单金额: ") + Tool.getJifen(weekPoint, 2, true));
                // Both dates are formatted as yyyy.MM.dd and joined by a hyphen.
                tv_activity_time.setText("活动时间: " + DateUtil.getDateString(startDate, "yyyy.MM.dd") + "-" + DateUtil.getDateString(endDate, "yyyy.MM.dd"));
                // Type 0 sets the game rule URL on the activity, and other types set the regular
                // rule URL; this is skipped for other hosts.
                if (mContext instanceof RankingActivity) {
                    if (type == 0) {
                        ((RankingActivity) mContext).setGameRuleUrl(ruleUrl);
                    } else {
                        ((RankingActivity) mContext).setRuleUrl(ruleUrl);
                    }
                }
                getWeekHistory();
            }
        });

    }

    /**
     * Fetches the list of available weeks for the history entry; failures are ignored without
     * feedback.
     */
    private void getWeekHistory() {
        String url = "/api/qmxs/week/rank/index";
        if (weekType == 0 && type == 0) {
            url = "/api/channel/week/rank/index";
        }
        NetRequestUtil.getInstance(mContext).post(1, url, baseActivity.putSignParams(), new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onNetError(String error) {
            }

            @Override
            public void onFail(int code, String msg) {
            }

            @Override
            public void onSuccess(String response) {
                MyLog.e(response);
                JSONArray ja = JSONUtil.GetJSONArrayFromJSONObject(response, "qmxsWeeks");
                // The array key follows type alone, while the URL above also depends on weekType.
                if (type == 0) {
                    ja = JSONUtil.GetJSONArrayFromJSONObject(response, "channelWeeks");
                }
                // The array, which may be null, is stored on the activity before setHistoryEntry
                // is called.
                if (mContext instanceof RankingActivity) {
                    if (type == 0) {
                        ((RankingActivity) mContext).setJsonArrayChannelWeeks(ja);
                    } else {
                        ((RankingActivity) mContext).setJsonArrayQmxsWeeks(ja);
                    }
                    ((RankingActivity) mContext).setHistoryEntry();
                }
            }
        });

    }





}
