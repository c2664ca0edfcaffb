package com.elraro.xueshengzhuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elraro.xueshengzhuan.app.AppConfig;
import com.elraro.xueshengzhuan.dialog.GetPointDialog;
import com.elraro.xueshengzhuan.sdk.SdkSteps;
import com.elraro.xueshengzhuan.util.MyToggleButton;
import com.vellator.qmxssdklbr.act.SDkTQBCommitTaskDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;

import xszserver.RoutesAccount;
import xszserver.StubServer;

/** Logout, the exit dialog, reward pop-ups, the push switch; ActMain's wiring. */
@RunWith(AppRunner.class)
public class AccountMainTest {

    private final AppDriver app = new AppDriver();

    @Before
    public void freshServer() {
        AppDriver.SERVER.reset();
    }

    @Test
    public void logoutInSettingsClearsTheSessionAndOpensLogin() {
        // The server offers WeChat login: the phone's account is a WeChat one.
        AppDriver.SERVER.setting("init", "loginType", 2);
        ActMain main = app.startToMain();
        StubServer.User u = AppDriver.user(main);
        assertEquals("weixin_openid", u.device);
        SettingActivity settings = AccountSteps.openSettings(app, main);
        app.click(settings.findViewById(R.id.tvLogout));
        app.click(((AlertDialog) AppDriver.dialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        Intent login = AccountSteps.nextStartedOf(app, ActLogin.class);
        assertNotNull(login);
        assertTrue(login.getBooleanExtra("exit_login", false));
        assertTrue(main.isFinishing() && settings.isFinishing());
        AppConfig cfg = AppConfig.getAppConfig(main);
        assertTrue(cfg.getString("token") == null || cfg.getString("token").isEmpty());
        assertNull(cfg.getUser());

        // 老用户登录 logs back in as the account this phone registered.
        ActLogin screen = (ActLogin) app.start(login);
        app.click(screen.findViewById(R.id.oldUserLoginTv));
        ActMain again = app.followTo(ActMain.class, 20_000);
        assertEquals(u, AppDriver.user(again));
        assertEquals(String.valueOf(u.id), cfg.getString("UserId"));
    }

    @Test
    public void logoutCancelledInAboutKeepsTheSession() {
        ActMain main = app.startToMain();
        String token = AppConfig.getAppConfig(main).getString("token");
        SettingActivity settings = AccountSteps.openSettings(app, main);
        app.click(settings.findViewById(R.id.s_About));
        Activity about = app.start(AccountSteps.nextStartedOf(app, ActAboutUs.class));
        app.click(about.findViewById(R.id.tv_loginout));
        app.click(((AlertDialog) AppDriver.dialog()).getButton(DialogInterface.BUTTON_NEGATIVE));

        assertNull(AccountSteps.nextStartedOf(app, ActLogin.class));
        assertFalse(main.isFinishing());
        assertEquals(token, AppConfig.getAppConfig(main).getString("token"));
    }

    @Test
    public void backShowsTodaysEarningsAndCancelExits() {
        ActMain main = app.startToMain();
        AppDriver.user(main).credit(30, "游戏奖励", "xianwan");
        AccountSteps.back(app, main);
        app.waitFor(() -> main.extMessageFragment != null && main.extMessageFragment.isShowing(), 5000);

        String text = AccountSteps.texts(main.extMessageFragment.getWindow().getDecorView());
        assertTrue(text, text.contains("今天总共赚了0.30元"));
        assertTrue(text, text.contains("再赚0.70元就可以提现1元啦~"));
        app.click(AppDriver.findText(main.extMessageFragment.getWindow().getDecorView(), "继续赚钱"));
        assertFalse(main.extMessageFragment.isShowing());
        assertFalse(main.isFinishing());

        AccountSteps.back(app, main);
        app.waitFor(() -> main.extMessageFragment.isShowing(), 5000);
        app.click(main.extMessageFragment.findViewById(R.id.tvCancel));
        assertTrue("the app closes", main.isFinishing());
    }

    @Test
    public void backClosesTheAppWhenTheServerFails() {
        ActMain main = app.startToMain();
        AppDriver.SERVER.failNext("/api/home/exit/data", 500, "服务器繁忙");
        AccountSteps.back(app, main);
        app.pump(500);
        assertNull(main.extMessageFragment);
        assertTrue("the app closes", main.isFinishing());
    }

    @Test
    public void wallRewardIsCollectedOnceAtTheNextStartAndOnItsPush() {
        ActMain first = app.startToMain();
        StubServer.User u = AppDriver.user(first);
        app.nextStarted();
        // The wall reports while the app is closed; the next start renews the session, then collects.
        RoutesAccount.channelReward(u, 1, 1, "阅读资讯", 50);
        ActMain main = app.startToMain();
        app.waitFor(() -> u.pendingRewards.isEmpty() && AppDriver.dialog() instanceof GetPointDialog, 5000);
        app.pump(200);
        String text = AccountSteps.texts(AppDriver.dialog().getWindow().getDecorView());
        assertTrue(text, text.contains("恭喜完成《阅读资讯》"));
        assertTrue(text, text.contains("+0.50元"));
        AppDriver.dialog().dismiss();
        app.click(main.findViewById(R.id.homeMineArea));
        Activity mine = app.start(AccountSteps.nextStartedOf(app, MineActivity.class));
        app.waitFor(() -> "0.50".equals(((TextView) mine.findViewById(R.id.tvZongShouYi)).getText().toString()), 5000);
        assertEquals(50, u.mayPoint);

        // A reward push collects at once.
        RoutesAccount.channelReward(u, 1, 1, "阅读资讯", 30);
        AccountSteps.push(app, AccountSteps.custom("{\"type\":1,\"data\":{\"taskName\":\"阅读资讯\",\"taskPoint\":30}}"));
        app.waitFor(() -> u.pendingRewards.isEmpty() && AppConfig.getAppConfig(main).getUser().getAvailable_points_count() == 80, 5000);
        assertEquals(80, u.mayPoint);
    }

    @Test
    public void highPriceRewardPushShowsThePointDialogAndRefreshesTheBalance() {
        ActMain main = app.startToMain();
        StubServer.User u = AppDriver.user(main);
        u.credit(300, "游戏奖励", "xianwan");
        AppDriver.SERVER.calls.clear();

        AccountSteps.push(app, AccountSteps.custom("{\"type\":100000,\"title\":\"任务审核通过\",\"content\":\"奖励已到账\","
                + "\"extAdName\":\"{\\\"title\\\":\\\"下载试玩\\\",\\\"point\\\":300}\"}"));
        app.waitFor(() -> AppDriver.dialog() instanceof GetPointDialog && AppDriver.dialog().isShowing(), 5000);
        app.waitFor(() -> AppConfig.getAppConfig(main).getUser().getAvailable_points_count() == 300, 5000);

        String text = AccountSteps.texts(AppDriver.dialog().getWindow().getDecorView());
        assertTrue(text, text.contains("恭喜完成下载试玩"));
        assertTrue(text, text.contains("+3.00元"));
        assertTrue(AppDriver.SERVER.calls.contains("/api/system/point"));
    }

    @Test
    public void pushSwitchInSettingsTurnsPushOffAndAboutShowsIt() {
        ActMain main = app.startToMain();
        SettingActivity settings = AccountSteps.openSettings(app, main);
        MyToggleButton sw = settings.findViewById(R.id.drawableSwitch);
        assertTrue(sw.isSwitchOn());
        app.click(sw);
        assertTrue("stored inverted: true = off", AppConfig.getAppConfig(main).getBoolean("tuisong"));
        assertFalse(ShadowLog.getLogsForTag("推送关闭").isEmpty());

        app.click(settings.findViewById(R.id.s_About));
        Activity about = app.start(AccountSteps.nextStartedOf(app, ActAboutUs.class));
        RecyclerView rows = about.findViewById(R.id.recyclerView);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 2000);
        MyToggleButton aboutSwitch = rows.getChildAt(3).findViewById(R.id.drawableSwitch);
        assertFalse(aboutSwitch.isSwitchOn());
        app.click(aboutSwitch);
        assertFalse(AppConfig.getAppConfig(main).getBoolean("tuisong"));
        assertFalse(ShadowLog.getLogsForTag("推送开启").isEmpty());
    }

    @Test
    public void sdkSignUpUpdatesTheHighPriceTabsTaskCount() {
        SdkSteps.freshProcess();
        ActMain main = SdkSteps.startToMain(app);
        app.click(main.findViewById(R.id.mainInvite));
        SdkSteps.tap(app, main, "注册App领红包");
        SDkTQBCommitTaskDetailActivity d = SdkSteps.next(app, SDkTQBCommitTaskDetailActivity.class);
        app.waitFor(() -> "立即报名".contentEquals(d.getTaskButton.getText()), 5000);
        assertFalse(myTaskCountIs(main, "1"));
        // the task SDK tells the app on its own bus after the sign-up, and the tab asks for the count
        app.click(d.getTaskButton);
        app.waitFor(() -> myTaskCountIs(main, "1"), 5000);
    }

    /** The 我的报名 count of the 高价赚钱 tab shows the number. */
    private static boolean myTaskCountIs(ActMain main, String n) {
        return SdkSteps.views(main.getWindow().getDecorView(), n).stream().anyMatch(v -> v.getId() == R.id.tv_jiaobiao);
    }
}
