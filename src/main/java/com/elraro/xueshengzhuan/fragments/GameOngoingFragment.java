/*
 * Shows the in-progress list of trial games for the current account, and for any linked accounts,
 * fetched from a remote list endpoint and optionally narrowed to an app-side game list. The view
 * is built once, item clicks are wired, and a first load starts; pull-to-refresh clears the list
 * and loads again. The stored "xianwanOtherIds" JSON picks the path: one request for a single
 * account, or one request for the current user followed by parallel requests for each linked
 * account, merged by adid and finished when an atomic counter reaches the linked-account count.
 * Both paths end alike: filter, toggle the empty view, store the total under "haveplayedgames",
 * and broadcast it with a "count" extra.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elraro.xueshengzhuan.ActBase;
import com.elraro.xueshengzhuan.ActMain;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.app.AppContext;
import com.elraro.xueshengzhuan.bean.GetXianWanYouXiBean;
import com.elraro.xueshengzhuan.entity.UserOtherInfo;
import com.elraro.xueshengzhuan.fragments.update329.FragmentHomeDownloadTaskAdapter2;
import com.elraro.xueshengzhuan.util.MD52;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.elraro.xueshengzhuan.view.CustomDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推荐试玩-->进行中列表
 */
public class GameOngoingFragment extends BaseFragment  implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Cached across onCreateView calls so the inflated hierarchy and its loaded list survive view
     * re-creation.
     */
    private View rootView;
    private SwipeRefreshLayout refreshLayout;

    private RecyclerView mRecyclerView;
    private FragmentHomeDownloadTaskAdapter2 fragmentHomeDownloadTaskAdapter2;
    private RelativeLayout rl_havenotask;//无任务布局

    private int type ;

    /**
     * Replaced by a fresh list in initView just before the adapter is built; afterwards it is only
     * cleared and appended to, then the adapter is notified.
     */
    private List<Object> itemsBeanList = new ArrayList<>();
    /**
     * Added to gameOndoingCount wherever the stored and broadcast total is computed.
     */
    private int weijiaSignCount = 0;
    private int gameOndoingCount = 0;//正在玩数量
    /**
     * Multi-account merge buffer keyed by adid; the first account to report an adid keeps its
     * item, and later reports of the same adid are dropped.
     */
    private Map<String, GetXianWanYouXiBean.ItemsBean> mGetXianWanYouXiBeanMap = new ConcurrentHashMap<>();
    private static volatile int mGetXianWanYouXiBeanCount = 0;//分批次获取数量
    /**
     * Counts finished linked-account requests, failures included; reset at the start of each
     * multi-account load.
     */
    private AtomicInteger mAtomicInteger = new AtomicInteger(0);
    /**
     * Chooses which jumpXWDetail overload the click handler calls, so it must match the path that
     * filled the list.
     */
    private boolean isMultUserIds = false;
    /**
     * Keyed by the item objects themselves; the click handler looks up the same object the adapter
     * hands back to find which account it came from.
     */
    private Map<Object, UserOtherInfo> itemsBeanListAndUserId = new HashMap<>();//保存itemsBeanList每条数据来自的用户id

    /**
     * Passes type through the arguments bundle; initView reads it back, so instances must be
     * created here rather than with the bare constructor.
     */
    public static GameOngoingFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        GameOngoingFragment fragment = new GameOngoingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NotNull final LayoutInflater inflater, @Nullable final ViewGroup container, final Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_jinxingzhong_list, null);
            initView(rootView);
        }
        // A cached view may still be attached to its previous container, and returning it while
        // attached would make the framework reject adding it to the new one.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView(View rootView) {
        // Type 0 gets a divider decoration, and the value is also handed to the adapter.
        type = getArguments().getInt("type");
        rootView.findViewById(R.id.headRoot).setVisibility(View.GONE);
        rl_havenotask = (RelativeLayout) rootView.findViewById(R.id.rl_havenotask);
        rl_havenotask.setVisibility(View.GONE);
        TextView tv_tag = (TextView) rootView.findViewById(R.id.tv_tag);
        tv_tag.setVisibility(View.GONE);

        TextView tv = (TextView)rl_havenotask.findViewById(R.id.tvDoTheTask);
        tv.setVisibility(View.GONE);
        tv.setOnClickListener(v -> {
            gotoWeijiaTask();
        });

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        // The spinner stays on until a load callback turns it off.
        refreshLayout.setRefreshing(true);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false){
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);
        itemsBeanList = new ArrayList<>();
        if(type == 0){
            CustomDividerItemDecoration itemDecoration = new CustomDividerItemDecoration(getContext(), 0, 3, getResources().getColor(R.color.background));
            mRecyclerView.addItemDecoration(itemDecoration);
        }
        fragmentHomeDownloadTaskAdapter2 = new FragmentHomeDownloadTaskAdapter2(itemsBeanList, type);

        mRecyclerView.setAdapter(fragmentHomeDownloadTaskAdapter2);

        setView();
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        getData();
    }

    private void setView() {
        if(fragmentHomeDownloadTaskAdapter2 != null) {
            // Only ItemsBean objects trigger navigation; any other object the adapter passes is
            // ignored.
            fragmentHomeDownloadTaskAdapter2.setFragmentHomeDownloadTaskGameItemClick((view, position, object) -> {
                //点击了game item
                if (object instanceof GetXianWanYouXiBean.ItemsBean) {
                    GetXianWanYouXiBean.ItemsBean itemsBean = (GetXianWanYouXiBean.ItemsBean) object;
                    if (isMultUserIds) {
                        //多账号
                        UserOtherInfo userOtherInfo = itemsBeanListAndUserId.get(object);
                        ((ActBase) getContext()).jumpXWDetail(itemsBean, userOtherInfo, 0);
                    } else {
                        ((ActBase) getContext()).jumpXWDetail(itemsBean, 0);
                    }
                }
            });
        }

        // The first load runs here, after the click handler is in place.
        getData();
    }

    /*
     * 请求游戏数据
     */
    public void getData() {
        if(fragmentHomeDownloadTaskAdapter2 == null){
            return;
        }

        // Clears the shared list and count before either load path appends, so a refresh never
        // stacks results from the previous load.
        itemsBeanList.clear();
        gameOndoingCount = 0;
        fragmentHomeDownloadTaskAdapter2.notifyDataSetChanged();
        getGameDoing();

    }

    private void getGameDoing() {
        //获取其他用户ids
        String otherIds = baseObj.appContext.getString("xianwanOtherIds");
        // Missing, empty or unparsable linked-account JSON all fall back to the single-account
        // request.
        if(Tool.isEmptyNull(otherIds)){
            getGameDoing0();
        }else {
            try {
                // Expected shape is an array of objects with a long "otherId" and int "otherType",
                // e.g. [{"otherId":5,"otherType":0}] yields one UserOtherInfo; a bad element
                // anywhere throws and drops the whole multi-account path.
                JSONArray jsonArray = new JSONArray(otherIds);
                if (jsonArray.length() == 0) {

                    getGameDoing0();

                } else {

                    List<UserOtherInfo> userOtherInfoList = new ArrayList<>();
                    for(int i = 0; i < jsonArray.length(); i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        UserOtherInfo userOtherInfo = new UserOtherInfo();
                        userOtherInfo.setOtherId(jsonObject.getLong("otherId"));
                        userOtherInfo.setOtherType(jsonObject.getInt("otherType"));
                        userOtherInfoList.add(userOtherInfo);
                    }

                    getGameDoing1(userOtherInfoList);
                }
            } catch (Exception e) {
                getGameDoing0();
            }
        }
    }

    /**
     * 单账号获取
     */
    private void getGameDoing0() {
        // Cleared so clicks use the single-account jump even if a previous load was multi-account.
        isMultUserIds = false;
        String imei = baseObj.appContext.getString("imei");
        String userId = baseObj.appContext.getString("UserId");
        // New users are sent with an "xsz-" prefix on their id, the same rule getGameDoing2
        // applies to linked accounts with otherType 0.
        if(baseObj.appContext.getBoolean("isnewuser")){
            userId = "xsz-" + userId;
        }
        // The keycode digest covers app id, device id, the literal "2" matching ptype=2, the
        // signed user id and the secret, in that order; the same string is built in each request
        // method.
        String keycode = MD52.GetMD5Code("YOUR_APP_ID" + imei + "2" + userId + "YOUR_APP_SECRET");
        String urls = "https://" + baseObj.appContext.getString("xwHost") + "/try/API/try_api_list.ashx?ptype=2" + "&deviceid=" + imei + "&appid=YOUR_APP_ID" + "&appsign=" + userId + "&appsecret=YOUR_APP_SECRET" + "&keycode=" + keycode + "&adlisttype=1";
        NetRequestUtil.getInstance(getContext()).get(0, urls, null, new HttpUtil.HttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                refreshLayout.setRefreshing(false);
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    GetXianWanYouXiBean test = gson.fromJson(result, GetXianWanYouXiBean.class);
                    // On a null parse the method returns before the empty view, stored count or
                    // broadcast are updated.
                    if (test == null || test.getItems() == null) {
                        return;
                    }
                    itemsBeanList.addAll(getListByFilter(test.getItems()));
                    fragmentHomeDownloadTaskAdapter2.notifyDataSetChanged();
                }

                if (itemsBeanList != null && itemsBeanList.size() > 0) {
                    rl_havenotask.setVisibility(View.GONE);
                    fragmentHomeDownloadTaskAdapter2.notifyDataSetChanged();
                    // Only set when items exist; otherwise the zero from getData stands.
                    gameOndoingCount = itemsBeanList.size();
                } else {
                    rl_havenotask.setVisibility(View.VISIBLE);
                }

                //已玩标记跟着进行中的数量
                baseObj.appContext.setInt("haveplayedgames", weijiaSignCount + gameOndoingCount);
                // The hosting activity refreshes its played-games badge from the value just
                // stored.
                if (getActivity() instanceof ActMain)
                    ((ActMain) getActivity()).setZhuanqianPageHavePlayedgameTag();

                //通知主页面更新数量
                Intent intent = new Intent("com.xueshengzhuan.update_doing");
                // Receivers of the "com.xueshengzhuan.update_doing" action read the total from the
                // "count" extra.
                intent.putExtra("count", weijiaSignCount + gameOndoingCount);
                if (getContext() != null)
                    getContext().sendBroadcast(intent);
            }

            @Override
            public void onFail(String result) {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 多账号获取
     */
    private void getGameDoing1(List<UserOtherInfo> userOtherInfoList) {
        // Every piece of merge state is reset before any request, since linked-account callbacks
        // from this load read and extend it.
        isMultUserIds = true;
        mGetXianWanYouXiBeanCount = 0;
        mAtomicInteger.set(0);
        mGetXianWanYouXiBeanMap.clear();
        itemsBeanListAndUserId.clear();
        String imei = baseObj.appContext.getString("imei");
        String userId = baseObj.appContext.getString("UserId");
        String appSign;
        if(baseObj.appContext.getBoolean("isnewuser")){
            appSign = "xsz-" + userId;
        }else {
            appSign = userId;
        }
        String keycode = MD52.GetMD5Code("YOUR_APP_ID" + imei + "2" + appSign + "YOUR_APP_SECRET");
        String urls = "https://" + baseObj.appContext.getString("xwHost") + "/try/API/try_api_list.ashx?ptype=2" + "&deviceid=" + imei + "&appid=YOUR_APP_ID" + "&appsign=" + appSign + "&appsecret=YOUR_APP_SECRET" + "&keycode=" + keycode + "&adlisttype=1";
        NetRequestUtil.getInstance(getContext()).get(0, urls, null, new HttpUtil.HttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    GetXianWanYouXiBean test = gson.fromJson(result, GetXianWanYouXiBean.class);
                    if (test == null || test.getItems() == null) {
                        refreshLayout.setRefreshing(false);
                        return;
                    }
                    // Tallies the raw number of items received, duplicates included, across all
                    // responses of this load.
                    mGetXianWanYouXiBeanCount += test.getItems().size();
                    UserOtherInfo userOtherInfo = new UserOtherInfo();
                    // Parses the raw UserId, so it must be numeric; the "xsz-" prefix only goes
                    // into appSign.
                    userOtherInfo.setOtherId(Long.parseLong(userId));
                    // Encodes the current user the way linked accounts are encoded: 0 means the
                    // prefixed id form, 1 the plain id.
                    userOtherInfo.setOtherType(baseObj.appContext.getBoolean("isnewuser") ? 0 : 1);
                    // The current user's items go in first, so on an adid collision they win over
                    // every linked account.
                    for(int i = 0; i < test.getItems().size(); i++){
                        mGetXianWanYouXiBeanMap.put(test.getItems().get(i).getAdid(), test.getItems().get(i));
                        itemsBeanListAndUserId.put(test.getItems().get(i), userOtherInfo);
                    }

                    //按其他用户数量执行请求
                    for(int i = 0; i < userOtherInfoList.size(); i++){
                        UserOtherInfo otherInfo = userOtherInfoList.get(i);
                        // Each call gets the total linked-account count so whichever response
                        // arrives last, e.g. the third of three, performs the merge.
                        getGameDoing2(otherInfo, userOtherInfoList.size());
                    }
                }

            }

            @Override
            public void onFail(String result) {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 多账号获取，获取其他用户数据
     */
    private void getGameDoing2(UserOtherInfo userOtherInfo, int otherUserSize) {
        String imei = baseObj.appContext.getString("imei");
        String userId;
        // otherType 0 is signed as "xsz-" plus the id; any other value uses the bare id.
        if(userOtherInfo.getOtherType() == 0){
            userId = "xsz-" + userOtherInfo.getOtherId();
        }else {
            userId = userOtherInfo.getOtherId() + "";
        }
        String keycode = MD52.GetMD5Code("YOUR_APP_ID" + imei + "2" + userId + "YOUR_APP_SECRET");
        String urls = "https://" + baseObj.appContext.getString("xwHost") + "/try/API/try_api_list.ashx?ptype=2" + "&deviceid=" + imei + "&appid=YOUR_APP_ID" + "&appsign=" + userId + "&appsecret=YOUR_APP_SECRET" + "&keycode=" + keycode + "&adlisttype=1";
        NetRequestUtil.getInstance(getContext()).get(0, urls, null, new HttpUtil.HttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    GetXianWanYouXiBean test = gson.fromJson(result, GetXianWanYouXiBean.class);
                    // A missing or unparsable body skips the merge but still falls through to the
                    // completion count below.
                    if (test != null && test.getItems() != null)
                    synchronized (GameOngoingFragment.class){
                        mGetXianWanYouXiBeanCount += test.getItems().size();

                        for(int i = 0; i < test.getItems().size(); i++){
                            synchronized (GameOngoingFragment.class) {
                                // Keeps the first item seen for an adid, so which linked account
                                // owns a shared game depends on response order.
                                if(mGetXianWanYouXiBeanMap.get(test.getItems().get(i).getAdid()) == null) {
                                    mGetXianWanYouXiBeanMap.put(test.getItems().get(i).getAdid(), test.getItems().get(i));
                                    itemsBeanListAndUserId.put(test.getItems().get(i), userOtherInfo);
                                }
                            }
                        }
                    }
                }

                //请求完毕，通知处理
                if(mAtomicInteger.incrementAndGet() >= otherUserSize){
                    // Reached only once the completed-request counter meets otherUserSize, after
                    // every linked account has answered or failed.
                    refreshLayout.setRefreshing(false);
                    List<GetXianWanYouXiBean.ItemsBean> list = new ArrayList<>();
                    // Builds the list from the merged map's values, so display order follows map
                    // iteration rather than response order.
                    list.addAll(mGetXianWanYouXiBeanMap.values());
                    itemsBeanList.addAll(getListByFilter(list));

                    if (itemsBeanList != null && itemsBeanList.size() > 0) {
                        rl_havenotask.setVisibility(View.GONE);
                        fragmentHomeDownloadTaskAdapter2.notifyDataSetChanged();
                        gameOndoingCount = itemsBeanList.size();
                    } else {
                        rl_havenotask.setVisibility(View.VISIBLE);
                    }

                    //已玩标记跟着进行中的数量
                    baseObj.appContext.setInt("haveplayedgames", weijiaSignCount + gameOndoingCount);
                    if (getActivity() instanceof ActMain)
                        ((ActMain) getActivity()).setZhuanqianPageHavePlayedgameTag();

                    //通知主页面更新数量
                    Intent intent = new Intent("com.xueshengzhuan.update_doing");
                    intent.putExtra("count", weijiaSignCount + gameOndoingCount);
                    if (getContext() != null)
                        getContext().sendBroadcast(intent);
                }
            }

            @Override
            public void onFail(String result) {
                // A failed request is treated as an empty response so it still advances the
                // completion counter; otherwise the merge would never run.
                onSuccess("");
            }
        });
    }


    private void gotoWeijiaTask() {
    }

    /**
     * 处理数据，展示app需求游戏
     */
    private List<GetXianWanYouXiBean.ItemsBean> getListByFilter(List<GetXianWanYouXiBean.ItemsBean> list){
        //处理数据
        int type = baseObj.appContext.getInt("wxFilter");
        // Filtering applies only when "wxFilter" is 0 and AppContext.adGameList has entries; the
        // local type here is unrelated to the fragment's type field.
        if(type == 0 && AppContext.adGameList != null && AppContext.adGameList.size() > 0){
            List<GetXianWanYouXiBean.ItemsBean> tempList = new ArrayList<>();
            for(GetXianWanYouXiBean.ItemsBean itemsBean : list){
                for(GetXianWanYouXiBean.ItemsBean itemsBean1 : AppContext.adGameList){
                    // Matches on adid with a nested scan, keeping input order: inputs A, B, C
                    // against a game list of B, D give [B].
                    if(itemsBean.getAdid().equals(itemsBean1.getAdid())){
                        tempList.add(itemsBean);
                        break;
                    }
                }
            }
            // Returns a new list holding only the matched items.
            return tempList;
        }else {
            // Returns the caller's own list instance unchanged.
            return list;
        }
    }


}
