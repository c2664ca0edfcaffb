/*
 * Shows a paged list of share tasks from "/api/task/data" in a RecyclerView with pull-to-refresh.
 * onCreate sets up the views and requests page 1; scrolling to the last item while the server
 * reports hasMore == 1 requests the next page, and onRefresh resets to page 1. The scroll listener
 * and the request callbacks share pageIndex, hasMore and isLoading, and a failed request steps
 * pageIndex back so that page is asked for again. Tapping a task opens ActAttentionWX for taskType
 * 2 or ActShareTaskDetail for taskType 1, passing the record under "shareArticle".
 */
package com.elraro.xueshengzhuan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.elraro.xueshengzhuan.adapter.FenXiangTuiJianAdapter;
import com.elraro.xueshengzhuan.bean.TaskShareBean;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.elraro.xueshengzhuan.view.loadingView.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SharetaskListActivity extends ActBase implements SwipeRefreshLayout.OnRefreshListener {
    Context mContext;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    private LoadingView mLoadingView;
    private FenXiangTuiJianAdapter taskAdapter;
    /**
     * 1-based page number sent as "pageIndex"; raised before a next-page request and lowered again
     * if that request fails.
     */
    private int pageIndex = 1;
    /**
     * Copied from the last response; only the value 1 lets scrolling load another page.
     */
    private int hasMore;
    /**
     * True while a page request is outstanding.
     */
    private boolean isLoading;
    /**
     * Given to the adapter at construction; each successful response then reassigns this field to
     * the page just received.
     */
    private List<TaskShareBean.PageInfoBean.RecordListBean> recordList =new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       mContext= this;
        setContentView(R.layout.activity_common_list);
        initHeader("分享任务",getResources().getDrawable(R.drawable.shape_home_top));
        recyclerView= (RecyclerView)findViewById(R.id.recyclerView);
        mLoadingView = new LoadingView(findViewById(R.id.list_empty_frame));
        mLoadingView.showState(0);
        refreshLayout= (SwipeRefreshLayout)findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_ds));
        refreshLayout.setOnRefreshListener(this);
        setRecyclerView();
        getFenXiangTuiJianData();
    }

    private void setRecyclerView() {

        final LinearLayoutManager layoutManager =
                new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
                    @Override
                    public boolean canScrollVertically() {
                        return true;
                    }
                };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
                // 0 is RecyclerView.SCROLL_STATE_IDLE, so paging is checked only once scrolling
                // stops.
                if (scrollState == 0) {
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    // Fires when the last adapter item is visible, e.g. with 20 items when
                    // position 19 is shown.
                    if (layoutManager.getItemCount() - 1 == lastVisibleItemPosition) {
                        if (hasMore == 1) {
                            // Skips while a request is outstanding, so repeated idle events cannot
                            // raise pageIndex twice.
                            if (isLoading) return;
                            pageIndex++;
                            getFenXiangTuiJianData();
                        } else {
                            // The no-more toast appears only when more than 9 items are listed, so
                            // a short list ends silently.
                            if (layoutManager.getItemCount() > 9)
                                baseObj.showToast(getString(R.string.no_more));
                        }
                    }

                }
            }
        });

        taskAdapter = new FenXiangTuiJianAdapter(recordList);
        taskAdapter.setRecycleviewItemCallBack((position, v, record) -> {//点击分享任务跳转

            // A tap on any other taskType is ignored.
            if(record.getTaskType()==2){
                Intent shareIntent = new Intent(this, ActAttentionWX.class);
                shareIntent.putExtra("shareArticle", record);
                this.startActivity(shareIntent);
            }else if(record.getTaskType()==1){
                Intent att = new Intent(this, ActShareTaskDetail.class);
                att.putExtra("shareArticle", record);
                this.startActivity(att);
            }

        });
        recyclerView.setAdapter(taskAdapter);
    }
    public void getFenXiangTuiJianData() {
        HashMap<String, String> basicParam = getBasicParam();
        basicParam.put("pageIndex", pageIndex + "");
        // Set before the post so that scroll events during the request do not start another one.
        isLoading = true;
        NetRequestUtil.getInstance(this).post(1, "/api/task/data", putSignParams(basicParam), new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String response) {
                isLoading = false;
                refreshLayout.setRefreshing(false);
                if (!TextUtils.isEmpty(response)) {
                    TaskShareBean taskShareBean = new Gson().fromJson(response, TaskShareBean.class);
                    if (taskShareBean != null) {
                        TaskShareBean.PageInfoBean pageInfo = taskShareBean.getPageInfo();
                        if (pageInfo != null) {
                            hasMore = pageInfo.getHasMore();
                            recordList = pageInfo.getRecordList();
                            // A null or empty record list leaves the adapter untouched and only
                            // changes the loading view.
                            if (recordList != null && recordList.size() > 0) {
                                if (taskAdapter != null) {
                                    // Page 1 (first load or pull-to-refresh) replaces the adapter
                                    // data. Later pages are appended.
                                    if (pageIndex == 1) {// 第一页（含下拉刷新）替换数据
                                        taskAdapter.notifyRefresh(recordList);
                                    } else {
                                        taskAdapter.addItems(recordList);
                                    }
                                }
                                mLoadingView.showState(3);
                            } else {
                                mLoadingView.showState(1);
                            }
                        }
                    }

                }
            }

            @Override
            public void onFail(int statusCode, String content) {
                isLoading = false;
                // Undoes the increment from the scroll listener so the next scroll requests the
                // failed page again; page 1 is never decremented.
                if (pageIndex > 1) pageIndex--;
                refreshLayout.setRefreshing(false);

            }

            @Override
            public void onNetError(String content) {
                isLoading = false;
                if (pageIndex > 1) pageIndex--;
                refreshLayout.setRefreshing(false);

            }
        });
    }
    @Override
    public void onRefresh() {
        // Back to page 1, so onSuccess takes the replace branch.
        refreshLayout.setRefreshing(true);
        pageIndex = 1;
        getFenXiangTuiJianData();
    }
}
