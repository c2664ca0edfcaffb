package com.elraro.xueshengzhuan.task;

import static com.elraro.xueshengzhuan.task.TaskSteps.dialogText;
import static com.elraro.xueshengzhuan.task.TaskSteps.next;
import static com.elraro.xueshengzhuan.task.TaskSteps.state;
import static com.elraro.xueshengzhuan.task.TaskSteps.tapRow;
import static com.elraro.xueshengzhuan.task.TaskSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity;
import com.cmcm.cmgame.activity.H5GameActivity;
import com.elraro.xueshengzhuan.ActMain;
import com.elraro.xueshengzhuan.ActXHJ;
import com.elraro.xueshengzhuan.AppDriver;
import com.elraro.xueshengzhuan.AppRunner;
import com.elraro.xueshengzhuan.BaseObj;
import com.elraro.xueshengzhuan.BindTelphoneActivity;
import com.elraro.xueshengzhuan.GameList2Activity;
import com.elraro.xueshengzhuan.GoldenDetailActivity;
import com.elraro.xueshengzhuan.NewYiyuanActivity;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.SharetaskListActivity;
import com.elraro.xueshengzhuan.fragments.TaskFragment;
import com.elraro.xueshengzhuan.util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import xszserver.StubServer;

/**
 * The task tab (header, sign-in, daily and newcomer tasks, game tiles). The task tab's
 * own clock (System.currentTimeMillis, for its time-away checks) runs on Robolectric's clock, so
 * time spent away passes with pump.
 */
@RunWith(AppRunner.class)
@Config(instrumentedPackages = "com.elraro.xueshengzhuan.fragments")
public class TaskTabTest {

    private final AppDriver app = new AppDriver();
    private ActMain main;
    private TaskFragment tab;

    @Before
    public void toTaskTab() {
        AppDriver.SERVER.reset();
        // the app's stored values outlive a test: today's video count and the share-screen flag start afresh
        BaseObj b = new BaseObj(RuntimeEnvironment.getApplication());
        b.appContext.setInt(Constants.theDayKeyPrefix + "videoCount", 0);
        b.appContext.setBoolean("START_SHARE_ACTIVITY", false);
        main = app.startToMain();
        tab = TaskSteps.openTaskTab(app, main);
    }

    private View find(int id) {
        return tab.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    /** Sign-in by sharing: the sign button, the share dialog, the share screen, and back after 2 s. */
    private void signIn() {
        app.click(find(R.id.ll_sign));
        app.click(TaskSteps.waitDialog(app, R.id.tvShare).findViewById(R.id.tvShare));
    }

    /** Plays the reward video the app started (once the server has its start), to its end; what its screen showed. */
    private String watchVideo() {
        app.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10_000);
        Activity video = app.start(next(app, TTRewardVideoActivity.class));
        String shown = AppDriver.screenText(video);
        app.pump(1700);
        TaskSteps.closeFinished(app, video);
        return shown;
    }

    @Test
    public void headerShowsGoldBannerAndLuckyDraw() {
        assertEquals("0", text(R.id.tv_mygolden));
        assertEquals(View.VISIBLE, find(R.id.ll_game).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.luckDrawArea).getVisibility());
        app.click(find(R.id.luckcyDrawIv));
        Intent lucky = next(app, ActXHJ.class);
        assertEquals("http://" + AppDriver.SERVER.host() + "/pages/task_lucky.html", lucky.getStringExtra("loadurl"));
        app.click(find(R.id.ll_mygolden));
        next(app, GoldenDetailActivity.class);
    }

    @Test
    public void signInBySharingCreditsAndShowsSuccessDialog() {
        assertEquals("签到奖励", text(R.id.tv_sign));
        app.click(find(R.id.ll_sign));
        android.app.Dialog daySign = TaskSteps.waitDialog(app, R.id.tvShare);
        assertTrue(dialogText(), dialogText().contains("0.1"));
        app.click(daySign.findViewById(R.id.tvShare));
        Intent share = app.nextStarted();
        assertNotNull("the share screen was asked for", share);
        assertEquals("xszplugin://111", String.valueOf(share.getData()));
        assertEquals("我在学生赚签到领红包", share.getStringExtra("title"));
        assertTrue("timeline " + share.getExtras(), share.getBooleanExtra("isTimeline", false));

        TaskSteps.awayAndBack(app, main, 2_100);
        app.waitFor(() -> AppDriver.SERVER.calls.contains("/api/sign/opt"), 10_000);
        app.waitFor(() -> TaskSteps.dialogShows("签到成功"), 10_000);
        assertTrue(dialogText(), dialogText().contains("+0.10元"));
        assertEquals(10, TaskSteps.balance(main));
        // The first untouched high-price task, and the close icon once the 3 s countdown is over
        assertTrue(AppDriver.SERVER.calls.contains("/api/capture/data"));
        app.pump(3_100);
        assertEquals(View.GONE, AppDriver.dialog().findViewById(R.id.tv_countdown).getVisibility());
        assertEquals(View.VISIBLE, AppDriver.dialog().findViewById(R.id.ivClosePopuWindow).getVisibility());
        app.waitFor(() -> text(R.id.signDayTv).equals("已签到1天"), 10_000);
        assertEquals("看视频领奖励", text(R.id.tv_sign));
    }

    @Test
    public void signSuccessDialogPlaysAVideo() {
        signIn();
        app.nextStarted();
        TaskSteps.awayAndBack(app, main, 2_100);
        app.waitFor(() -> TaskSteps.dialogShows("签到成功"), 10_000);
        android.app.Dialog success = AppDriver.dialog();
        // the first high-price task not yet taken opens its detail
        android.support.v7.widget.RecyclerView tasks = success.findViewById(R.id.fragment_home_rvShare);
        app.waitFor(() -> AppDriver.SERVER.calls.contains("/api/capture/data"), 10_000);
        app.pump(200);
        tasks.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        tasks.layout(0, 0, 480, tasks.getMeasuredHeight());
        app.click(tasks.getChildAt(0));
        assertNotNull(next(app, com.elraro.xueshengzhuan.UploadPicForDeepTaskActivity.class).getSerializableExtra("param_page_data"));
        app.click(success.findViewById(R.id.tv_watch_videoad));
        assertFalse(success.isShowing());
        assertTrue("the login reply's sign video", watchVideo().contains("激励视频广告 900000001"));
        assertEquals(1, new BaseObj(main).appContext.getInt(Constants.theDayKeyPrefix + "videoCount"));
    }

    // Rules
    @Test
    public void noPluginOrShortLeaveGivesNoSignIn() {
        // on a phone without the share plugin, starting it fails and the code falls back to fetching it
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        signIn();
        assertEquals("正在下载分享助手，安装之后才能分享哦！", toast());
        TaskSteps.awayAndBack(app, main, 2_100);
        assertFalse("no share screen opened: no sign-in", AppDriver.SERVER.calls.contains("/api/sign/opt"));

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        signIn();
        assertNotNull(app.nextStarted());
        TaskSteps.awayAndBack(app, main, 1_000);
        assertFalse("back within 2 s: no sign-in", AppDriver.SERVER.calls.contains("/api/sign/opt"));
        assertEquals("签到奖励", text(R.id.tv_sign));
    }

    @Test
    public void extraSignVideosUntilTheDailyCap() {
        signIn();
        app.nextStarted();
        TaskSteps.awayAndBack(app, main, 2_100);
        app.waitFor(() -> text(R.id.tv_sign).equals("看视频领奖励"), 10_000);
        app.pump(3_100);
        AppDriver.dialog().dismiss();
        app.click(find(R.id.ll_sign));
        watchVideo();
        // the server credits the watched video and the app shows its reward
        app.waitFor(() -> TaskSteps.dialogShows("《看视频领奖励》任务"), 10_000);
        assertTrue(dialogText(), dialogText().contains("0.05"));
        assertEquals(15, TaskSteps.balance(main));
        AppDriver.dialog().dismiss();
        assertEquals("看视频领奖励", text(R.id.tv_sign));
        app.click(find(R.id.ll_sign));
        watchVideo();
        app.waitFor(() -> TaskSteps.balance(main) == 20, 10_000);
        assertEquals("明天再来", text(R.id.tv_sign));
        assertFalse(find(R.id.ll_sign).isEnabled());
    }

    @Test
    public void dailyRowsOpenTheirTasks() {
        tapRow(app, tab, "完成分享任务");
        next(app, SharetaskListActivity.class);
        tapRow(app, tab, "玩游戏");
        assertEquals(1, next(app, GameList2Activity.class).getIntExtra("index", 0));
        tapRow(app, tab, "完成看资讯");
        next(app, com.elraro.xueshengzhuan.AdListActivity.class);
        tapRow(app, tab, "邀请好友");
        app.waitFor(() -> AppDriver.SERVER.calls.contains("/api/daily/share/data"), 10_000);
        tapRow(app, tab, "完成高额任务");
        assertTrue("the 高价 tab shows", ((android.widget.RadioButton) main.findViewById(R.id.mainInvite)).isChecked());
    }

    // A row counts its event on the server (a game played or finished on the ad wall, a friend entering the user's code), then pays once
    @Test
    public void dailyRowsCountGamesAndInvitesThenPay() {
        StubServer.User me = AppDriver.user(main);
        StubServer.User friend = AppDriver.SERVER.newUser("task-friend");
        String wall = AppDriver.SERVER.baseUrl() + "adwall/standin/progress?appsign=" + me.id;
        TaskSteps.get(wall + "&adid=1004&done=0");
        TaskSteps.get(AppDriver.SERVER.baseUrl() + "api/newcomer/invite/code?token=" + friend.token + "&inviteId=" + me.id);
        tab.onRefresh();
        app.waitFor(() -> "领取".equals(state(tab, "玩游戏")) && "领取".equals(state(tab, "邀请好友")), 10_000);
        assertEquals("去完成", state(tab, "做任务"));

        TaskSteps.get(wall + "&adid=1002&done=1");
        tab.onRefresh();
        app.waitFor(() -> "领取".equals(state(tab, "做任务")), 10_000);
        tapRow(app, tab, "做任务");
        app.waitFor(() -> "已领取".equals(state(tab, "做任务")), 10_000);
        assertEquals(20, me.coin);
    }

    @Test
    public void dailyVideoTaskPaysCoins() {
        tapRow(app, tab, "看视频");
        app.waitFor(() -> AppDriver.SERVER.calls.contains("/api/daily/report"), 10_000);
        watchVideo();
        app.waitFor(() -> AppDriver.SERVER.calls.contains("/api/daily/pick"), 10_000);
        app.waitFor(() -> TaskSteps.dialogShows("10"), 10_000);
        assertEquals(10, AppDriver.user(main).coin);
        assertEquals("去完成", state(tab, "看视频"));
        assertTrue(((TextView) TaskSteps.row(tab, "看视频").findViewById(R.id.tv_task_progress)).getText().toString().contains("1/3"));
    }

    @Test
    public void miniProgramTaskClaimableAfter30sAway() {
        tapRow(app, tab, "体验小程序30秒");
        app.waitFor(() -> AppDriver.SERVER.calls.contains("/api/daily/report"), 10_000);
        TaskSteps.awayAndBack(app, main, 10_000);
        assertEquals("体验时间不足30秒", toast());
        assertFalse(AppDriver.SERVER.calls.contains("/api/daily/pick"));

        tapRow(app, tab, "体验小程序30秒");
        TaskSteps.awayAndBack(app, main, 31_000);
        app.waitFor(() -> AppDriver.SERVER.calls.contains("/api/daily/pick"), 10_000);
        app.waitFor(() -> "已领取".equals(state(tab, "体验小程序30秒")), 10_000);
        assertEquals(15, AppDriver.user(main).coin);
    }

    @Test
    public void inviteCodeCreditsAndSetsReferer() {
        StubServer.User inviter = AppDriver.SERVER.newUser("task-inviter");
        tapRow(app, tab, "填写邀请码");
        android.app.Dialog input = AppDriver.dialog();
        app.click(input.findViewById(R.id.sureTv));
        assertEquals("邀请码输入有误", toast());
        ((EditText) input.findViewById(R.id.enterInviteCodeEt)).setText(String.valueOf(AppDriver.user(main).id));
        app.click(input.findViewById(R.id.sureTv));
        app.waitFor(() -> "不能填写自己的邀请码".equals(toast()), 10_000);
        ((EditText) input.findViewById(R.id.enterInviteCodeEt)).setText(String.valueOf(inviter.id));
        app.click(input.findViewById(R.id.sureTv));
        app.waitFor(() -> !input.isShowing(), 10_000);
        assertTrue(dialogText(), dialogText().contains("填写邀请码"));
        assertEquals(String.valueOf(inviter.id), AppDriver.user(main).referer);
        assertEquals(50, TaskSteps.balance(main));
        app.waitFor(() -> "已领取".equals(state(tab, "填写邀请码")), 10_000);
    }

    @Test
    public void readingTheGuidePaysAfter7s() {
        tapRow(app, tab, "阅读新手攻略");
        Intent guide = next(app, ActXHJ.class);
        assertEquals(19, guide.getIntExtra("type", 0));
        ActXHJ page = (ActXHJ) app.start(guide);
        android.webkit.WebView engine = (android.webkit.WebView) ((com.elraro.xueshengzhuan.view.x5web.X5WebView) page.findViewById(R.id.webView)).getView();
        engine.scrollTo(0, 300);
        TaskSteps.advance(app, 7_200);
        app.waitFor(() -> AppDriver.SERVER.calls.contains("/api/newcomer/read/guide"), 10_000);
        app.waitFor(() -> TaskSteps.dialogShows("阅读新手指南"), 10_000);
        assertEquals(30, TaskSteps.balance(main));
        AppDriver.dialog().dismiss();
        app.pump(100);
        assertTrue(page.isFinishing());
        assertEquals(12, shadowOf(page).getResultCode());
        shadowOf(main).receiveResult(guide, 12, null);
        app.pump(100);
        assertEquals("已领取", state(tab, "阅读新手攻略"));
    }

    @Test
    public void newcomerTilesBindPhoneOneYuanAndEarnTwenty() {
        tapRow(app, tab, "绑定手机号");
        next(app, BindTelphoneActivity.class);
        tapRow(app, tab, "1元提现");
        Intent oneYuan = next(app, NewYiyuanActivity.class);
        shadowOf(main).receiveResult(oneYuan, 12, null);
        app.pump(100);
        assertEquals("已领取", state(tab, "1元提现"));

        assertEquals("去完成", state(tab, "累计赚2元"));
        AppDriver.user(main).credit(200, "游戏奖励", "xianwan"); // earned elsewhere
        tab.refreshData();
        app.waitFor(() -> "领取".equals(state(tab, "累计赚2元")), 10_000);
        tapRow(app, tab, "累计赚2元");
        app.waitFor(() -> AppDriver.SERVER.calls.contains("/api/newcomer/earn/twenty"), 10_000);
        app.waitFor(() -> "已领取".equals(state(tab, "累计赚2元")), 10_000);
        assertEquals(400, TaskSteps.balance(main));
    }

    @Test
    public void gameTilesOpenTheGameScreens() {
        app.click(find(R.id.challenge));
        next(app, H5GameActivity.class);
        app.click(find(R.id.more_game));
        assertNotNull(app.nextStarted());
    }
}
