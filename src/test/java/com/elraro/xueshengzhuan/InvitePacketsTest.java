package com.elraro.xueshengzhuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.elraro.xueshengzhuan.dialog.BindWXDialog;
import com.elraro.xueshengzhuan.dialog.CanOpenNewRedDialog;
import com.elraro.xueshengzhuan.dialog.CannotOpenNewRedDialog;
import com.elraro.xueshengzhuan.dialog.GetHongBaoDialog;
import com.elraro.xueshengzhuan.dialog.SetSelphoneDialog;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The daily red packet, the newcomer three-step packet and the pinball test page. */
@RunWith(AppRunner.class)
public class InvitePacketsTest {

    private final InviteSteps st = new InviteSteps();
    private final AppDriver app = st.app;

    /** Grabbing in the current slot credits a packet and shows it; the slot can't be grabbed twice; the packet is shared. */
    @Test
    public void dailyPacketIsGrabbedOncePerSlotAndShared() {
        st.toMain();
        MeiRiHongBaoActivity hb = st.redPackets();
        app.click(hb.findViewById(R.id.gifQiang));
        app.waitFor(() -> AppDriver.dialog() instanceof GetHongBaoDialog, 5000);
        Dialog got = AppDriver.dialog();
        assertEquals("+0.10", ((TextView) got.findViewById(R.id.tvMonery)).getText().toString());
        assertEquals(10, st.me.mayPoint);

        app.click(got.findViewById(R.id.tvShare2Yuan));
        app.waitFor(() -> "分享成功".equals(InviteSteps.toast()), 5000);
        assertTrue(InviteSteps.shares(), InviteSteps.shares().contains("title=每日红包"));

        app.click(hb.findViewById(R.id.gifQiang));
        app.waitFor(() -> "本场红包已经抢过了".equals(InviteSteps.toast()), 5000);
        assertEquals(10, st.me.mayPoint);
    }

    private NewRedPacketActivity newcomerPacket(MeiRiHongBaoActivity hb) {
        int known = count("/api/newer/data");
        st.tapBanner(hb, 0);
        NewRedPacketActivity p = st.next(NewRedPacketActivity.class);
        app.waitFor(() -> count("/api/newer/data") > known, 5000);
        app.pump(500);
        return p;
    }

    /** Types the bind code the WeChat account sent this user into the bind dialog and sends it. */
    private void enterBindCode(Dialog bind) {
        String code = String.valueOf(st.me.data.get("money")).replaceAll(".*\"bindCode\":\"(\\d+)\".*", "$1");
        ((EditText) bind.findViewById(R.id.et_code)).setText(code);
        app.click(bind.findViewById(R.id.textPost));
        app.waitFor(() -> "绑定成功".equals(InviteSteps.toast()), 5000);
    }

    private static int count(String path) {
        int n = 0;
        for (String c : AppDriver.SERVER.calls) {
            n += c.equals(path) ? 1 : 0;
        }
        return n;
    }

    /**
     * The newcomer packet (a server banner names it) marks the app as known and can't be opened before a step is done;
     * the points of a finished wall game and two passed screenshot tasks make step 3 openable.
     */
    @Test
    public void newcomerPacketShowsStepsAndRefusesEarlyOpening() {
        st.toMain();
        MeiRiHongBaoActivity hb = st.redPackets();
        NewRedPacketActivity p = newcomerPacket(hb);
        app.waitFor(() -> AppDriver.SERVER.calls.contains("/api/newer/know"), 5000);
        String screen = AppDriver.screenText(p);
        assertTrue(screen, screen.contains("了解学生赚") && screen.contains("10.0"));
        app.click(p.findViewById(R.id.img_tixian));
        assertTrue(AppDriver.dialog() instanceof CannotOpenNewRedDialog);
        assertTrue(String.valueOf(st.me.data.get("invite")), String.valueOf(st.me.data.get("invite")).contains("\"know\":1"));

        HomeSteps.wallProgress(String.valueOf(st.me.id), "1004", 600, false);
        HomeSteps.wallProgress(String.valueOf(st.me.id), "1004", 400, true);
        InviteSteps.passedScreenshotTask(st.me, 103);
        InviteSteps.passedScreenshotTask(st.me, 104);
        newcomerPacket(hb);
        assertTrue("only step 3 is done", AppDriver.dialog() instanceof CanOpenNewRedDialog);
    }

    /** A done step needs WeChat bound first; then the packet opens onto the result page; the next step needs a phone. */
    @Test
    public void openingNeedsWeChatThenOpensThenNeedsPhone() {
        st.toMain();
        MeiRiHongBaoActivity hb = st.redPackets();
        newcomerPacket(hb);
        InviteSteps.post(st.me, "/taoquanba/standin/installed");
        NewRedPacketActivity p = newcomerPacket(hb);
        assertTrue(AppDriver.dialog() instanceof CanOpenNewRedDialog);
        app.click(AppDriver.dialog().findViewById(R.id.img_open));
        app.waitFor(() -> AppDriver.dialog() instanceof BindWXDialog, 3000);
        Dialog bind = AppDriver.dialog();
        app.waitFor(() -> String.valueOf(st.me.data.get("money")).contains("bindCode"), 5000);
        app.click(bind.findViewById(R.id.textPost));
        assertEquals("需要填入验证码！", InviteSteps.toast());
        enterBindCode(bind);

        app.click(p.findViewById(R.id.img_tixian));
        Dialog open = AppDriver.dialog();
        assertTrue(open instanceof CanOpenNewRedDialog);
        app.click(open.findViewById(R.id.img_open));
        app.pump(1500);
        NewRedOpenResultActivity result = st.next(NewRedOpenResultActivity.class);
        assertEquals("9.0", ((TextView) result.findViewById(R.id.tv_point)).getText().toString());
        assertEquals(100, st.me.mayPoint);

        InviteSteps.discipleOf(st.me, "friend-phone");
        InviteSteps.post(st.me, "/adwall/standin/progress", "appsign", String.valueOf(st.me.id), "adid", "1004", "done", "1");
        newcomerPacket(hb);
        app.click(AppDriver.dialog().findViewById(R.id.img_open));
        assertTrue(AppDriver.dialog() instanceof SetSelphoneDialog);
        app.click(AppDriver.dialog().findViewById(R.id.textPost));
        assertFalse(AppDriver.SERVER.calls.contains("/api/newcomer/bind/phone"));
    }

    /** When opening the packet meets a network error, a second tap on the same dialog opens it. */
    @Test
    public void openingAgainAfterANetworkErrorOpensThePacket() {
        st.toMain();
        MeiRiHongBaoActivity hb = st.redPackets();
        newcomerPacket(hb);
        InviteSteps.post(st.me, "/taoquanba/standin/installed");
        NewRedPacketActivity p = newcomerPacket(hb);
        app.click(AppDriver.dialog().findViewById(R.id.img_open));
        app.waitFor(() -> AppDriver.dialog() instanceof BindWXDialog, 3000);
        Dialog bind = AppDriver.dialog();
        app.waitFor(() -> String.valueOf(st.me.data.get("money")).contains("bindCode"), 5000);
        enterBindCode(bind);

        app.click(p.findViewById(R.id.img_tixian));
        Dialog open = AppDriver.dialog();
        AppDriver.SERVER.dropNext("/api/newer/pick");
        app.click(open.findViewById(R.id.img_open));
        app.pump(1500);
        assertEquals(0, st.me.mayPoint);
        app.click(open.findViewById(R.id.img_open));
        app.pump(1500);
        NewRedOpenResultActivity result = st.next(NewRedOpenResultActivity.class);
        assertEquals("9.0", ((TextView) result.findViewById(R.id.tv_point)).getText().toString());
        assertEquals(100, st.me.mayPoint);
    }

    /** The pinball page (a server banner names its screen; a setting points it at the stand-in page) talks to the JS bridge. */
    @Test
    public void pinballPageTalksToTheBridge() throws Exception {
        String page = AppDriver.SERVER.baseUrl() + "pages/invite_pinball.html";
        System.setProperty("xsz.pinball.url", page);
        try {
            st.toMain();
            MeiRiHongBaoActivity hb = st.redPackets();
            st.tapBanner(hb, 2);
            com.elraro.xueshengzhuan.nanfeng.NanfengGameActivity game = st.next(com.elraro.xueshengzhuan.nanfeng.NanfengGameActivity.class);
            android.webkit.WebView web = (android.webkit.WebView) ((com.elraro.xueshengzhuan.view.x5web.X5WebView)
                    game.findViewById(R.id.x5WebView)).getView();
            assertEquals(page, org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl());
            Object bridge = org.robolectric.Shadows.shadowOf(web).getJavascriptInterface("gameBridge_core");
            java.lang.reflect.Method callNative = bridge.getClass().getMethod("callNative", String.class, String.class, String.class);
            callNative.setAccessible(true);

            callNative.invoke(bridge, "cb1", "getHighScore", "[]");
            app.pump(50);
            String answer = org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl();
            assertTrue(answer, answer.contains("dispatchMessageFromNative('cb1', '[{") && answer.contains("\"highScore\":1000"));

            callNative.invoke(bridge, "cb2", "playAd", "[1]");
            app.pump(50);
            st.watchVideo();
            assertTrue(org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl().contains("dispatchMessageFromNative('cb2', '[1000]')"));

            // The page calls the bridge on the bridge's own thread; an unknown function is answered with an alert on the screen.
            Thread t = new Thread(() -> {
                try {
                    callNative.invoke(bridge, "cb3", "noSuchFunction", "[]");
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });
            t.start();
            t.join();
            app.pump(50);
            assertTrue(AppDriver.findText(AppDriver.dialog().getWindow().getDecorView(), "不支持的接口：noSuchFunction") != null);
        } finally {
            System.clearProperty("xsz.pinball.url");
        }
    }
}
