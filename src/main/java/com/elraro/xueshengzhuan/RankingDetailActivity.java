/*
 * Shows one mini game's leaderboard: its icon, name and player count, a prize list, and two
 * ranking tabs whose labels, prizes and rules come from the rank endpoint. onCreate resolves the
 * game from the SDK list and then calls getInitData. Its response fills the prizes and rules and
 * then builds the tabs through createTablayout. Each tab's rows are fetched once through
 * getRankingData and kept in the per-tab cache requests until a "set_golden" event clears the
 * first tab. The start button hands the game to MiniGamesHelper, which is created with the reward
 * time limit and the extras passed in the Intent.
 */
package com.elraro.xueshengzhuan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.google.gson.Gson;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.BaseRecyclerAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.BaseRecyclerHolder;
import com.elraro.xueshengzhuan.dialog.RankingRuleDialog;
import com.elraro.xueshengzhuan.entity.User;
import com.elraro.xueshengzhuan.eventarch.EventSubscribe;
import com.elraro.xueshengzhuan.eventarch.XSZEventBus;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.DrawableUtil;
import com.elraro.xueshengzhuan.util.FixedParamsUtil;
import com.elraro.xueshengzhuan.util.ImageUtil;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.elraro.xueshengzhuan.util.netUtil.SignUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankingDetailActivity extends ActBase implements View.OnClickListener {

    /**
     * Id taken from the Intent; it is matched against the SDK game list and sent with every
     * ranking request.
     */
    private String gameId;
    private GameInfo gameInfo;
    /**
     * Read from the "playCount" extra (default 0) and only shown as text in the header.
     */
    private int playCount; // 在玩人数
    private int giveGoldenLimitTime;//give_golden_limit_time
    /**
     * Rule lines shown by RankingRuleDialog; replaced only when the "rules" field parses,
     * otherwise the previous list stays.
     */
    private ArrayList<String> ruleDatas = new ArrayList<>();
    TabLayout tabLayout;
    /**
     * Logged-in user read in initView; its nickname and head image label the highlighted own row
     * in the ranking list.
     */
    User user = null; //用户缓存信息

    /**
     * Position of the selected tab, 0 or 1. Late responses compare their own tab against it so
     * they don't overwrite the visible list.
     */
    private int index;
    private RecyclerView rv_prizelist, rv_ranking;
    private List<Price> prices;
    private PriceAdapter adapter;
    private List<Ranking> rankings;
    private RankingAdapter rankingAdapter;
    /**
     * Tab labels: two defaults set in initView, replaced by leftText/rightText when the server
     * sends them.
     */
    private String TITLE[];
    /**
     * Per-tab cache parallel to TITLE: null means not loaded yet; an empty list means loaded with
     * no rows, which shows the empty view without another request.
     */
    private List<Ranking>[] requests;
    private MiniGamesHelper mMiniGamesHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minigameranking_detail);
        // Registered before the game lookup, so an early finish still reaches onDestroy, which
        // unregisters it.
        XSZEventBus.getDefault().register(this);

        Intent intent = getIntent();
        gameId = intent.getStringExtra("gameId");

        List<GameInfo> gameInfoList2 = CmGameSdk.getGameInfoList();
        // No break, so if several entries share the id, the last match wins.
        for (GameInfo info : gameInfoList2) {
            if (info.getGameId().equals(gameId)) {
                gameInfo = info;
            }
        }
        // With no matching game there is nothing to show, so the activity closes before any view
        // or helper is set up. That is why onDestroy checks mMiniGamesHelper for null.
        if (gameInfo == null){
            baseObj.showToast("该游戏不存在");
            finish();
            return;
        }

        playCount = intent.getIntExtra("playCount", 0);
        // When the extra is absent, the default is 2 * 60 = 120 seconds.
        giveGoldenLimitTime = intent.getIntExtra("giveGoldenLimitTime", 2 * 60);
        ArrayList<String> rankGameIds = intent.getStringArrayListExtra("rankGameIds");
        int myAvailableGolden = intent.getIntExtra("myAvailableGolden", 0) ;

        initHeader("玩游戏得大奖");

        setStatusBarSetting(true, R.color.white);
        // initView must run after gameInfo is known, because it reads the icon and name from it.
        initView();

        mMiniGamesHelper = new MiniGamesHelper(this, baseObj, giveGoldenLimitTime);
        mMiniGamesHelper.setRankGameIds(rankGameIds);
        mMiniGamesHelper.setMyAvailableGolden(myAvailableGolden);

        // The ranking adapter and tabs exist only after this request succeeds and createTablayout
        // runs.
        getInitData();
    }

    private void initView() {
        // Read once here; the own-row entries built later use this object.
        user = baseObj.appContext.getUser_2();

        ImageView img_icon = (ImageView) findViewById(R.id.img_icon);
        ImageUtil.loadImg(this, gameInfo.getIconUrlSquare(), img_icon, R.drawable.zhanweitu, R.drawable.zhanweitu);

        TextView tv_gamename = (TextView) findViewById(R.id.tv_gamename);
        TextView tv_playcount = (TextView) findViewById(R.id.tv_playcount);
        tv_gamename.setText(gameInfo.getName());
        tv_playcount.setText(playCount + "人在玩");

        TextView tv_startgame = (TextView) findViewById(R.id.tv_startgame);
        Drawable backgroud = DrawableUtil.getGradientDrawable(this, 5, 0xFFFF9F19, 0, Color.TRANSPARENT);
        tv_startgame.setBackgroundDrawable(backgroud);
        // Both this button and the rule view are handled by the switch in onClick.
        tv_startgame.setOnClickListener(this::onClick);

        findViewById(R.id.view_ranking_rule).setOnClickListener(this::onClick);

        rv_prizelist = (RecyclerView) findViewById(R.id.rv_prizelist);
        rv_ranking = (RecyclerView) findViewById(R.id.rv_ranking);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        // Vertical scrolling is turned off, so this list never scrolls on its own.
        rv_prizelist.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        prices = new ArrayList<>();
        adapter = new PriceAdapter(this, prices);
        rv_prizelist.setAdapter(adapter);

        TITLE = new String[]{"今日排名", "昨日排名"};
        // Both slots start null, so the first visit to each tab triggers a request.
        requests = new ArrayList[2];
    }

    /**
     * 获取接口数据
     */
    private void getInitData() {
        HashMap<String, String> map = new HashMap<>();
        // The sign is computed from every other parameter, so it must be added last. If signing
        // throws, the request is sent without a sign.
        map.putAll(FixedParamsUtil.getInstance(RankingDetailActivity.this).getFixedParams());
        map.put("token", baseObj.appContext.getString("token"));
        map.put("gameId", gameId);

        try {
            map.put("sign", SignUtil.mapToString(this, map));
        } catch (Exception e) {
            e.printStackTrace();
        }

        NetRequestUtil.getInstance(this).post(1, "/api/webpage/game/rank", map, new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String data) {
                MyLog.e(data);
                // Any parse error is caught, and createTablayout is then never reached, so no tabs
                // appear. onFail and onNetError do nothing, with the same result.
                try {
                    JSONObject json = new JSONObject(data);
                    String rules = json.optString("rules");
                    try {
                        // Gson with the raw ArrayList class yields a list of the JSON array's
                        // elements; a failure keeps the old ruleDatas.
                        ruleDatas = new Gson().fromJson(rules, ArrayList.class);
                    } catch (Exception ignored) {
                    }

                    JSONObject titleInfo = json.optJSONObject("webpageGameRankTitleInfo");
                    JSONArray awardInfos = json.optJSONArray("webpageGameRankAwardInfos");

                    if (awardInfos != null && awardInfos.length() > 0) {
                        getPriceData(awardInfos);
                    }

                    // Labels change only when leftText is present, and the cache is reset
                    // alongside.
                    if (titleInfo != null && titleInfo.has("leftText")) {
                        TITLE = new String[]{titleInfo.optString("leftText"), titleInfo.optString("rightText")};
                        requests = new ArrayList[2];
                    }
                    // Runs even when there are no awards or no title info, so the default labels
                    // are used in that case.
                    createTablayout();
                } catch (Exception e) {
                }
            }

            @Override
            public void onFail(int errorid, String errmsg) {
            }

            @Override
            public void onNetError(String reason) {
            }
        });
    }

    /**
     * Builds the tabs, then the ranking list and its adapter, then loads the first tab.
     */
    private void createTablayout() {
        //添加Tabs
        for (int i = 0; i < TITLE.length; i++) {
            // The first tab added to an empty TabLayout becomes selected before the listener below
            // is attached, so its selection fires no callback. That is why tab 0 is colored and
            // loaded by hand at the end.
            tabLayout.addTab(tabLayout.newTab().setCustomView(createTabItem(TITLE[i])));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                index = tab.getPosition();
                setTabSelected(index);
                // Reads from the cache when present; otherwise requests the endpoint for this
                // position.
                getRankingData(index);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        rv_ranking.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rankings = new ArrayList<>();
        rankingAdapter = new RankingAdapter(this, rankings);
        rv_ranking.setAdapter(rankingAdapter);

        setTabSelected(0);
        // index is still 0 here, so this loads the first tab.
        getRankingData(index);
    }


    /**
     * 奖励列表
     */
    private void getPriceData(JSONArray awardInfos) {
        // Cleared first so a repeated response doesn't append duplicate prize rows.
        prices.clear();
        for (int i = 0; i < awardInfos.length(); i++) {
            JSONObject jsonObject = awardInfos.optJSONObject(i);
            // Each award object supplies a left/right text pair; PriceAdapter renders both as
            // HTML.
            Price price = new Price(jsonObject.optString("leftText"), jsonObject.optString("rightText"));
            prices.add(price);
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * 获取排名接口
     *
     * @param index 地址 和 缓存排名列表
     */
    private void getRankingData(int index) {
        // The list is emptied and any empty-view header removed before anything else, so switching
        // tabs never leaves the previous tab's rows or placeholder visible.
        rankings.clear();
        rankingAdapter.notifyDataSetChanged();

        rankingAdapter.removeHeaderView();

        // Cached tab: an empty list shows the placeholder; otherwise the stored rows are shown
        // again, with no network call.
        if (requests[index] != null) {
            if (requests[index].size() == 0) {
                setEmptyView();
            } else {
                rankings.addAll(requests[index]);
                rankingAdapter.notifyDataSetChanged();
            }
            return;
        }


        HashMap<String, String> map = new HashMap<>();
        map.putAll(FixedParamsUtil.getInstance(RankingDetailActivity.this).getFixedParams());
        map.put("token", baseObj.appContext.getString("token"));
        map.put("gameId", gameId);

        try {
            map.put("sign", SignUtil.mapToString(this, map));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Position 0 uses the "left" endpoint and position 1 uses the "right" one, matching the
        // leftText/rightText labels.
        String api = "/api/webpage/game/rank/left";
        if (index == 1) {
            api = "/api/webpage/game/rank/right";
        }
        NetRequestUtil.getInstance(this).post(1, api, map, new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String data) {
                MyLog.e(data);
                try {
                    JSONObject json = new JSONObject(data);
                    JSONObject myInfo = json.optJSONObject("webpageGameRankMineInfo");
                    JSONArray rankInfos = json.optJSONArray("webpageGameRankMetaInfos");

                    List<Ranking> listData = new ArrayList<>();
                    if (rankInfos != null && rankInfos.length() > 0) {
                        for (int i = 0; i < rankInfos.length(); i++) {
                            JSONObject jsonObject = rankInfos.optJSONObject(i);
                            String nickname = jsonObject.optString("nickname");
                            String headimg = jsonObject.optString("headimg");
                            String scoreText = jsonObject.optString("scoreText");
                            String indexText = jsonObject.optString("indexText");
                            listData.add(new Ranking(nickname, scoreText, indexText, false, headimg));
                        }

                        // When the server reports the user's own rank, that row is put first and
                        // highlighted with the cached user's name and head image. When rankInfos
                        // is absent or empty, this block is skipped and the tab shows the empty
                        // view.
                        if (myInfo != null && myInfo.has("indexText")) {
                            String indexText = myInfo.optString("indexText");
                            if (listData.size() > 0) {
                                listData.add(0, new Ranking(user.getNickname(), myInfo.optString("scoreText"), indexText, true, user.getHeadUrl()));
                            } else {
                                listData.add(new Ranking(user.getNickname(), myInfo.optString("scoreText"), indexText, true, user.getHeadUrl()));
                            }
                        }

                    }

                    // The result is cached even when the user has already switched tabs. For
                    // example, tapping tab 1 and then back to tab 0 stores tab 1's rows here, but
                    // only tab 0 is displayed.
                    requests[index] = listData;
                    // The parameter index shadows the field; this compares the requested tab with
                    // the currently selected one.
                    if (index != RankingDetailActivity.this.index) {
                        return;
                    }
                    if (listData.size() > 0) {
                        rankings.addAll(requests[index]);
                        rankingAdapter.notifyDataSetChanged();
                    } else {
                        setEmptyView();
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void onFail(int errorid, String errmsg) {
            }

            @Override
            public void onNetError(String reason) {
            }
        });
    }

    /**
     * Shows "no records" as the adapter's header, since the data list is empty. getRankingData
     * removes it before the next load.
     */
    private void setEmptyView() {
        View emptyView = getLayoutInflater().inflate(R.layout.empty_view, rv_ranking, false);
        ImageView empty_data_img = (ImageView) emptyView.findViewById(R.id.empty_data_img);
        TextView empty_data_hint = (TextView) emptyView.findViewById(R.id.empty_data_hint);
        empty_data_hint.setText("暂无相关记录");
        empty_data_img.setImageResource(R.mipmap.empty_ranking);
        // The casts assume the hint and image sit directly inside a LinearLayout in empty_view;
        // other parent params would throw ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) empty_data_hint.getLayoutParams();
        params.topMargin = DisplayUtil.dp2px(4);
        params.bottomMargin = DisplayUtil.dp2px(24);

        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) empty_data_img.getLayoutParams();
        params2.topMargin = DisplayUtil.dp2px(20);

        rankingAdapter.setHeaderView(emptyView);
    }

    /**
     * tabLayout item
     */
    private View createTabItem(String text) {
        View tabView = LayoutInflater.from(this).inflate(R.layout.view_tabitem, tabLayout, false);
        TextView textView = (TextView) tabView.findViewById(R.id.tab_content_text);
        textView.setText(text);
        ImageView imageView = tabView.findViewById(R.id.tab_content_image);
        imageView.setVisibility(View.GONE);
        return tabView;
    }

    /**
     * Colors the tab at selectIndex with the accent color and all other tabs with the plain tab
     * color; the tab indicator itself is left to TabLayout.
     */
    private void setTabSelected(int selectIndex) {

        int tabCount = tabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            if (i != selectIndex) {
                setTabTextColor(i, R.color.black_tab3);
            } else {
                setTabTextColor(i, R.color.colorFA3A50);
            }
        }
    }

    private void setTabTextColor(int tabIndex, int colorId) {
        // Assumes each tab's custom view is the LinearLayout root from createTabItem. Only its
        // child with id tab_content_text changes color.
        LinearLayout viewFromTab = (LinearLayout) tabLayout.getTabAt(tabIndex).getCustomView();
        if (viewFromTab != null) {
            for (int j = 0; j < viewFromTab.getChildCount(); j++) {
                View view = viewFromTab.getChildAt(j);
                if (view.getId() == R.id.tab_content_text) {
                    ((TextView) view).setTextColor(getResources().getColor(colorId));
                }
                view.invalidate();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A "set_golden" event drops the cached first-tab list. It refetches at once only when that
     * tab is showing; otherwise the fetch happens on the next selection of tab 0.
     */
    @EventSubscribe(tags = "set_golden")
    private void refreshToday(Integer event) {
        requests[0] = null;
        if (index == 0) {
            getRankingData(0);
        }
    }


    private class Price {
        String title;
        String content;

        public Price(String title, String content) {
            this.title = title;
            this.content = content;
        }
    }

    /**
     * One leaderboard row. rank keeps the server's indexText as text, and self marks the user's
     * own row for highlighting.
     */
    private class Ranking {
        String title;
        String content;
        String rank;
        boolean self;
        String head;

        public Ranking(String title, String content, String rank, boolean self, String head) {
            this.title = title;
            this.content = content;
            this.rank = rank;
            this.self = self;
            this.head = head;
        }
    }


    /**
     * 排名列表适配器
     */
    private class RankingAdapter extends BaseRecyclerAdapter<Ranking> {

        public RankingAdapter(Context context, List<Ranking> dataList) {
            super(context, R.layout.item_ranking_detail, dataList);
        }

        @Override
        public void convert(BaseRecyclerHolder holder, Ranking rank, int position) {

            // Holders are reused, so the margin, background and colors are reset on every bind.
            // Otherwise a reused own row would keep its gradient and white text.
            View view = holder.getView(R.id.root);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            if (params != null) {
                // Only the last data row gets a 12dp bottom margin, spacing the list from what
                // follows.
                if (position == getDatas().size() - 1) {
                    params.bottomMargin = DisplayUtil.dp2px(12);
                } else {
                    params.bottomMargin = 0;
                }
            }
            view.setBackgroundColor(0);

            ImageView img_header = holder.getView(R.id.img_header);
            ImageView imgRank = holder.getView(R.id.imgRank);
            TextView tvRank = holder.getView(R.id.tvRank);
            TextView tvTitle = holder.getView(R.id.tvTitle);
            TextView tvPoint = holder.getView(R.id.tvPoint);

            tvTitle.setText(rank.title);
            tvPoint.setText(rank.content);

            imgRank.setVisibility(View.GONE);
            tvRank.setVisibility(View.VISIBLE);
            tvRank.setText(String.valueOf(rank.rank));

            tvRank.setTextColor(getResources().getColor(R.color.black1));
            tvTitle.setTextColor(getResources().getColor(R.color.txt_color));
            tvPoint.setTextColor(getResources().getColor(R.color.colorFA3A50));

            // Ranks are compared as strings: "1", "2" and "3" show a medal image in place of the
            // number. For example, "2" shows rank_2, while "15" keeps the text label.
            switch (rank.rank) {
                case "1":
                    imgRank.setVisibility(View.VISIBLE);
                    tvRank.setVisibility(View.GONE);
                    imgRank.setImageResource(R.mipmap.rank_1);
                    break;
                case "2":
                    imgRank.setVisibility(View.VISIBLE);
                    tvRank.setVisibility(View.GONE);
                    imgRank.setImageResource(R.mipmap.rank_2);
                    break;
                case "3":
                    imgRank.setVisibility(View.VISIBLE);
                    tvRank.setVisibility(View.GONE);
                    imgRank.setImageResource(R.mipmap.rank_3);
                    break;
                default:
                    imgRank.setVisibility(View.GONE);
                    tvRank.setVisibility(View.VISIBLE);
                    break;
            }

            // The own row overrides the colors set above with a gradient background and white
            // text.
            if (rank.self) {
                view.setBackgroundResource(R.drawable.shape_gradient_ranking);
                tvRank.setTextColor(getResources().getColor(R.color.white));
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                tvPoint.setTextColor(getResources().getColor(R.color.white));
            }

            // Head images are loaded rounded with a 20dp radius, and the default head picture is
            // used as both placeholder and error image.
            ImageUtil.loadImgToRound(mContext, rank.head, img_header, R.drawable.headpic, R.drawable.headpic, DisplayUtil.dp2px(20));
        }
    }


    /**
     * 排名奖励适配器
     */
    private class PriceAdapter extends BaseRecyclerAdapter<Price> {

        public PriceAdapter(Context context, List<Price> dataList) {
            super(context, R.layout.item_price, dataList);
        }

        @Override
        public void convert(BaseRecyclerHolder holder, Price price, int position) {

            TextView tvTitle = holder.getView(R.id.tvTitle);
            TextView tvPoint = holder.getView(R.id.tvPoint);

            // Award texts come from the server and are rendered as HTML, so markup in them changes
            // styling.
            tvTitle.setText(Html.fromHtml(price.title));
            tvPoint.setText(Html.fromHtml(price.content));
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.tv_startgame:
                // Null while the activity finishes early after a failed game lookup.
                if (mMiniGamesHelper != null) {
                    mMiniGamesHelper.startGame(gameInfo);
                }
                break;
            case R.id.view_ranking_rule:
                // Passes whatever ruleDatas holds now: the parsed rules if getInitData has
                // succeeded, else the initial empty list.
                RankingRuleDialog rankingRuleDialog = new RankingRuleDialog(RankingDetailActivity.this, ruleDatas);
                rankingRuleDialog.show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the register call at the top of onCreate, so the destroyed activity gets no
        // more "set_golden" events.
        XSZEventBus.getDefault().unRegister(this);

        if (mMiniGamesHelper != null) {
            mMiniGamesHelper.destory();
        }
    }
}
