package com.elraro.xueshengzhuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elraro.xueshengzhuan.app.AppConfig;
import com.elraro.xueshengzhuan.app.AppContext;
import com.elraro.xueshengzhuan.fragments.GameFragment;
import com.elraro.xueshengzhuan.fragments.GameOngoingFragment;
import com.elraro.xueshengzhuan.fragments.GamesFragment;
import com.xianwan.sdklibrary.helper.XWADPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;

/** The Earn tab, the game lists and the ad wall's page, from the launcher. */
@RunWith(AppRunner.class)
public class HomeGamesTest {

    private final AppDriver app = new AppDriver();

    @Before
    public void freshServer() {
        AppDriver.SERVER.reset();
        HomeSteps.freshProcess();
    }

    /** The Earn tab sums today's quick-list money; the GIF packet and 赚钱攻略 open their screens. */
    @Test
    public void earnTabShowsTodayCanEarnAndItsLinks() {
        // The seed gives this phone's user a role above 1.
        AppDriver.phone("860000000000011");
        ActMain main = HomeSteps.home(app);
        app.click(main.findViewById(R.id.main_tab_exc));
        TextView can = main.findViewById(R.id.tvJrkzValue);
        // 35.5 + 20.0 + 12.5 from the quick list, plus the other lists' sums and a fixed 50
        app.waitFor(() -> can.getText().toString().equals(String.valueOf(new BigDecimal(68.0 + AppContext.weijiaCanEarn
                + AppContext.highCanEarn + 50d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue())), 10_000);
        assertEquals(68.0, AppContext.gameanEarn, 0.001);
        View packet = main.findViewById(R.id.layoutZhuanQianRole);
        assertEquals(View.VISIBLE, packet.getVisibility());
        app.click(main.findViewById(R.id.xianjingHongBao));
        HomeSteps.started(app, InviteFriendActivity.class);
        app.click(main.findViewById(R.id.tvZhuanQianGonglue));
        HomeSteps.started(app, RecordOfInComeActivity.class);
        app.click(main.findViewById(R.id.ivCloseRole));
        assertEquals(View.GONE, packet.getVisibility());
    }

    /** A user of role 1 gets no GIF packet. */
    @Test
    public void roleOneUserSeesNoGifPacket() {
        ActMain main = HomeSteps.home(app);
        app.click(main.findViewById(R.id.main_tab_exc));
        assertEquals(View.GONE, main.findViewById(R.id.layoutZhuanQianRole).getVisibility());
    }

    /** The Earn feed lists the wall's quick list, weighted games first; a row opens the ad page. */
    @Test
    public void earnFeedListsQuickGamesByWeight() {
        ActMain main = HomeSteps.home(app);
        app.click(main.findViewById(R.id.main_tab_exc));
        ViewPager pager = main.findViewById(R.id.vpShareAndGame);
        View feed = pager.getChildAt(0);
        app.waitFor(() -> AppDriver.findText(feed, "捕鱼达人") != null, 10_000);
        RecyclerView list = feed.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        assertNotNull(AppDriver.findText(list.getChildAt(0), "开心消消乐"));
        assertNotNull(AppDriver.findText(list.getChildAt(1), "欢乐斗地主"));
        app.click(list.getChildAt(1).findViewById(R.id.layoutFragmentHomeDownloadGame));
        assertEquals("1002", HomeSteps.started(app, XWADPageActivity.class).getStringExtra("xw_advert_id"));
    }

    /** Games in progress on the wall show with their count; a finished one leaves on refresh. */
    @Test
    public void gamesInProgressAndTheirCount() {
        ActMain main = HomeSteps.home(app);
        String sign = HomeSteps.appsign(main);
        HomeSteps.wallProgress(sign, "1002", 30, false);
        HomeSteps.wallProgress(sign, "1004", 0, false);
        Activity hub = openHub(main);
        GameOngoingFragment ongoing = fragment(hub, GameOngoingFragment.class);
        app.waitFor(() -> AppDriver.screenText(hub).contains("进行中(2)"), 10_000);
        // The header names the chosen tab, and keeps it while the user drags back part way.
        app.click((View) AppDriver.findText(hub.getWindow().getDecorView(), "进行中(2)").getParent());
        TextView title = hub.findViewById(R.id.txt_title);
        assertEquals("进行中", title.getText().toString());
        ViewPager tabs = hub.findViewById(R.id.viewPager);
        tabs.beginFakeDrag();
        tabs.fakeDragBy(tabs.getWidth() / 4f);
        assertEquals("进行中", title.getText().toString());
        tabs.endFakeDrag();
        SwipeRefreshLayout spinner = ongoing.getView().findViewById(R.id.refreshLayout);
        assertFalse("the spinner stops", spinner.isRefreshing());
        assertNotNull(AppDriver.findText(ongoing.getView(), "欢乐斗地主-安卓"));
        HomeSteps.wallProgress(sign, "1004", 20, true);
        ongoing.onRefresh();
        app.waitFor(() -> AppDriver.screenText(hub).contains("进行中(1)"), 10_000);
        assertNull(AppDriver.findText(ongoing.getView(), "捕鱼达人-安卓"));
        assertFalse(spinner.isRefreshing());
        assertTrue(HomeSteps.userData(main, "xianwanDone").contains("1004"));
    }

    /**
     * The login reply names the other accounts registered on this phone; their games in progress
     * merge with the user's own, and the Earn tab marks 已玩 while games are in progress.
     */
    @Test
    public void linkedAccountsGamesMerge() {
        ActMain first = HomeSteps.home(app);
        HomeSteps.wallProgress(HomeSteps.appsign(first), "1001", 0, false);
        HomeSteps.wallProgress(HomeSteps.appsign(first), "1002", 0, false);
        // The server now offers WeChat login; the phone logs out and logs in again, a second account of this phone.
        AppDriver.SERVER.setting("init", "loginType", 2);
        AccountSteps.logout(app, first);
        ActMain main = HomeSteps.home(app);
        assertEquals("weixin_openid", AppDriver.user(main).device);
        HomeSteps.wallProgress(HomeSteps.appsign(main), "1002", 0, false);
        Activity hub = openHub(main);
        GameOngoingFragment ongoing = fragment(hub, GameOngoingFragment.class);
        app.waitFor(() -> AppDriver.screenText(hub).contains("进行中(2)"), 10_000);
        assertNotNull(AppDriver.findText(ongoing.getView(), "开心消消乐-安卓"));
        assertNotNull(AppDriver.findText(ongoing.getView(), "欢乐斗地主-安卓"));
        assertFalse(((SwipeRefreshLayout) ongoing.getView().findViewById(R.id.refreshLayout)).isRefreshing());

        app.click(main.findViewById(R.id.main_tab_exc));
        app.waitFor(() -> main.findViewById(R.id.view_haveplayed_tag).getVisibility() == View.VISIBLE, 10_000);
    }

    /** The vertical category tabs page the wall's categories; the animated icon opens the rankings. */
    @Test
    public void gameCategoriesAndRankingIcon() {
        ActMain main = HomeSteps.home(app);
        Activity hub = openHub(main);
        String s = AppDriver.screenText(hub);
        assertTrue(s, s.contains("快赚") && s.contains("热门") && s.contains("斗地主") && s.contains("手游") && s.contains("简单赚"));
        GameFragment categories = fragment(hub, GameFragment.class);
        categories.tabLayout.setTabSelected(2);
        app.pump(200);
        GamesFragment doudizhu = null;
        for (Fragment f : categories.getChildFragmentManager().getFragments()) {
            if (f instanceof GamesFragment && f.getArguments().getInt("type") == 1) {
                doudizhu = (GamesFragment) f;
            }
        }
        assertNotNull(doudizhu);
        View page = doudizhu.getView();
        app.waitFor(() -> AppDriver.findText(page, "欢乐斗地主-安卓") != null, 10_000);
        assertNotNull(AppDriver.findText(page, "捕鱼达人-安卓"));
        assertNull("only the 斗地主 category", AppDriver.findText(page, "开心消消乐-安卓"));
        app.click(hub.findViewById(R.id.img_gamewithyuli));
        HomeSteps.started(app, RankingActivity.class);
    }

    /** Back from a wall game, the hub pulls the wall's new reward and shows it once. */
    @Test
    public void hubPullsWallRewardsOnReturn() {
        ActMain main = HomeSteps.home(app);
        HomeSteps.tap(app, main, "游戏赚钱");
        ActivityController<GameList2Activity> hub = Robolectric.buildActivity(GameList2Activity.class,
                HomeSteps.started(app, GameList2Activity.class)).setup();
        GamesFragment quick = null;
        for (Fragment f : fragment(hub.get(), GameFragment.class).getChildFragmentManager().getFragments()) {
            if (f instanceof GamesFragment && f.getArguments().getInt("type") == GamesFragment.TYPE_XIANWAN_FAST) {
                quick = (GamesFragment) f;
            }
        }
        View page = quick.getView();
        app.waitFor(() -> AppDriver.findText(page, "开心消消乐") != null, 10_000);
        HomeSteps.tap(app, hub.get(), "开心消消乐");
        HomeSteps.started(app, XWADPageActivity.class);
        hub.pause().stop();
        HomeSteps.wallProgress(HomeSteps.appsign(main), "1001", 50, false);
        long before = AppConfig.getAppConfig(main).getUser().getAvailable_points_count();
        int calls = count("/api/common/channel/data");
        hub.restart().start().resume();
        app.waitFor(() -> count("/api/common/channel/data") == calls + 1, 10_000);
        app.waitFor(() -> AppConfig.getAppConfig(main).getUser().getAvailable_points_count() == before + 50, 10_000);
        assertTrue(AppDriver.dialog() != null && AppDriver.dialog().isShowing());
        assertTrue("delivered once", AppDriver.user(main).pendingRewards.isEmpty());
        hub.pause().stop().restart().start().resume();
        app.pump(300);
        assertEquals("no wall visit, no pull", calls + 1, count("/api/common/channel/data"));
    }

    /** The trial-game list shows the wall's games, reloads on pull without doubling, opens a game. */
    @Test
    public void trialGameListRefreshesAndOpensAGame() {
        ActMain main = HomeSteps.home(app);
        Activity list = app.start(new Intent(main, GameListActivity.class));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        app.waitFor(() -> rows.getAdapter().getItemCount() == 4, 10_000);
        SwipeRefreshLayout refresh = list.findViewById(R.id.refreshLayout);
        refresh.setRefreshing(true);
        int calls = count("/try/API/try_api_list.ashx");
        org.robolectric.util.ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        app.waitFor(() -> count("/try/API/try_api_list.ashx") > calls && rows.getAdapter().getItemCount() == 4, 10_000);
        app.pump(200);
        assertEquals(4, rows.getAdapter().getItemCount());
        assertFalse(refresh.isRefreshing());
        HomeSteps.tap(app, list, "王者征途-安卓");
        assertEquals("1003", HomeSteps.started(app, XWADPageActivity.class).getStringExtra("xw_advert_id"));
    }

    /** A game opens the ad wall's page for that ad and the user's wall id. */
    @Test
    public void adWallDetailPageForTheUser() {
        ActMain main = HomeSteps.home(app);
        HomeSteps.tap(app, main, "王者征途");
        Activity page = app.start(HomeSteps.started(app, XWADPageActivity.class));
        String s = AppDriver.screenText(page);
        assertTrue(s, s.contains("广告ID: 1003") && s.contains("用户ID: " + HomeSteps.appsign(main)));
    }

    private Activity openHub(ActMain main) {
        HomeSteps.tap(app, main, "游戏赚钱");
        return app.start(HomeSteps.started(app, GameList2Activity.class));
    }

    private static <T extends Fragment> T fragment(Activity a, Class<T> cls) {
        for (Fragment f : ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static int count(String path) {
        int n = 0;
        for (String c : AppDriver.SERVER.calls) {
            if (c.equals(path)) {
                n++;
            }
        }
        return n;
    }
}
