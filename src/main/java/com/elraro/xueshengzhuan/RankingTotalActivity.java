/*
 * Shows a leaderboard of total coins: one signed POST fetches all entries, sorts them by coin
 * count from highest to lowest, puts the first three into the three podium views of a RecyclerView
 * header and gives the rest to the adapter's list. onCreate scales the header height and podium
 * margins from the screen width, and initView builds the views array and adapter. Both run before
 * getInitData, because the response handler writes into the views array and the adapter. A scroll
 * listener fades the title bar from clear to a solid color as the header scrolls away.
 */
package com.elraro.xueshengzhuan;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elraro.xueshengzhuan.adapter.recycleAdapter.BaseRecyclerAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.BaseRecyclerHolder;
import com.elraro.xueshengzhuan.entity.User;
import com.elraro.xueshengzhuan.system.StatusBarUtils;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.FixedParamsUtil;
import com.elraro.xueshengzhuan.util.ImageUtil;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.elraro.xueshengzhuan.util.netUtil.SignUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankingTotalActivity extends ActBase implements View.OnClickListener{
    User user = null;

    private RecyclerView rv_ranking;
    private List<Ranking> rankings;
    private RankingAdapter rankingAdapter;

    private List<Ranking> top3;

    /**
     * Height of the list header in pixels, set to 99/108 of the screen width. It is also the
     * scroll distance over which the title bar fades in.
     */
    int headerHeight;
    /**
     * Total vertical scroll of the list, summed from each onScrolled dy. It is never reset, so it
     * tracks the offset since the list was created.
     */
    private int scrollY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_ranking);

        // For a 1080-pixel-wide screen: 99 * 1080 / 108.0 = 990 pixels. This runs before initView,
        // which sizes the header and podium margins from it.
        headerHeight = (int) (99 * getResources().getDisplayMetrics().widthPixels / 108.0f);

        initHeader("小游戏赚钱总榜");
        // The title bar starts clear so the scroll listener can fade its color in over the header
        // image.
        rlHead.setBackgroundColor(Color.TRANSPARENT);
        StatusBarUtils.transparencyBar(this);
        initView();

        // On KitKat and later the spacer takes the stored status bar height so content sits below
        // the translucent bar; on older versions it collapses to zero height.
        if (null != statusBarView) { //顶部的状态栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                LinearLayout.LayoutParams statusbarParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, baseObj.appContext.getInt("statusbar_height"));
                statusBarView.setLayoutParams(statusbarParam);
            } else {
                LinearLayout.LayoutParams statusBarParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                statusBarView.setLayoutParams(statusBarParam);
            }
        }

        getInitData();
    }

    private View[] views;
    private int index;

    private void initView() {
        user = (User) baseObj.appContext.getUser_2();

        rv_ranking = findViewById(R.id.recyclerView);

        rv_ranking.setLayoutManager(new LinearLayoutManager(this));
        rankings = new ArrayList<>();
        rankingAdapter = new RankingAdapter(this, rankings);
        rv_ranking.setAdapter(rankingAdapter);

        rv_ranking.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int alpha = 0;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY += dy;
                // Maps scroll offset to opacity: 0 at the top and 255 once scrollY reaches
                // headerHeight. With headerHeight 990 and scrollY 495: 255 - (495 * 255 / 990) =
                // 255 - 127 = 128. Values outside 0..255 are clamped below.
                alpha = 255 - (headerHeight - scrollY) * 255 / headerHeight;
                if (alpha < 0) {
                    alpha = 0;
                }

                if (alpha > 255) {
                    alpha = 255;
                }
                if (headRoot != null) {
                    headRoot.setBackgroundColor(getColorByAlpha(alpha, R.color.colorFF3080));
                }
            }

        });

        // The header is inflated against the RecyclerView without being attached, so the adapter
        // decides where it is placed.
        View headerView = getLayoutInflater().inflate(R.layout.activity_total_ranking_header, rv_ranking, false);
        rankingAdapter.setHeaderView(headerView);

        // Forces the header's root height to headerHeight so it keeps the same aspect ratio on
        // every screen width.
        ViewGroup.LayoutParams layoutParams = headerView.findViewById(R.id.rl_header).getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = headerHeight;
        }

        View view1 = headerView.findViewById(R.id.view_1);
        View view2 = headerView.findViewById(R.id.view_2);
        View view3 = headerView.findViewById(R.id.view_3);

        // Index order matters: setHeader puts rank 1 in views[0], rank 2 in views[1] and rank 3 in
        // views[2].
        views = new View[3];
        views[0] = view1;
        views[1] = view2;
        views[2] = view3;

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) view1.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) view2.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) view3.getLayoutParams();

        // Margins are fractions of a 990-unit header: first place sits 404/990 up, second and
        // third 341/990 up. At headerHeight 990 that gives 404 and 341 pixels.
        if (layoutParams1 != null) {
            layoutParams1.bottomMargin = (int) (headerHeight * 404 / 990f);
        }

        if (layoutParams2 != null) {
            layoutParams2.bottomMargin = (int) (headerHeight * 341 / 990f);
        }

        if (layoutParams3 != null) {
            layoutParams3.bottomMargin = (int) (headerHeight * 341 / 990f);
        }
    }

    /**
     * 获取指定透明度的颜色
     *
     * @param alpha 透明度
     * @param color 颜色
     * @return 带透明度的颜色
     */
    public static int getColorByARGB(int alpha, int color) {
        // Keeps only the red, green and blue channels of color and replaces its alpha, so any
        // alpha already in the resource is dropped.
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * 获取指定透明度的颜色
     *
     * @param alpha 透明度
     * @param resId 资源文件中的color id
     * @return 带透明度的颜色
     */
    public int getColorByAlpha(int alpha, int resId) {
        // Resolves the color resource to an ARGB int before its alpha is replaced.
        return getColorByARGB(alpha, getResources().getColor(resId));
    }

    private void getInitData() {
        HashMap<String, String> param = new HashMap<>();
        // The fixed parameters are copied in first and the token added, so the sign computed next
        // covers all of them. If signing throws, the request still goes out without a sign entry.
        param.putAll(FixedParamsUtil.getInstance(this).getFixedParams());
        param.put("token", baseObj.appContext.getString("token"));
        try {
            param.put("sign", SignUtil.mapToString(this, param));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The response should hold a webpageTotalRankMetaInfos array. A missing or empty array, or
        // any parse error, leaves the screen unchanged.
        NetRequestUtil.getInstance(this).post(1, "/api/webpage/total/rank", param, new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                MyLog.e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    JSONArray webpageTotalRankMetaInfos = object.optJSONArray("webpageTotalRankMetaInfos");
                    if (webpageTotalRankMetaInfos != null && webpageTotalRankMetaInfos.length() > 0) {
                        ArrayList<Ranking> jRanks = new ArrayList<>();
                        for (int i=0; i<webpageTotalRankMetaInfos.length(); i++) {
                            JSONObject jObj = webpageTotalRankMetaInfos.optJSONObject(i);
                            // Missing fields fall back through optString and optInt, so an entry
                            // without totalCoin counts as 0 coins.
                            Ranking ranking = new Ranking(jObj.optString("headimg"), jObj.optString("nickname"), jObj.optInt("totalCoin"));
                            jRanks.add(ranking);
                        }
                        // Sorts by totalCoin, highest first. Equal counts compare as 0, and since
                        // Collections.sort is stable, ties keep their order from the response.
                        Collections.sort(jRanks, (r1, r2) -> {
                            if (r1.totalCoin > r2.totalCoin){
                                return -1;
                            } else if (r1.totalCoin == r2.totalCoin) {
                                return 0;
                            }

                            return 1;
                        });

                        // Takes at most the first three sorted entries. With only two entries,
                        // top3 holds two and the third podium view keeps its layout defaults.
                        top3 = new ArrayList<>(3);
                        for (int i=0; i<3; i++) {
                            if (i >= jRanks.size()) {
                                continue;
                            }
                            top3.add(jRanks.get(i));
                        }

                        // setHeader reads top3 and getRankingData skips the first three of jRanks,
                        // so each entry appears exactly once on screen.
                        setHeader();
                        getRankingData(jRanks);
                    }
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {

            }

            @Override
            public void onNetError(String error) {

            }
        });
    }

    private void setHeader() {
        // top3 has at most three items, matching the three podium views, so views[i] stays in
        // range.
        for (int i=0; i<top3.size(); i++) {
            Ranking ranking = top3.get(i);
            ImageView imgIcon = views[i].findViewById(R.id.imgIcon);
            ImageUtil.loadImg(this, ranking.headimg, imgIcon, R.drawable.headpic, R.drawable.headpic);
            TextView tv_name = views[i].findViewById(R.id.tv_name);
            TextView tvPoint = views[i].findViewById(R.id.tv_point);

            tv_name.setText(ranking.nickname);

            int totalCoin = ranking.totalCoin;
            String point = String.valueOf(ranking.totalCoin);
            // Coin counts are shortened by integer division: 250000000 shows as 2亿 and 25000 as
            // 2W. Exactly 10000 is not above 10000, so it stays 10000.
            if (totalCoin >= 100000000) {
                point = totalCoin/100000000 + "亿";
            } else if (totalCoin > 10000) {
                point = totalCoin/10000 + "W";
            }

            tvPoint.setText(point + "学币");
        }
    }

    private void getRankingData(ArrayList<Ranking> rankings) {
        // The parameter shadows the field: this.rankings is the list the adapter was built with,
        // refilled in place from index 3 on so the podium entries are skipped.
        this.rankings.clear();
        for(int i = 3; i< rankings.size(); i++){
            this.rankings.add(rankings.get(i));
        }
        // Every row is redrawn because the whole list was replaced.
        rankingAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    /**
     * Binds each entry below the podium to an item_ranking_total row, using the same coin
     * shortening as setHeader.
     */
    private class RankingAdapter extends BaseRecyclerAdapter<Ranking> {
        public RankingAdapter(Context context, List<Ranking> mdatas) {
            super(context, R.layout.item_ranking_total, mdatas);
        }

        @Override
        public void convert(BaseRecyclerHolder holder, Ranking ranking, final int position) {
            ImageView img_header = (ImageView) holder.getView(R.id.img_header);
            TextView tvRank = (TextView) holder.getView(R.id.tvRank);//排行
            TextView tvTitle = (TextView) holder.getView(R.id.tvTitle);//标题
            TextView tvPoint = (TextView) holder.getView(R.id.tvPoint);//积分

            tvTitle.setText(ranking.nickname);

            int totalCoin = ranking.totalCoin;
            String point = String.valueOf(ranking.totalCoin);
            if (totalCoin >= 100000000) {
                point = totalCoin/100000000 + "亿";
            } else if (totalCoin > 10000) {
                point = totalCoin/10000 + "W";
            }

            tvPoint.setText(point + "学币");
            tvRank.setVisibility(View.VISIBLE);
            // Rows follow the three podium entries, so position 0 shows rank 4, position 1 shows
            // rank 5, and so on.
            tvRank.setText(String.valueOf(position + 4));
            ImageUtil.loadImgToRound(mContext, ranking.headimg, img_header,R.drawable.headpic,R.drawable.headpic, DisplayUtil.dp2px(20));
        }
    }

    /**
     * One leaderboard entry as parsed from the response; totalCoin is the sort key and the
     * displayed score.
     */
    private class Ranking {
        String headimg;
        String nickname;
        int totalCoin;

        public Ranking(String headimg, String nickname, int totalCoin) {
            this.headimg = headimg;
            this.nickname = nickname;
            this.totalCoin = totalCoin;
        }
    }
}
