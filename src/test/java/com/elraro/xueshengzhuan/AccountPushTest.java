package com.elraro.xueshengzhuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

import com.elraro.xueshengzhuan.bean.NotifyBean;
import com.elraro.xueshengzhuan.util.AppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;


/** Push messages routed by type, notification tap routing. */
@RunWith(AppRunner.class)
public class AccountPushTest {

    private static final String TARGET = "com.elraro.xueshengzhuan.ActNotifierList";
    private final AppDriver app = new AppDriver();

    @Before
    public void freshServer() {
        AppDriver.SERVER.reset();
    }

    @Test
    public void pushTypesBecomeNotificationsAndBalanceRefreshes() {
        ActMain main = app.startToMain();
        app.pump(300);
        AppDriver.user(main).credit(200, "游戏奖励", "xianwan");
        AppDriver.SERVER.calls.clear();

        // type 3: a friend joined — a notification, then the balance is fetched again
        AccountSteps.push(app, AccountSteps.custom("{\"type\":3,\"data\":{\"title\":\"好友加入成功\",\"desc\":\"奖励2元\"}}"));
        app.waitFor(() -> AppDriver.SERVER.calls.contains("/api/system/point"), 5000);
        Notification invite = last();
        assertEquals("好友加入成功", invite.extras.getString(Notification.EXTRA_TITLE));
        app.waitFor(() -> com.elraro.xueshengzhuan.app.AppConfig.getAppConfig(main).getUser().getAvailable_points_count() == 200, 5000);

        // type 4: a share was rewarded — the app collects its channel rewards
        AppDriver.SERVER.calls.clear();
        AccountSteps.push(app, AccountSteps.custom("{\"type\":4}"));
        app.waitFor(() -> AppDriver.SERVER.calls.contains("/api/common/channel/data"), 5000);

        // type 2: a one-yuan red packet — ActMain posts a notification that opens the app
        int before = AccountSteps.notifications().size();
        AccountSteps.push(app, AccountSteps.custom("{\"type\":2,\"extAdName\":\"\",\"data\":{\"title\":\"一元红包\",\"subTitle\":\"快来领取\"}}"));
        app.waitFor(() -> AccountSteps.notifications().size() > before, 5000);
        assertEquals("一元红包", last().extras.getString(Notification.EXTRA_TITLE));

        // a malformed body is dropped
        int count = AccountSteps.notifications().size();
        AccountSteps.push(app, "not json");
        app.pump(300);
        assertEquals(count, AccountSteps.notifications().size());
    }

    @Test
    public void plainMessageTapOpensThePushDialog() throws PendingIntent.CanceledException {
        ActMain main = app.startToMain();
        app.nextStarted();
        AccountSteps.push(app, "{\"body\":{\"title\":\"系统通知\",\"text\":\"明天凌晨维护一小时\"}}");
        app.waitFor(() -> !AccountSteps.notifications().isEmpty(), 5000);
        Notification n = last();
        assertEquals("系统通知", n.extras.getString(Notification.EXTRA_TITLE));

        n.contentIntent.send();
        app.pump(50);
        Activity dialog = app.start(AccountSteps.nextStartedOf(app, ActPushActivity.class));
        String text = AppDriver.screenText(dialog);
        assertTrue(text, text.contains("友情提示") && text.contains("明天凌晨维护一小时"));
        app.click(dialog.findViewById(5));
        assertTrue(dialog.isFinishing());
        assertEquals("the app is open: no relaunch", null, app.nextStarted());
        assertTrue(!main.isFinishing());
    }

    @Test
    public void notificationTapOpensTheScreenItNames() throws PendingIntent.CanceledException {
        app.startToMain();
        app.nextStarted();
        pushScreen();
        last().contentIntent.send();
        app.pump(100);
        assertNotNull(AccountSteps.nextStartedOf(app, classOf(TARGET)));
    }

    @Test
    public void notificationTapWithTheAppClosedStartsItAndThenTheScreen() throws PendingIntent.CanceledException {
        ActMain main = app.startToMain();
        AccountSteps.back(app, main);
        app.waitFor(() -> main.extMessageFragment != null && main.extMessageFragment.isShowing(), 5000);
        app.click(main.extMessageFragment.findViewById(R.id.tvCancel));
        assertEquals(0, AppManager.getActivityStackSize());
        app.nextStarted();

        pushScreen();
        last().contentIntent.send();
        app.pump(100);
        Intent launch = app.nextStarted();
        assertNotNull("the launcher is started", launch);
        assertEquals(TARGET, ((NotifyBean) launch.getSerializableExtra("notifyBean")).getAction());
        Activity first = app.start(launch);
        ActMain again = first instanceof ActMain ? (ActMain) first : app.followTo(ActMain.class, 20_000);
        assertNotNull(again);
        Intent target = AccountSteps.nextStartedOf(app, classOf(TARGET));
        assertNotNull("ActMain opened the notification's screen", target);
    }

    // ---- steps ----

    /** A high-price task message naming a screen (type 100007: open the Activity of the class named). */
    private void pushScreen() {
        AccountSteps.push(app, AccountSteps.custom("{\"type\":100007,\"title\":\"新消息\",\"content\":\"你有一条新回复\",\"extAdName\":\"" + TARGET + "\"}"));
        app.waitFor(() -> last() != null && "新消息".equals(last().extras.getString(Notification.EXTRA_TITLE)), 5000);
    }

    /** The notification posted last (the app numbers them in its "noticeId" preference). */
    private static Notification last() {
        android.content.Context ctx = org.robolectric.RuntimeEnvironment.getApplication();
        int id = com.elraro.xueshengzhuan.app.AppConfig.getAppConfig(ctx).getInt("noticeId") - 1;
        android.app.NotificationManager nm = (android.app.NotificationManager) ctx.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(id);
    }

    private static Class<?> classOf(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
