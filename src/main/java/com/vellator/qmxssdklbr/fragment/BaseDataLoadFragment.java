/*
 * Shows a paged list that loads pages over the network and appends them to a RecyclerView.
 * initView builds the layout manager, scroll and refresh listeners, the adapter from createAdapter
 * and an empty-state header, and it must run before getDatas because the request callback uses the
 * adapter, datas and refreshLayout. getDatas sends the current page index and size to requestPath,
 * and its callback turns each entry of the array at getDataKey into an item through parseItem. The
 * callback then appends the items and moves pageIndex, loadedCount, hasMore and the footer
 * forward. reload, pull-to-refresh and reaching the bottom all lead back to getDatas.
 */
package com.vellator.qmxssdklbr.fragment;

import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vellator.qmxssdklbr.R;
import com.vellator.qmxssdklbr.act.QmSDKPublishTaskManageActivity;
import com.vellator.qmxssdklbr.act.QmSDKTQBStylePTMActivity;
import com.vellator.qmxssdklbr.adapter.base.BaseRecyclerAdapter;
import com.vellator.qmxssdklbr.customviews.scrollable.ScrollableLayout;
import com.vellator.qmxssdklbr.network.NetRequestUtil;
import com.vellator.qmxssdklbr.network.NewHttpRequestCallBack;
import com.vellator.qmxssdklbr.util.MyLog;
import com.vellator.qmxssdklbr.util.Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseDataLoadFragment<T, K extends BaseDataLoadFragment> extends MyBaseFragment {
    public String requestPath;
    public List<T> datas;
    public BaseRecyclerAdapter<T> adapter;
    /**
     * hasMore turns false once a page comes back empty or the running total stays under pageSize.
     * After that, scrolling to the bottom no longer asks for more pages until reload sets it back.
     */
    public boolean hasMore = true;
    public int pageIndex = 1;
    /**
     * loadedCount is a running count of array entries across all pages since the last reload. It
     * counts entries that failed to parse as well.
     */
    public int loadedCount = 0;
    public int pageSize = 20;
    public String listKey = "records";
    public LinearLayoutManager layoutManager;
    public SwipeRefreshLayout refreshLayout;
    public ScrollableLayout scrollableLayout;
      public View emptyHeader;

      public ImageView goTopView;
      public RecyclerView recyclerView;
      public int scrollY;
      /**
       * Set while a page request is pending so the scroll listener does not start a second one;
       * the callback of the newest request clears it.
       */
      private boolean loading = false;
      /**
       * Each getDatas raises this counter, and a callback acts only if its captured number still
       * matches, so responses to older requests are dropped.
       */
      private int requestSeq = 0;

      public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
          @Override
          public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
              super.onScrollStateChanged(recyclerView, newState);
              int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
              // The next page loads only when scrolling has stopped, hasMore is still set, no page
              // request is pending, and the last adapter position (the footer when present) is visible.
              if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.getItemCount() - 1 <= lastVisibleItemPosition && hasMore && !loading) {
                  // 滚动到底部时加载下一页
                  getDatas();
              }
          }

          @Override
          public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
              super.onScrolled(recyclerView, dx, dy);
              // scrollY adds up the scroll deltas and goes back to 0 whenever the list cannot
              // scroll further up.
              scrollY += dy;
              if (!recyclerView.canScrollVertically(-1)) {
                  scrollY = 0;
              }

              goTopView.setVisibility(View.VISIBLE);
              // The go-to-top button is shown only once the first visible row is past position 10.
              if (layoutManager.findFirstVisibleItemPosition() <= 10) {
                  goTopView.setVisibility(View.GONE);
              } else {
                  goTopView.setVisibility(View.VISIBLE);
              }
          }
      };

      public void setEmptyHeaderVisible(boolean visible) {
          if (emptyHeader == null) return;

          // Hiding shrinks the header to height 1 as well as setting GONE; showing lets it fill
          // the list height.
          if (!visible) {
              emptyHeader.getLayoutParams().height = 1;
              emptyHeader.setVisibility(View.GONE);
          } else {
              emptyHeader.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
              emptyHeader.setVisibility(View.VISIBLE);
          }
      }

      public String getDataKey() {
          return listKey;
      }

      /**
       * Clears the rows and footer and resets paging to page 1 before requesting again. It does
       * nothing once the fragment is detached from its context.
       */
      public void reload() {
          if(getContext()==null )
              return;
          if(adapter.footerView!=null)
              adapter.removeFooter();
          loadedCount = 0;
          setEmptyHeaderVisible(false);
          datas.clear();
          adapter.notifyDataSetChanged();
          pageIndex = 1;
          hasMore = true;

          getDatas();
      }
    @Override
    public void findView() {
        refreshLayout=(SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView=(RecyclerView) findViewById(R.id.recyclerView);
        goTopView=(ImageView) findViewById(R.id.iv_go_top);
    }

    @Override
    public void getDatas() {
        // Capture this request's number so the callbacks below can tell whether a newer request
        // has replaced it.
        final int seq = ++requestSeq;
        loading = true;
        // Copy the base params into a new map so the puts below only change this request's params.
        Map<String, String> params = new HashMap<>(qmSDKBaseActivity.getBaseParams());
        if (!Tool.isEmpty(null))
            params.put("taskTypeId",null);
        if (!Tool.isEmpty(taskItemId))
            params.put("taskItemId",taskItemId);

        // Task-manage screens (also as the 我的报名 tab of QmSDKTasks1Activity) filter by status.
        // mType -5 sends no filter, -4 sends "0,2", -1 sends
        // "0,1,2", and any other value is sent as it is. Other screens send mType as "type" only
        // when it is 0 or more.
        if (mContext instanceof QmSDKPublishTaskManageActivity ||
                mContext instanceof QmSDKTQBStylePTMActivity || getParentFragment() instanceof QmSDKMyJointasksFragment) {
            if (mType != -5) {
                String statuses = mType + "";
                if (mType == -4) {
                    statuses = "0,2";
                } else if (mType == -1) {
                    statuses = "0,1,2";
                }
                params.put("statusList", statuses);
            }
        } else if (mType >= 0) {
            params.put("type", mType + "");
        }

        params.put("index", pageIndex + "");
        params.put("size", pageSize + "");
        // This JSON copy of the params is only logged.
        JSONObject jsonObject = new JSONObject(params);
        MyLog.logLong(jsonObject.toString());
        NetRequestUtil.getInstance().request(requestPath, qmSDKBaseActivity.buildRequestParams(params), new NewHttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {
                if (seq != requestSeq)
                    return;
                loading = false;
                JSONObject jsonObject = (JSONObject) response;
                MyLog.logWithTag("DATAS>>", jsonObject.toString());
                JSONArray jsonArray = jsonObject.optJSONArray(getDataKey());
                List<T> itemList = new ArrayList<>();
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            JSONObject json = jsonArray.getJSONObject(i);
                            T t = parseItem(json);
                            itemList.add(t);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        loadedCount++;
                    }
                }
                // An empty page ends paging and drops the footer. The toast appears only when more
                // than one page's worth has already loaded: with pageSize 20, a page of 20, then a
                // page of 5 (total 25), then an empty page shows it.
                if (itemList.size() <= 0) {
                    hasMore = false;
                    if(adapter.footerView!=null)
                        adapter.removeFooter();
                    if (loadedCount>pageSize)
                        qmSDKBaseActivity.showToast("没有更多数据了");
                } else {
                    // The load-more footer is added once, at the slot after the data rows, shifted
                    // by one when a header is set.
                    if (adapter.footerView == null) {
                        View footerView = LayoutInflater.from(mContext).inflate(R.layout.qmsdk_view_recycler_loadmore, recyclerView, false);
                        adapter.footerView = footerView;
                        adapter.notifyItemRangeInserted(adapter.headerView == null ? adapter.dataList.size() : adapter.dataList.size() + 1, 1);
                    }
                    // The first page replaces any rows still in the list instead of appending to
                    // them.
                    if (pageIndex==1&&datas.size()>0)
                        datas.clear();
                    datas.addAll(itemList);
                    adapter.notifyDataSetChanged();
                    pageIndex++;
                }
                // A total of 0 shows the empty header. A total under pageSize (for example 7 of
                // 20) means a single short page, so paging ends there.
                if (loadedCount == 0) {
                    setEmptyHeaderVisible(true);
                } else if (loadedCount < pageSize) {
                    hasMore = false;
                    if(adapter.footerView!=null)
                        adapter.removeFooter();
                }

                refreshLayout.setRefreshing(false);
            }
            @Override
            public void onFailure(int code,String err) {
                if (seq != requestSeq)
                    return;
                loading = false;
                MyLog.logWithTag("PUBLISH_DATAS>>", err);
                qmSDKBaseActivity.showToast(err);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(String json) {
                if (seq != requestSeq)
                    return;
                loading = false;
                qmSDKBaseActivity.showToast(json);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.qmsdk_fragment_common_list;
    }

    @Override
    public void initView() {
        // requestPath is read here so that subclass overrides of getRequestPath, which may depend
        // on mType, apply before the first getDatas.
        requestPath=getRequestPath();
        goTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.scrollToPosition(0);
                scrollY = 0;
                goTopView.setVisibility(View.GONE);
                if (scrollableLayout != null)
                scrollableLayout.scrollTo(0,0);
            }
        });
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(scrollListener);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onPreRefresh();

              reload();
            }
        });

        datas = new ArrayList<>();
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);

        // The empty-state header is inserted at position 0 but starts hidden; emptyHeader refers
        // to the inner view whose height and visibility setEmptyHeaderVisible changes.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.qmsdk_view_empty_header, recyclerView, false);
        emptyHeader = headerView.findViewById(R.id.ll_empty_header);
        adapter.headerView = headerView;
        adapter.notifyItemInserted(0);
        setEmptyHeaderVisible(false);

        initListeners();
    }

    /**
     * Hook run just before a pull-to-refresh reload.
     */
    public void onPreRefresh() {

    }

    /**
     * Hook run at the end of initView, after the adapter exists, so subclasses can attach
     * listeners to it.
     */
    public void initListeners() {
    }

    public abstract T parseItem(JSONObject json);

    public String getRequestPath(){
        return "";
    }

    public abstract BaseRecyclerAdapter createAdapter();
}
