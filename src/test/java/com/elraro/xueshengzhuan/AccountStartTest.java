package com.elraro.xueshengzhuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.elraro.xueshengzhuan.app.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import xszserver.StubServer;

/** Token refresh and retry, forced logout, the splash when init fails. */
@RunWith(AppRunner.class)
public class AccountStartTest {

    private final AppDriver app = new AppDriver();

    @Before
    public void freshServer() {
        AppDriver.SERVER.reset();
    }

    @Test
    public void expiredTokenIsRefreshedOnceAndTheRequestRetried() {
        ActMain main = app.startToMain();
        app.pump(500);
        StubServer.User u = AppDriver.user(main);
        String oldToken = u.token;
        AppDriver.SERVER.expireToken(u);
        AppDriver.SERVER.calls.clear();

        AccountSteps.back(app, main);
        app.waitFor(() -> main.extMessageFragment != null && main.extMessageFragment.isShowing(), 5000);

        assertEquals(1, Collections.frequency(AppDriver.SERVER.calls, "/api/system/token/refresh"));
        assertEquals(2, Collections.frequency(AppDriver.SERVER.calls, "/api/home/exit/data"));
        String stored = AppConfig.getAppConfig(main).getString("token");
        assertFalse(oldToken.equals(stored));
        assertEquals(u, AppDriver.SERVER.userByToken(stored));
    }

    @Test
    public void failedRefreshLogsOutToLogin() {
        ActMain main = app.startToMain();
        app.pump(500);
        StubServer.User u = AppDriver.user(main);
        AppDriver.SERVER.expireToken(u);
        AppDriver.SERVER.expireAuth(u);
        app.nextStarted();

        AccountSteps.back(app, main);
        app.waitFor(main::isFinishing, 5000);

        Intent login = AccountSteps.nextStartedOf(app, ActLogin.class);
        assertNotNull("the app went to the login screen", login);
        assertTrue(login.getBooleanExtra("exit_login", false));
        AppConfig cfg = AppConfig.getAppConfig(main);
        assertTrue(cfg.getString("token") == null || cfg.getString("token").isEmpty());
        assertTrue(cfg.getString("UserId") == null || cfg.getString("UserId").isEmpty());
        assertNull(cfg.getUser());
        assertFalse(cfg.getBoolean("IsLoginSuccess"));
    }

    @Test
    public void splashShowsTheServerErrorAndStaysWhenInitFails() {
        AppDriver.SERVER.failNext("/api/system/init", 500001, "系统维护中，请稍后再试");
        Activity splash = app.launch();
        app.waitFor(() -> "系统维护中，请稍后再试".equals(AccountSteps.toast()), 5000);
        app.pump(1000);

        assertTrue(splash instanceof SplashActivity);
        assertFalse(splash.isFinishing());
        assertNull("the splash goes nowhere", app.nextStarted());
        assertFalse(AppDriver.SERVER.calls.contains("/api/system/lgnOrReg/visitor"));
    }

    @Test
    public void aTouchOnTheSplashRetriesAFailedInitAndTheStartGoesOn() {
        AppDriver.SERVER.failNext("/api/system/init", 500001, "系统维护中，请稍后再试");
        Activity splash = app.launch();
        app.waitFor(() -> "系统维护中，请稍后再试".equals(AccountSteps.toast()), 5000);
        app.pump(500);

        long now = SystemClock.uptimeMillis();
        splash.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        assertNotNull(app.followTo(ActMain.class, 30_000));
        app.pump(1000);
        assertEquals(2, Collections.frequency(AppDriver.SERVER.calls, "/api/system/init"));
    }

    @Test
    public void mainWithoutAUserShowsTheLoginErrorAndClosesCleanly() {
        ActivityController<ActMain> c = Robolectric.buildActivity(ActMain.class).setup();
        app.pump(50);
        assertTrue(AccountSteps.texts(AppDriver.dialog().getWindow().getDecorView()).contains("登录出现异常，请退出重试"));
        c.pause().stop().destroy();
    }
}
