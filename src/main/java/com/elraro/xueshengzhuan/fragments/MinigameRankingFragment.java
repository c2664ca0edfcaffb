/*
 * Shows a list of mini-game ranking rows and opens a detail screen for the tapped row.
 * onCreateView inflates the layout, and initView wires the list to an adapter that shares the
 * datas list, then sends a server request. Only that request's onSuccess calls iniDatas, so rows
 * appear only after it succeeds. iniDatas refills the shared list with fixed entries and notifies
 * the adapter. onRefresh repeats the request and clears the refresh spinner after a fixed delay.
 */
package com.elraro.xueshengzhuan.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.elraro.xueshengzhuan.ActBase;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.RankingDetailActivity;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.DefaultAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.MiniGameRankingAdapter;
import com.elraro.xueshengzhuan.entity.MiniGameRanking;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class MinigameRankingFragment extends BaseFragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Owned here and handed to the adapter by reference, so iniDatas changes it in place and
     * notifies the adapter instead of building a new list.
     */
    private List<MiniGameRanking> datas;
    private MiniGameRankingAdapter miniGameRankingAdapter;


    /**
     * Factory that passes type through the arguments bundle under the key "type".
     */
    public static MinigameRankingFragment newInstance(int type){
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        MinigameRankingFragment f = new MinigameRankingFragment();
        f.setArguments(bundle);
        return f;
    }


    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_minigame_ranking,container,false);
        initView(view);
        return view;
    }

    private void initView(View view) {

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        datas = new ArrayList<>();
        miniGameRankingAdapter = new MiniGameRankingAdapter(getContext(),datas);
        recyclerView.setAdapter(miniGameRankingAdapter);
        miniGameRankingAdapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {

                // Only taps on a row's tv_myranking view are handled; any other view id falls
                // through the switch and does nothing.
                switch (view.getId()){
                    case R.id.tv_myranking:
                        // the row's own game: the platform's game of the same name
                        String gameId = null;
                        // Scans every game the SDK lists and keeps the id of the last one whose
                        // name equals the row's name; if none match, gameId stays null and the
                        // detail screen receives a null "gameId" extra.
                        for (GameInfo info : CmGameSdk.getGameInfoList()) {
                            if (info.getName().equals(((MiniGameRanking) data).getName())) {
                                gameId = info.getGameId();
                            }
                        }
                        startActivity(new Intent(getContext(),RankingDetailActivity.class).putExtra("gameId", gameId));
                        break;
                }

            }
        });

        // The list starts empty and is filled only after the request below succeeds.
        getJingGongData();
        
    }

    /**
     * Posts a signed request. On success it logs the response and reloads the rows, on failure it
     * shows the server's error text as a toast, and on a network error it does nothing.
     */
    private void getJingGongData() {

        // Returns early when the fragment has no host, since the request helper and the activity
        // cast below both need one.
        if(getContext() == null){
            return;
        }

        // The host must be an ActBase because the signed parameters come from putSignParams; any
        // other activity type throws ClassCastException here.
        ActBase actBase = (ActBase) getActivity();
        if(actBase == null){
            return;
        }

        NetRequestUtil.getInstance(getContext()).post(2, "/api/invite/data", actBase.putSignParams(), new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String data) {

                MyLog.e( "invite/data:" + data);
                // A body that is not valid JSON is only printed; iniDatas still runs after the
                // catch.
                try {
                    JSONObject jobj = new JSONObject(data);
                    JSONObject tp = jobj.optJSONObject("userInviteInfo");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                iniDatas();
            }

            @Override
            public void onFail(int code, String error) {

                baseObj.showToast(error);

            }
            @Override
            public void onNetError(String e) {

            }
        });
    }

    private void iniDatas() {

        // Cleared first so repeated refreshes replace the rows instead of appending duplicates.
        datas.clear();

        // 增加数据
        datas.add(new MiniGameRanking("https://superman.cmcm.com/gamemoney/squaticon/huanlenongcun.png","开心小农场",12111, 0,788));
        datas.add(new MiniGameRanking("https://superman.cmcm.com/gamemoney/squaticon/fengkuangxiaoxingxing.png","疯狂消星星",12111, 2,788));
        datas.add(new MiniGameRanking("https://superman.cmcm.com/gamemoney/squaticon/kaixindiaodiaole.png","开心钓钓乐",12111, 4,788));
        datas.add(new MiniGameRanking("https://superman.cmcm.com/gamemoney/squaticon/kaixinliujiaoxiao.png","开心六角消除",12111,1,788));
        datas.add(new MiniGameRanking("https://superman.cmcm.com/gamemoney/squaticon/gangqingkuai2.png","钢琴块2",12111,0,788));
        datas.add(new MiniGameRanking("https://superman.cmcm.com/gamemoney/squaticon/gundongdetiankong.png","滚动的天空",12111,7,788));
        datas.add(new MiniGameRanking("https://superman.cmcm.com/gamemoney/squaticon/niangniangyangchengji.png","娘娘养成记",12111, 3,788));
        datas.add(new MiniGameRanking("https://superman.cmcm.com/gamemoney/squaticon/huanlecaizi.png","欢乐猜字",12111, 33,788));

        // Full-set notification, since every row may have changed.
        miniGameRankingAdapter.notifyDataSetChanged();



    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){



        }
    }

    @Override
    public void onRefresh() {

        // Starts the request again; the spinner is turned off after 1000 ms whether or not the
        // response has arrived.
        getJingGongData();

        baseObj.handler.postDelayed(() -> {
            // Guarded against null so the delayed callback does nothing when no refresh layout is
            // held.
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
        },1000);


    }
}
