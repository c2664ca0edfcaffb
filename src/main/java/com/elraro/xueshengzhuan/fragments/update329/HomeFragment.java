/*
 * Builds and fills the app's home screen: a two-column banner grid, a one-row menu, horizontal
 * rows of easy games, screenshot tasks and recently played games, a vertical list of recommended
 * tasks, a rotating notice line and a floating ad. Every list row starts with placeholder items so
 * its section has a fixed shape before any data arrives. initView creates the views and then calls
 * getHomeData, whose signed POST reply fans out to the banner, mini-game and notice handlers and
 * then to the easy, recommended and recently-played loaders. Each list is a field owned by this
 * fragment and changed in place, followed by notifyDataSetChanged. Pull-to-refresh repeats the
 * full load.
 */
package com.elraro.xueshengzhuan.fragments.update329;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellator.qmxssdklbr.QmxsSdkManage;
import com.vellator.qmxssdklbr.beans.TaskBean;
import com.vellator.qmxssdklbr.interf.OnTasksCallback;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.elraro.xueshengzhuan.ActBase;
import com.elraro.xueshengzhuan.ActMain;
import com.elraro.xueshengzhuan.GameList2Activity;
import com.elraro.xueshengzhuan.MineActivity;
import com.elraro.xueshengzhuan.MiniGamesHelper;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.BannerAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.DefaultAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.HomeEasyGameAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.HomeNearestAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.HomeRecommendAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.HomeScreenshotAdapter;
import com.elraro.xueshengzhuan.bean.GameNearestBean;
import com.elraro.xueshengzhuan.bean.GetXianWanEasyBean;
import com.elraro.xueshengzhuan.bean.GetXianWanYouXiBean;
import com.elraro.xueshengzhuan.bean.HomeNavBean;
import com.elraro.xueshengzhuan.bean.HomeVertivalRollingBean;
import com.elraro.xueshengzhuan.entity.User;
import com.elraro.xueshengzhuan.fragments.BaseFragment;
import com.elraro.xueshengzhuan.home.HomeFloatAdHelper;
import com.elraro.xueshengzhuan.home.HomeGameRequestHelper;
import com.elraro.xueshengzhuan.home.listener.GameRequestCallback;
import com.elraro.xueshengzhuan.home.listener.HastryGamesRequestCallback;
import com.elraro.xueshengzhuan.home.view.MiniGameHomeView;
import com.elraro.xueshengzhuan.util.FixedParamsUtil;
import com.elraro.xueshengzhuan.util.ImageUtil;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.NotificationManager;
import com.elraro.xueshengzhuan.util.ParseBannerClickUril;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.elraro.xueshengzhuan.util.netUtil.SignUtil;
import com.elraro.xueshengzhuan.view.AutoVerticalScrollTextView;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own pull-to-refresh listener and its own click listener, so onRefresh and the id
 * switch in onClick handle those events for every view registered with this.
 */
public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private RecyclerView recommendRecycler, playEasyGameRecyler, bannerRecycler;
    private RecyclerView playScreenshotRecyler;
    MiniGameHomeView miniGameHomeView;
    private String xWRecommend = "-99";
    /**
     * Backs mHomeNearestAdapter. It is only cleared and refilled, never reassigned, so the adapter
     * always sees the current contents.
     */
    private List<GameNearestBean> mGameNearestBeans = new ArrayList<>();

    /**
     * initView also starts the first network load, so the requests are already in flight before
     * the view is returned.
     */
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initView(view);
        return view;
    }

    /**
     * The order of steps matters. initList must fill menuTitleList before the menu's
     * GridLayoutManager reads its size as the span count. initGameAdapter needs the recyclers
     * found above. getHomeData runs last because its callbacks touch views and adapters created
     * here.
     */
    private void initView(View view) {
        mineIv = view.findViewById(R.id.homeMineIv);
        // The avatar is loaded only when a user is cached. Otherwise the image from the layout
        // stays in place until setHeadPic is called.
        User user = baseObj.appContext.getUser_2();
        if (user != null) {
            setHeadPic(user.getHeadUrl());
        }
        updateMsgRedPointView = view.findViewById(R.id.homeMineMsgView);
        setMinePointVisible();
        floatTuiaAd = view.findViewById(R.id.tuiaFloatView);
        selfFloatAnim = view.findViewById(R.id.selfFloatAnim);
        tv_selffloat_time = view.findViewById(R.id.tv_selffloat_time);
        tvMarqueeHuoYue = view.findViewById(R.id.tvMarqueeHuoYue);
        rl_notification = view.findViewById(R.id.rl_notification);
        rl_playEasyGameArea_box = view.findViewById(R.id.rl_playEasyGameArea_box);
        moreEasyGameTv = view.findViewById(R.id.moreEasyGameTv);
        moreTaskTv = view.findViewById(R.id.moreTaskTv);
        moreScreenshotArea = view.findViewById(R.id.moreScreenshotArea);
        screenshotArea_box = view.findViewById(R.id.screenshotArea_box);

        bannerRecycler = view.findViewById(R.id.bannerRecycler);
        // Two columns with vertical scrolling turned off, so the banner grid does not scroll by
        // itself.
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2) {
            @Override
            public boolean canScrollVertically() {//禁止纵向滚动
                return false;
            }
        };
        final int spacing12 = getResources().getDimensionPixelOffset(R.dimen.dp12);
        final int spacing6 = getResources().getDimensionPixelOffset(R.dimen.dp6);
        bannerRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a wider outer margin and a narrower inner margin. With a span count of 2,
                // position 3 gives 3 % 2 = 1, which is the right column: left = dp6, right = dp12.
                // The two columns then meet with a 6 + 6 = 12 gap that matches the outer edges.
                if (parent.getChildLayoutPosition(view) % layoutManager.getSpanCount() == 0) {
                    outRect.left = spacing12;
                    outRect.right = spacing6;
                } else {
                    outRect.left = spacing6;
                    outRect.right = spacing12;
                }
            }
        });
        bannerRecycler.setLayoutManager(layoutManager);

        // A pull gesture calls onRefresh, which runs a full getHomeData(false). The spinner is
        // stopped only in the requestOver callback of getXianwanEasyData.
        fragmentHomeSwipeRefreshLayout = view.findViewById(R.id.fragmentHomeSwipeRefreshLayout);
        fragmentHomeSwipeRefreshLayout.setColorSchemeResources(R.color.orange_color);
        fragmentHomeSwipeRefreshLayout.setOnRefreshListener(this);

        moreEasyGameTv.setOnClickListener(this);
        moreTaskTv.setOnClickListener(this);
        moreScreenshotArea.setOnClickListener(this);

        homeMsgIv = view.findViewById(R.id.homeMsgIv);
        homeMsgIv.setVisibility(View.GONE);
        homeMsgIv.setOnClickListener(this);
        view.findViewById(R.id.homeMineArea).setOnClickListener(this);

        playEasyGameRecyler = view.findViewById(R.id.playEasyGameRecyler);
        playEasyGameRecyler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        playScreenshotRecyler = view.findViewById(R.id.playScreenshotRecyler);
        playScreenshotRecyler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {//禁止纵向滚动
                return false;
            }
        });

        rl_home_last_play = view.findViewById(R.id.rl_home_last_play);
        tv_home_last_play_watch = view.findViewById(R.id.tv_home_last_play_watch);
        // Goes through the same onClick id switch as the other views.
        tv_home_last_play_watch.setOnClickListener(this::onClick);
        // The "watch" link is hidden when the stored wxFilter value is 0.
        tv_home_last_play_watch.setVisibility(baseObj.appContext.getInt("wxFilter") == 0 ? View.GONE : View.VISIBLE);
        rv_home_last_play = view.findViewById(R.id.rv_home_last_play);
        // Stays hidden until getHaveTryGames or refreshLatestGame supplies at least one item.
        rl_home_last_play.setVisibility(View.GONE);
        mHomeNearestAdapter = new HomeNearestAdapter(getContext(), mGameNearestBeans);
        rv_home_last_play.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rv_home_last_play.setAdapter(mHomeNearestAdapter);
        // Type 1 holds a XianWan task item and opens its detail with source 4. Type 2 holds a
        // GameInfo that is started through mMiniGamesHelper. That helper exists only after a home
        // reply has been parsed, so a tap before then does nothing. Other types are ignored.
        mHomeNearestAdapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, RecyclerView.ViewHolder viewHolder, Object o, int position) {
                if (o instanceof GameNearestBean) {
                    GameNearestBean gameNearestBean = (GameNearestBean) o;
                    if (gameNearestBean.getType() == 1) {
                        GetXianWanYouXiBean.ItemsBean item1 = (GetXianWanYouXiBean.ItemsBean) gameNearestBean.getObj();
                        goToXianWan(item1, 4);
                    } else if (gameNearestBean.getType() == 2) {
                        GameInfo gameInfo = (GameInfo) gameNearestBean.getObj();
                        if (mMiniGamesHelper != null) {
                            mMiniGamesHelper.startGame(gameInfo);
                        }
                    }
                }
            }
        });

        tv_91hongbao = view.findViewById(R.id.tv_91hongbao);
        view.findViewById(R.id.iv_red_close).setOnClickListener(this);
        view.findViewById(R.id.tv_open_notification).setOnClickListener(this);


        // The span count equals the menu size (3 or 4 entries from initList), which puts every
        // menu entry in a single row.
        RecyclerView rvMenu = view.findViewById(R.id.fragment_home_rvMenu);
        menuTitleList = new ArrayList<>();
        initList();
        rvMenu.setLayoutManager(new GridLayoutManager(getContext(), menuTitleList.size()) {
            @Override
            public boolean canScrollVertically() {//禁止纵向滚动
                return false;
            }
        });
        fragmentHomeMenuAdapter = new FragmentHomeMenuAdapter(getContext(), menuTitleList);
        rvMenu.setAdapter(fragmentHomeMenuAdapter);

        recommendRecycler = view.findViewById(R.id.fragment_home_rvHotTask);
        ll_recommend = view.findViewById(R.id.ll_recommend);
        recommendRecycler.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {//禁止纵向滚动
                return false;
            }
        });
        initGameAdapter();

        // The helper shows the floating ad right away. onPause pauses it and reSetHbState forwards
        // to it.
        miniGameHomeView = view.findViewById(R.id.miniGameView);
        homeFloatAdHelper = new HomeFloatAdHelper(getContext(),
            floatTuiaAd,
            selfFloatAnim, tv_selffloat_time);
        homeFloatAdHelper.showAd();

        // false asks for the full load: banners, notices, mini games, easy and recommended tasks,
        // and recently played games.
        getHomeData(false);
    }

    private ImageView selfFloatAnim;
    private TextView tv_selffloat_time;

    /**
     * homeFloatAdHelper is created in initView, so it is null before the view exists and the call
     * is skipped then.
     */
    public void reSetHbState() {
        if (homeFloatAdHelper != null) {
            homeFloatAdHelper.reSetHbState();
        }
    }

    /**
     * Public so other screens can refresh the avatar. It uses mineIv, so it must run after
     * initView; the headpic drawable is passed as the default image.
     */
    public void setHeadPic(String picUrl) {
        ImageUtil.loadImg(getContext(), picUrl, mineIv, R.drawable.headpic);
    }

    /**
     * These three lists back their adapters. initGameAdapter seeds them with placeholders, and the
     * loaders later replace the contents in place.
     */
    ArrayList<GetXianWanEasyBean.ItemsBean> itemsEasyGameBeans = new ArrayList();
    ArrayList<GetXianWanYouXiBean.ItemsBean> itemsRecommondBeans = new ArrayList();
    ArrayList<TaskBean> itemsRecommondScreenshotBeans = new ArrayList();
    private HomeEasyGameAdapter homeEasyGameAdapter;

    private HomeScreenshotAdapter mHomeScreenshotAdapter;
    private HomeRecommendAdapter recommendAdapter;

    /**
     * Seeds 4 blank easy-game rows, 10 blank screenshot tasks and 10 blank recommended rows so
     * every section renders at a fixed size before data arrives. The real data later clears and
     * refills the same list objects.
     */
    private void initGameAdapter() {
        for (int i = 0; i < 4; i++) {
            itemsEasyGameBeans.add(new GetXianWanEasyBean.ItemsBean("", "", ""));
        }
        homeEasyGameAdapter = new HomeEasyGameAdapter(getContext(), itemsEasyGameBeans);
        playEasyGameRecyler.setAdapter(homeEasyGameAdapter);
        if (homeEasyGameAdapter != null) {
            homeEasyGameAdapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener<GetXianWanEasyBean.ItemsBean>() {
                @Override
                public void onClick(View view, RecyclerView.ViewHolder viewHolder, GetXianWanEasyBean.ItemsBean item, int position) {
                    // Records an analytics event labelled with the app version name, then opens
                    // the detail with source type 5. The same 5 is sent as _sourceType by the
                    // "more" link in onClick.
                    MobclickAgent.onEvent(getContext(), "Home_gd0_item", Tool.getVersionName(getContext()));
                    goToXianWan(item, 5);
                }

            });
        }

        for (int i = 0; i < 10; i++) {
            // Each placeholder passes -100 as its first value. The click handler below treats a
            // current count of -100 as a non-task and opens nothing.
            itemsRecommondScreenshotBeans.add(new TaskBean(-100,
                "",
                "",
                0,
                "",
                "",
                0,
                "",
                "",
                "",
                "",
                0,
                0,
                "",
                ""));
        }
        mHomeScreenshotAdapter = new HomeScreenshotAdapter(getContext(), itemsRecommondScreenshotBeans);
        playScreenshotRecyler.setAdapter(mHomeScreenshotAdapter);
        mHomeScreenshotAdapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener<TaskBean>() {
            @Override
            public void onClick(View view, RecyclerView.ViewHolder viewHolder, TaskBean item, int position) {
                if (item.getCurrentCount() != -100) {
                    // Hands the tapped task to the SDK, which shows its detail page.
                    QmxsSdkManage.getInstance().openSDKTaskDetail(mContext, item);
                }
            }
        });

        for (int i = 0; i < 10; i++) {
            itemsRecommondBeans.add(new GetXianWanYouXiBean.ItemsBean("", "", ""));
        }
        recommendAdapter = new HomeRecommendAdapter(getContext(), itemsRecommondBeans);
        recommendRecycler.setAdapter(recommendAdapter);
        if (recommendAdapter != null) {
            recommendAdapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener<GetXianWanYouXiBean.ItemsBean>() {
                @Override
                public void onClick(View view, RecyclerView.ViewHolder viewHolder, GetXianWanYouXiBean.ItemsBean itemBean, int position) {
                    // Source type 6 matches the _sourceType extra sent by the moreTaskTv link.
                    MobclickAgent.onEvent(getContext(), "Home_gd2_item", Tool.getVersionName(getContext()));
                    goToXianWan(itemBean, 6);
                }
            });
        }

    }


    private View updateMsgRedPointView;

    /**
     * Shows the update dot when the installed version code is below the stored server
     * version_code, or when the server version_name, read as a float, is greater than the local
     * one. For example, local "2.3" and server "2.4" give 2.4 > 2.3, so the dot is shown. A name
     * that does not parse, such as "2.3.1", stays 0, and then only the code check decides.
     */
    private void setMinePointVisible() {
        int localCode = Tool.getVersionCode(getActivity());
        int serviceCode = baseObj.appContext.getInt("version_code");
        String serviceName = baseObj.appContext.getString("version_name");
        String lc = Tool.getVersionName(getActivity());
        float s = 0, l = 0;
        try {
            l = Float.valueOf(lc);
        } catch (Exception e) {
        }
        try {
            s = Float.valueOf(serviceName);
        } catch (Exception e) {
        }
        if ((localCode < serviceCode) || (s > l)) {
            updateMsgRedPointView.setVisibility(View.VISIBLE);
        } else {
            updateMsgRedPointView.setVisibility(View.GONE);
        }
    }

    /**
     * The helper reports back through three callbacks. requestOver stops the refresh spinner, and
     * the other two fill the easy and recommended sections.
     */
    private void getXianwanEasyData() {
        HomeGameRequestHelper.getXianwanEasyData(getActivity(), baseObj, new GameRequestCallback() {
            @Override
            public void requestOver() {
                // The callback can arrive after the fragment has left its activity. The guard
                // skips the UI work then, and the cast requires the host to be ActMain.
                if (getContext() != null && !getActivity().isFinishing()) {
                    fragmentHomeSwipeRefreshLayout.setRefreshing(false);
                    ((ActMain) getActivity()).checkVersion();
                }
            }

            @Override
            public void requestEasys(List<GetXianWanEasyBean.ItemsBean> easysItemBeans) {
                // On an empty or null result the section is hidden but its list is left as it was,
                // so stale or placeholder rows are not redrawn.
                if (easysItemBeans != null && easysItemBeans.size() > 0) {
                    itemsEasyGameBeans.clear();
                    itemsEasyGameBeans.addAll(easysItemBeans);
                    homeEasyGameAdapter.notifyDataSetChanged();
                    rl_playEasyGameArea_box.setVisibility(View.VISIBLE);
                } else {
                    rl_playEasyGameArea_box.setVisibility(View.GONE);
                }
            }

            @Override
            public void requestRecommends(List<GetXianWanYouXiBean.ItemsBean> itemsBeans) {
                // The recommended list is always cleared, even on null. The section is shown and
                // then hidden again when nothing came back.
                itemsRecommondBeans.clear();
                if (itemsBeans != null) {
                    itemsRecommondBeans.addAll(itemsBeans);
                }
                recommendAdapter.notifyDataSetChanged();
                ll_recommend.setVisibility(View.VISIBLE);
                if (itemsBeans == null || itemsBeans.size() == 0) {
                    ll_recommend.setVisibility(View.GONE);
                }
            }
        });
    }


    private HomeNearestAdapter mHomeNearestAdapter;

    /**
     * Both overloads hand off to the host's jumpXWDetail, so the fragment must be attached to an
     * ActBase. sourceType tags where the tap came from: 4 for recently played, 5 for easy games, 6
     * for recommended.
     */
    private void goToXianWan(GetXianWanYouXiBean.ItemsBean item, int sourceType) {
        ((ActBase) getContext()).jumpXWDetail(item, sourceType);
    }

    private void goToXianWan(GetXianWanEasyBean.ItemsBean item, int sourceType) {
        ((ActBase) getContext()).jumpXWDetail(item, sourceType);
    }

    private AutoVerticalScrollTextView tvMarqueeHuoYue;
    HomeVertivalRollingBean marquee;
    List<HomeVertivalRollingBean> marqueeStrList;
    private boolean isStartMarqueeTextView = false;

    /**
     * Reuses one list across refreshes. A rotation that is already running reads the refreshed
     * list on its next tick, so a new rotation starts only when the flag says none is running.
     */
    private void initAutoScrollData(JSONArray noticeInfos) {
        if (marqueeStrList != null) {
            marqueeStrList.clear();
        } else {
            marqueeStrList = new ArrayList<>();
        }
        if (noticeInfos != null && noticeInfos.length() > 0) {
            tvMarqueeHuoYue.setVisibility(View.VISIBLE);
            for (int i = 0; i < noticeInfos.length(); i++) {
                JSONObject jsonObject = (JSONObject) noticeInfos.optJSONObject(i);
                // Each notice keeps its type, its title (shown as HTML) and its action, which
                // ParseBannerClickUril runs on tap.
                marqueeStrList.add(new HomeVertivalRollingBean(jsonObject.optInt("type"),
                    jsonObject.optString("title"),
                    jsonObject.optString("action")));
            }

            if (!isStartMarqueeTextView) {
                isStartMarqueeTextView = true;
                startMarqueeTextView();
            }
        } else {
            tvMarqueeHuoYue.setVisibility(View.GONE);
        }
    }


    /**
     * Index of the notice to show next. showNextItem wraps it back to 0.
     */
    int numberIndex = 0;

    /**
     * Always restarts from the first notice.
     */
    private void startMarqueeTextView() {
        numberIndex = 0;
        if (marqueeStrList.size() > 0) {
            showNextItem();
        }
    }

    /**
     * Posted on baseObj.handler so each tick calls showNextItem again after the configured delay.
     */
    Runnable runnableMarquee = () -> showNextItem();

    /**
     * Shows one notice and reschedules itself. It stops when the activity is gone or the list is
     * empty, and clears the flag in the empty case so the next initAutoScrollData starts it again.
     */
    private void showNextItem() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // the list may have been refreshed with fewer items since the last post
        if (marqueeStrList.isEmpty()) {
            isStartMarqueeTextView = false;
            return;
        }
        // After a refresh leaves fewer notices, a saved index can point past the end, so it
        // restarts at 0.
        if (numberIndex >= marqueeStrList.size()) {
            numberIndex = 0;
        }
        marquee = marqueeStrList.get(numberIndex);
        tvMarqueeHuoYue.next();
        TextView textView = (TextView) tvMarqueeHuoYue.getNextView().findViewById(Integer.valueOf(13));
        if (textView != null) {
            // 设置字体颜色
            textView.setTextColor(getResources().getColor(R.color.black0));
            // 设置大小
            textView.setTextSize(14);
            // 设置颜色
            textView.setTextColor(getResources().getColor(R.color.black1));
            textView.setText(Html.fromHtml(marquee.getTitle()));
            // The listener reads the marquee field when tapped, which holds the notice that was
            // just set.
            textView.setOnClickListener(v -> {
                MobclickAgent.onEvent(getContext(), "HOME_zsjl");
                ParseBannerClickUril.doClickVerticalRollingItem(getActivity(), marquee);
            });
        }
        tvMarqueeHuoYue.showNext();
        // With one notice there is nothing to rotate. The flag is cleared so a later refresh with
        // more notices starts the loop again.
        if (marqueeStrList.size() > 1) {
            numberIndex++;
            // With 3 notices and index 2, the index becomes 3, which wraps to 0, so the first
            // notice comes after the last.
            if (numberIndex >= marqueeStrList.size())
                numberIndex = 0;

            // The delay in milliseconds comes from the stored noticeSpeed. A value of 0 or less
            // falls back to 5000.
            int speed = baseObj.appContext.getInt("noticeSpeed");
            if (speed <= 0) {
                speed = 5000;
            }
            baseObj.handler.postDelayed(runnableMarquee, speed);
        } else {
            isStartMarqueeTextView = false;
        }
    }

    View tv_91hongbao, homeMsgIv;
    private CircleImageView mineIv;
    private TextView moreEasyGameTv, moreTaskTv, tv_home_last_play_watch;
    private TextView moreScreenshotArea;
    private RelativeLayout rl_home_last_play;
    private RecyclerView rv_home_last_play;
    private RelativeLayout rl_playEasyGameArea_box;
    private RelativeLayout screenshotArea_box;
    private SwipeRefreshLayout fragmentHomeSwipeRefreshLayout;

    public List<HomeNavBean> menuTitleList;
    private FragmentHomeMenuAdapter fragmentHomeMenuAdapter;

    private View ll_recommend, rl_notification;
    /**
     * The order of entries sets the column order. Ids 0, 5 and 6 are always added; id 10 is added
     * only when the stored wxFilter_duoyou is non-zero, giving 3 or 4 columns.
     */
    private void initList() {
        menuTitleList.add(new HomeNavBean(0, "游戏赚钱", "", "", 0, R.mipmap.icon_daily_sign, 0));
        menuTitleList.add(new HomeNavBean(5, "高价任务", "", "推荐", 0, R.mipmap.icon_daily_red, 0));
        menuTitleList.add(new HomeNavBean(6, "小游戏", "", "秒开", 0, R.mipmap.icon_home_minigame, 0));
        if (baseObj.appContext.getInt("wxFilter_duoyou") != 0) {
            menuTitleList.add(new HomeNavBean(10, "多游赚钱", "", "", 0, R.mipmap.icon_home_dycpl, 0));
        }
    }


    /**
     * itemReq true refreshes only the banners, the mini-game view and the screenshot tasks through
     * handlerHorizontalBanner. false also loads notices, easy and recommended tasks, and recently
     * played games.
     */
    public void getHomeData(final boolean itemReq) {
        HashMap<String, String> params = new HashMap<>();
        params.putAll(FixedParamsUtil.getInstance(getContext()).getFixedParams());
        params.put("token", baseObj.appContext.getString("token"));
        try {
            // The signature is computed from the map before the sign entry is put into it. If
            // signing throws, the request still goes out without a sign.
            params.put("sign", SignUtil.mapToString(getActivity(), params));
        } catch (Exception e) {
            e.printStackTrace();
        }

        NetRequestUtil.getInstance(getContext())
                .post(1, "/api/home/data",
                        params,
                        new HttpUtil.NewHttpRequestCallBack() {
                            @Override
                            public void onSuccess(String reply) {
                                MyLog.e("home/data:" + reply);
                                if (itemReq) {
                                    handlerHorizontalBanner(reply);
                                } else {
                                    handlerHorizontalBanner(reply);
                                    parseVerticalBanners(reply);
                                    getXianwanEasyData();
                                    getHaveTryGames(reply);
                                }
                            }

                            @Override
                            public void onFail(int resultCode, String reply) {
                                MyLog.e("home/data:" + reply);
                                // A full load still requests the easy data when this call fails,
                                // because its requestOver is what stops the refresh spinner.
                                if (!itemReq) {
                                    getXianwanEasyData();
                                }
                            }

                            @Override
                            public void onNetError(String errMsg) {
                                MyLog.e("home/data:" + errMsg);
                                if (!itemReq) {
                                    getXianwanEasyData();
                                }
                            }
                        });
    }

    /**
     * Parses the reply once and reuses it for the banners, a new MiniGamesHelper, the screenshot
     * tasks and the mini-game view. If the reply is not JSON, the catch skips all of these and the
     * mini-game view is left unchanged.
     */
    private void handlerHorizontalBanner(String reply) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(reply);
            int miniAdTime = jsonObject.optInt("miniAdTime");
            // Builds a new helper on every reply. miniAdTime is divided by 1000 with integer
            // division, so 30000 gives 30 and 1500 gives 1.
            mMiniGamesHelper = new MiniGamesHelper(getActivity(), baseObj, (miniAdTime / 1000));

            jsonObject.optInt("messageStatus");

            JSONArray bannerInfos = jsonObject.optJSONArray("bannerInfos");
            // A new adapter is set only when banners come back. An empty or missing array leaves
            // the earlier banner adapter on screen.
            if (bannerInfos != null && bannerInfos.length() > 0) {
                ArrayList<HomeVertivalRollingBean> items = new ArrayList<>();
                for (int i = 0; i < bannerInfos.length(); i++) {
                    JSONObject jsonObject1 = (JSONObject) bannerInfos.optJSONObject(i);
                    items.add(new HomeVertivalRollingBean(jsonObject1.optInt("type"),
                        jsonObject1.optString("title"),
                        jsonObject1.optString("icon"),
                        jsonObject1.optString("action")));
                }

                BannerAdapter bannerAdapter = new BannerAdapter(getContext(), items);
                bannerRecycler.setAdapter(bannerAdapter);
                bannerAdapter.setOnItemClickListener((DefaultAdapter.OnItemClickListener<HomeVertivalRollingBean>) (view, viewHolder, item, position) -> ParseBannerClickUril.doClickVerticalRollingItem(getActivity(), item));
            }

            // Drops the placeholders or old tasks before the SDK fills the row again. If the first
            // SDK call fails, the section is hidden.
            itemsRecommondScreenshotBeans.clear();
            mHomeScreenshotAdapter.notifyDataSetChanged();
            QmxsSdkManage.getInstance().getEasyDatas(mContext, 1, 10, new OnTasksCallback() {
                @Override
                public void onSuccess(List<TaskBean> data) {
                    itemsRecommondScreenshotBeans.addAll(data);
                    mHomeScreenshotAdapter.notifyDataSetChanged();
                    screenshotArea_box.setVisibility(View.VISIBLE);

                    // The second batch is requested only after the first succeeds. Its failures
                    // are ignored, so the first batch stays shown on its own.
                    QmxsSdkManage.getInstance().getDatas(mContext, 1, 10, 2, new OnTasksCallback() {
                        @Override
                        public void onSuccess(List<TaskBean> data) {
                            itemsRecommondScreenshotBeans.addAll(data);
                            // Shuffles the merged list by moving a random element from a copy, one
                            // at a time, until the copy is empty. Each task is placed once. With
                            // 20 tasks there are 20 draws and the copy shrinks from 20 to 0.
                            List<TaskBean> temp = new ArrayList<>();
                            for (TaskBean b : itemsRecommondScreenshotBeans) {
                                temp.add(b);
                            }
                            itemsRecommondScreenshotBeans.clear();
                            while (temp.size() > 0) {
                                int nextInt = random.nextInt(temp.size());
                                itemsRecommondScreenshotBeans.add(temp.get(nextInt));
                                temp.remove(nextInt);
                            }
                            mHomeScreenshotAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onCodeError(int code, String msg) {

                        }

                        @Override
                        public void onError(String msg) {

                        }
                    });
                }

                @Override
                public void onCodeError(int code, String msg) {
                    screenshotArea_box.setVisibility(View.GONE);
                }

                @Override
                public void onError(String msg) {
                    screenshotArea_box.setVisibility(View.GONE);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs right away while the SDK calls may still be pending. The view gets the helper just
        // built and the whole reply object.
        if (jsonObject != null && miniGameHomeView != null) {
            miniGameHomeView.setMiniGamesHelper(mMiniGamesHelper);
            miniGameHomeView.setViewWithData(jsonObject);
        }
    }

    /**
     * The raw reply is cached under homehuodongStr only when it parses as JSON. After that, the
     * notice list is rebuilt from it.
     */
    private void parseVerticalBanners(String reply) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(reply);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            baseObj.appContext.setString("homehuodongStr", reply);
            initAutoScrollData(jsonObject.optJSONArray("noticeInfos"));
        }
    }

    private MiniGamesHelper mMiniGamesHelper;
    HomeFloatAdHelper homeFloatAdHelper = null;
    private View floatTuiaAd;

    /**
     * The helper builds the recently played list from the home reply. A non-empty result replaces
     * the list and shows the section; an empty one hides it.
     */
    private void getHaveTryGames(String reply) {
        final HastryGamesRequestCallback callback = new HastryGamesRequestCallback() {
            @Override
            public void requestOver(List<GameNearestBean> gameNearestDatas) {
                if (gameNearestDatas != null && gameNearestDatas.size() > 0) {
                    mGameNearestBeans.clear();
                    mGameNearestBeans.addAll(gameNearestDatas);
                    mHomeNearestAdapter.notifyDataSetChanged();
                    rl_home_last_play.setVisibility(View.VISIBLE);
                } else {
                    rl_home_last_play.setVisibility(View.GONE);
                }
            }
        };
        HomeGameRequestHelper.getHaveTryGames(getActivity(), baseObj, reply, callback);
    }

    /**
     * Moves the game that was just played to the front of the recently played row. The first type
     * 2 item whose GameInfo has the same gameId is put first, followed by the rest in their old
     * order. If there is no match, a new entry stamped with the current time is inserted at index
     * 0. For example, [A, game 7, game 9] becomes [game 9, A, game 7] after game 9 is played.
     */
    public void refreshLatestGame(GameInfo gameInfo) {
        if (gameInfo == null) {
            MyLog.e("homeFragment", "gameInfo is null");
            return;
        }
        if (mGameNearestBeans != null && mGameNearestBeans.size() > 0) {
            List<GameNearestBean> temp = new ArrayList<>();
            for (GameNearestBean b : mGameNearestBeans) {
                temp.add(b);
            }
            mGameNearestBeans.clear();
            boolean contain = false;
            for (GameNearestBean b : temp) {
                if (b.getType() == 2 && (b.getObj() instanceof GameInfo)) {
                    GameInfo gi = (GameInfo) b.getObj();
                    if (gi.getGameId().equals(gameInfo.getGameId())) {
                        mGameNearestBeans.add(b);
                        // Removing from temp while looping over it is followed at once by break,
                        // so the iteration does not go on over the changed list.
                        temp.remove(b);
                        contain = true;
                        break;
                    }
                }
            }
            mGameNearestBeans.addAll(temp);
            if (!contain) {
                GameNearestBean bean = new GameNearestBean();
                bean.setType(2);
                bean.setImgurl(gameInfo.getIconUrlSquare());
                bean.setLastTime(System.currentTimeMillis());
                bean.setObj(gameInfo);
                mGameNearestBeans.add(0, bean);
            }
            mHomeNearestAdapter.notifyDataSetChanged();
            return;
        }
        // With an empty list, the played game becomes the only entry and the hidden section is
        // shown.
        mGameNearestBeans.clear();
        GameNearestBean bean = new GameNearestBean();
        bean.setType(2);
        bean.setImgurl(gameInfo.getIconUrlSquare());
        bean.setLastTime(System.currentTimeMillis());
        bean.setObj(gameInfo);
        mGameNearestBeans.add(bean);
        mHomeNearestAdapter.notifyDataSetChanged();
        rl_home_last_play.setVisibility(View.VISIBLE);
    }


    /**
     * Checks the notification banner again on every resume, since notifications may have been
     * turned on in system settings while away.
     */
    @Override
    public void onResume() {
        super.onResume();
        setNotificationView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (homeFloatAdHelper != null) {
            homeFloatAdHelper.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pull-to-refresh does the same full load as the first open.
     */
    @Override
    public void onRefresh() {
        getHomeData(false);
    }

    /**
     * A dismissal saved by iv_red_close overrides everything else. Otherwise the banner is hidden
     * when verificationNotification returns true and shown when it returns false.
     */
    private void setNotificationView() {
        boolean clickedFloatCoin = baseObj.appContext.getBoolean("notShowNofifyView");
        if (clickedFloatCoin) {
            rl_notification.setVisibility(View.GONE);
            return;
        }

        boolean isok = NotificationManager.verificationNotification(getContext());
        rl_notification.setVisibility(isok ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.homeMineArea:
                MobclickAgent.onEvent(getContext(), "Home_tx", Tool.getVersionName(getContext()));
                Intent intent = new Intent(getContext(), MineActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_red_close:
                // The flag is saved so setNotificationView keeps the banner hidden on later
                // resumes.
                baseObj.appContext.setBoolean("notShowNofifyView", true);
                rl_notification.setVisibility(View.GONE);
                break;
            case R.id.tv_open_notification:
                NotificationManager.toOpenNotification(getContext());
                break;
            case R.id.moreTaskTv:
                MobclickAgent.onEvent(getContext(), "Home_gd2", Tool.getVersionName(getContext()));
                // param_type, sourceType and _sourceType tell the list screen which list to open.
                // The _sourceType values, 6 here and 5 below, match the source types used for taps
                // on single items in the same sections.
                startActivity(new Intent(getContext(), GameList2Activity.class).putExtra("param_type", 1).putExtra("sourceType", 2).putExtra("_sourceType", 6));
                break;
            case R.id.moreEasyGameTv:
                MobclickAgent.onEvent(getContext(), "Home_gd0", Tool.getVersionName(getContext()));
                startActivity(new Intent(getContext(), GameList2Activity.class).putExtra("param_type", 0).putExtra("sourceType", 1).putExtra("_sourceType", 5));
                break;
            // These cases call methods on the host, so the fragment must be attached to ActMain.
            case R.id.moreScreenshotArea:
                ((ActMain) getContext()).showHighDeepTask();
                break;
            case R.id.tv_home_last_play_watch:
                ((ActMain) getContext()).showZhuanqian(2);
                break;

            default:
                break;
        }
    }
}
