/*
 * Shows the chat session list in a pull-to-refresh RecyclerView, paging through the session list
 * endpoint with parameters supplied and signed by the hosting ActNotifierList. The first load and
 * each refresh build a new NoticeEmailAdapter, and later pages reached by scrolling to the bottom
 * are appended while the server reports more. The fragment registers itself as the adapter's
 * item-click and delete callbacks. A click updates the row at once. It then either opens a
 * notification detail or, after the server confirms the session as read, opens the chat screen.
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.elraro.xueshengzhuan.ActNotification;
import com.elraro.xueshengzhuan.ActNotifierList;
import com.elraro.xueshengzhuan.ChatActivity;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.adapter.NoticeEmailAdapter;
import com.elraro.xueshengzhuan.bean.CenterMsg;
import com.elraro.xueshengzhuan.entity.Notifier;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class Fragment_Email extends BaseFragment implements NoticeEmailAdapter.DeleteItemClickCallBack,
        NoticeEmailAdapter.ClickItemCallBackToEmail,SwipeRefreshLayout.OnRefreshListener {


    @Override
    public void delete(int pos) {
    }
    View rootView;
    RecyclerView rvNoticeEmail;
    TextView tvNoData;



    public ArrayList<Notifier> getListItems1() {
        return listItems1;
    }

    public ArrayList<Notifier> listItems1=new ArrayList<>();


    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Built once and reused. Before returning, it is detached from any old parent, because
        // Android raises an error when a view that already has a parent is added again.
        if(rootView==null) {
            rootView = inflater.inflate(R.layout.fragment_email, null);
            init(rootView);
        }
        ViewGroup vp= (ViewGroup) rootView.getParent();
        if (vp!=null){
            vp.removeView(rootView);
        }
        return rootView;
    }

    private void init(View view) {
        tvNoData= (TextView) view.findViewById(R.id.tvNoData);
        swipeRefreshLayout= (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_ds));
        // The first load runs with the spinner showing, so getData treats its response as a
        // replacement.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setOnRefreshListener(this);


        rvNoticeEmail= (RecyclerView) view.findViewById(R.id.rvNoticeEmail);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvNoticeEmail.setLayoutManager(linearLayoutManager);
        rvNoticeEmail.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                // Triggers whenever scrolling stops with the last row visible. For example, with
                // 15 rows and last visible position 14, the next page is requested if hasMore is
                // 1.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && linearLayoutManager.getItemCount() - 1 == lastVisibleItemPosition) {
                    if (hasMore == 1) {
                        currentPage++;
                        getData();
                    }else {
                        // The end-of-list toast needs more than 9 loaded rows, so a lone short
                        // page stays silent.
                        if (linearLayoutManager.getItemCount() > 9) {
                            baseObj.showToast("没有更多了");
                        }
                    }
                }
            }
        });

        getData();
    }
    /**
     * 1-based page number sent as pageIndex. It is raised before each load-more and set back to 1
     * by onRefresh.
     */
    private int currentPage = 1;
    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        currentPage = 1;
        getData();
    }
    SwipeRefreshLayout swipeRefreshLayout;
    boolean isCanLoadMore=true;
    boolean isLoading;
    public NoticeEmailAdapter noticeEmailAdapter;
    /**
     * Passes the flag on to the adapter. Until a non-empty page has created an adapter, the call
     * does nothing.
     */
    public void updateXiaoHongDian(boolean isGoneXiaoHongDian) {
        if (noticeEmailAdapter != null) {
            noticeEmailAdapter.updateHuiFuSuoYou(isGoneXiaoHongDian);
        }
    }
    /**
     * Holds only the records of the latest response and is overwritten on each page. The same
     * reference is handed to the adapter.
     */
    public List< CenterMsg.PageInfoBean.RecordListBean> recordList ;
    /**
     * Server flag from the latest response, where 1 lets the scroll listener load another page. It
     * stays 0 until the first response arrives.
     */
    private int hasMore;
    private void getData() {
        ActNotifierList activity= (ActNotifierList) getActivity();
        if(activity!=null) {
            HashMap < String, String> map = activity.getBasicParam();
            map.put("pageIndex", currentPage + "");
            // Posts the page number with the base parameters after putSignParams. A detached
            // fragment has a null activity and sends nothing.
            NetRequestUtil.getInstance(activity).post(1, "/api/chat/session/list", activity.putSignParams(map), new HttpUtil.NewHttpRequestCallBack() {
                @Override
                public void onSuccess(String data) {
                    if (!TextUtils.isEmpty(data)) {
                        CenterMsg courseList = new Gson().fromJson(data, CenterMsg.class);
                        if (courseList != null) {
                            CenterMsg.PageInfoBean pageInfo = courseList.getPageInfo();
                            if (pageInfo != null) {
                                recordList = pageInfo.getRecordList();
                                hasMore = pageInfo.getHasMore();
                                // An empty page changes nothing, even during a refresh, so the
                                // previous rows stay visible.
                                if (recordList != null && recordList.size() > 0) {
                                    // While refreshing, or for page 1, the list is replaced by a new
                                    // adapter. Otherwise the page is appended to the existing one.
                                    if (swipeRefreshLayout.isRefreshing() || currentPage == 1) {
                                        noticeEmailAdapter = new NoticeEmailAdapter(recordList, 1);
                                        rvNoticeEmail.setAdapter(noticeEmailAdapter);
                                    } else {
                                        noticeEmailAdapter.addItems(recordList);
                                    }
                                    // Set again on each page because a replacement adapter starts
                                    // without these callbacks.
                                    noticeEmailAdapter.setDeleteItemClickCallBack(Fragment_Email.this);
                                    noticeEmailAdapter.setClickItemCallBackToEmail(Fragment_Email.this);
                                }
                            }
                        }
                        // The spinner stops here only when the response body is non-empty.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                }

                @Override
                public void onFail(int resultCode, String errorMessage) {
                    // A failed first page is rewound, so the next load fetches page 1 again and
                    // replaces the list.
                    if (currentPage == 1) {
                        currentPage = 0;
                    }
                    swipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onNetError(String errorMsg) {
                    if (currentPage == 1) {
                        currentPage = 0;
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    // Unlike onFail, a network error is also shown to the user.
                    baseObj.showToast(errorMsg);
                }
            });
        }

    }

    @Override
    public void clickItem(List<CenterMsg.PageInfoBean.RecordListBean> noticeList, int pos, int type) {
        // The row is updated in the adapter at once, before any request. For chat sessions it
        // therefore changes even if the read request later fails.
        noticeEmailAdapter.notifyStatus(pos);
        final CenterMsg.PageInfoBean.RecordListBean data = noticeList.get(pos);
        // type comes from the adapter. 0 opens the record in the notification detail screen, and
        // any other value is handled as a chat session.
        if (type == 0) {
            Intent intent = new Intent(mContext, ActNotification.class);
            intent.putExtra("item", data);
            startActivity(intent);
        } else {
            ActNotifierList activity= (ActNotifierList) getActivity();
            if(activity!=null) {
                HashMap<String, String> map = activity.getBasicParam();
                map.put("sessionId", data.getId() + "");
                // The chat screen opens only after the server accepts the read request for this
                // session id. On failure, the message is shown as a toast and nothing opens.
                NetRequestUtil.getInstance(getActivity()).post(1, "/api/chat/read", activity.putSignParams(map), new HttpUtil.NewHttpRequestCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        Intent intent = new Intent();
                        intent.setClass(activity, ChatActivity.class);
                        intent.putExtra("titleName", data.getTitle());
                        // The record's sending user goes out as noticeId and its receiving user as
                        // toUid.
                        intent.putExtra("noticeId", data.getSendUser());
                        intent.putExtra("toUid", data.getReceiveUser());
                        Fragment_Email.this.startActivity(intent);
                    }
                    @Override
                    public void onFail(int code, String msg) {
                        baseObj.showToast(msg);
                    }
                    @Override
                    public void onNetError(String errorMsg) {
                        baseObj.showToast(errorMsg);
                    }
                });
            }
        }
        // Stored on every click, for either type, and before any chat read request has returned.
        baseObj.appContext.setBoolean("gotoinNoticeDetail",true);
    }

}
