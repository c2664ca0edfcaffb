/*
 * Shows a paged, pull-to-refresh list of high-priced capture tasks, loaded from the server page by
 * page. The taskType intent extra picks the source. Type 0 reads pages from one endpoint. Type 2
 * first adds "running" records and then chains getHasSubmit for the submitted records of the same
 * page. All responses are added to the one recordList that backs gaoETaskAdapter. pageIndex,
 * hasMore and isLoading are shared by every request and callback, and they decide when the scroll
 * listener may ask for the next page. A "refresh_gaoetask" event on XSZEventBus reloads from page
 * 1, so the activity stays registered from onCreate until onDestroy.
 */
package com.elraro.xueshengzhuan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elraro.xueshengzhuan.adapter.GaoETaskAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.DefaultAdapter;
import com.elraro.xueshengzhuan.bean.HighPricedTaskBean;
import com.elraro.xueshengzhuan.dialog.ShenheingJietuDialog;
import com.elraro.xueshengzhuan.eventarch.EventSubscribe;
import com.elraro.xueshengzhuan.eventarch.XSZEventBus;
import com.elraro.xueshengzhuan.util.JSONUtil;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.elraro.xueshengzhuan.view.loadingView.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HighamountListActivity extends ActBase implements SwipeRefreshLayout.OnRefreshListener {

    private GaoETaskAdapter gaoETaskAdapter;
    RecyclerView recyclerView;
    Context mContext;
    private List<HighPricedTaskBean.PageInfoBean.RecordListBean> recordList = new ArrayList<>();
    /**
     * Number of the next page to request. Each successful page moves it forward, and a refresh
     * resets it to 1. A response for page 1 clears recordList before its rows are added.
     */
    int pageIndex = 1;
    int hasMore = 0;
    /**
     * Set true before each request and false in every callback, so the scroll listener cannot
     * start a second load while one is in flight. Refresh and the event handler reset the page
     * without checking it.
     */
    private boolean isLoading = false;
    SwipeRefreshLayout refreshLayout;
    private LoadingView mLoadingView;
    /**
     * 0 selects the single-endpoint flow and 2 the running-plus-submitted flow.
     */
    private int taskType=0;
/*
*
* 如果hasmore=0代表到底了，如果hasmore=1代表还有
*
* */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Matched by the unRegister in onDestroy, so refreshDatas can receive "refresh_gaoetask"
        // while the activity lives.
        XSZEventBus.getDefault().register(this);
        this.mContext = this;
        setContentView(R.layout.activity_common_list);
        String title = "高价任务";
        Intent intent = getIntent();
        // With no extra, taskType stays 0. The title likewise keeps its default unless a "title"
        // extra is given.
        if (intent.hasExtra("taskType")){
            taskType = intent.getIntExtra("taskType",0);
        }
        if (intent.hasExtra("title")) {

            title = intent.getStringExtra("title");
        }
        initHeader(title, getResources().getDrawable(R.drawable.shape_home_top));
        recyclerView = findViewById(R.id.recyclerView);
        mLoadingView = new LoadingView(findViewById(R.id.list_empty_frame));
        refreshLayout = findViewById(R.id.refreshLayout);
        // The empty frame starts in state 0 until the first response switches it to 1 (nothing to
        // show) or 3 (rows present).
        mLoadingView.showState(0);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_ds));
        refreshLayout.setOnRefreshListener(this);

        setRecyclerView();
        getData();
    }

    @Override
    public void onRefresh() {
        // The list is cleared when the page-1 response arrives, not here. Old rows stay visible
        // until then, and a failed refresh of taskType 0 leaves them in place.
        pageIndex = 1;
        getData();

    }

    private void setRecyclerView() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        gaoETaskAdapter = new GaoETaskAdapter(this, recordList);
        recyclerView.setAdapter(gaoETaskAdapter);
        gaoETaskAdapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener<HighPricedTaskBean.PageInfoBean.RecordListBean>() {
            @Override
            public void onClick(View v, RecyclerView.ViewHolder holder, HighPricedTaskBean.PageInfoBean.RecordListBean data, int position) {
                //判断是否通过
                if (data.getUserStatus() ==0){
                    ShenheingJietuDialog shenheingJietuDialog=new ShenheingJietuDialog(HighamountListActivity.this,data);
                    shenheingJietuDialog.show();
                }else {
                    startActivity(new Intent(mContext, UploadPicForDeepTaskActivity.class).putExtra("param_page_data", data));
                }

            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE){

                    // The next page is requested only once scrolling stops with the last row in
                    // view. For example, with 20 rows, idle with position 19 visible gives 20 - 1
                    // <= 19.
                    if (linearLayoutManager.getItemCount() - 1 <= lastVisibleItemPosition){
                        //加载更多
                        if (hasMore == 1 && !isLoading) {
                            if(taskType ==0) {
                                getData();
                            }else if(taskType ==2){
                                // Type 2 pages further through the submitted list only. Running
                                // records come in just with page 1, through getData.
                                getHasSubmit();
                            }
                        }
                    }

                }

            }

        });
    }


    /**
     * Posted elsewhere through XSZEventBus. It reloads the first page the same way a
     * pull-to-refresh does.
     */
    @EventSubscribe(tags = "refresh_gaoetask")
    private void refreshDatas() {
        pageIndex = 1;
        getData();
    }

    private void getData() {

        isLoading = true;
        String url = "/api/capture/data";
        // Any taskType other than 0 or 2 uses the type-0 URL, but its success handler only does
        // the page-1 clear.
        if(taskType == 2){
            url = "/api/capture/new/data/running";
        }
        HashMap<String, String> params = getBasicParam();
        params.put("pageIndex", String.valueOf(pageIndex));
        NetRequestUtil.getInstance(this).post(1, url, putSignParams(params), new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                isLoading = false;
                MyLog.e("HIGH_PRICED_TASK>>" + result);
                // The clear happens here, on arrival, so a refresh keeps old rows visible until
                // new data is ready.
                if(pageIndex ==1){
                    recordList.clear();
                }
                if(taskType == 0) {
                    HighPricedTaskBean bean = null;
                    try {
                        // If parsing fails, bean stays null. The code then takes the no-records
                        // path below, which still advances pageIndex.
                        bean = new Gson().fromJson(result, HighPricedTaskBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (bean != null) {

                        HighPricedTaskBean.PageInfoBean pageInfo = bean.getPageInfo();
                        if (pageInfo != null) {
                            hasMore = pageInfo.getHasMore();
                            List<HighPricedTaskBean.PageInfoBean.RecordListBean> records = pageInfo.getRecordList();
                            if (records != null && records.size() > 0) {
                                recordList.addAll(records);
                                gaoETaskAdapter.notifyDataSetChanged();
                                // State 3 hides the empty frame behind the rows now present. The
                                // spinner is stopped either way.
                                mLoadingView.showState(3);
                                refreshLayout.setRefreshing(false);
                                // Worked example: page 1 returns records, pageIndex becomes 2. If
                                // hasMore is 1, the next bottom-of-list scroll then requests page
                                // 2.
                                pageIndex++;
                                return;
                            }

                        }
                    }
                    // The empty state is shown only when page 1 has no records. An empty later
                    // page leaves earlier rows on screen.
                    if (pageIndex == 1) {
                        mLoadingView.showState(1);
                    }
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    pageIndex++;
                }else if(taskType == 2){
                    List<HighPricedTaskBean.PageInfoBean.RecordListBean>  captureDataMetaInfos = null;
                    try{
                        // Only the captureDataMetaInfos field is parsed, as a list of the same
                        // record type the other endpoints return. Any exception is swallowed and
                        // leaves the list null.
                        String userInfo = JSONUtil.GetJSONStrFromJSONObject(result, "captureDataMetaInfos");
                        Gson gson = new Gson();
                        java.lang.reflect.Type type = new TypeToken<List<HighPricedTaskBean.PageInfoBean.RecordListBean>>() {
                        }.getType();
                        captureDataMetaInfos = gson.fromJson(userInfo, type);
                    }catch (Exception e){

                    }
                    if(captureDataMetaInfos !=null && captureDataMetaInfos.size()>0) {
                        // pageIndex is not advanced and the adapter is not notified here.
                        // getHasSubmit asks for the same page and notifies the adapter in its
                        // success and fail handlers.
                        recordList.addAll(captureDataMetaInfos);
                    }
                    getHasSubmit();

                }
            }

            @Override
            public void onFail(int status, String errorMsg) {
                isLoading = false;
                MyLog.e("HIGH_PRICED_TASK>>", errorMsg);
                if(taskType == 2){
                    // On page 1 a failed running-data request still clears the old rows. It then
                    // goes on to the submitted list, so that part can still fill the screen.
                    if (pageIndex == 1) {
                        recordList.clear();
                        gaoETaskAdapter.notifyDataSetChanged();
                    }
                    getHasSubmit();
                }else{
                    // The empty state shows only if nothing is displayed yet. pageIndex stays the
                    // same, so the next attempt asks for the same page.
                    if (recordList.size() == 0) {
                        mLoadingView.showState(1);
                    }
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onNetError(String msg) {
                isLoading = false;
                // pageIndex and the list are left alone, so a later refresh or scroll retries the
                // same page.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });

    }

    //@des已提交

    private void getHasSubmit(){
        // Sends the current pageIndex with a fixed pageSize of 20. For type 2 this is the same
        // page number getData just used for running records.
        HashMap<String, String> params = getBasicParam();
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize","20");
        isLoading = true;
        NetRequestUtil.getInstance(this).post(1, "/api/capture/new/list/part", putSignParams(params), new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                isLoading = false;
                MyLog.e("HIGH_PRICED_part>>" + result);
                HighPricedTaskBean bean = null;
                try {
                    bean = new Gson().fromJson(result, HighPricedTaskBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bean != null) {

                    HighPricedTaskBean.PageInfoBean pageInfo = bean.getPageInfo();
                    if (pageInfo != null) {
                        hasMore = pageInfo.getHasMore();
                        List<HighPricedTaskBean.PageInfoBean.RecordListBean> records = pageInfo.getRecordList();
                        if (records != null && records.size() > 0) {
                            recordList.addAll(records);
                            gaoETaskAdapter.notifyDataSetChanged();
                            // The success path mirrors getData's type-0 handling: add the records,
                            // show state 3, stop the spinner and advance the page.
                            mLoadingView.showState(3);
                            refreshLayout.setRefreshing(false);
                            pageIndex++;
                            return;
                        }

                    }
                }
                if (pageIndex == 1) {
                    // On page 1, running records added by getData may already fill the list. The
                    // empty state is chosen only when the list is truly empty.
                    if(recordList.size() ==0) {
                        mLoadingView.showState(1);
                    }else{
                        mLoadingView.showState(3);
                    }
                }else{
                    mLoadingView.showState(3);
                }
                gaoETaskAdapter.notifyDataSetChanged();
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // The page advances even when the submitted page came back empty or could not be
                // parsed.
                pageIndex++;
            }

            @Override
            public void onFail(int status, String errorMsg) {
                isLoading = false;
                MyLog.e("HIGH_PRICED_TASK>>", errorMsg);
                // A failure keeps pageIndex unchanged. It still notifies the adapter, so running
                // records added just before are drawn.
                if (recordList.size() == 0) {
                    mLoadingView.showState(1);
                } else {
                    mLoadingView.showState(3);
                }
                gaoETaskAdapter.notifyDataSetChanged();
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onNetError(String msg) {
                isLoading = false;
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the event bus stops calling refreshDatas on a finished activity.
        XSZEventBus.getDefault().unRegister(this);
    }
}
