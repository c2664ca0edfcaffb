/*
 * Shows one paginated history list in a RecyclerView, chosen by the "page" argument: 0 loads
 * income records from /api/user/detail/list into InComeAdapter, and 1 loads withdrawal records
 * from /api/order/detail/list into WithdrawalsAdapter. onCreateView wires up the list and requests
 * the first page, and the scroll listener requests further pages as the user nears the end. Both
 * loaders share pageIndex, isLoading and isCanLoadMore, which keep requests to one at a time and
 * stop them after a short, empty or failed page. Each success appends to the list the adapter was
 * built on and refreshes it. An empty first page hides the list and shows a placeholder built in
 * code.
 */
package com.elraro.xueshengzhuan.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.adapter.InComeAdapter;
import com.elraro.xueshengzhuan.adapter.WithdrawalsAdapter;
import com.elraro.xueshengzhuan.bean.PresentRecordBean;
import com.elraro.xueshengzhuan.bean.RecordOfInComeBean;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.FixedParamsUtil;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.elraro.xueshengzhuan.util.netUtil.SignUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class RecordOfInComeFragment extends BaseFragment {


    RecyclerView rvOfInCome;
    RelativeLayout layoutIncome;

    /**
     * One-based page number sent with the next request; it moves forward only after a reply that
     * holds at least one record.
     */
    private int pageIndex=1;
    /**
     * True while a request is outstanding. It is set before posting and cleared in every callback
     * path, so scroll events fired in the meantime do not send duplicate requests.
     */
    boolean isLoading;
    /**
     * Cleared when a page holds fewer than 20 records, a later page is empty, parsing throws, or
     * the request fails. Only a successful reply can set it true again, and no request is sent
     * while it is false, so once cleared it stays false for this fragment instance.
     */
    boolean isCanLoadMore=true;
    /**
     * Passed to InComeAdapter in onCreate; the income loader appends to this same instance and
     * then calls notifyDataSetChanged.
     */
    private List<RecordOfInComeBean> recordOfInComeBeanList2=new ArrayList<>();
    /**
     * Passed to WithdrawalsAdapter in onCreate; the withdrawal loader appends to this same
     * instance and then notifies the adapter.
     */
    private List<PresentRecordBean> presentRecordBeanList2=new ArrayList<>();
    private InComeAdapter inComeAdapter;
    private WithdrawalsAdapter withdrawalsAdapter;
    /**
     * Tab index read from the arguments: 0 selects income, 1 selects withdrawals, and any other
     * value attaches no adapter and loads nothing.
     */
    private int page;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on arguments set through newInstance; without them getArguments() returns null
        // and this line throws.
        page=getArguments().getInt("page");
        // The adapters are created once per fragment rather than per view, so a recreated view
        // reuses them along with the records already collected.
        inComeAdapter=new InComeAdapter(recordOfInComeBeanList2);
        withdrawalsAdapter=new WithdrawalsAdapter(getContext(),presentRecordBeanList2);
    }

    /**
     * Stores the position under "page" as a fragment argument, so the value is restored when the
     * system recreates the fragment.
     */
    public static RecordOfInComeFragment newInstance(int page){
        Bundle bundle = new Bundle();
        bundle.putInt("page", page);
        RecordOfInComeFragment recordOfInComeFrag = new RecordOfInComeFragment();
        recordOfInComeFrag.setArguments(bundle);
        return recordOfInComeFrag;
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView= inflater.inflate(R.layout.fragment_of_income, container,false);
        rvOfInCome=(RecyclerView)rootView.findViewById(R.id.rvOfInCome);
        layoutIncome=(RelativeLayout)rootView.findViewById(R.id.layoutIncome);

        // The layout manager and scroll listener are installed before an adapter is attached and
        // before the first request goes out.
        setRecyclerView();

        if(page==0){
            rvOfInCome.setAdapter(inComeAdapter);
            getRevenueRecord();
        }else if(page==1){
            rvOfInCome.setAdapter(withdrawalsAdapter);
            // A loading footer is added only to the withdrawal list, and only while more pages may
            // exist; the income list never gets a footer.
            if(isCanLoadMore){
                View loadMoreView = LayoutInflater.from(getContext()).inflate(R.layout.view_adapter_foot, rvOfInCome, false);
                withdrawalsAdapter.setFooterView(loadMoreView);
            }
            getPresentRecord();
        }



        return rootView;
    }
    private void setRecyclerView(){
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext());
        rvOfInCome.setLayoutManager(linearLayoutManager);
        rvOfInCome.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                int firstVisibleItem =linearLayoutManager
                        .findFirstVisibleItemPosition();
                // Load the next page when scrolling down near the end of the list
                if ((lastVisibleItem >= linearLayoutManager.getItemCount() -3) && dy > 0) {
                    // Example: with 25 items, a downward scroll that shows item 22 or later (25 -
                    // 3 = 22) calls the loader, whose guard drops the call while a request is
                    // pending.
                    if(page==0){
                        getRevenueRecord();
                    }else if(page==1){
                        getPresentRecord();
                    }
                }

            }
        });

    }
    public void getRevenueRecord(){
        // Returns when paging has ended or a request is in flight; otherwise marks loading before
        // the request is built.
        if(!isCanLoadMore||isLoading){
            return;
        }else{
            MyLog.e("加载任务记录第( "+pageIndex+" )页");
            isLoading=true;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        // Shared parameters go in first, so the token and paging values put afterwards replace any
        // keys with the same names.
        params.putAll(FixedParamsUtil.getInstance(getContext()).getFixedParams());

        params.put("token", baseObj.appContext.getString("token"));
        params.put("pageIndex", String.valueOf(pageIndex));
        // The page size of 20 must match the "< 20" check in onSuccess that detects the last page.
        params.put("pageSize", String.valueOf(20));
        try {
            // The signature covers every entry added so far, so it must be the last put. If
            // signing throws, the request is still sent, without a sign entry.
            params.put("sign", SignUtil.mapToString(getActivity(), params));
        } catch (Exception e) {

            e.printStackTrace();
        }

        NetRequestUtil.getInstance(getContext()).post(1, "/api/user/detail/list", params,
                new HttpUtil.NewHttpRequestCallBack() {

                    @Override
                    public void onSuccess(String response) {

                        MyLog.e("user/detail/list:" + response);

                        try {

                            JSONObject temJs = new JSONObject(response);
                            JSONObject pageInfo = temJs.optJSONObject("pageInfo");
                            // optJSONObject returns null when pageInfo is absent, so this call
                            // throws; the catch below then treats that as the end of paging.
                            String recordList = pageInfo.optString("recordList");

                            // The anonymous TypeToken subclass keeps the generic element type, so
                            // Gson builds RecordOfInComeBean objects instead of generic maps.
                            List<RecordOfInComeBean> recordOfInComeBeanList = new Gson().fromJson(recordList, new TypeToken<List<RecordOfInComeBean>>() {
                            }.getType());

                            if (recordOfInComeBeanList != null && recordOfInComeBeanList.size() > 0) {

                                recordOfInComeBeanList2.addAll(recordOfInComeBeanList);
                                inComeAdapter.notifyDataSetChanged();
                                layoutIncome.setVisibility(View.GONE);
                                rvOfInCome.setVisibility(View.VISIBLE);


                                // Example: a reply with 13 records is taken as the last page and
                                // no further request is made; exactly 20 records keeps paging on.
                                if (recordOfInComeBeanList.size() < 20) {
                                    isCanLoadMore = false;
                                } else {
                                    isCanLoadMore = true;
                                }

                                pageIndex = pageIndex + 1;

                            } else {
                                // An empty first page means there are no records at all, so the
                                // list is swapped for a placeholder; an empty later page only ends
                                // paging.
                                if(pageIndex==1){
                                    layoutIncome.removeAllViews();
                                    View msgView=getNodataRootView("");
                                    // getNodataRootView returns null once the fragment has no
                                    // context, and in that case the views are left as they are.
                                    if(msgView!=null){
                                        layoutIncome.addView(msgView);
                                        layoutIncome.setVisibility(View.VISIBLE);
                                        rvOfInCome.setVisibility(View.GONE);
                                    }
                                }else{
                                    isCanLoadMore=false;
                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            isCanLoadMore = false;

                        }

                        // Reached after both the success path and a parse failure, so the next
                        // scroll can load again if isCanLoadMore still allows it.
                        isLoading = false;

                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        baseObj.showToast(msg);

                        // A failure ends paging instead of retrying on the next scroll.
                        isCanLoadMore = false;
                        isLoading = false;
                    }

                    @Override
                    public void onNetError(String error) {
                        baseObj.showToast("网络错误，请稍后再试");

                        isCanLoadMore = false;
                        isLoading = false;
                    }

                });

    }



    /**
     * Same flow as getRevenueRecord, but against the withdrawal endpoint and list, with footer
     * handling added. It shares pageIndex and both flags; a given instance calls only one of the
     * two loaders, as chosen by page.
     */
    public void getPresentRecord(){

        if(!isCanLoadMore||isLoading){
            return;
        }else{
            MyLog.e("加载提现记录第( "+pageIndex+" )页");
            isLoading=true;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.putAll(FixedParamsUtil.getInstance(getContext()).getFixedParams());

        params.put("token", baseObj.appContext.getString("token"));
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(20));
        try {
            params.put("sign", SignUtil.mapToString(getActivity(), params));
        } catch (Exception e) {

            e.printStackTrace();
        }

        NetRequestUtil.getInstance(getContext()).post(1, "/api/order/detail/list", params,
                new HttpUtil.NewHttpRequestCallBack() {

                    @Override
                    public void onSuccess(String response) {

                        MyLog.e("order/detail/list:" + response);

                        try {

                            JSONObject temJs = new JSONObject(response);
                            JSONObject pageInfo = temJs.optJSONObject("pageInfo");
                            String recordList = pageInfo.optString("recordList");

                            List<PresentRecordBean> presentRecordBeanList = new Gson().fromJson(recordList, new TypeToken<List<PresentRecordBean>>() {
                            }.getType());

                            if (presentRecordBeanList != null && presentRecordBeanList.size() > 0) {

                                presentRecordBeanList2.addAll(presentRecordBeanList);
                                withdrawalsAdapter.notifyDataSetChanged();
                                layoutIncome.setVisibility(View.GONE);
                                rvOfInCome.setVisibility(View.VISIBLE);


                                if (presentRecordBeanList.size() < 20) {
                                    isCanLoadMore = false;
                                } else {
                                    isCanLoadMore = true;
                                }

                                pageIndex = pageIndex + 1;

                            } else {
                                if(pageIndex==1){
                                    layoutIncome.removeAllViews();
                                    View msgView=getNodataRootView("");
                                    if(msgView!=null){
                                        layoutIncome.addView(msgView);
                                        layoutIncome.setVisibility(View.VISIBLE);
                                        rvOfInCome.setVisibility(View.GONE);
                                    }
                                }else{
                                    isCanLoadMore=false;
                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            isCanLoadMore = false;

                        }

                        isLoading = false;
                        // The footer is removed once paging ends, whether by a short page, an
                        // empty later page or a parse error.
                        if(!isCanLoadMore){
                            withdrawalsAdapter.removeFooterView();
                        }

                    }

                    // Unlike the income loader, a failure here shows no toast; it ends paging and
                    // removes the footer.
                    @Override
                    public void onFail(int errorCode, String msg) {


                        isCanLoadMore = false;
                        isLoading = false;
                        withdrawalsAdapter.removeFooterView();
                    }

                    @Override
                    public void onNetError(String error) {


                        isCanLoadMore = false;
                        isLoading = false;

                        withdrawalsAdapter.removeFooterView();

                    }

                });
    }

    /**
     * Builds the empty-state view in code: a centered vertical column holding an image, a fixed
     * message and a hint line that shows content. Returns null when the fragment has no context so
     * that callers skip adding it.
     */
    private View getNodataRootView(String content)
    {
        if(getContext()==null){
            return null;
        }
        LinearLayout baseLayout=new LinearLayout(getContext());
        RelativeLayout.LayoutParams lp1=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);

        baseLayout.setLayoutParams(lp1);
        baseLayout.setGravity(Gravity.CENTER);
        baseLayout.setOrientation(LinearLayout.VERTICAL);

        ImageView ivGif=new ImageView(getContext());
        // The image is sized 100 by 140 through DisplayUtil.dip2px.
        LinearLayout.LayoutParams lp2=new LinearLayout.LayoutParams(DisplayUtil.dip2px(getContext(),100),DisplayUtil.dip2px(getContext(),140));
        ivGif.setLayoutParams(lp2);
        ivGif.setImageResource(R.drawable.icon_donotdata);
        baseLayout.addView(ivGif);

        TextView textbase=new TextView(getContext());
        LinearLayout.LayoutParams lp3=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        textbase.setLayoutParams(lp3);

        textbase.setText("赚到20元就可以提现了~");
        textbase.setTextColor(getResources().getColor(R.color.black2));
        textbase.setTextSize(15);
        baseLayout.addView(textbase);


        TextView tvHint=new TextView(getContext());
        // The 5 dp top padding keeps the hint clear of the message above it.
        tvHint.setPadding(0,DisplayUtil.dip2px(getContext(),5),0,0);
        LinearLayout.LayoutParams lp4=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        tvHint.setLayoutParams(lp4);
        tvHint.setText(content);
        tvHint.setTextColor(getResources().getColor(R.color.green_1_1));
        tvHint.setTextSize(15);
        baseLayout.addView(tvHint);

        return baseLayout;
    }
}
