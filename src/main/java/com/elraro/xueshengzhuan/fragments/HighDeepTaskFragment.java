/*
 * Lists deep tasks page by page from the /api/capture/new/list endpoint, keeping only records
 * whose user and running statuses are both -1. The first page is requested from onCreateView.
 * Later pages come from the scroll listener when the last row becomes visible and the server
 * reported hasMore equal to 1. Pull-to-refresh and refreshGaoeTaskByOut reset pageIndex to 1, so
 * the next response clears the list. Every request takes a new sequence number and callbacks for
 * any older one are dropped, while clicks open a dialog, the upload screen or the SDK task detail
 * depending on the row.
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

import com.vellator.qmxssdklbr.QmxsSdkManage;
import com.vellator.qmxssdklbr.beans.TaskBean;
import com.google.gson.Gson;
import com.elraro.xueshengzhuan.ActBase;
import com.elraro.xueshengzhuan.ActMain;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.UploadPicForDeepTaskActivity;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.DefaultAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.Task3Adapter;
import com.elraro.xueshengzhuan.bean.HighPricedTaskBean;
import com.elraro.xueshengzhuan.dialog.ShenheingJietuDialog;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HighDeepTaskFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    RecyclerView recyclerViewFastTask;
    SwipeRefreshLayout refreshLayout;
    private View view;
    private Task3Adapter gaoETaskAdapter;
    /**
     * Page to request next: reset to 1 by both refresh paths and advanced after each accepted
     * success, whether or not any row passed the filter.
     */
    public int pageIndex = 1;
    /**
     * Sent as subType; stays 0 when the arguments carry no type.
     */
    private int taskType;
    boolean isCanLoadMore = true;
    boolean isFirstLoad = true;
    /**
     * True from the start of a request until the current request's callback arrives, which keeps
     * the scroll listener from stacking load-more calls.
     */
    boolean isLoading;
    /**
     * Incremented per request; a callback whose captured value no longer matches belongs to a
     * superseded request.
     */
    private int requestSeq;
    /**
     * Copied from the last accepted page info; only the value 1 lets the scroll listener load
     * more.
     */
    private int hasMore;
    boolean isMyTaskOpen = false;

    public static HighDeepTaskFragment getInstance(int i) {
        HighDeepTaskFragment highDeepTaskFragment = new HighDeepTaskFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", i);
        highDeepTaskFragment.setArguments(bundle);
        return highDeepTaskFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflates a new tree on every call and immediately requests the current pageIndex.
        view = inflater.inflate(R.layout.fragment_highdeeptask, container, false);
        initView(view);
        loadAd();
        return view;
    }

    private void initView(View view) {
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("type")) {
            taskType = arguments.getInt("type");
        }

        initAdapter();
        recyclerViewFastTask = view.findViewById(R.id.recyclerViewFastTask);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_ds));
        refreshLayout.setOnRefreshListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerViewFastTask.setLayoutManager(linearLayoutManager);
        recyclerViewFastTask.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //最后一个可见的ITEM
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Fires when scrolling stops with the last adapter position visible: with 120
                // rows, a last visible position of 119 gives 119 <= 119.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && linearLayoutManager.getItemCount() - 1 <= lastVisibleItem) {
                    if (hasMore == 1 && !isLoading) {
                        //加载更多功能的代码
                        getGaoETaskData();
                    }

                }
            }
        });
        recyclerViewFastTask.setAdapter(gaoETaskAdapter);
    }

    /**
     * Backing list of the adapter; responses clear and extend it in place.
     */
    private List<Object> hignPriceList = new ArrayList<>();

    private void initAdapter() {
        gaoETaskAdapter = new Task3Adapter(getContext(), hignPriceList);
        gaoETaskAdapter.setOnItemClickListener(GaoeTaskOnItemClickListener);
    }

    @Override
    public void onRefresh() {
        if (null == getContext()) return;
        isFirstLoad = false;
        // Resetting pageIndex to 1 makes the response clear the old rows before adding the first
        // page.
        pageIndex = 1;
        loadAd();
    }

    private void loadAd() {
        getGaoETaskData();
    }

    /**
     * Same page reset as pull-to-refresh for callers outside the fragment, without touching
     * isFirstLoad.
     */
    public void refreshGaoeTaskByOut() {
        if (null == getContext()) return;
        pageIndex = 1;
        getGaoETaskData();
    }

    public void getGaoETaskData() {
        if (null == getContext()) return;
        // Example: a load-more call takes seq 4, then a refresh takes 5; when the response for 4
        // arrives requestSeq is 5, so it is ignored, and isLoading stays true until 5 answers.
        final int seq = ++requestSeq;
        isLoading = true;
        // Parameters and signing come from the host cast to ActBase; the page size is fixed at
        // 120.
        HashMap<String, String> basicParam = ((ActBase) getContext()).getBasicParam();
        basicParam.put("pageIndex", String.valueOf(pageIndex));
        basicParam.put("pageSize", String.valueOf(120));
        basicParam.put("subType", String.valueOf(taskType));
        MyLog.e("HIGH_PRICED_TASK>> pageIndex :" + pageIndex);

        NetRequestUtil.getInstance(getContext()).post(1, "/api/capture/new/list", ((ActBase) getContext()).putSignParams(basicParam), new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String json) {
                if (seq != requestSeq) return;
                isLoading = false;
                MyLog.e("HIGH_PRICED_TASK>>" + json);
                // pageIndex is read when the response arrives, so the list is cleared if a refresh
                // set it to 1 in the meantime.
                if (pageIndex == 1) {
                    hignPriceList.clear();
                }
                HighPricedTaskBean taskBean = null;
                // A parse failure leaves taskBean null, so nothing is added, but the spinner still
                // stops and pageIndex still advances.
                try {
                    taskBean = new Gson().fromJson(json, HighPricedTaskBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (null != taskBean) {
                    HighPricedTaskBean.PageInfoBean pageInfoBean = taskBean.getPageInfo();
                    if (pageInfoBean != null) {
                        hasMore = pageInfoBean.getHasMore();
                        List<HighPricedTaskBean.PageInfoBean.RecordListBean> recordList = pageInfoBean.getRecordList();
                        if (recordList == null) {
                            recordList = new ArrayList<>();
                        }

                        List<HighPricedTaskBean.PageInfoBean.RecordListBean> needList = new ArrayList<>();
                        for (HighPricedTaskBean.PageInfoBean.RecordListBean r : recordList) {
                            // Only records with both statuses equal to -1 are shown; all others on
                            // the page are dropped.
                            if (r.getUserStatus() == -1 && r.getRunningStatus() == -1) {
                                needList.add(r);
                            }
                        }
                        if (needList.size() > 0) {
                            hignPriceList.addAll(needList);
                            gaoETaskAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // When no rows are kept at all and the host is ActMain, the host is told through
                // setHighDeepTaskFragmentOnePage.
                if (hignPriceList.size() == 0 && mContext instanceof ActMain) {
                    ((ActMain) mContext).setHighDeepTaskFragmentOnePage();
                }
                refreshLayout.setRefreshing(false);
                pageIndex++;
            }

            @Override
            public void onFail(int code, String errorMsg) {
                // Failures leave pageIndex unchanged, so the next attempt asks for the same page.
                if (seq != requestSeq) return;
                isLoading = false;
                MyLog.e("HIGH_PRICED_TASK>>", errorMsg);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onNetError(String error) {
                if (seq != requestSeq) return;
                isLoading = false;
                refreshLayout.setRefreshing(false);
            }
        });
    }

    DefaultAdapter.OnItemClickListener GaoeTaskOnItemClickListener = new DefaultAdapter.OnItemClickListener<Object>() {
        @Override
        public void onClick(View itemView, RecyclerView.ViewHolder viewHolder, Object taskBean, int position) {
            if (taskBean instanceof HighPricedTaskBean.PageInfoBean.RecordListBean) {
                HighPricedTaskBean.PageInfoBean.RecordListBean recordListBean = (HighPricedTaskBean.PageInfoBean.RecordListBean) taskBean;
                // userStatus 0 opens ShenheingJietuDialog for the record; any other status logs a
                // click event and opens the upload screen with the record as the param_page_data
                // extra.
                if (((HighPricedTaskBean.PageInfoBean.RecordListBean) taskBean).getUserStatus() == 0) {
                    new ShenheingJietuDialog(getContext(), (HighPricedTaskBean.PageInfoBean.RecordListBean) taskBean).show();
                } else {
                    //稿e任务
                    MobclickAgent.onEvent(getContext(), "zhuanq_sdz_rwdj", Tool.getVersionName(getContext()));
                    startActivity(new Intent(mContext, UploadPicForDeepTaskActivity.class).putExtra("param_page_data",(HighPricedTaskBean.PageInfoBean.RecordListBean)taskBean));
                }
            } else if (taskBean instanceof TaskBean) {
                QmxsSdkManage.getInstance().openSDKTaskDetail(mContext, (TaskBean) taskBean);
            }
        }
    };
}
