package com.elraro.xueshengzhuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.elraro.xueshengzhuan.app.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import xszserver.StubServer;

/** Jobs 1.1, 1.5–1.7, 1.9: the start, from the launcher. */
@RunWith(AppRunner.class)
public class StartTest {

    private final AppDriver app = new AppDriver();

    @Before
    public void freshServer() {
        AppDriver.SERVER.reset();
    }

    @Test
    public void newUserReachesMainWithUserAndToken() {
        ActMain main = app.startToMain();
        AppConfig cfg = AppConfig.getAppConfig(main);
        String token = cfg.getString("token");
        StubServer.User u = AppDriver.SERVER.userByToken(token);
        assertNotNull("the stored token is the server's", u);
        assertEquals(String.valueOf(u.id), cfg.getString("UserId"));
        assertNotNull(cfg.getUser());
        assertTrue(cfg.getBoolean("IsNotFirstBoot"));
    }

    @Test
    public void returningUserSkipsLogin() {
        app.startToMain();
        app.nextStarted();
        Activity again = app.launch();
        ActMain main = again instanceof ActMain ? (ActMain) again : app.followTo(ActMain.class, 20_000);
        assertNotNull(main);
        assertTrue(AppDriver.SERVER.calls.contains("/api/system/lgnOrReg/visitor/old"));
    }
}
