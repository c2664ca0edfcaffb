package com.elraro.xueshengzhuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.elraro.xueshengzhuan.bean.QrcodeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;

/** The share sheet, sharing from the base screens, server-configured and mini-program shares. */
@RunWith(AppRunner.class)
public class InviteShareTest {

    private final InviteSteps st = new InviteSteps();
    private final AppDriver app = st.app;

    /**
     * A share banner (type 8) opens the server-driven sheet; a link tile shares, an image tile
     * shares its QR image to its own platform, the invite tile opens the poster.
     */
    @Test
    public void shareBannerOpensTheServersSheet() {
        st.toMain();
        MeiRiHongBaoActivity hb = st.redPackets();
        st.tapBanner(hb, 3);
        app.waitFor(() -> AppDriver.SERVER.calls.contains("/api/common/share/data"), 5000);
        app.pump(200);
        st.tapInDialog("QQ");
        app.waitFor(() -> "分享成功".equals(InviteSteps.toast()), 5000);
        assertTrue(InviteSteps.shares(), InviteSteps.shares().contains("share to QQ: null UMWeb{url=http://" + AppDriver.SERVER.host()));
        assertFalse(AppDriver.dialog().isShowing());

        st.tapBanner(hb, 3);
        app.pump(300);
        st.tapInDialog("QQ空间");
        app.waitFor(() -> InviteSteps.shares().contains("share to QZONE: null UMImage"), 5000);

        st.tapBanner(hb, 3);
        app.pump(300);
        st.tapInDialog("文案邀请");
        Intent poster = app.nextStarted();
        assertEquals(TuiGuangErWeiMaActivity.class.getName(), poster.getComponent().getClassName());
        QrcodeBean.DataBean bean = (QrcodeBean.DataBean) poster.getSerializableExtra(TuiGuangErWeiMaActivity.PARAM_SHAREDATA);
        assertEquals(AppDriver.SERVER.baseUrl() + "pages/invite_poster.png?userId=" + st.me.id, bean.getQrcodeUrl());
    }

    /** An in-app page shares to WeChat through the base screen, by the login reply's share keys, which copies the text. */
    @Test
    public void pageSharesThroughTheBaseScreen() {
        st.toMain();
        st.tap(st.mine(), "推广赚钱");
        InviteFriendActivity inv = st.next(InviteFriendActivity.class);
        app.waitFor(() -> AppDriver.SERVER.calls.contains("/api/invite/data"), 5000);
        app.pump(200);
        app.click(inv.findViewById(R.id.inviteStrategyTv));
        ActXHJ page = st.next(ActXHJ.class);
        Contact bridge = InviteSteps.contact(page);

        bridge.call("{\"method\":\"2\",\"content\":{}}");
        app.pump(100);
        assertEquals("您尚未安装微信客户端，暂时无法分享哦~", InviteSteps.toast());

        InviteSteps.installApp("com.tencent.mm");
        bridge.call("{\"method\":\"2\",\"content\":{}}");
        app.waitFor(() -> InviteSteps.shares().contains("share to WEIXIN"), 5000);
        ClipboardManager cm = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = cm.getText().toString();
        assertTrue(copied, copied.startsWith("一起来赚零花钱\n\nhttp://" + AppDriver.SERVER.host() + "/pages/share.html?t="));
        assertFalse(copied, copied.contains("t=123456"));

        app.click(inv.findViewById(R.id.inviteStrategyTv));
        ActXHJ again = st.next(ActXHJ.class);
        assertTrue(again.targetUrl, again.targetUrl.endsWith("?userId=" + st.me.id));

        InviteSteps.contact(again).call("{\"method\":\"4\",\"content\":{}}");
        app.waitFor(() -> AppDriver.SERVER.calls.contains("/api/user/qrcode"), 5000);
        app.pump(200);
        Intent poster = app.nextStarted();
        assertEquals(TuiGuangErWeiMaActivity.class.getName(), poster.getComponent().getClassName());
        assertNotNull(poster.getSerializableExtra(TuiGuangErWeiMaActivity.PARAM_SHAREDATA));
    }

    /** The invite screen's own share targets share the server's content; WeChat needs its app. */
    @Test
    public void inviteTargetsShareTheServersContent() {
        st.toMain();
        st.tap(st.mine(), "推广赚钱");
        InviteFriendActivity inv = st.next(InviteFriendActivity.class);
        app.waitFor(() -> ((RecyclerView) inv.findViewById(R.id.recyclerView_share)).getAdapter() != null, 5000);
        app.pump(200);
        RecyclerView targets = inv.findViewById(R.id.recyclerView_share);
        st.tapListItem(targets, "微信");
        assertEquals("未安装微信客户端", InviteSteps.toast());

        st.tapListItem(targets, "QQ");
        app.waitFor(() -> "分享成功".equals(InviteSteps.toast()), 5000);
        assertTrue(InviteSteps.shares(), InviteSteps.shares().contains("share to QQ: null UMWeb{url=http://" + AppDriver.SERVER.host()
                + "/pages/invite_share.html?userId=" + st.me.id + ", title=一起来学生赚}"));
    }

    /** A mini-program banner shares the mini-program card, then opens the mini-program through WeChat's SDK. */
    @Test
    public void miniProgramBannerSharesThenOpens() {
        st.toMain();
        MeiRiHongBaoActivity hb = st.redPackets();
        st.tapBanner(hb, 4);
        app.waitFor(() -> InviteSteps.shares().contains("UMMin"), 5000);
        app.pump(500);
        assertTrue(InviteSteps.shares(), InviteSteps.shares().contains("share to WEIXIN: null UMMin"));
        // Then the launch goes to WeChat's SDK with the banner's app id (WeChat itself is the host's part: not on this phone).
        StringBuilder sdk = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.startsWith("MicroMsg.SDK.WXApiImplV10")) {
                sdk.append(item.msg).append('\n');
            }
        }
        assertTrue(sdk.toString(), sdk.toString().contains("appId = wxlocalapp"));
        assertTrue(sdk.toString(), sdk.toString().contains("sendReq"));
    }
}
