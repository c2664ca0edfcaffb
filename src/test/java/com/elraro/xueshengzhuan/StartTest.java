package com.elraro.xueshengzhuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.elraro.xueshengzhuan.app.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import xszserver.StubServer;

/** The start, from the launcher. */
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
        ActMain main = app.startToMain();
        assertNotNull(main);
        assertTrue(AppDriver.SERVER.calls.contains("/api/system/lgnOrReg/visitor/old"));
    }

    @Test
    public void oldUserLoginOnADeviceWithoutAnAccountShowsTheServersMessage() {
        app.launch();
        ActLogin login = app.followTo(ActLogin.class, 20_000);
        app.click(login.findViewById(R.id.oldUserLoginTv));
        app.click(AppDriver.dialog().findViewById(R.id.tv_sure));
        app.waitFor(() -> "该设备还没有注册过账号".equals(AccountSteps.toast()), 5000);
        assertTrue(AppConfig.getAppConfig(login).getBoolean("sp_agreeprotocal"));
        assertFalse(login.isFinishing());
        assertTrue(AppDriver.SERVER.users().isEmpty());
    }
}
