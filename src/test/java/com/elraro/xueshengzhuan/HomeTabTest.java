package com.elraro.xueshengzhuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import com.elraro.xueshengzhuan.app.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import xszserver.RoutesAccount;

/** The home tab, from the launcher. */
@RunWith(AppRunner.class)
public class HomeTabTest {

    private final AppDriver app = new AppDriver();

    @Before
    public void freshServer() {
        AppDriver.SERVER.reset();
        HomeSteps.freshProcess();
    }

    /** The avatar opens the Mine page; no update dot while the app is the server's release. */
    @Test
    public void avatarOpensMinePage() {
        ActMain main = HomeSteps.home(app);
        assertEquals(View.GONE, main.findViewById(R.id.homeMineMsgView).getVisibility());
        app.click(main.findViewById(R.id.homeMineArea));
        HomeSteps.started(app, MineActivity.class);
    }

    /** A newer release on the server puts the red dot on the avatar. */
    @Test
    public void newerReleaseShowsUpdateDot() {
        RoutesAccount.publishRelease(AppDriver.SERVER, 2, "1.1", 0);
        try {
            ActMain main = app.startToMain();
            assertEquals(View.VISIBLE, main.findViewById(R.id.homeMineMsgView).getVisibility());
        } finally {
            RoutesAccount.withdrawRelease();
        }
    }

    /** A banner and the notice marquee open their pages through the banner dispatch. */
    @Test
    public void bannerAndNoticeOpenTheirPages() {
        ActMain main = HomeSteps.home(app);
        RecyclerView banners = main.findViewById(R.id.bannerRecycler);
        app.click(banners.getChildAt(0));
        Intent banner = HomeSteps.started(app, ActXHJ.class);
        assertTrue(banner.getStringExtra("loadurl"), banner.getStringExtra("loadurl").contains("/pages/guide.html"));
        HomeSteps.tap(app, main, "欢迎来到学生赚");
        Intent notice = HomeSteps.started(app, ActXHJ.class);
        assertTrue(notice.getStringExtra("loadurl").contains("/pages/guide.html"));
    }

    /** The easy row shows the ad wall's quick list, weighted games first; a tap opens the ad's page. */
    @Test
    public void gameRowsComeFromTheAdWall() {
        ActMain main = HomeSteps.home(app);
        String s = AppDriver.screenText(main);
        String easy = s.substring(s.indexOf("轻松赚"), s.indexOf("截图赚"));
        assertTrue(easy, easy.indexOf("开心消消乐") < easy.indexOf("欢乐斗地主") && easy.indexOf("欢乐斗地主") < easy.indexOf("捕鱼达人"));
        assertFalse("the quick list has no 王者征途", easy.contains("王者征途"));
        assertTrue(s.substring(s.indexOf("热门推荐")).contains("王者征途"));
        HomeSteps.tap(app, main, "开心消消乐");
        Intent ad = HomeSteps.started(app, com.xianwan.sdklibrary.helper.XWADPageActivity.class);
        assertEquals("1001", ad.getStringExtra("xw_advert_id"));
        app.click(main.findViewById(R.id.moreEasyGameTv));
        assertEquals(0, HomeSteps.started(app, GameList2Activity.class).getIntExtra("param_type", -1));
    }

    /** An empty ad-wall reply (a new user has no game in progress) is reported to the server. */
    @Test
    public void emptyAdWallReplyIsReported() {
        ActMain main = HomeSteps.home(app);
        app.waitFor(() -> AppDriver.SERVER.calls.contains("/open/test/xianwan"), 10_000);
        String reports = HomeSteps.userData(main, "home_xwReports");
        assertTrue(reports, reports.contains("adlisttype=1") && reports.contains("\\\"items\\\":[]"));
    }

    /** The screenshot row shows the SDK's tasks; a tap opens the SDK detail, 更多 the high-price tab. */
    @Test
    public void screenshotTasksOpenSdkDetail() {
        ActMain main = HomeSteps.home(app);
        RecyclerView row = main.findViewById(R.id.playScreenshotRecyler);
        app.waitFor(() -> row.getChildCount() > 0 && !AppDriver.screenText(main).contains("仅剩0份"), 10_000);
        app.click(row.getChildAt(0));
        Intent detail = HomeSteps.started(app, com.vellator.qmxssdklbr.act.SDkTQBCommitTaskDetailActivity.class);
        assertNotNull(detail.getSerializableExtra("DeepTaskDetail"));
        app.click(main.findViewById(R.id.moreScreenshotArea));
        assertTrue(((RadioButton) ((android.widget.RadioGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(2)).isChecked());
    }

    /** A mini game started from the grid and then a game played on the ad wall show as recently played after a refresh; mini games, 更多, 去看看. */
    @Test
    public void recentlyPlayedAndMiniGames() {
        ActMain main = HomeSteps.home(app);
        View recent = main.findViewById(R.id.rl_home_last_play);
        assertEquals(View.GONE, recent.getVisibility());
        HomeSteps.tap(app, main, "跳一跳");
        HomeSteps.started(app, com.cmcm.cmgame.activity.H5GameActivity.class);
        app.waitFor(() -> HomeSteps.userData(main, "webpageNearest").contains("game_tiaoyitiao"), 5000);
        HomeSteps.wallProgress(HomeSteps.appsign(main), "1003", 0, false);
        main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.elraro.xueshengzhuan.fragments.update329.HomeFragment)
                .forEach(f -> ((com.elraro.xueshengzhuan.fragments.update329.HomeFragment) f).onRefresh());
        app.waitFor(() -> recent.getVisibility() == View.VISIBLE, 10_000);
        RecyclerView recentRow = main.findViewById(R.id.rv_home_last_play);
        app.click(recentRow.getChildAt(0));
        assertEquals("1003", HomeSteps.started(app, com.xianwan.sdklibrary.helper.XWADPageActivity.class).getStringExtra("xw_advert_id"));
        app.click(recentRow.getChildAt(1));
        Intent game = HomeSteps.started(app, com.cmcm.cmgame.activity.H5GameActivity.class);
        assertEquals("game_tiaoyitiao", ((com.cmcm.cmgame.gamedata.bean.GameInfo) game.getSerializableExtra("cmgame_game_info")).getGameId());
        String s = AppDriver.screenText(main);
        String games = s.substring(s.indexOf("小游戏赚钱"));
        assertTrue(games, games.indexOf("消消乐") < games.indexOf("2048") && games.indexOf("2048") < games.indexOf("跳一跳"));
        app.click(main.findViewById(R.id.moreMinigameArea));
        HomeSteps.started(app, MiniGamesActivity.class);
        app.click(main.findViewById(R.id.tv_home_last_play_watch));
        assertTrue("去看看 opens the Earn tab", ((RadioButton) main.findViewById(R.id.main_tab_exc)).isChecked());
    }

    /** The menu's 游戏赚钱 opens the game hub, 小游戏 the mini games. */
    @Test
    public void menuOpensItsScreens() {
        ActMain main = HomeSteps.home(app);
        HomeSteps.tap(app, main, "游戏赚钱");
        assertEquals(0, HomeSteps.started(app, GameList2Activity.class).getIntExtra("index", -1));
        HomeSteps.tap(app, main, "小游戏");
        HomeSteps.started(app, MiniGamesActivity.class);
    }

    /** The floating red packet counts down and opens the daily red packet. */
    @Test
    public void floatingRedPacketOpensDailyPacket() {
        ActMain main = HomeSteps.home(app);
        View packet = main.findViewById(R.id.tuiaFloatView);
        assertEquals(View.VISIBLE, packet.getVisibility());
        app.click(packet);
        app.start(HomeSteps.started(app, MeiRiHongBaoActivity.class));
    }

    /** With notifications off the bar shows; it opens the settings, and closing it lasts. */
    @Test
    public void notificationBarOpensSettingsAndStaysClosed() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setNotificationsEnabled(false);
        ActMain main = HomeSteps.home(app);
        View bar = main.findViewById(R.id.rl_notification);
        assertEquals(View.VISIBLE, bar.getVisibility());
        app.click(main.findViewById(R.id.tv_open_notification));
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, app.nextStarted().getAction());
        app.click(main.findViewById(R.id.iv_red_close));
        assertEquals(View.GONE, bar.getVisibility());
        assertTrue(AppConfig.getAppConfig(main).getBoolean("notShowNofifyView"));
    }
}
