/*
 * Base class for a paged list screen. initView wires a RecyclerView with an empty-state header,
 * pull-to-refresh and a back-to-top button. getDatas fetches one page at a time from QmxsSdkManage
 * using pageIndex, pageSize and mType. Scrolling to the bottom while idle loads the next page, and
 * pulling to refresh resets paging and loads page 1. Shared fields (pageIndex, itemCount,
 * canloadMore, isLoadingMore, requestSeq) decide when more pages are requested and when a response
 * is stale, and subclasses supply the adapter and may override the empty hook methods.
 */
package com.elraro.xueshengzhuan.fragments;

import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.vellator.qmxssdklbr.QmxsSdkManage;
import com.vellator.qmxssdklbr.beans.TaskBean;
import com.vellator.qmxssdklbr.customviews.scrollable.ScrollableLayout;
import com.vellator.qmxssdklbr.interf.OnTasksCallback;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页加载列表基类
 *
 * @param <T>
 */

public abstract class BaseDataLoadFragment<T, K extends BaseDataLoadFragment> extends MyBaseFragment {

    public RecyclerView recyclerView;

    protected BaseRecyclerAdapter<T> adapter;
    protected List<T> datas;
    public SwipeRefreshLayout refreshLayout;
    public ScrollableLayout mScrollableLayout;
    LinearLayoutManager manager;
    public boolean canloadMore = true;//当前是否可以加载分页
    /**
     * Set when a scroll-triggered load starts and cleared by every accepted callback, so repeated
     * idle events at the bottom do not start overlapping requests.
     */
    private boolean isLoadingMore = false;
    /**
     * Incremented for each request; callbacks compare their captured value against it, so only the
     * latest request's result is applied.
     */
    private int requestSeq = 0;
    public int pageIndex = 1;
    /**
     * Total items added since the last refresh, not the count of one page; it drives the empty
     * header, the end-of-list check and the no-more toast.
     */
    public int itemCount = 0;
    public int pageSize = 20;
    public ImageView iv_go_top;
    /**
     * Vertical scroll in pixels summed from dy; reset at the top or by the go-top button.
     */
    public int scrollY;
    View ll_empty_header;

    public void setScrollableLayout(ScrollableLayout mScrollableLayout) {
        this.mScrollableLayout = mScrollableLayout;
    }

    @Override
    public void findView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        iv_go_top = (ImageView) findViewById(R.id.iv_go_top);
    }

    @Override
    public int getLayoutId() {
        return R.layout.qmsdk_fragment_common_list;
    }

    /**
     * 获取传递过来的参数
     */

    public void getExtraArgument(){

    }

    public void addHeaderBottomView(){

    }

    @Override
    public void initView() {

        // These hooks run before the adapter exists; getAdapter is called after datas is created
        // and stub data added, so the adapter can be built around datas.
        getExtraArgument();

        addHeaderBottomView();

        iv_go_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.scrollToPosition(0);
                scrollY = 0;
                iv_go_top.setVisibility(View.GONE);

                // Also scrolls the outer ScrollableLayout, if one was set, back to the top.
                if (mScrollableLayout != null) {
                    mScrollableLayout.scrollTo(0, 0);
                }
            }
        });

        manager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        recyclerView.addOnScrollListener(mOnRecyclerScrollListener);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshOther();
                refreshDatas();
            }
        });

        datas = new ArrayList<>();
        addStubDatas();

        adapter = getAdapter();
        recyclerView.setAdapter(adapter);

        //此时添加一个emptyHeader
        View viewEmpty = LayoutInflater.from(mContext).inflate(R.layout.qmsdk_view_empty_header, recyclerView, false);
        ll_empty_header = viewEmpty.findViewById(R.id.ll_empty_header);
        // The empty view sits in the adapter header and starts collapsed; it is expanded only when
        // a load finishes with zero items in total.
        adapter.setHeaderView(viewEmpty);
        showOrHiddenEmptyHeader(false);

        setAdapterClick();
    }

    public void refreshOther(){

    }

    public abstract BaseRecyclerAdapter getAdapter();

    public void setAdapterClick(){

    }

    public void addStubDatas(){

    }

    public void showOrHiddenEmptyHeader(boolean enable) {
        if (ll_empty_header != null) {
            if (!enable) {
                // Height 1 with GONE leaves the header row almost invisible; -1 is MATCH_PARENT,
                // so when shown it fills the list height.
                ll_empty_header.getLayoutParams().height = 1;
                ll_empty_header.setVisibility(View.GONE);
            } else {
                ll_empty_header.getLayoutParams().height = -1;
                ll_empty_header.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 列表滑动监听
     */

    public RecyclerView.OnScrollListener mOnRecyclerScrollListener = new RecyclerView.OnScrollListener() {

        /*
         * 滑动停止且到达底部，并且可加载更多时，加载下一页
         */

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            int lastPos = manager.findLastVisibleItemPosition();

            // newState 0 is the idle state, and getItemCount()-1 <= lastPos means the last adapter
            // row, header and footer included, is on screen. E.g. with 22 rows (header, 20 items,
            // footer), the next page loads once position 21 is visible.
            if (newState == 0 && manager.getItemCount() - 1 <= lastPos && canloadMore && !isLoadingMore) {//停止滑动后才加载更多
                //到底部了--
                isLoadingMore = true;
                getDatas();//加载更多
            }

        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            scrollY += dy;

            //已滑到顶部时重置滑动距离
            if(!recyclerView.canScrollVertically(-1)){
                scrollY = 0;
            }

            iv_go_top.setVisibility(View.VISIBLE);

            int firstPos = manager.findFirstVisibleItemPosition();

            // The go-top button appears only once the first visible position is past 10.
            if (firstPos <= 10) {
                iv_go_top.setVisibility(View.GONE);
            } else {
                iv_go_top.setVisibility(View.VISIBLE);
            }

        }
    };

    /**
     * 刷新内容
     */
    public void refreshDatas() {

        // Returns when the fragment is detached, so no request is made without a context.
        if (getContext() == null) return;

        if(adapter.getFooterView() != null){
            adapter.removeFooterView();
        }
        itemCount = 0;
        showOrHiddenEmptyHeader(false);
        datas.clear();
        adapter.notifyDataSetChanged();

        pageIndex = 1;
        canloadMore = true;
        // getDatas increments requestSeq, so any load-more still in flight is ignored when it
        // returns.
        getDatas();

    }

    @Override
    public void getDatas() {
        final int seq = ++requestSeq;

        QmxsSdkManage.getInstance().getDatas(mContext, pageIndex, pageSize, mType, new OnTasksCallback() {
            @Override
            public void onSuccess(final List<TaskBean> tasks) {
                // A response from an older request is dropped here, before any state changes.
                if (seq != requestSeq) return;
                isLoadingMore = false;

                // An empty page ends paging; the toast shows only if more than one page was
                // loaded. E.g. pages of 20 and 5 leave itemCount 25, still not below 20, so a
                // third request runs, returns empty, and shows the toast since 25 > 20.
                if (tasks.size() <= 0) {
                    canloadMore = false;
                    if (adapter.getFooterView() != null) {//移除footer
                        adapter.removeFooterView();
                    }
                    if (itemCount > pageSize) {
                        baseObj.showToast("没有更多数据了");
                    }

                } else {
                    List<T> ts = new ArrayList<>();
                    for (TaskBean lpmParser : tasks) {
                        // Unchecked cast: each TaskBean goes into datas as T, so a mismatch shows
                        // up only later, as a ClassCastException where an item is used as T.
                        T o = (T) lpmParser;
                        ts.add(o);
                        itemCount++;
                    }


                    // The load-more footer is added once, on the first non-empty page after a
                    // refresh or after it was removed.
                    if (adapter.getFooterView() == null) {
                        View view = LayoutInflater.from(mContext).inflate(R.layout.qmsdk_view_recycler_loadmore, recyclerView, false);
                        adapter.setFooterView(view);
                    }
                    // A page-1 response replaces any rows already present, such as stub data from
                    // addStubDatas.
                    if (pageIndex == 1 && datas.size() > 0) {
                        datas.clear();
                    }
                    datas.addAll(ts);
                    adapter.notifyDataSetChanged();
                    // pageIndex advances only on a non-empty page, so after an error or an empty
                    // page the same index is requested again.
                    pageIndex++;

                }

                // Checks the running total. 0 shows the empty header; a value below pageSize means
                // the first page was short, e.g. 7 of 20, so paging stops and the footer is
                // removed.
                if(itemCount == 0){
                    //如果加载没有任何东西到当前页面那么显示空白提示
                    showOrHiddenEmptyHeader(true);
                }else if(itemCount<pageSize){
                    canloadMore = false;
                    if(adapter.getFooterView() != null){
                        adapter.removeFooterView();
                    }
                }

                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onCodeError(int code, String msg) {
                if (seq != requestSeq) return;
                // Errors clear isLoadingMore and stop the spinner without changing pageIndex, so
                // the next scroll to the bottom retries the same page; this path also shows the
                // server message.
                isLoadingMore = false;
                baseObj.showToast(msg);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(String msg) {
                if (seq != requestSeq) return;
                isLoadingMore = false;
                refreshLayout.setRefreshing(false);
            }
        });
    }
}
