package com.elraro.xueshengzhuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import xszserver.StubServer;

/** Invite friends, my friends, the QR poster and its share dialog. */
@RunWith(AppRunner.class)
public class InviteFriendsTest {

    private final InviteSteps st = new InviteSteps();
    private final AppDriver app = st.app;

    private InviteFriendActivity inviteScreen() {
        Activity mine = st.mine();
        st.tap(mine, "推广赚钱");
        InviteFriendActivity inv = st.next(InviteFriendActivity.class);
        app.waitFor(() -> AppDriver.SERVER.calls.contains("/api/invite/share/data"), 5000);
        app.pump(200);
        return inv;
    }

    private TuiGuangErWeiMaActivity poster() {
        InviteFriendActivity inv = inviteScreen();
        app.click(inv.findViewById(R.id.tv_gotoInvite));
        st.tapInDialog("文案邀请");
        TuiGuangErWeiMaActivity poster = st.next(TuiGuangErWeiMaActivity.class);
        app.waitFor(() -> ((android.widget.ImageView) poster.findViewById(R.id.ivImg)).getDrawable() != null, 8000);
        return poster;
    }

    /** The invite screen shows the real invites, copies the code, opens the share sheet and the QQ group. */
    @Test
    public void inviteScreenShowsInvitesCopiesTheCodeAndJoinsTheGroup() {
        st.toMain();
        InviteSteps.discipleOf(st.me, "friend-phone").credit(10000, "游戏奖励", "xianwan");
        InviteSteps.installApp("com.tencent.mobileqq");
        InviteFriendActivity inv = inviteScreen();
        String screen = AppDriver.screenText(inv);
        assertTrue(screen, screen.contains("我的邀请码:" + st.me.id));
        assertTrue(screen, screen.contains("1人"));
        assertTrue(screen, screen.contains("10元"));
        // today's tribute from the friend's earnings, at the same 10% as the total
        assertTrue(InviteSteps.post(st.me, "/api/invite/data").contains("\"todayPoint\":1000,\"yesterdayPoint\":0"));

        app.click(inv.findViewById(R.id.tv_id));
        ClipboardManager cm = (ClipboardManager) inv.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(String.valueOf(st.me.id), cm.getText().toString());
        assertEquals("复制我的邀请码成功", InviteSteps.toast());

        app.click(inv.findViewById(R.id.tv_join_qqqun));
        assertTrue(app.nextStarted().getDataString().endsWith("invitegroupkey"));

        app.click(inv.findViewById(R.id.tv_gotoInvite));
        assertNotNull(AppDriver.findText(AppDriver.dialog().getWindow().getDecorView(), "文案邀请"));
    }

    /** The user who entered a master's code sees the master and their own disciples, and messages one and all. */
    @Test
    public void friendsScreenShowsMasterAndDisciplesAndSendsMessages() {
        st.toMain();
        // the seed makes this phone's user a class monitor (班长)
        StubServer.User master = AppDriver.SERVER.newUser("860000000000011");
        master.nickname = "师傅甲";
        // the master's code goes in where the app asks for it: the task tab's 填写邀请码 row
        app.click(st.main.findViewById(R.id.mainTask));
        app.waitFor(() -> AppDriver.findText(st.main.getWindow().getDecorView(), "填写邀请码") != null, 5000);
        st.tap(st.main, "填写邀请码");
        Dialog code = AppDriver.dialog();
        ((EditText) code.findViewById(R.id.enterInviteCodeEt)).setText(String.valueOf(master.id));
        app.click(code.findViewById(R.id.sureTv));
        app.waitFor(() -> !st.me.referer.isEmpty(), 5000);
        StubServer.User a = InviteSteps.discipleOf(st.me, "disciple-a");
        a.nickname = "徒弟甲";
        StubServer.User b = InviteSteps.discipleOf(st.me, "disciple-b");
        b.nickname = "徒弟乙";

        InviteFriendActivity inv = inviteScreen();
        app.click(inv.findViewById(R.id.ll_fans));
        FansActivity fans = st.next(FansActivity.class);
        app.waitFor(() -> AppDriver.screenText(fans).contains("徒弟乙") && AppDriver.screenText(fans).contains("师傅甲"), 5000);
        assertEquals("班长", fans.tvLevel.getText().toString());

        app.click(st.inRowOf(fans, "徒弟甲", R.id.tvSend));
        Dialog d = AppDriver.dialog();
        ((EditText) d.findViewById(R.id.edit_content)).setText("一起做任务");
        app.click(d.findViewById(R.id.ll_send));
        app.waitFor(() -> "发送成功".equals(InviteSteps.toast()), 5000);
        assertEquals(1, chat(a));

        app.click(fans.findViewById(R.id.ivQunFaTuDi));
        Dialog all = AppDriver.dialog();
        app.click(all.findViewById(R.id.ll_send));
        assertEquals("发送内容不能为空", InviteSteps.toast());
        ((EditText) all.findViewById(R.id.edit_content)).setText("今天三场红包");
        app.click(all.findViewById(R.id.ll_send));
        app.waitFor(() -> chat(b) == 1, 5000);
        assertEquals(2, chat(a));
        assertEquals(0, chat(master));
    }

    /** How many chat messages the server holds for the user (kept by the chat helper's routes). */
    private static int chat(StubServer.User u) {
        Object money = u.data.get("money");
        return money == null ? 0 : String.valueOf(money).split("\"receiveUser\":" + u.id + ",").length - 1;
    }

    /** 文案邀请 opens the poster built from the server's share data, with a QR code that reads back as the user's invite link. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void posterIsBuiltFromTheServersShareData() throws Exception {
        st.toMain();
        TuiGuangErWeiMaActivity poster = poster();
        assertTrue(poster.localFile.exists());
        assertEquals(poster.localFile.getAbsolutePath(), com.elraro.xueshengzhuan.app.AppConfig.getAppConfig(poster).getString("wodeerweima"));
        assertNotNull(((android.widget.ImageView) poster.findViewById(R.id.ivImg)).getDrawable());
        assertEquals(AppDriver.SERVER.baseUrl() + "pages/invite_share.html?userId=" + st.me.id, InviteSteps.qrText(poster.localFile));

        // A second account on this phone (the server now offers WeChat login) draws and keeps its own poster.
        AppDriver.SERVER.setting("init", "loginType", 2);
        AccountSteps.logout(app, st.main);
        st.main = app.startToMain();
        StubServer.User second = AppDriver.user(st.main);
        assertNotEquals(st.me.id, second.id);
        TuiGuangErWeiMaActivity again = poster();
        assertEquals(AppDriver.SERVER.baseUrl() + "pages/invite_share.html?userId=" + second.id, InviteSteps.qrText(again.localFile));
    }

    /** The poster's share opens the older share dialog; QQ shares the poster file through Umeng. */
    @Test
    public void posterSharesThroughTheShareDialog() {
        st.toMain();
        TuiGuangErWeiMaActivity poster = poster();
        app.click(poster.findViewById(R.id.tvShare));
        st.tapGridItem("QQ好友");
        app.waitFor(() -> "分享成功".equals(InviteSteps.toast()), 5000);
        assertTrue(InviteSteps.shares(), InviteSteps.shares().contains("share to QQ"));
        assertFalse(AppDriver.dialog().isShowing());
    }
}
