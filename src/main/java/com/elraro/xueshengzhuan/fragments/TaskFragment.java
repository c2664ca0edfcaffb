/*
 * Runs the task-center screen: the user's gold balance, a seven-day sign-in strip, a banner row of
 * games, four game-category shortcuts, and one list that mixes daily tasks with newcomer tasks.
 * getData posts to the task-center endpoint, parses the reply into TaskCenterBean and a banner
 * list, and then fills the sign-in state, the strip and the task list from it. Taps go through
 * onClick or the list's item listener into jumpDayTask, getShareMsg or receive, and each of these
 * posts to its own endpoint and updates the cached User and the adapters. Two flows depend on
 * lifecycle order: onPause stamps the time and onResume checks how long the user was away. That
 * gap decides whether a sign-in share earns points through givePointByshare, and whether a
 * mini-program visit of at least 30 seconds is rewarded through receive.
 */
package com.elraro.xueshengzhuan.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cmcm.cmgame.CmGameSdk;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.elraro.xueshengzhuan.ActBase;
import com.elraro.xueshengzhuan.ActMain;
import com.elraro.xueshengzhuan.ActXHJ;
import com.elraro.xueshengzhuan.AdListActivity;
import com.elraro.xueshengzhuan.BindTelphoneActivity;
import com.elraro.xueshengzhuan.GameList2Activity;
import com.elraro.xueshengzhuan.GameListActivity;
import com.elraro.xueshengzhuan.GoldenDetailActivity;
import com.elraro.xueshengzhuan.NewYiyuanActivity;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.SharetaskListActivity;
import com.elraro.xueshengzhuan.adapter.SignRedBagAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.BannerAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.DailyTaskAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.DefaultAdapter;
import com.elraro.xueshengzhuan.app.AppConfig;
import com.elraro.xueshengzhuan.app.AppContext;
import com.elraro.xueshengzhuan.bean.AdListBean;
import com.elraro.xueshengzhuan.bean.GetXianWanYouXiBean;
import com.elraro.xueshengzhuan.bean.HomeVertivalRollingBean;
import com.elraro.xueshengzhuan.bean.ShareBean;
import com.elraro.xueshengzhuan.bean.TaskCenterBean;
import com.elraro.xueshengzhuan.dialog.BaseDialog;
import com.elraro.xueshengzhuan.dialog.DaySignDialog;
import com.elraro.xueshengzhuan.dialog.GetPointDialog;
import com.elraro.xueshengzhuan.dialog.GoldenRecriveDialog;
import com.elraro.xueshengzhuan.dialog.InputTextDialog;
import com.elraro.xueshengzhuan.entity.ShareParams;
import com.elraro.xueshengzhuan.entity.User;
import com.elraro.xueshengzhuan.eventarch.XSZEventBus;
import com.elraro.xueshengzhuan.plugin.PluginShareUtil;
import com.elraro.xueshengzhuan.util.AdZhuanUtil;
import com.elraro.xueshengzhuan.util.Constants;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.FixedParamsUtil;
import com.elraro.xueshengzhuan.util.ImageUtil;
import com.elraro.xueshengzhuan.util.JSONUtil;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.ParseBannerClickUril;
import com.elraro.xueshengzhuan.util.PlayAdVideoUtil;
import com.elraro.xueshengzhuan.util.ShareNewUtil;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.elraro.xueshengzhuan.util.netUtil.SignUtil;
import com.elraro.xueshengzhuan.view.SpacesItemDecoration;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Host activity captured in onCreateView; used as the Context for network requests, intents,
     * dialogs and layout managers.
     */
    Activity activity;
    private TextView tv_mygolden;
    private TextView tv_mygoldentopoint;
    private TextView tv_sign;
    private TextView signDayTv;
    private SwipeRefreshLayout swipeRefreshLayout;
    // 签到
    private int signDay;
    private DailyTaskAdapter dailyTaskAdapter;
    /**
     * Sign-in status from the server; 0 sends a tap on the sign button to the share-to-sign flow,
     * and any other value sends it to the reward-video flow.
     */
    private int status;
    private View ll_sign;
    // 红包
    private SignRedBagAdapter signRedBagAdapter;
    /**
     * Reward values for the seven cells currently shown in the sign-in strip. Pre-filled with
     * zeros in initView so the adapter has seven cells before any data arrives; initSignData
     * refills it in place.
     */
    List<Short> showSignList = new ArrayList<>(7);

    /**
     * Reward for today's cell, taken from showSignList at signDay % 7 and passed to DaySignDialog.
     */
    short signPrice;
    private RecyclerView rvPersonSign;

    // 每日任务
    private RecyclerView recyclerView;
    /**
     * Request code for the phone-binding screen, matched in onActivityResult.
     */
    private static final int BIND_PHONE = 3;
    /**
     * Category keys passed to CmGameSdk.getGameClassifyIcon, one for each of the four shortcut
     * images.
     */
    private static final String TYPE_CHANGE = "change";
    private static final String TYPE_INTEGRAL = "integral";
    private static final String TYPE_LUCKY = "lucky";
    private static final String TYPE_GAME = "game";
    private View luckDrawArea;

    private TaskCenterBean taskCenterBean;
    /**
     * Server limit compared against the stored videoCount in setSignStatus and passed on to the
     * reward-video player.
     */
    private int maxVideoAdCount;

    private int midTime = 0;
    private Timer timerCountDown;

    private ImageView img_video_logo;

    /**
     * Kept as a field so the two-column spacing decoration is added to the banner row only once,
     * however many refreshes return exactly two banners.
     */
    SpacesItemDecoration spacesItemDecoration;
    private BannerAdapter bannerAdapter;
    private RecyclerView recyclerView_game;
    /**
     * List shared with bannerAdapter; getData clears and refills it in place and then notifies the
     * adapter, so it must never be replaced with a new list.
     */
    private List<HomeVertivalRollingBean> banners;
    private View ll_game;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The activity is captured before any view work because initView and every request
        // callback read this field.
        activity = getActivity();
        View view = inflater.inflate(R.layout.activity_task_layout, container, false);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initView must run before getData, because the request callback writes into views and
        // adapters that initView creates.
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        getData();
    }

    private ImageView luckcyDrawIv;

    private void initView(View view) {
        tv_mygolden = (TextView) view.findViewById(R.id.tv_mygolden);
        tv_mygoldentopoint = (TextView) view.findViewById(R.id.tv_mygoldentopoint);
        ll_game = view.findViewById(R.id.ll_game);
        recyclerView_game = (RecyclerView) view.findViewById(R.id.recyclerView_game);
        // Banner row scrolls only sideways, so vertical drags pass through to the enclosing
        // refresh layout. getData may later swap this manager for a grid.
        recyclerView_game.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false){
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                }
        );
        initBanner();

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        rvPersonSign = view.findViewById(R.id.rvPersonSign);

        luckcyDrawIv = view.findViewById(R.id.luckcyDrawIv);
        luckcyDrawIv.setOnClickListener(this);

        // Seven columns, one per day of the current week, with scrolling off so the strip lays out
        // completely inside the page.
        rvPersonSign.setLayoutManager(new GridLayoutManager(activity, 7) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The dp6 offset is used as the gap between the seven columns of the sign-in strip.
        int any = getResources().getDimensionPixelOffset(R.dimen.dp6);
        SpacesItemDecoration decoration = new SpacesItemDecoration(
                7, any, false, false);
        rvPersonSign.addItemDecoration(decoration);

        // Seeds seven zero rewards so SignRedBagAdapter can draw a full week before the first
        // response.
        for (int i = 0; i < 7; i++) {
            showSignList.add((short) 0);
        }
        // signDay is still 0 at this point; the real count reaches the adapter later through
        // setSignDayCount.
        signRedBagAdapter = new SignRedBagAdapter(getContext(), signDay, showSignList);
        rvPersonSign.setAdapter(signRedBagAdapter);

        ll_sign = view.findViewById(R.id.ll_sign);
        img_video_logo = view.findViewById(R.id.img_video_logo);

        tv_sign = (TextView) view.findViewById(R.id.tv_sign);
        signDayTv = view.findViewById(R.id.signDayTv);

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.green_1_1));
        swipeRefreshLayout.setOnRefreshListener(this);

        luckDrawArea = view.findViewById(R.id.luckDrawArea);
        // Hidden until a task-center response carries a non-empty ad icon.
        luckDrawArea.setVisibility(View.GONE);

        ll_sign.setOnClickListener(this);

        initGameClassify(view);
        view.findViewById(R.id.ll_mygolden).setOnClickListener(this);
        // The task list and the balance are set up from local state here; both are refreshed again
        // once getData returns.
        setRecyclerView();
        setMyGolden();
    }

    /**
     * For each of the four categories, uses the SDK's icon URL when it is non-empty and otherwise
     * a bundled drawable, and wires the click to the matching CmGameSdk screen.
     */
    private void initGameClassify(View view) {
        ImageView challengeIv = view.findViewById(R.id.challenge);
        String gameClassifyIcon = CmGameSdk.getGameClassifyIcon(TYPE_CHANGE);
        if (!TextUtils.isEmpty(gameClassifyIcon)) {
            loadImage(mContext, gameClassifyIcon, challengeIv);
        } else {
            challengeIv.setImageResource(R.drawable.ic_game_challenge);
        }
        challengeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CmGameSdk.startChallenge((Activity) mContext, true);
            }
        });

        ImageView integralIv = view.findViewById(R.id.integral);
        String gameClassifyIcon1 = CmGameSdk.getGameClassifyIcon(TYPE_INTEGRAL);
        if (!TextUtils.isEmpty(gameClassifyIcon1)) {
            loadImage(mContext, gameClassifyIcon1, integralIv);
        } else {
            integralIv.setImageResource(R.drawable.ic_game_welfare);
        }
        integralIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CmGameSdk.startIntegral((Activity) mContext, true);
            }
        });

        ImageView luckyIv = view.findViewById(R.id.lucky);
        String gameClassifyIcon2 = CmGameSdk.getGameClassifyIcon(TYPE_LUCKY);
        if (!TextUtils.isEmpty(gameClassifyIcon2)) {
            loadImage(mContext, gameClassifyIcon2, luckyIv);
        } else {
            luckyIv.setImageResource(R.drawable.ic_lucky_draw);
        }
        luckyIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CmGameSdk.startLucky((Activity) mContext, false);
            }
        });

        ImageView moreGameIv = view.findViewById(R.id.more_game);
        String gameClassifyIcon3 = CmGameSdk.getGameClassifyIcon(TYPE_GAME);
        if (!TextUtils.isEmpty(gameClassifyIcon3)) {
            loadImage(mContext, gameClassifyIcon3, moreGameIv);
        } else {
            moreGameIv.setImageResource(R.drawable.ic_more_game);
        }
        moreGameIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CmGameSdk.startMoreGame((Activity) mContext);
            }
        });

        // Sizing runs during initView, before the first layout pass, so the changed layout params
        // take effect without an explicit relayout.
        setImageLayout(challengeIv);
        setImageLayout(integralIv);
        setImageLayout(luckyIv);
        setImageLayout(moreGameIv);
    }

    /**
     * Fits two images per row at a 160:65 aspect ratio. For a 1080 px screen at density 3,
     * dp2px(36) is 108, so the width is (1080 − 108) / 2 = 486 and the height is 486 × 65 / 160 =
     * 197.
     */
    private void setImageLayout(ImageView imageView) {
        int newWidth = (int) ((DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dp2px(36)) / 2f);
        imageView.getLayoutParams().width = newWidth;
        imageView.getLayoutParams().height = (int) (newWidth * 65 / 160f);
    }

    public void loadImage(
            Context context,
            String url,
            ImageView targetView
    ) {
        // Loads a remote image into the view with Glide.
        RequestBuilder<Drawable> builder;
        builder = Glide.with(context)
                .load(url)
                .placeholder(0)
                .error(0);

        // RESOURCE caches the decoded result on disk, so a repeat load of the same icon skips
        // decoding.
        builder.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(targetView);
    }

    /**
     * Binds the banner adapter to the shared banners list, which is empty until getData fills it.
     */
    private void initBanner() {
        banners = new ArrayList<>();
        bannerAdapter = new BannerAdapter(getContext(), banners, 2);
        recyclerView_game.setAdapter(bannerAdapter);
        TaskFragment mactTask = this;
        // A banner tap hands the banner's data to ParseBannerClickUril, which decides what to
        // open, using this fragment's activity.
        bannerAdapter.setOnItemClickListener((DefaultAdapter.OnItemClickListener<HomeVertivalRollingBean>) (view, parentPos, data, pos) -> {
            ParseBannerClickUril.doClickVerticalRollingItem(mactTask.getActivity(), data);
        });
    }

    /**
     * Shows the cached user's available gold and, after "≈", the value Tool.getJifenByGold derives
     * from it. Nothing changes if no user is cached.
     */
    public void setMyGolden() {
        User user = baseObj.appContext.getUser_2();
        if (user != null) {
            tv_mygolden.setText(String.valueOf(user.getAvailableGolden()));
            tv_mygoldentopoint.setText("≈" + Tool.getJifenByGold(user.getAvailableGolden(), 2, false) +"元");
        }
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    /**
     * Skipped when the fragment is not attached. The request body comes from the host's
     * putSignParams, so the host must be an ActBase.
     */
    private void getData() {
        if (getContext() == null)
            return;
        NetRequestUtil.getInstance(activity).post(1, "/api/task/center/data", ((ActBase) getContext()).putSignParams(), new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                MyLog.e(result);
                Gson gson = new Gson();
                JSONObject json = null;
                // If parsing throws, json stays null and taskCenterBean keeps whatever it held
                // before, so the banner branch is skipped and the sign and task views may be
                // redrawn from the previous response.
                try {
                    json = new JSONObject(result);
                    taskCenterBean = gson.fromJson(result, TaskCenterBean.class);

                } catch (Exception e) {

                }
                // The game row is hidden first and shown again only when the response has at least
                // one banner.
                ll_game.setVisibility(View.GONE);
                JSONArray bannerInfos = json != null ? json.optJSONArray("bannerInfos") : null;
                if (bannerInfos != null && bannerInfos.length() > 0) {
                    ll_game.setVisibility(View.VISIBLE);
                    banners.clear();
                    List<HomeVertivalRollingBean> list = new ArrayList<>();
                    for (int i = 0; i < bannerInfos.length(); i++) {
                        JSONObject json2 = bannerInfos.optJSONObject(i);
                        list.add(new HomeVertivalRollingBean(json2.optInt("type"),
                                json2.optString("title"),
                                json2.optString("icon"),
                                json2.optString("action")));
                    }
                    // Fewer than three banners are laid out as a grid with one column per banner
                    // so they fill the width. Two banners also get a 12 dp gap, added once. Three
                    // or more go back to a sideways-scrolling list.
                    if (list.size() < 3) {
                        recyclerView_game.setLayoutManager(new GridLayoutManager(getContext(), list.size()){
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        });
                        if (list.size() == 2 && spacesItemDecoration == null) {
                            spacesItemDecoration = new SpacesItemDecoration(2,
                                    DisplayUtil.dp2px(12), false, false);
                            recyclerView_game.addItemDecoration(spacesItemDecoration);
                        }
                    } else {
                        recyclerView_game.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false){
                                    @Override
                                    public boolean canScrollVertically() {
                                        return false;
                                    }
                                }
                        );
                    }
                    banners.addAll(list);
                    bannerAdapter.notifyDataSetChanged();
                }

                if (taskCenterBean != null) {
                    // signDay, status and maxVideoAdCount must be set before the calls below,
                    // because setSignDay, setSignStatus and initSignData read these fields rather
                    // than the bean.
                    signDay = taskCenterBean.getSignDataInfo().getSignDay();
                    status = taskCenterBean.getSignDataInfo().getStatus();
                    maxVideoAdCount = taskCenterBean.getMaxVideoAdCount();

                    setSignDay();

                    setSignStatus();
                    initSignData();
                    initDailyTaskData(taskCenterBean);
                    List<TaskCenterBean.DailyDataInfoBean.DailyTypeInfosBean> dailyTypeInfos =
                            taskCenterBean.getDailyDataInfo().getDailyTypeInfos();

                    for (int i = 0; i < dailyTypeInfos.size(); i++) {
                        dailyTypeInfos.get(i).getStatus();
                    }

                    // Saved for showShareDialog, which sends it as posType when the invite task is
                    // tapped.
                    invitePosType = taskCenterBean.getDailyDataInfo().getPosType();

                    // The lucky-draw area is only ever made visible here; an empty icon leaves it
                    // as it was.
                    if (!TextUtils.isEmpty(taskCenterBean.getAdIcon())) {
                        luckDrawArea.setVisibility(View.VISIBLE);
                        ImageUtil.loadImg(getContext(), taskCenterBean.getAdIcon(), luckcyDrawIv);
                    }
                }
                // The refresh spinner is stopped on success, on failure and on network error
                // alike, so a pull-to-refresh never stays spinning.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFail(int errorNo, String errorMsg) {
                MyLog.e(errorMsg);
                baseObj.showToast(errorMsg);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onNetError(String result) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Label text, then the day count in the yellow colour span, then the unit suffix. setText
     * clears the old text, so repeated calls do not pile up.
     */
    private void setSignDay() {
        signDayTv.setText("已签到");
        SpannableStringBuilder builder = new SpannableStringBuilder(String.valueOf(signDay));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.xsh_yello));
        builder.setSpan(colorSpan, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        signDayTv.append(builder);
        signDayTv.append("天");
    }

    /**
     * The stored videoCount is read under a key built from Constants.theDayKeyPrefix. Example with
     * maxVideoAdCount 5: a count of 3 gives an enabled button with the video label and logo, while
     * a count of 4 disables it, greys the background and switches to the come-back-tomorrow label.
     */
    private void setSignStatus() {

        // isFull needs status above 0, so before today's sign-in the button stays enabled and
        // coloured whatever videoCount is.
        boolean isFull = status > 0 && baseObj.appContext.getInt(Constants.theDayKeyPrefix + "videoCount") >= maxVideoAdCount - 1;

        ll_sign.setEnabled(!isFull);

        tv_sign.setText(status == 0 ? "签到奖励" : baseObj.appContext.getInt(Constants.theDayKeyPrefix + "videoCount") >= maxVideoAdCount - 1 ? "明天再来" : "看视频领奖励");

        if (status == 0 || baseObj.appContext.getInt(Constants.theDayKeyPrefix + "videoCount") >= maxVideoAdCount - 1) {
            img_video_logo.setVisibility(View.GONE);
        } else {
            img_video_logo.setVisibility(View.VISIBLE);
        }

        ll_sign.setBackgroundResource(isFull ? R.drawable.shape_gradient_getpointgary : R.drawable.shape_gradient_getpoint);
    }

    /**
     * Picks which week of the server's reward list to show. Example: signDay 9 with 14 entries
     * gives week 1, so entries 7–13 are shown and signPrice is showSignList[2], which is server
     * entry 9.
     */
    private void initSignData() {
        showSignList.clear();
        List<Short> serverList = taskCenterBean.getSignDataInfo().getSignList();

        int index = signDay / 7;

        boolean showEnd = false;
        int serverIndex = index * 7;
        // Past the end of the list, the last seven entries are shown and showEnd is set. Example:
        // signDay 14 with 14 entries shows entries 7–13, and signPrice becomes showSignList[0].
        if (serverIndex >= serverList.size()) {
            showEnd = true;
            for (int i = serverList.size() - 7; i < serverList.size(); i++) {
                showSignList.add(serverList.get(i));
            }
        } else {
            // Reads indices up to (index + 1) × 7 − 1, so a list whose length is not a multiple of
            // seven can throw IndexOutOfBoundsException here.
            for (int i = serverIndex; i < (index + 1) * 7; i++) {
                showSignList.add(serverList.get(i));
            }
        }

        signPrice = showSignList.get(signDay % 7);
        signRedBagAdapter.setSignDayCount(signDay, status, showSignList, showEnd);
    }

    /**
     * Mixed list shared with DailyTaskAdapter: daily DailyTypeInfosBean items first, then newcomer
     * NewcomerDataMetaInfosBean items.
     */
    List<Object> dayTasks = new ArrayList<>();
    /**
     * Adapter position of the last tapped task. receive, refreNewsTaskCount, onResume and
     * onActivityResult all act on this position later.
     */
    private int mNewUserPosition = 0;
    private int invitePosType;
    /**
     * Set when the mini-program task is launched and consumed on the next onResume after the
     * first, which decides whether the visit earns a reward.
     */
    private boolean clickKLDDTag;

    /**
     * The list does not scroll by itself, so it grows to full height inside the page's scroll.
     */
    private void setRecyclerView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        recyclerView.setLayoutManager(layoutManager);
        dailyTaskAdapter = new DailyTaskAdapter(activity, dayTasks);
        recyclerView.setAdapter(dailyTaskAdapter);

        TaskFragment mactTask = this;
        // Daily items still under their limit open the task. At the limit, status 0 claims the
        // reward and status 1 shows an already-claimed toast; any other status does nothing.
        dailyTaskAdapter.setOnItemClickListener((view, parentPos, data, pos) -> {
            mNewUserPosition = pos;
            if (data instanceof TaskCenterBean.DailyDataInfoBean.DailyTypeInfosBean) {
                TaskCenterBean.DailyDataInfoBean.DailyTypeInfosBean item = (TaskCenterBean.DailyDataInfoBean.DailyTypeInfosBean) data;
                if (item.getCount() < item.getLimitCount()) {
                    mactTask.jumpDayTask(item.getType(), item, false);
                } else {
                    if (item.getStatus() == 0) {
                        mactTask.receive(item);
                    } else if (item.getStatus() == 1) {
                        baseObj.showToast("该奖励已领取");
                    }
                }
            } else if (data instanceof TaskCenterBean.NewcomerDataInfoBean.NewcomerDataMetaInfosBean) {
                TaskCenterBean.NewcomerDataInfoBean.NewcomerDataMetaInfosBean item = (TaskCenterBean.NewcomerDataInfoBean.NewcomerDataMetaInfosBean) data;
                if (item != null) {
                    // Newcomer items: status 1 toasts. Status 0 with limitType 1 either opens the
                    // task or claims the reward, depending on whether currentPoint has reached
                    // limitPoint. Any other case opens the task.
                    boolean notCanTask = item.getCurrentPoint() < item.getLimitPoint();
                    if (item.getStatus() == 1) {
                        baseObj.showToast("该奖励已领取");
                        return;
                    } else if (item.getStatus() == 0) {
                        if (item.getLimitType() == 1) {
                            if (notCanTask == true) {
                                //条件任务，积分未达标
                                mactTask.jumpDayTask(item.getType(), null, true);
                            } else {
                                //条件任务，可领取
                                mactTask.getNewUserReward(item);
                            }
                        } else {
                            mactTask.jumpDayTask(item.getType(), null, true);
                        }
                    } else {
                        //任务，去做任务
                        mactTask.jumpDayTask(item.getType(), null, true);
                    }
                }
            }
        });
    }

    // 每日任务数据
    private void initDailyTaskData(TaskCenterBean taskCenterBean) {
        // Rebuilds the shared list from the response. Daily types 10001 and 10002 and newcomer
        // type 100103 are left out whenever the stored int "wxFilter" is 0.
        dayTasks.clear();
        List<TaskCenterBean.DailyDataInfoBean.DailyTypeInfosBean> dailyTypeInfos = taskCenterBean.getDailyDataInfo().getDailyTypeInfos();
        for (TaskCenterBean.DailyDataInfoBean.DailyTypeInfosBean bean : dailyTypeInfos) {
            if (bean.getType() == 10001 || bean.getType() == 10002) {
                if (baseObj.appContext.getInt("wxFilter") == 0) {
                    continue;
                }
            }
            dayTasks.add(bean);
        }

        TaskCenterBean.NewcomerDataInfoBean newcomerDataInfoBean = taskCenterBean.getNewcomerDataInfo();
        if (newcomerDataInfoBean != null) {
            List<TaskCenterBean.NewcomerDataInfoBean.NewcomerDataMetaInfosBean> newcomerDataMetaInfosBeans = newcomerDataInfoBean.getNewcomerDataMetaInfos();
            for (TaskCenterBean.NewcomerDataInfoBean.NewcomerDataMetaInfosBean bean : newcomerDataMetaInfosBeans) {
                if (bean.getType() == 100103) {
                    if (baseObj.appContext.getInt("wxFilter") == 0) {
                        continue;
                    }
                }
                dayTasks.add(bean);
            }
        }
        // One notify after both groups are added, so the list redraws once per response.
        dailyTaskAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_mygolden:
                intent = new Intent(getContext(), GoldenDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_sign:
                // Before today's sign-in, a tap fetches share content for the share-to-sign
                // dialog. After it, a tap plays a reward video whose id comes from the stored
                // "video_ad_sign" value, or a fixed id when that is empty; finishing the video
                // re-evaluates the button state.
                if (status == 0) {
                    getShareMsg(taskCenterBean);
                } else {
                    String videoAdId = !Tool.isEmptyNull(baseObj.appContext.getString("video_ad_sign")) ? baseObj.appContext.getString("video_ad_sign") : "YOUR_SIGN_VIDEO_AD_ID";
                    PlayAdVideoUtil.getInstance().playRewardAdVideo(getActivity(), maxVideoAdCount, 0, videoAdId, new PlayAdVideoUtil.OnScanCompletedCallback() {
                        @Override
                        public void scanCompleted() {
                            setSignStatus();
                        }
                    });
                }
                break;

            case R.id.luckcyDrawIv:
                // Logs the analytics event first. The tap does nothing more when the response has
                // no ad list; otherwise a random URL from that list opens in ActXHJ.
                MobclickAgent.onEvent(getContext(), "renwu_hbcj", Tool.getVersionName(getContext()));
                if (taskCenterBean == null || taskCenterBean.getAdList() == null || taskCenterBean.getAdList().size() == 0)
                    return;
                String url = taskCenterBean.getAdList().get(new Random().nextInt(taskCenterBean.getAdList().size()));
                startActivity(new Intent(getContext(), ActXHJ.class).putExtra("loadurl", url));
                break;
        }
    }

    /**
     * Filled by getShareMsg and read by startShareToolToShare when the sign-in share actually
     * starts.
     */
    ShareParams shareParams;
    String share_type;
    int shareType;

    /**
     * Does nothing when the task-center data has not loaded. posType comes from the sign-in
     * section of that data.
     */
    private void getShareMsg(TaskCenterBean bean) {
        if (bean != null) {
            HashMap<String, String> params = ((ActBase) getContext()).getBasicParam();
            params.put("posType", bean.getSignDataInfo().getPosType() + "");
            NetRequestUtil.getInstance(activity).post(1, "/api/sign/share/data", ((ActBase) getContext()).putSignParams(params), new HttpUtil.NewHttpRequestCallBack() {

                @Override
                public void onSuccess(String result) {
                    MyLog.e("SHARE_MSG>", result);
                    if (!TextUtils.isEmpty(result)) {
                        ShareBean shareBean = new Gson().fromJson(result, ShareBean.class);
                        if (shareBean != null) {
                            List<ShareBean.ShareInfosBean> infosBeans = shareBean.getShareInfos();
                            if (infosBeans != null && infosBeans.size() > 0) {
                                // Only the first share entry is used. Share types 1–4 map to a
                                // label; any other type leaves share_type holding its previous
                                // value.
                                ShareBean.ShareInfosBean shareBean2 = infosBeans.get(0);
                                shareParams = new ShareParams();
                                shareParams.setSharetitle(shareBean2.getTitle());
                                shareParams.setShareContent(shareBean2.getDescript());
                                shareParams.setQq_shareUrl(shareBean2.getUrl());
                                shareParams.setShareImgUrl(shareBean2.getIcon());
                                shareParams.setSharePageUrl(shareBean2.getUrl());

                                shareType = shareBean2.getShareType();
                                switch (shareBean2.getShareType()) {
                                    case 1:
                                        share_type = "微信朋友圈";
                                        break;
                                    case 2:
                                        share_type = "微信好友";
                                        break;
                                    case 3:
                                        share_type = "QQ空间";
                                        break;
                                    case 4:
                                        share_type = "QQ好友";
                                        break;
                                }
                                // The dialog shows today's reward, and its confirm action leads to
                                // showSharePicker.
                                new DaySignDialog(activity, signPrice, () -> showSharePicker()).show();
                            }
                        }
                    }
                }

                // Failures are only logged, so the sign button gives no visible feedback in that
                // case.
                @Override
                public void onFail(int errorNo, String errorMsg) {
                    MyLog.e("SHARE_MSG>", errorMsg);
                }

                @Override
                public void onNetError(String result) {
                    MyLog.e("SHARE_MSG>", result);
                }
            });
        }
    }

    /**
     * Type 100105 maps to the newcomer reward endpoint; any other type is posted with an empty
     * path.
     */
    private void getNewUserReward(TaskCenterBean.NewcomerDataInfoBean.NewcomerDataMetaInfosBean bean) {
        String requestUrl = "";
        if (bean.getType() == 100105) {
            requestUrl = "/api/newcomer/earn/twenty";
        }
        NetRequestUtil.getInstance(activity).post(
                1,
                requestUrl,
                ((ActBase) getContext()).putSignParams(),
                new HttpUtil.NewHttpRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        MyLog.e("api>>", result);
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                MobclickAgent.onEvent(getContext(), "renwu_zg20", Tool.getVersionName(getContext()));
                                JSONObject object = new JSONObject(result);
                                // Points above 0 are credited through the host's updateUser.
                                // Status 1 is set either way, so the next tap on this item shows
                                // the already-claimed toast.
                                int taskGold=object.optInt("point");
                                if(taskGold>0) {
                                    ((ActBase)getContext()).updateUser(taskGold);
                                }
                                bean.setStatus(1);
                                dailyTaskAdapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFail(int errorNo, String errorMsg) {
                        baseObj.showToast(errorMsg);
                        MyLog.e("api>>", errorMsg);
                    }

                    @Override
                    public void onNetError(String result) {
                    }
                });
    }

    /**
     * Newcomer taps are handled by the first switch and return early, so they never reach the
     * daily switch; unknown types in either switch do nothing.
     */
    private void jumpDayTask(int type, TaskCenterBean.DailyDataInfoBean.DailyTypeInfosBean data, boolean isNewUser) {
        if (isNewUser) {
            switch (type) {
                case 100101:
                    // The invite-code dialog takes the "qqkey" app config value. Its confirm
                    // callback shows a points dialog and reloads the page only when the returned
                    // point is above 0.
                    InputTextDialog mDialog = new InputTextDialog(getActivity(), AppConfig.getAppConfig(getContext()).getString("qqkey"));
                    mDialog.show();
                    mDialog.setOwnerActivity(getActivity());
                    mDialog.setSureCallback(new BaseDialog.SureCallback() {
                        @Override
                        public void sure(int button, Bundle bd) {
                            int pagePoint = bd.getInt("point");
                            if (pagePoint <= 0) {
                                return;
                            }
                            new GetPointDialog(getContext(), "《填写邀请码》", pagePoint).show();
                            getData();
                        }
                    });
                    break;
                case 100103:
                    Intent intent2 = new Intent(activity, NewYiyuanActivity.class);
                    intent2.putExtra("from", 3);
                    // Request code 1 lets onActivityResult reload on result 11 or refresh the
                    // tapped item on result 12.
                    startActivityForResult(intent2, 1);
                    break;
                case 100104:
                    //赚钱攻略
                    if (Tool.isEmptyNull(taskCenterBean.getNewcomerDataInfo().fastEarnUrl))
                        return;
                    // Opens only when the newcomer data has a non-empty fast-earn URL; the URL
                    // goes through Tool.getValidateUrl first and shares request code 1.
                    String loadURL = Tool.getValidateUrl(activity, taskCenterBean.getNewcomerDataInfo().fastEarnUrl);
                    Intent intentXHJ = new Intent(activity, ActXHJ.class);
                    intentXHJ.putExtra("title", "赚钱攻略");
                    intentXHJ.putExtra("loadurl", loadURL);
                    intentXHJ.putExtra("type", 19);
                    startActivityForResult(intentXHJ,1);
                    break;
                case 100107:
                    Intent intentBand = new Intent(getContext(), BindTelphoneActivity.class);
                    // The result is handled in the BIND_PHONE branch of onActivityResult.
                    startActivityForResult(intentBand, BIND_PHONE);
                    break;
                default:
                    break;
            }
            return;
        }

        MyLog.e("type>>", "" + type);
        switch (type) {
            case 10006://邀请好友
                showShareDialog();
                break;
            case 10004://分享
                startActivity(new Intent(activity, SharetaskListActivity.class));
                break;
            case 10001://玩游戏
                Intent intent2 = new Intent(activity, GameList2Activity.class);
                intent2.putExtra("index", 1);
                startActivity(intent2);
                break;
            case 20000://看视频
                // The watch-video task reports the start first; the video plays only once that
                // report succeeds.
                dailyTaskReportStart(20000, data);
                break;
            case 10005:
                ((ActMain) mContext).showHighDeepTask();
                break;
            case 10002://做任务
                // Prefers a random game whose ustatus is 0 and falls back to any cached game; with
                // no cached games it opens the full game list.
                if (AppContext.adGameList != null && AppContext.adGameList.size() > 0) {
                    List<GetXianWanYouXiBean.ItemsBean> xwList = new ArrayList<>();
                    for (int i = 0; i < AppContext.adGameList.size(); i++) {
                        if (AppContext.adGameList.get(i).getUstatus() == 0) {
                            xwList.add(AppContext.adGameList.get(i));
                        }
                    }
                    GetXianWanYouXiBean.ItemsBean item = xwList.size() > 0 ? xwList.get(new Random().nextInt(xwList.size())) : AppContext.adGameList.get(new Random().nextInt(AppContext.adGameList.size()));
                    ((ActBase) getContext()).jumpXWDetail(item, 8);
                } else {
                    startActivity(new Intent(activity, GameListActivity.class));
                }
                break;
            case 20003:
                if (AppContext.adNewsZhuanList != null && AppContext.adNewsZhuanList.size() > 0) {
                    List<AdListBean> adList = new ArrayList<>();
                    for (int i = 0; i < AppContext.adNewsZhuanList.size(); i++) {
                        // Keeps only ads with adType 2 whose time is still below click_number.
                        if (AppContext.adNewsZhuanList.get(i).getAdType() == 2 && AppContext.adNewsZhuanList.get(i).getTime() < AppContext.adNewsZhuanList.get(i).getClick_number()) {
                            adList.add(AppContext.adNewsZhuanList.get(i));
                        }
                    }
                    if (adList.size() > 0) {
                        // The item stored under "clickNewsItem" is reused when present, even if it
                        // is not in the filtered list; otherwise a random pick is stored there so
                        // later taps open the same ad.
                        AdListBean item = baseObj.appContext.getObject("clickNewsItem", AdListBean.class);
                        if (item == null) {
                            item = adList.get(new Random().nextInt(adList.size()));
                            baseObj.appContext.setObject("clickNewsItem", item);
                        }
                        new AdZhuanUtil(getContext()).clickItem(item);
                    } else {
                        startActivity(new Intent(activity, AdListActivity.class));
                    }
                } else {
                    startActivity(new Intent(activity, AdListActivity.class));
                }
                break;
            case 20001:
                // Launches the release mini program through the IWXAPI request. The flag set below
                // lets onResume time the visit, and the report records the start.
                IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID");

                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID";
                req.path = "pages/index/index?userId=YOUR_USER_ID&ald_media_id=YOUR_MEDIA_ID&ald_link_key=YOUR_LINK_KEY&ald_position_id=0";
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                api.sendReq(req);
                clickKLDDTag = true;
                dailyTaskReportStart(20001, data);
                break;
        }
    }

    /**
     * Builds the parameters by hand: fixed params, token and type, then a sign computed over that
     * map. If signing throws, the request goes out without a sign.
     */
    private void dailyTaskReportStart(int type, TaskCenterBean.DailyDataInfoBean.DailyTypeInfosBean data) {
        final HashMap<String, String> params = new HashMap<>();
        params.putAll(FixedParamsUtil.getInstance(getContext()).getFixedParams());
        params.put("token", baseObj.appContext.getString("token"));
        params.put("type",String.valueOf(type));
        try {
            params.put("sign", SignUtil.mapToString(getContext(), params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetRequestUtil.getInstance(activity).post(1, "/api/daily/report", params, new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                MyLog.e("report/start>>", result);
                // A non-empty signalling value is stored for receive, which sends it back and
                // clears it on success.
                String signalling = JSONUtil.GetJSONStrFromJSONObject(result, "signalling");
                if (!Tool.isEmptyNull(signalling)) {
                    baseObj.appContext.setString("taskSignalling", signalling);
                }

                if (type == 20000) {
                    // For the video task, one of AppContext.taskCenterIds is chosen at random and
                    // the reward is claimed when playback completes.
                    String videoAdId = AppContext.taskCenterIds[random.nextInt(AppContext.taskCenterIds.length)];
                    PlayAdVideoUtil.getInstance().playRewardAdVideo(getActivity(), 0, 3, videoAdId, new PlayAdVideoUtil.OnScanCompletedCallback() {
                        @Override
                        public void scanCompleted() {
                            receive(data);
                        }
                    });
                }
            }

            @Override
            public void onFail(int errorNo, String errorMsg) {
                MyLog.e("report/start>>", errorMsg);
                baseObj.showToast(errorMsg);
            }

            @Override
            public void onNetError(String result) {
                MyLog.e("report/start>>", result);
            }
        });
    }

    /**
     * Called from outside; adds one to the count of the last tapped item only when it is a daily
     * type-20003 item.
     */
    public void refreNewsTaskCount() {
        if (dayTasks == null) {
            return;
        }
        if (mNewUserPosition >= 0 && mNewUserPosition < dayTasks.size()) {
            if (dayTasks.get(mNewUserPosition) instanceof TaskCenterBean.DailyDataInfoBean.DailyTypeInfosBean) {
                TaskCenterBean.DailyDataInfoBean.DailyTypeInfosBean dailyTypeInfosBean =
                        (TaskCenterBean.DailyDataInfoBean.DailyTypeInfosBean) dayTasks.get(mNewUserPosition);

                if (dailyTypeInfosBean.getType() == 20003) {
                    dailyTypeInfosBean.setCount(dailyTypeInfosBean.getCount() + 1);
                    dailyTaskAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * With the sign button enabled the plugin share starts. Otherwise the configured sign URL, if
     * any, opens in ActXHJ with userId and token appended: after "?" when the URL has no query
     * yet, after "&" when it already has one.
     */
    public void showSharePicker() {
        MobclickAgent.onEvent(getContext(), "renwu_qdjl_fxblq", Tool.getVersionName(getContext()));
        if (ll_sign.isEnabled()) {
            startShareToolToShare();
        } else {
            String sign_url = baseObj.appContext.getString("config_sign_url");
            if (!TextUtils.isEmpty(sign_url)) {
                if (sign_url.indexOf("?") != -1) {
                    sign_url = sign_url + "&userId=" + baseObj.appContext.getString("UserId") + "&token=" + baseObj.appContext.getString("token");
                } else {
                    sign_url = sign_url + "?userId=" + baseObj.appContext.getString("UserId") + "&token=" + baseObj.appContext.getString("token");
                }
                Intent intent = new Intent(activity, ActXHJ.class);
                intent.putExtra("loadurl", sign_url);
                startActivity(intent);
            }
        }
    }

    private String mShareTag;

    public void startShareToolToShare() {
        MyLog.e("启动分享助手");
        // Setting this tag is what makes onPause stamp the leave time and onResume consider
        // awarding points for the share.
        mShareTag = "SHARE_CIRCLR";
        new PluginShareUtil(mContext, shareParams).doShare(true);
    }

    /**
     * Called when the user comes back from a share. Skipped once the fragment is detached, because
     * the callback needs the host context.
     */
    public void givePointByshare() {
        if (!isAdded()) {
            return;
        }
        NetRequestUtil.getInstance(activity).post(1, "/api/sign/opt", ((ActBase) getContext()).putSignParams(), new HttpUtil.NewHttpRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                MyLog.e("SIGN>>", result);
                int point = JSONUtil.GetJSONIntFromJSONObject(result, "point");
                MyLog.e("POINT>", point + "");
                // A point of 0 or less leaves everything unchanged. Otherwise the user is
                // credited, the page reloads and the success dialog appears.
                if (point > 0) {

                    MobclickAgent.onEvent(getContext(), "renwu_qdjl_fxblq_cg", Tool.getVersionName(getContext()));
                    ((ActBase)getContext()).updateUser(point);
                    getData();
                    showSignSuccessDialog(point);
                }
            }

            @Override
            public void onFail(int errorNo, String errorMsg) {
                MyLog.e("SIGN>>", errorMsg);
                baseObj.showToast(errorMsg);
            }

            @Override
            public void onNetError(String result) {
                MyLog.e("SIGN>>", result);
            }
        });
    }

    /**
     * Button 1 in the success dialog plays a reward video, and finishing it re-evaluates the sign
     * button.
     */
    private void showSignSuccessDialog(int point) {
        RedEnvelopesFragment fragment = new RedEnvelopesFragment(getContext(), "签到成功", "+" + Tool.getJifen(point, 2, true), true);
        fragment.setSureCallback(new BaseDialog.SureCallback() {
            @Override
            public void sure(int button, Bundle bundle) {
                if (button == 1) {
                    PlayAdVideoUtil.getInstance().playRewardAdVideo(getActivity(), maxVideoAdCount, new PlayAdVideoUtil.OnScanCompletedCallback() {
                        @Override
                        public void scanCompleted() {
                            setSignStatus();
                        }
                    });
                }
            }
        });
        fragment.show();
    }

    // 每日任务领金币
    public void receive(TaskCenterBean.DailyDataInfoBean.DailyTypeInfosBean data) {
        // The signalling stored by dailyTaskReportStart is sent only when it is non-empty.
        HashMap<String, String> params = ((ActBase) getContext()).getBasicParam();
        params.put("type", data.getType() + "");
        if (!Tool.isEmptyNull(baseObj.appContext.getString("taskSignalling"))) {
            params.put("signalling", baseObj.appContext.getString("taskSignalling"));
        }
        NetRequestUtil.getInstance(activity).post(1, "/api/daily/pick", ((ActBase) getContext()).putSignParams(params), new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                MyLog.e("GET_REWARDS>", result);
                // The signalling is cleared as soon as the claim succeeds, so it is used once.
                baseObj.appContext.setString("taskSignalling", null);
                try {
                    switch (data.getType()) {
                        case 10000:
                            MobclickAgent.onEvent(getContext(), "renwu_yyrw", Tool.getVersionName(getContext()));
                            break;
                        case 10001:// 玩游戏
                            MobclickAgent.onEvent(getContext(), "renwu_yyqd", Tool.getVersionName(getContext()));
                            break;
                        case 10002:// 做任务
                            MobclickAgent.onEvent(getContext(), "renwu_yxrw", Tool.getVersionName(getContext()));
                            break;
                        case 10003:
                            MobclickAgent.onEvent(getContext(), "renwu_wxzqrw", Tool.getVersionName(getContext()));
                            break;
                        case 10004:// 分享
                            MobclickAgent.onEvent(getContext(), "renwu_fxrw", Tool.getVersionName(getContext()));
                            break;
                        case 10005:
                            MobclickAgent.onEvent(getContext(), "renwu_gerw", Tool.getVersionName(getContext()));
                            break;
                        case 10006:// 邀请好友
                            MobclickAgent.onEvent(getContext(), "renwu_yqhy", Tool.getVersionName(getContext()));
                            break;
                        default:
                            break;
                    }

                    // The server's count replaces the local one. Video (20000) and mini-program
                    // (20001) tasks are marked claimed once count reaches limitCount.
                    int count = JSONUtil.GetJSONIntFromJSONObject(result, "count");

                    data.setCount(count);
                    if (data.getType() == 20000 || data.getType() == 20001) {
                        if (count >= data.getLimitCount()) {
                            data.setStatus(1);
                        }
                        dailyTaskAdapter.notifyDataSetChanged();
                    }

                    JSONObject jsonObject = new JSONObject(result);
                    int point = jsonObject.optInt("point");// 积分
                    int gold = jsonObject.optInt("coin");// 金币
                    // Credits the cached user in place: points go to the available, total and
                    // daily totals, the task count goes up by one, and coins go to the available
                    // and total gold, before the user is saved.
                    User user = baseObj.appContext.getUser_2();
                    user.setAvailable_points_count(user.getAvailable_points_count() + point);
                    user.setPoints_count(user.getPoints_count() + point);
                    user.setTasks_count(user.getTasks_count() + 1);
                    user.setDailyPoint(user.getDailyPoint() + point);

                    user.setAvailableGolden(user.getAvailableGolden() + gold);
                    user.setTotalGolden(user.getTotalGolden() + gold);
                    baseObj.appContext.updateUser(user);

                    // Other task types refresh the row at the last tapped position through the
                    // adapter.
                    if (data.getType() != 20000 && data.getType() != 20001 && dailyTaskAdapter != null) {
                        dailyTaskAdapter.refreshStatus(mNewUserPosition);
                    }
                    setMyGolden();
                    // The title has its prefix removed and added back, so a title that already
                    // starts with it does not show it twice.
                    if (point > 0) {
                        ((ActBase) getContext()).showGetPointDialog("完成" + data.getTitle().replace("完成", ""), point);
                    } else {
                        // A coin-only reward shows GoldenRecriveDialog: type 2 for the video task
                        // and 3 otherwise. isSignShare is true while count is still below the
                        // limit. Example: limit 5, count 3 gives true, and for the video task
                        // button 1 chains straight into the next video.
                        int gold_dialog_type = data.getType() == 20000
                                ? 2
                                : 3;
                        boolean isSignShare = count < data.getLimitCount();

                        GoldenRecriveDialog dialog = new GoldenRecriveDialog(getContext(), gold_dialog_type, gold, isSignShare);
                        dialog.setSureCallback(new BaseDialog.SureCallback() {
                            @Override
                            public void sure(int button, Bundle bundle) {
                                if (button == 1) {
                                    dialog.dismiss();
                                    if (data.getType() == 20000) {
                                        dailyTaskReportStart(20000, data);
                                    }
                                }
                            }
                        });
                        dialog.show();
                    }

                    // Broadcasts the points gained so the withdraw page can update its balance.
                    XSZEventBus.getDefault().post("set_withdrawpage_yue", point);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFail(int errorNo, String errorMsg) {
                MyLog.e("GET_REWARDS>", errorMsg);
                baseObj.showToast(errorMsg);
            }

            @Override
            public void onNetError(String result) {
                MyLog.e("GET_REWARDS>", result);
            }
        });
    }

    /**
     * Skipped when detached or when the activity is finishing. posType is the value saved from the
     * last task-center response.
     */
    private void showShareDialog() {
        if (getContext() == null || getActivity().isFinishing())
            return;

        HashMap<String, String> params = ((ActBase) getContext()).getBasicParam();
        params.put("posType", invitePosType + "");
        NetRequestUtil.getInstance(getContext()).post(1, "/api/daily/share/data", ((ActBase) getContext()).putSignParams(params), new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                MyLog.e("DAILY_SHARE>>", result);
                ShareBean shareBean = null;
                try {
                    // A parse failure leaves shareBean null, so nothing is shared; otherwise the
                    // first share entry is shared with its own share type.
                    shareBean = new Gson().fromJson(result, ShareBean.class);
                } catch (Exception e) {

                }
                if (shareBean != null) {
                    List<ShareBean.ShareInfosBean> infosBeans = shareBean.getShareInfos();
                    if (infosBeans != null && infosBeans.size() > 0) {
                        ShareBean.ShareInfosBean bean = infosBeans.get(0);
                        new ShareNewUtil(getActivity()).doShare(bean, bean.getShareType());
                    }
                }
            }

            @Override
            public void onFail(int errorNo, String errorMsg) {
                MyLog.e("DAILY_SHARE>>", errorMsg);
            }

            @Override
            public void onNetError(String result) {

            }
        });
    }

    /**
     * Shows the points earned from the video-ad task in a GetPointDialog.
     */
    public void showVideoAdRewardDialog(int point) {
        GetPointDialog dialog = new GetPointDialog(getContext(), "《看视频领奖励》任务", point);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * swipeRefreshLayout is null until initView has run, so early calls are ignored.
     */
    public void refreshData() {
        if (getContext() == null)
            return;
        if (swipeRefreshLayout == null)
            return;
        swipeRefreshLayout.setRefreshing(true);
        getData();
    }

    private boolean onResume;

    @Override
    public void onResume() {
        super.onResume();
        // Return from a share: the leave time was stamped in onPause. At least 2000 ms away counts
        // as a share attempt. Example: back after 1500 ms gives no award and keeps the tag, and
        // the stamp is reset so the next pause restamps it.
        if (!Tool.isEmptyNull(mShareTag)) {
            long backTime = baseObj.appContext.getLong("shareTimeTag");
            if (backTime > 0) {

                long shareTime = System.currentTimeMillis() - backTime;
                if (shareTime >= 2000) {
                    // Without the share-activity flag the share is dropped and the method returns,
                    // which also skips the mini-program check below on this resume.
                    if (!baseObj.appContext.getBoolean("START_SHARE_ACTIVITY")) {
                        mShareTag = null;
                        baseObj.appContext.setLong("shareTimeTag", 0);
                        return;
                    }
                    baseObj.appContext.setBoolean("START_SHARE_ACTIVITY", false);
                    if ("SHARE_CIRCLR".equals(mShareTag)) {
                        givePointByshare();
                    }
                    mShareTag = null;
                }
                baseObj.appContext.setLong("shareTimeTag", 0);
            }
        }

        // The first resume is skipped through the onResume flag. clickVideoTaskTime was stored as
        // pause time minus shijiancha, so tipTime reduces to the time away. Example: back after 45
        // s gives 45000 ≥ 30000, so the tapped item is claimed; under 30 s shows a toast instead.
        if (onResume && clickKLDDTag) {
            clickKLDDTag = false;
            long shijiancha = baseObj.appContext.getLong("shijiancha");
            long clickVideoTaskTime = baseObj.appContext.getLong("clickVideoTaskTime");
            long tipTime = System.currentTimeMillis() - shijiancha - clickVideoTaskTime;
            if (tipTime >= 30 * 1000 * 1) {
                if (mNewUserPosition >= 0 && mNewUserPosition < dayTasks.size()) {
                    if (dayTasks.get(mNewUserPosition) instanceof TaskCenterBean.DailyDataInfoBean.DailyTypeInfosBean) {
                        receive((TaskCenterBean.DailyDataInfoBean.DailyTypeInfosBean) dayTasks.get(mNewUserPosition));
                    }
                }
            } else {
                baseObj.showToast("体验时间不足30秒");
            }
        }
        onResume = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!Tool.isEmptyNull(mShareTag)) {
            // Stamps the leave time only while a share is pending.
            baseObj.appContext.setLong("shareTimeTag", System.currentTimeMillis());
        }
        if (clickKLDDTag) {
            long shijiancha = baseObj.appContext.getLong("shijiancha");
            // Stores the leave time minus the offset in "shijiancha", which onResume subtracts
            // again.
            baseObj.appContext.setLong("clickVideoTaskTime", System.currentTimeMillis() - shijiancha);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that carry data are passed to UMShareAPI first. Its exceptions are only logged,
        // so the request codes below are still handled.
        if (null != data) {
            try {
                UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestCode == 1) {
            if (resultCode == 11) {
                // 刷新数据
                refreshData();
            }
            if (resultCode == 12) {
                // 刷新数据
                if (dailyTaskAdapter != null)
                    dailyTaskAdapter.refreshItemStatus(mNewUserPosition);
            }
        } else if (requestCode == BIND_PHONE) {
            // 绑定手机
            Activity activity = getActivity();
            // Reloads only on RESULT_OK with an explicit bind-success extra; the points dialog
            // appears only when the returned point is above 0.
            if (resultCode == activity.RESULT_OK && data != null) {
                boolean isBind = data.getBooleanExtra("is_bind_success", false);
                if (isBind) {
                    // 请求重新拉取,刷新page
                    getData();
                    int point = data.getIntExtra("point", 0);
                    if (point > 0) {
                        // 弹出领取弹窗
                        new GetPointDialog(getContext(), "《绑定手机号》", point).show();
                    }
                }
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the countdown timer if one is running and drops the reference, so a new view
        // starts without one.
        if (timerCountDown != null) {
            timerCountDown.cancel();//任务结束，就退出循环
            timerCountDown = null;
        }
    }
}
