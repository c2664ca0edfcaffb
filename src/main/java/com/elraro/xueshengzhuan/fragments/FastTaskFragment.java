/*
 * Shows one of several task lists in a swipe-to-refresh RecyclerView, with the kind chosen by the
 * "page" argument passed to newInstance. onCreateView inflates once and calls initView, which
 * builds the adapters and picks the layout manager and adapter for the page, then loadAd starts
 * that page's fetch; onRefresh resets paging and calls loadAd again. Game (page 0) and share (page
 * 4) responses arrive through NetRequestUtil callbacks that fill the adapters, stop the spinner
 * and pass a summed earnings figure to setNum, which stores it in an AppContext field and
 * broadcasts an update. Page 4 also loads further pages when scrolled to the end, guarded by
 * isLoading and hasMore.
 */
package com.elraro.xueshengzhuan.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elraro.xueshengzhuan.ActAttentionWX;
import com.elraro.xueshengzhuan.ActBase;
import com.elraro.xueshengzhuan.ActMain;
import com.elraro.xueshengzhuan.ActShareTaskDetail;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.UploadPicForDeepTaskActivity;
import com.elraro.xueshengzhuan.adapter.FenXiangTuiJianAdapter;
import com.elraro.xueshengzhuan.adapter.GaoETaskAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.DefaultAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.RecommendAdapter;
import com.elraro.xueshengzhuan.app.AppContext;
import com.elraro.xueshengzhuan.bean.GetXianWanYouXiBean;
import com.elraro.xueshengzhuan.bean.HighPricedTaskBean;
import com.elraro.xueshengzhuan.bean.TaskShareBean;
import com.elraro.xueshengzhuan.dialog.ShenheingJietuDialog;
import com.elraro.xueshengzhuan.fragments.update329.FragmentHomeDownloadTaskAdapter;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as its own refresh listener for the swipe layout and as the click listener for the
 * expand/collapse toggle in the page 3 header.
 */
public class FastTaskFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerViewFastTask;

    private View view;
    private FragmentHomeDownloadTaskAdapter fragmentHomeDownloadTaskAdapter;
    /**
     * Next share-list page to request. onRefresh resets it to 1 and each parsed response
     * increments it, so a failed request leaves it unchanged and the next attempt asks for the
     * same page again.
     */
    public int pageIndex = 1;
    boolean isCanLoadMore = true;

    /**
     * Which list this instance shows, read from the arguments in onCreate and compared against 0
     * to 4 and the TYPE_ constants.
     */
    private int page = 1;
    private FenXiangTuiJianAdapter fenXiangTuiJianAdapter;
    /**
     * The share adapter is built around this initial list; each response then points the field at
     * that response's page list before handing it to the adapter.
     */
    private List<TaskShareBean.PageInfoBean.RecordListBean> recordList = new ArrayList<>();
    private int pageNo = 1;
    private int pageSize = 50;

    private List<Object> itemsBeanList = new ArrayList<>();

    double weijiaBaseEarn = 0;
    double canEarn = 0;

    /**
     * Page numbers that setNum maps to AppContext fields; TYPE_SHARE is also the only page the
     * scroll listener loads more for.
     */
    public static final int TYPE_XIANWAN = 0;
    public static final int TYPE_FAST = 1;
    public static final int TYPE_GAME = 2;
    public static final int TYPE_HIGH = 3;
    public static final int TYPE_SHARE = 4;
    private double getMoney;
    private List<GetXianWanYouXiBean.ItemsBean> items;
    boolean isFirstLoad = true;
    private GaoETaskAdapter gaoETaskAdapter;
    private GaoETaskAdapter gaoEShenheTaskAdapter;
    View gaoeShenheView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so instances have to come from newInstance; the
        // next line also requires the host to be ActMain, whose params getFenXiangTuiJianData
        // reads.
        page = getArguments().getInt("page");
        activity = (ActMain) getActivity();
    }

    private ActMain activity;

    public static FastTaskFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt("page", page);
        FastTaskFragment fragment = new FastTaskFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Created on the first game-list success and set on the RecyclerView then; later successes
     * only notify it, which works because it wraps the same items list that is cleared and
     * refilled in place.
     */
    private RecommendAdapter xWAdapter;
    private double xWPrice;


    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The inflated view is kept in the field, so when the view is requested again it is
        // detached from its old parent and returned as is, without inflating or loading again;
        // adding a view that still has a parent would throw.
        if(view != null){
            ViewGroup parent = (ViewGroup) view.getParent();
            if(parent != null){
                parent.removeView(view);
            }
        }else{
            view = inflater.inflate(R.layout.fragment_fasttask, container, false);
            initView(view);
            loadAd();
        }

        return view;
    }

    /**
     * True while a share-list request is in flight, so repeated scroll-to-end events do not start
     * a second request for the same pageIndex.
     */
    boolean isLoading;

    private void initView(View view) {
        //数据更新
        initAdapter();


        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerViewFastTask = (RecyclerView) view.findViewById(R.id.recyclerViewFastTask);

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_ds));
        // The spinner is on before the first load; getFenXiangTuiJianData checks isRefreshing to
        // choose between replacing and appending, so the first page replaces the list contents.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(this);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);

        // Page 0 (games) uses a two-column grid; every other page uses a single column.
        if(page == 0){
            recyclerViewFastTask.setLayoutManager(gridLayoutManager);
        }else{
            recyclerViewFastTask.setLayoutManager(linearLayoutManager);
        }

        recyclerViewFastTask.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The end check uses the linear manager, which is the one attached on page 4, the
                // only page that acts on it. Example: 20 items with last visible position 19 gives
                // 20 - 1 <= 19, so loading starts once scrolling stops.
                int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (linearLayoutManager.getItemCount() - 1 <= lastItemPosition)) {
                    // only the share list pages further on scroll
                    if(hasMore == 1 && page == TYPE_SHARE && !isLoading){
                        getFenXiangTuiJianData();
                    }
                }
            }

        });


        if (page == 2) {
            recyclerViewFastTask.setAdapter(fragmentHomeDownloadTaskAdapter);
        } else if (page == 3) {
            recyclerViewFastTask.setAdapter(gaoETaskAdapter);

            // Page 3's header holds the list of tasks under review. It is inflated with height 0
            // so it takes no space, and loadAd sets it back to 0 on each refresh; the label
            // matches the initial collapsed state, isMyTaskOpen false.
            gaoeShenheView = LayoutInflater.from(mContext).inflate(R.layout.view_deeptask_header, recyclerViewFastTask, false);
            gaoeShenheView.getLayoutParams().height = 0;
            gaoeShenheView.requestLayout();
            tvOpenOrClose = (TextView) gaoeShenheView.findViewById(R.id.tvOpenOrClose);
            tvOpenOrClose.setOnClickListener(this);
            tvOpenOrClose.setText("展开");
            recyclerView_shenhe = (RecyclerView) gaoeShenheView.findViewById(R.id.recyclerView_shenhe);
            recyclerView_shenhe.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView_shenhe.setAdapter(gaoEShenheTaskAdapter);
            recyclerView_shenhe.setVisibility(View.GONE);

            // Attached as a header of the main high-priced adapter, so it scrolls together with
            // that list.
            gaoETaskAdapter.setHeaderView(gaoeShenheView);



        } else if (page == 4) {
            recyclerViewFastTask.setAdapter(fenXiangTuiJianAdapter);
        }
    }

    /**
     * Shared by both high-priced adapters. A userStatus of 0 opens a dialog for the task; any
     * other status records an analytics event and opens UploadPicForDeepTaskActivity with the task
     * under "param_page_data".
     */
    DefaultAdapter.OnItemClickListener GaoeTaskOnItemClickListener = new DefaultAdapter.OnItemClickListener<HighPricedTaskBean.PageInfoBean.RecordListBean>() {
        @Override
        public void onClick(View view, RecyclerView.ViewHolder viewHolder, HighPricedTaskBean.PageInfoBean.RecordListBean bean, int position) {
            if (bean.getUserStatus() == 0) {
                new ShenheingJietuDialog(getContext(), bean).show();
            } else {
                MobclickAgent.onEvent(getContext(), "zhuanq_sdz_rwdj", Tool.getVersionName(getContext()));
                startActivity(new Intent(mContext, UploadPicForDeepTaskActivity.class).putExtra("param_page_data", bean));
            }
        }
    };

    /**
     * 列表中间页 数据更新
     */
    private void initAdapter() {
        fenXiangTuiJianAdapter = new FenXiangTuiJianAdapter(recordList);
        // Share items are routed by task type: 2 opens ActAttentionWX, 1 opens ActShareTaskDetail,
        // and any other type only records the analytics event, which is sent for every click.
        fenXiangTuiJianAdapter.setRecycleviewItemCallBack((itemPosition, itemView, data) -> {
            MobclickAgent.onEvent(getContext(), "zhuanq_fxz_fxrw", Tool.getVersionName(getContext()));
            if (data.getTaskType() == 2) {
                startActivity(new Intent(getContext(), ActAttentionWX.class).putExtra("shareArticle", data));
            } else if (data.getTaskType() == 1) {
                startActivity(new Intent(getContext(), ActShareTaskDetail.class).putExtra("shareArticle", data));
            }
        });


        // Both high-priced adapters wrap lists declared lower in the class, so those lists have to
        // be changed in place and the adapters notified for updates to show. initView calls this
        // before it sets adapters or the header.
        gaoETaskAdapter = new GaoETaskAdapter(getContext(), hignPriceList);
        gaoEShenheTaskAdapter = new GaoETaskAdapter(getContext(), hignPriceShenheList);

        gaoETaskAdapter.setOnItemClickListener(GaoeTaskOnItemClickListener);
        gaoEShenheTaskAdapter.setOnItemClickListener(GaoeTaskOnItemClickListener);
    }


    @Override
    public void onRefresh() {
        // pageIndex goes back to 1 so the share list starts over, and the spinner turned on here
        // is what makes the next share response replace the list rather than append to it.
        isFirstLoad = false;
        refreshLayout.setRefreshing(true);
        weijiaBaseEarn = 0;//刷新要重置下
        pageIndex = 1;
        loadAd();
    }

    private void loadAd() {
        // Pages 0 and 4 start a network request. Page 3 only collapses the review header back to
        // zero height, and pages 1 and 2 start no request here.
        if (page == 0) {
            getXianWanData();
        } else if (page == 1) {

            getKuaiSuRenWuToQianDaoData();
        } else if (page == 2) {
        } else if (page == 3) {
            if (gaoeShenheView != null) {
                gaoeShenheView.getLayoutParams().height = 0;
                gaoeShenheView.requestLayout();
            }
        } else if (page == 4) {
            getFenXiangTuiJianData();
        }
    }


    /**
     * 获取悬玩游戏数据
     */
    private void getXianWanData() {
        // Nothing is requested while detached, while the host is finishing, or when the host is
        // not an ActBase, which supplies the request URL.
        if (getContext() == null || !(getActivity() instanceof ActBase) || getActivity().isFinishing()) {
            return;
        }
        String xianWanRequestUrl = ((ActBase) getContext()).getXianWanRequestUrl("0");
        NetRequestUtil.getInstance(getContext()).get(
                0, xianWanRequestUrl, null, new HttpUtil.HttpRequestCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        MyLog.e("XWDATA>>", s);
                        // An empty body, or one that parses to null or has no items, only stops
                        // the spinner and leaves the previous items on screen.
                        if (TextUtils.isEmpty(s)) {
                            refreshLayout.setRefreshing(false);
                            return;
                        }
                        GetXianWanYouXiBean urlReturnBean = new Gson().fromJson(s, GetXianWanYouXiBean.class);
                        if (urlReturnBean == null || urlReturnBean.getItems() == null) {
                            refreshLayout.setRefreshing(false);
                            return;
                        }
                        // The list is cleared and refilled rather than replaced, so xWAdapter
                        // keeps seeing the same list object.
                        if (items == null) {
                            items = new ArrayList<>();
                        }
                        items.clear();
                        items.addAll(urlReturnBean.getItems());
                        if (items != null && items.size() > 0) {
                            List<GetXianWanYouXiBean.ItemsBean> listXw = items;
                            if ((listXw != null) && (listXw.size() > 0)) {
                                for (GetXianWanYouXiBean.ItemsBean item : listXw) {
                                    if (!TextUtils.isEmpty(item.getAdname())) {
                                        // Names are cut at the last hyphen when it is not the
                                        // first character: "Game-Extra" becomes "Game", while
                                        // "-abc" or a name with no hyphen stays as it is.
                                        int lastIndexOf = item.getAdname().lastIndexOf("-");
                                        if (lastIndexOf > 0) {
                                            item.setAdname(item.getAdname().substring(0, lastIndexOf));
                                        }
                                    }
                                }
                            }
                            if (xWAdapter == null) {
                                xWAdapter = new RecommendAdapter(getContext(), items);
                                recyclerViewFastTask.setAdapter(xWAdapter);
                            } else {
                                xWAdapter.notifyDataSetChanged();
                            }

                            // The click listener is set again on every success. Each click records
                            // an analytics event and hands the item to the host's jumpXWDetail.
                            xWAdapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener<GetXianWanYouXiBean.ItemsBean>() {
                                @Override
                                public void onClick(View view, RecyclerView.ViewHolder viewHolder1, GetXianWanYouXiBean.ItemsBean itemsBean, int pos) {
                                    MobclickAgent.onEvent(getContext(), "zhuanq_yxz_yxdj", Tool.getVersionName(getContext()));
                                    ((ActBase) getContext()).jumpXWDetail(itemsBean, 7);
                                }
                            });
                        }

                        refreshLayout.setRefreshing(false);

                        // Reset to 0 first so refreshes do not pile up. Each showmoney is
                        // URL-decoded as UTF-8, loses its last character, is trimmed and parsed:
                        // "3.5x" gives 3.5, and items worth 3.5 and 1.2 add up to 4.7.
                        xWPrice = 0;
                        try {
                            for (GetXianWanYouXiBean.ItemsBean itemsBean : items) {
                                String xianWanshowmoney = URLDecoder.decode(itemsBean.getShowmoney(), "utf-8");
                                xianWanshowmoney = xianWanshowmoney.substring(0, xianWanshowmoney.length() - 1).trim();
                                xWPrice = xWPrice + Double.parseDouble(xianWanshowmoney);
                            }
                            // getMoney is added to the game total, and setNum stores the sum in
                            // AppContext.gameanEarn because this is page 0.
                            double v = getMoney + xWPrice;

                            setNum(v);

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String s) {
                        // The spinner always stops; the error text is shown only while attached
                        // and non-empty.
                        refreshLayout.setRefreshing(false);
                        if (getContext() != null && !TextUtils.isEmpty(s)) {
                            Toast.makeText(getContext(), s, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    public void getFenXiangTuiJianData() {
        if (getContext() == null) {
            return;
        }
        if (fenXiangTuiJianAdapter == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        // The host's basic params get the current pageIndex and are signed by putSignParams;
        // isLoading is set before sending so the scroll listener waits for this response.
        HashMap<String, String> basicParam = activity.getBasicParam();
        basicParam.put("pageIndex", String.valueOf(pageIndex));
        isLoading = true;

        NetRequestUtil.getInstance(activity).post(
                1,
                "/api/task/data",
                activity.putSignParams(basicParam),
                new HttpUtil.NewHttpRequestCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        MyLog.e("TASK_SHAREFT" + s);
                        TaskShareBean taskShareBean = null;
                        // Parse errors are logged. taskShareBean stays null, and only the
                        // spinner reset below runs.
                        try {
                            taskShareBean = new Gson().fromJson(
                                    s,
                                    TaskShareBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (taskShareBean != null) {
                            TaskShareBean.PageInfoBean pageInfo = taskShareBean.getPageInfo();
                            if (pageInfo != null) {
                                // Read on every page; the scroll listener loads more only while
                                // this is 1.
                                hasMore = pageInfo.getHasMore();
                                recordList = pageInfo.getRecordList();

                                // p sums maxPoint over this page's records only, Tool.getJifen
                                // formats it, and the result is parsed back to a double. On page 4
                                // setNum stores nothing in AppContext and only sends the
                                // broadcast.
                                long p = 0;
                                recordList = pageInfo.getRecordList();
                                for (int i = 0; recordList != null && i < recordList.size(); i++) {
                                    p = p + recordList.get(i).getMaxPoint();
                                }
                                setNum(Double.parseDouble(Tool.getJifen(p, 1, false)));
                                if (recordList != null && recordList.size() > 0 && fenXiangTuiJianAdapter != null) {
                                    // A refresh replaces the list contents. Otherwise the page
                                    // is appended.
                                    if (refreshLayout.isRefreshing()) {
                                        fenXiangTuiJianAdapter.notifyRefresh(recordList);
                                    } else {
                                        fenXiangTuiJianAdapter.addItems(recordList);
                                    }
                                }
                                // Runs only when the page info was parsed.
                                pageIndex++;
                            }
                        }
                        // Reached on every success path, including parse failures, so the spinner
                        // and the loading flag never stay set after a response.
                        refreshLayout.setRefreshing(false);
                        isLoading = false;
                    }

                    @Override
                    public void onFail(int errNo, String errStr) {
                        // Only the spinner and the loading flag are reset; pageIndex keeps its
                        // value, so the next scroll to the end asks for the same page again.
                        int i = pageIndex - 1 < 0 ? 0 : pageIndex - 1;
                        refreshLayout.setRefreshing(false);
                        isLoading = false;
                    }

                    @Override
                    public void onNetError(String errStr) {
                        refreshLayout.setRefreshing(false);
                        isLoading = false;
                        int i = pageIndex - 1 < 0 ? 0 : pageIndex - 1;
                    }
                });
    }


    /**
     * Pages 1, 0 and 3 store the figure in weijiaCanEarn, gameanEarn and highCanEarn; other pages
     * store nothing. Whenever the fragment is attached, the "com.xueshengzhuan.daycanearn"
     * broadcast is sent for every page so receivers can read the totals again.
     */
    public void setNum(double canEarn) {
        if (getContext() == null) {
            return;
        }
        if (page == TYPE_FAST) {

            AppContext.weijiaCanEarn = canEarn;
        } else if(page == TYPE_XIANWAN){
            AppContext.gameanEarn = canEarn;
        }else if(page == TYPE_HIGH){
            AppContext.highCanEarn = canEarn;
        }

        Intent intent = new Intent("com.xueshengzhuan.daycanearn");
        getContext().sendBroadcast(intent);
    }


    /**
     * Taken from the last share response's page info. It starts at 0, so no further pages load on
     * scroll until a first response reports 1.
     */
    private int hasMore;
    private void getMidongInstallDatas() {
    }

    private void getMidongQianDaoData() {
    }

    public void getKuaiSuRenWuToQianDaoData() {
    }

    TextView tvOpenOrClose;
    RecyclerView recyclerView_shenhe;
    /**
     * Whether the review list is shown. It starts false to match the GONE list and the "展开" label
     * set in initView.
     */
    boolean isMyTaskOpen = false;

    private List<HighPricedTaskBean.PageInfoBean.RecordListBean> hignPriceList = new ArrayList<>();
    private List<HighPricedTaskBean.PageInfoBean.RecordListBean> hignPriceShenheList = new ArrayList<>();


    @Override
    public void onClick(View v) {
        // The toggle flips the flag and updates the list's visibility, the label and the
        // right-hand icon together, so all three stay in step.
        switch (v.getId()) {
            case R.id.tvOpenOrClose:
                isMyTaskOpen = !isMyTaskOpen;
                recyclerView_shenhe.setVisibility(isMyTaskOpen ? View.VISIBLE : View.GONE);
                tvOpenOrClose.setText(isMyTaskOpen ? "收起" : "展开");
                tvOpenOrClose.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, isMyTaskOpen ? getResources().getDrawable(R.mipmap.high_close) : getResources().getDrawable(R.mipmap.high_open), null);
                break;
        }
    }
}
