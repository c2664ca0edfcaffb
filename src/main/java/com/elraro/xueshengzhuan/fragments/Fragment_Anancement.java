/*
 * Shows a paged list of announcements in a pull-to-refresh RecyclerView, loaded from the message
 * list endpoint through the hosting ActNotifierList, which supplies the base and signed request
 * parameters. The first load and each pull-to-refresh fetch page 1 and install a new adapter.
 * Scrolling to the bottom while the server reports more pages fetches the next page and appends
 * it. pageIndex, hasMore and loading are shared between the scroll listener and the response
 * callbacks. Tapping an unread item also tells the server it was read, then opens its detail
 * screen.
 */
package com.elraro.xueshengzhuan.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.elraro.xueshengzhuan.ActNotification;
import com.elraro.xueshengzhuan.ActNotifierList;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.adapter.NoticeGongGaoAdapter;
import com.elraro.xueshengzhuan.bean.CenterMsg;
import com.elraro.xueshengzhuan.entity.Notifier;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 公告
 */

public class Fragment_Anancement extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * 1-based page number sent as pageIndex. It is reset to 1 on refresh, raised before each
     * load-more, and lowered again if that load fails.
     */
    private int pageIndex = 1;

    /**
     * Inflated once and reused, so the loaded list survives when the fragment's view is created
     * again.
     */
    View rootView;
    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if(rootView==null) {
            rootView = inflater.inflate(R.layout.fragment_anouncement, null);
            init(rootView);
        }
        // A cached view may still be attached to the container from the previous creation. Android
        // throws when a view that already has a parent is added again, so it is detached first.
        ViewGroup vp= (ViewGroup) rootView.getParent();
        if (vp!=null){
            vp.removeView(rootView);
        }



        return rootView;
    }
    SwipeRefreshLayout swipeRefreshLayout;
    //通知消息
    NoticeGongGaoAdapter noticeGongGaoAdapter,noticeEmailAdapter;
    RecyclerView listView;
    ArrayList< Notifier> listItems1 = new ArrayList< Notifier>();
    private void init(View view) {
        swipeRefreshLayout= (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_ds));
        swipeRefreshLayout.setOnRefreshListener(this);
        // The initial load runs with the spinner showing, which sends its response down the
        // replace-the-adapter branch in getData.
        swipeRefreshLayout.setRefreshing(true);

        listView= (RecyclerView)view.findViewById(R.id.listView);
        final LinearLayoutManager manager = new LinearLayoutManager(getContext());
        listView.setLayoutManager(manager);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
                // Fires only when scrolling stops with the last item visible and no load-more is
                // pending. For example, with 20 items and last visible position 19, 19 equals 20 -
                // 1, so the next page is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading && manager.getItemCount() - 1 == lastVisibleItemPosition) {
                    if (hasMore==1) {
                        pageIndex++;
                        loading = true;
                        getData();
                    }else {
                        // The end-of-list toast appears only when more than 10 rows are loaded, so
                        // a short single page stays silent.
                        if (manager.getItemCount() > 10) {
                            baseObj.showToast("没有更多了");
                        }
                    }
                }
            }

        });
        getData();

    }

    /**
     * Server flag from the most recent response, where 1 means another page exists. It starts at
     * 0, so no load-more can happen before the first response arrives.
     */
    int hasMore;
    /**
     * True while a load-more request is in flight.
     */
    boolean loading;
    @Override
    public void onRefresh() {
        // The spinner must be set before the request because onSuccess reads isRefreshing() to
        // choose between replacing and appending.
        swipeRefreshLayout.setRefreshing(true);
        pageIndex=1;
        getData();
    }

    private void getData() {
        ActNotifierList activity= (ActNotifierList) getActivity();
        // getActivity() is null once the fragment is detached, and then no request is sent.
        if(activity!=null) {
            HashMap<String, String> map = activity.getBasicParam();
            map.put("pageIndex", pageIndex + "");
            NetRequestUtil.getInstance(activity).post(1, "/api/message/list", activity.putSignParams(map), new HttpUtil.NewHttpRequestCallBack() {
                @Override
                public void onSuccess(String data) {
                    loading = false;
                    if (!TextUtils.isEmpty(data)) {
                        CenterMsg courseList = new Gson().fromJson(data, CenterMsg.class);
                        if (courseList != null) {
                            CenterMsg.PageInfoBean pageInfo = courseList.getPageInfo();
                            if (pageInfo != null) {

                                hasMore = pageInfo.getHasMore();

                                List<CenterMsg.PageInfoBean.RecordListBean> recordList = pageInfo.getRecordList();
                                // While refreshing, an empty page is still applied, so a refresh
                                // that returns no records replaces the old rows with an empty
                                // list. An empty later page leaves the list untouched.
                                if (recordList != null && (recordList.size() > 0 || swipeRefreshLayout.isRefreshing())) {

                                    if (swipeRefreshLayout.isRefreshing()) {
                                        noticeGongGaoAdapter = new NoticeGongGaoAdapter(recordList);
                                        listView.setAdapter(noticeGongGaoAdapter);
                                    } else {
                                        noticeGongGaoAdapter.addItems(recordList);
                                    }
                                    // Registered again after every applied page because a refresh
                                    // creates a new adapter without the callback.
                                    noticeGongGaoAdapter.setClickItemCallBack(new NoticeGongGaoAdapter.ClickItemCallBack() {
                                        @Override
                                        public void onClick(List<CenterMsg.PageInfoBean.RecordListBean> records, int position) {
                                            // Status 0 marks an unread record, and only those
                                            // trigger the read request. The detail screen opens
                                            // either way.
                                            if (records.get(position).getStatus()==0) {
                                                notifyServer(activity,position,records.get(position).getId());
                                            }
                                            CenterMsg.PageInfoBean.RecordListBean bean=records.get(position);
                                            Intent intent = new Intent(mContext,ActNotification.class);
                                            intent.putExtra("item", bean);
                                            Fragment_Anancement.this.startActivityForResult(intent,1);
                                        }
                                    });
                                }
                            }
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    MyLog.e("SYSTEM_MSG>>", data);
                }

                @Override
                public void onFail(int resultCode, String errorMessage) {
                    baseObj.showToast(errorMessage);
                    // loading is true only for a load-more, so a failed page is undone. From
                    // pageIndex 3 it drops back to 2, and the next scroll to the bottom asks for 3
                    // again. A failed refresh leaves pageIndex at 1.
                    if (loading) {
                        pageIndex--;
                        loading = false;
                    }
                    swipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onNetError(String errorMsg) {
                    baseObj.showToast(errorMsg);
                    if (loading) {
                        pageIndex--;
                        loading = false;
                    }
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }
    //修改已读

    final void notifyServer(ActNotifierList activity, final int pos , int Id) {
        // Sends the record id as messageId. The adapter row at pos is updated only after the
        // server answers, and a failure is only logged.
        HashMap<String, String> map=activity.getBasicParam();
        map.put("messageId",Id+"");
        NetRequestUtil.getInstance(activity).post(1, "/api/message/read", activity.putSignParams(map), new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String data) {
                MyLog.e("ALREADY_READ>>",data);
                noticeGongGaoAdapter.notifyStatus(pos);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                MyLog.e("ALREADY_READ>>",errorMessage);
            }

            @Override
            public void onNetError(String errorMsg) {

            }
        });
    }

}
