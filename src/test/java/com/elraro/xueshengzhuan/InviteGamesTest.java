package com.elraro.xueshengzhuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity;
import com.cmcm.cmgame.activity.H5GameActivity;
import com.elraro.xueshengzhuan.dialog.GuidePlayGameDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import xszserver.StubServer;

/** Mini games, their coins and rankings, the weekly rankings and the in-game ads. */
@RunWith(AppRunner.class)
public class InviteGamesTest {

    private final InviteSteps st = new InviteSteps();
    private final AppDriver app = st.app;

    /** Taps a game of the platform's list on the mini-games screen and opens its game screen. */
    private ActivityController<? extends Activity> play(MiniGamesActivity games, String name) {
        st.tap(games, name);
        app.waitFor(() -> AppDriver.SERVER.calls.contains("/api/webpage/startGame"), 5000);
        Intent game = app.nextStarted();
        assertEquals(H5GameActivity.class.getName(), game.getComponent().getClassName());
        return st.run(game);
    }

    private String state() {
        return String.valueOf(st.me.data.get("invite"));
    }

    /** The mini-games screen lists the platform's games and opens one, a play session on the server. */
    @Test
    public void miniGamesListsThePlatformsGamesAndOpensOne() {
        MiniGamesActivity games = st.miniGames();
        String screen = AppDriver.screenText(games);
        assertTrue(screen, screen.contains("全部游戏") && screen.contains("2048") && screen.contains("消消乐"));
        ActivityController<? extends Activity> game = play(games, "消消乐");
        assertTrue(AppDriver.screenText(game.get()).contains("消消乐"));
        assertTrue(state(), state().contains("\"gameId\":\"game_xiaoxiaole\""));
    }

    /** A long enough play gives coins; the reward video doubles them; a short play gives none. */
    @Test
    public void playTimeEarnsCoinsAndTheVideoDoublesThem() {
        MiniGamesActivity games = st.miniGames();
        ActivityController<? extends Activity> game = play(games, "2048");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        st.close(game);
        assertEquals("时间不足60秒无法获得奖励", InviteSteps.toast());
        assertFalse(AppDriver.SERVER.calls.contains("/api/webpage/endGame"));

        game = play(games, "2048");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(70));
        st.close(game);
        app.waitFor(() -> AppDriver.dialog() != null && AppDriver.dialog().isShowing()
                && AppDriver.dialog().findViewById(R.id.tvCountMoney) != null, 5000);
        Dialog reward = AppDriver.dialog();
        assertEquals("140", ((TextView) reward.findViewById(R.id.tvCountMoney)).getText().toString());
        app.click(reward.findViewById(R.id.tv_watch_videoad));
        assertTrue("the login reply's coin-doubling video", st.watchVideo().contains("激励视频广告 900000002"));
        app.waitFor(() -> "280".contentEquals(((TextView) reward.findViewById(R.id.tvCountMoney)).getText()), 5000);
        assertEquals(280, st.me.coin);
        app.pump(200);
        assertEquals("280", ((TextView) games.findViewById(R.id.tv_goldencount)).getText().toString());
    }

    /** The play-game guide pops up on the home tab at the first start, leads to the mini games, and not again within 5 days. */
    @Test
    public void guidePopupLeadsToTheMiniGamesOncePerFiveDays() {
        st.toMain();
        app.pump(1000);
        app.waitFor(() -> guide() != null, 8000);
        GuidePlayGameDialog guide = guide();
        app.nextStarted();
        app.click(guide.findViewById(R.id.goNowIv));
        assertEquals(MiniGamesActivity.class.getName(), app.nextStarted().getComponent().getClassName());

        guide.dismiss();
        st.main.jianTingHongBao();
        app.pump(100);
        assertEquals(null, guide());
    }

    private static GuidePlayGameDialog guide() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof GuidePlayGameDialog && d.isShowing()) {
                return (GuidePlayGameDialog) d;
            }
        }
        return null;
    }

    /** My coins shows the balance and records, refuses too few coins, exchanges all for points and shares. */
    @Test
    public void myCoinsExchangesAllCoinsForPointsAndShares() {
        st.toMain();
        MiniGamesActivity games = st.miniGames();
        app.click(games.findViewById(R.id.tv_lookdetail));
        GoldenDetailActivity empty = st.next(GoldenDetailActivity.class);
        app.pump(300);
        app.click(empty.findViewById(R.id.tv_exchane));
        assertEquals("您的学币不足", InviteSteps.toast());

        InviteSteps.plays(st.me, "game_2048", 600);
        games = st.miniGames();
        app.click(games.findViewById(R.id.tv_lookdetail));
        GoldenDetailActivity coins = st.next(GoldenDetailActivity.class);
        app.waitFor(() -> AppDriver.screenText(coins).contains("+1200学币"), 5000);
        assertEquals("1200", ((TextView) coins.findViewById(R.id.tv_golden)).getText().toString());
        app.click(coins.findViewById(R.id.tv_exchane));
        String preview = ((TextView) AppDriver.dialog().findViewById(R.id.tv_message)).getText().toString();
        assertEquals("您共有1200学币，可兑换为0.01元", preview);
        app.click(AppDriver.dialog().findViewById(R.id.tv_goontask));
        app.waitFor(() -> AppDriver.screenText(coins).contains("-1000学币"), 5000);
        assertEquals("the points the dialog showed", 1, st.me.mayPoint);
        assertEquals(200, st.me.coin);
        assertEquals("200", ((TextView) coins.findViewById(R.id.tv_golden)).getText().toString());

        app.click(coins.findViewById(R.id.tv_share));
        app.waitFor(() -> InviteSteps.shares().contains("share to QQ"), 5000);
        assertTrue(InviteSteps.shares(), InviteSteps.shares().contains("title=我的学币"));
    }

    /** The total ranking lists the players by the coins they took, highest first. */
    @Test
    public void totalRankingOrdersPlayersByCoins() {
        st.toMain();
        StubServer.User other = AppDriver.SERVER.newUser("other-phone");
        other.nickname = "游戏高手";
        InviteSteps.plays(other, "game_2048", 300);
        InviteSteps.plays(st.me, "game_2048", 100);
        MiniGamesActivity games = st.miniGames();
        app.clickText(games, "排行榜");
        RankingTotalActivity rank = st.next(RankingTotalActivity.class);
        app.waitFor(() -> AppDriver.screenText(rank).contains("游戏高手"), 5000);
        String screen = AppDriver.screenText(rank);
        assertTrue(screen, screen.indexOf("游戏高手") < screen.indexOf(st.me.nickname));
        assertTrue(screen, screen.contains("600"));
    }

    /** My mini-game ranking (from a server banner) opens a game's ranking: prizes, today's players, start game. */
    @Test
    public void myRankingOpensTheGamesRanking() {
        st.toMain();
        StubServer.User other = AppDriver.SERVER.newUser("other-phone");
        other.nickname = "游戏高手";
        InviteSteps.plays(other, "game_nongchang", 300);
        InviteSteps.plays(st.me, "game_nongchang", 100);
        MeiRiHongBaoActivity hb = st.redPackets();
        st.tapBanner(hb, 1);
        MiniGameRankingActivity mine = st.next(MiniGameRankingActivity.class);
        app.waitFor(() -> AppDriver.screenText(mine).contains("开心小农场"), 5000);
        app.click(st.inRowOf(mine, "开心小农场", R.id.tv_myranking));
        RankingDetailActivity detail = st.next(RankingDetailActivity.class);
        assertFalse("the per-game ranking closed at once", detail.isFinishing());
        app.waitFor(() -> AppDriver.screenText(detail).contains("游戏高手"), 5000);
        String screen = AppDriver.screenText(detail);
        assertTrue(screen, screen.contains("今日排行") && screen.contains("500学币"));
        assertTrue(screen, screen.indexOf("游戏高手") < screen.lastIndexOf(st.me.nickname));
        assertTrue(screen, screen.contains("600学币") && screen.contains("200学币"));

        app.nextStarted();
        app.click(detail.findViewById(R.id.tv_startgame));
        assertEquals(H5GameActivity.class.getName(), app.nextStarted().getComponent().getClassName());
    }

    /** The weekly rankings rank the users by this week's game earnings and task orders, show my rank, the rules and the last weeks. */
    @Test
    public void weeklyRankingsShowRanksRulesAndHistory() {
        st.toMain();
        StubServer.User other = AppDriver.SERVER.newUser("other-phone");
        other.nickname = "赚钱高手";
        // a wall's reward counts once the player's app collects it: the other phone's app, then this one on coming back
        HomeSteps.wallProgress(String.valueOf(other.id), "1004", 5000, false);
        InviteSteps.post(other, "/api/common/channel/data");
        HomeSteps.wallProgress(String.valueOf(st.me.id), "1004", 1000, false);
        MoneySteps.comeBack(st.main);
        app.waitFor(() -> st.me.pendingRewards.isEmpty(), 5000);
        InviteSteps.passedScreenshotTask(st.me, 103);
        app.nextStarted();
        st.tap(st.main, "游戏赚钱");
        GameList2Activity list = st.next(GameList2Activity.class);
        app.pump(300);
        app.click(list.findViewById(R.id.img_gamewithyuli));
        RankingActivity week = st.next(RankingActivity.class);
        app.waitFor(() -> week.findViewById(R.id.img_rank_lastweek).getVisibility() == View.VISIBLE, 5000);
        View games = week.fragments.get(0).getView();
        View orders = week.fragments.get(1).getView();
        app.waitFor(() -> AppDriver.findText(orders, st.me.nickname) != null && !myRank(orders).contains("未上榜"), 5000);
        assertNotNull(AppDriver.findText(games, "赚钱高手"));
        assertEquals("我的排名: 第2名", myRank(games));
        assertNull("no task orders", AppDriver.findText(orders, "赚钱高手"));
        assertEquals("我的排名: 第1名", myRank(orders));

        app.clickText(week, "奖励规则");
        Intent rules = app.nextStarted();
        assertEquals(ActXHJ.class.getName(), rules.getComponent().getClassName());
        assertTrue(rules.getStringExtra("loadurl"), rules.getStringExtra("loadurl").contains("/pages/invite_rule.html"));

        app.click(week.findViewById(R.id.img_rank_lastweek));
        RankingActivity history = st.next(RankingActivity.class);
        app.waitFor(() -> AppDriver.screenText(history).contains("小红"), 5000);
        assertTrue(AppDriver.screenText(history).contains("第12周"));
    }

    private static String myRank(View board) {
        return ((TextView) board.findViewById(R.id.tv_myrank)).getText().toString();
    }

    /** The game screen plays a reward video through the app's own TTAdManager; the ad view is reported and adds coins; 插屏广告 plays a full-screen video. */
    @Test
    public void inGameRewardVideoIsReportedAndAddsCoins() {
        MiniGamesActivity games = st.miniGames();
        ActivityController<? extends Activity> game = play(games, "2048");
        app.waitFor(() -> AppDriver.findText(game.get().getWindow().getDecorView(), "看视频领奖励") != null, 3000);
        app.pump(300);
        app.clickText(game.get(), "看视频领奖励");
        st.watchVideo();
        assertTrue(AppDriver.screenText(game.get()).contains("游戏中"));
        app.waitFor(() -> AppDriver.SERVER.calls.contains("/api/webpage/reportEvent"), 5000);
        app.clickText(game.get(), "插屏广告");
        Intent interaction = app.nextStarted();
        assertNotNull("插屏广告 showed nothing", interaction);
        assertEquals(TTFullScreenVideoActivity.class.getName(), interaction.getComponent().getClassName());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(70));
        st.close(game);
        app.waitFor(() -> AppDriver.dialog() != null && AppDriver.dialog().findViewById(R.id.tvCountMoney) != null, 5000);
        // 2 coins a second for the ~72 s the screen was open (70 s played, the video's own seconds), plus 50 for the ad.
        int coins = Integer.parseInt(((TextView) AppDriver.dialog().findViewById(R.id.tvCountMoney)).getText().toString());
        assertTrue(String.valueOf(coins), coins >= 190 && coins < 200);
        assertTrue(state(), state().contains("\"ads\":1"));
    }
}
