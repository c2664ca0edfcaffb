/*
 * Shows a vertical, pull-to-refresh list of game trial items fetched from the URL that
 * getXianWanRequestUrl(null) returns. Each successful response is parsed with Gson and appended to
 * a list that the adapter holds by reference, and the same items are stored in
 * AppContext.adGameList. The LoadingView starts in state 0 and is set to 3 when the list has
 * items, otherwise to 1. Tapping an item opens its detail through jumpXWDetail with type 8.
 */
package com.elraro.xueshengzhuan;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elraro.xueshengzhuan.app.AppContext;
import com.elraro.xueshengzhuan.bean.GetXianWanYouXiBean;
import com.elraro.xueshengzhuan.fragments.update329.FragmentHomeDownloadTaskAdapter;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.elraro.xueshengzhuan.view.loadingView.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏试玩列表
 */
public class GameListActivity extends ActBase {
    RecyclerView recyclerView;

    Context mContext;

    SwipeRefreshLayout refreshLayout;

    /**
     * The adapter is given this exact list and it is never reassigned, so every clear or addAll
     * must be followed by notifyDataSetChanged.
     */
    private List<Object> itemsBeanList = new ArrayList<>();
    private FragmentHomeDownloadTaskAdapter fragmentHomeDownloadTaskAdapter;

    private LoadingView mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_common_list);
        initHeader("游戏试玩", getResources().getDrawable(R.drawable.shape_home_top));
        recyclerView = findViewById(R.id.recyclerView);

        mLoadingView = new LoadingView(findViewById(R.id.list_empty_frame));
        mLoadingView.showState(0);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_ds));
        // The list is cleared first because onSuccess appends, so a refresh without it would
        // duplicate the items. The spinner stops and the fetch starts 1000 ms later.
        refreshLayout.setOnRefreshListener(() -> {
            itemsBeanList.clear();
            fragmentHomeDownloadTaskAdapter.notifyDataSetChanged();
            new Handler().postDelayed(() -> {
                refreshLayout.setRefreshing(false);
                getXianWanYouXiData();
            }, 1000);
        });
        // Creates the adapter that the refresh listener and the fetch callback both call, so it
        // must run before the first fetch.
        setRecyclerView();
        getXianWanYouXiData();
    }

    private void setRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(GameListActivity.this, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);

        fragmentHomeDownloadTaskAdapter = new FragmentHomeDownloadTaskAdapter(itemsBeanList);
        recyclerView.setAdapter(fragmentHomeDownloadTaskAdapter);
        // Items are cast to GetXianWanYouXiBean.ItemsBean, which holds because the list is filled
        // only from getItems().
        fragmentHomeDownloadTaskAdapter.setFragmentHomeDownloadTaskGameItemClick((view, position, itemsBean) ->
                jumpXWDetail(((GetXianWanYouXiBean.ItemsBean)itemsBean),8));
    }

    private void getXianWanYouXiData() {
        String requestUrl = getXianWanRequestUrl(null);
        NetRequestUtil.getInstance(GameListActivity.this).get(0, requestUrl, null, new HttpUtil.HttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    GetXianWanYouXiBean getXianWanYouXiBean = new Gson().fromJson(result, GetXianWanYouXiBean.class);
                    if (getXianWanYouXiBean != null) {
                        // A null bean or null items returns without changing the loading view, so
                        // a first load stays in state 0.
                        if (getXianWanYouXiBean.getItems() == null)
                            return;
                        AppContext.adGameList = getXianWanYouXiBean.getItems();
                        itemsBeanList.addAll(getXianWanYouXiBean.getItems());

                        fragmentHomeDownloadTaskAdapter.notifyDataSetChanged();

                        // State 3 when items exist and state 1 when the response's item list is
                        // empty.
                        if (itemsBeanList.size() > 0) {
                            mLoadingView.showState(3);
                        } else {
                            mLoadingView.showState(1);
                        }

                    }
                } else {
                    mLoadingView.showState(1);
                }
            }

            @Override
            public void onFail(String error) {
                if (!TextUtils.isEmpty(error)) {
                    Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                }
                // Only a non-empty error message is shown as a toast. Items kept from an earlier
                // load keep state 3, but after a refresh has cleared the list a failure shows
                // state 1.
                mLoadingView.showState(itemsBeanList.size() > 0 ? 3 : 1);
            }
        });
    }
}
