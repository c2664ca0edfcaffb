package com.elraro.xueshengzhuan.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.RadioButton;

import com.elraro.xueshengzhuan.ActExchange;
import com.elraro.xueshengzhuan.ActMain;
import com.elraro.xueshengzhuan.ActUpload;
import com.elraro.xueshengzhuan.ActXHJ;
import com.elraro.xueshengzhuan.AppDriver;
import com.elraro.xueshengzhuan.AppRunner;
import com.elraro.xueshengzhuan.Contact;
import com.elraro.xueshengzhuan.InviteFriendActivity;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.app.AppConfig;
import com.elraro.xueshengzhuan.entity.User;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import xszserver.StubServer;

/** What a page in the app's browser does through the JS bridge `contact`. */
@RunWith(AppRunner.class)
public class WebBridgeTest {

    private final AppDriver app = new AppDriver();
    private ActMain main;
    private ActXHJ web;
    private Contact js;

    @Before
    public void openPage() {
        AppDriver.SERVER.reset();
        NetRequestUtil.instance = null;
        main = app.startToMain();
        web = WebSteps.openPage(app, main);
        js = WebSteps.contact(web);
    }

    private static String call(String method, String content) {
        return "{\"method\":\"" + method + "\",\"content\":" + content + "}";
    }

    /** Open a link outside, an app, a scheme, an Activity by name; check an app; reload; close. */
    @Test
    public void openAndNavigate() {
        String page = AppDriver.SERVER.baseUrl() + "pages/web_test.html";
        WebSteps.page(app, () -> js.call(call("browser", "{\"url\":\"" + page + "\"}")));
        assertEquals(page, app.nextStarted().getDataString());
        js.openUrlByOutside(page);
        assertEquals(Intent.ACTION_VIEW, app.nextStarted().getAction());
        js.openSchame("mqqapi://card/show_pslcard");
        assertEquals("mqqapi://card/show_pslcard", app.nextStarted().getDataString());
        js.openActivity(InviteFriendActivity.class.getName());
        assertEquals(InviteFriendActivity.class.getName(), app.nextStarted().getComponent().getClassName());
        js.openActivity("");
        assertEquals("类路径不能为空", WebSteps.toast());
        js.openApp("com.example.partner");
        assertEquals("安装包错误或没有安装应用", WebSteps.toast());
        assertEquals(0, js.checkIsAppInstall("com.example.partner"));
        WebBrowserTest.installApp("com.example.partner");
        assertEquals(1, js.checkIsAppInstall("com.example.partner"));
        js.openApp("com.example.partner");
        assertEquals("com.example.partner", app.nextStarted().getComponent().getPackageName());
        assertEquals("1.0", js.version());
        js.toast("页面提示");
        app.pump(50);
        assertEquals("页面提示", WebSteps.toast());

        shadowOf(WebSteps.engine(web)).getLastLoadedUrl();
        WebSteps.engine(web).loadUrl("about:blank");
        js.reLogin();
        assertEquals(web.getIntent().getStringExtra("loadurl"), shadowOf(WebSteps.engine(web)).getLastLoadedUrl());
        js.backByJavaScrtpt();
        assertTrue(web.isFinishing());
    }

    /** In-app routes: invite (page closes), exchange, and the earn (high-price) tab of the main screen. */
    @Test
    public void inAppRouting() {
        WebSteps.page(app, () -> js.call(call("pay", "{}")));
        WebSteps.next(app, ActExchange.class);
        WebSteps.page(app, () -> js.call(call("task", "{}")));
        assertTrue(web.isFinishing());
        assertTrue(((RadioButton) main.findViewById(R.id.mainInvite)).isChecked());

        ActXHJ again = WebSteps.openPage(app, main);
        WebSteps.page(app, () -> WebSteps.contact(again).call(call("invite", "{}")));
        WebSteps.next(app, InviteFriendActivity.class);
        assertTrue(again.isFinishing());
    }

    /** Sharing a QR poster, a picture and the invite ways; an unknown way or an empty address is refused. */
    @Test
    public void sharing() {
        String img = AppDriver.SERVER.baseUrl() + "pages/web_test.html";
        WebSteps.page(app, () -> js.call(call("shareQZone", "{\"img\":\"" + img + "\"}")));
        app.waitFor(() -> "分享成功".equals(WebSteps.toast()), 5000);
        assertTrue(shares(), shares().contains("share to QZONE: 一起来赚零花钱 UMImage"));

        org.robolectric.shadows.ShadowToast.reset();
        js.shareImage("shareQZone", AppDriver.SERVER.baseUrl() + "pages/web_icon.png");
        app.waitFor(() -> "分享成功".equals(WebSteps.toast()), 5000);

        // The article goes to WeChat Moments as a picture with its text.
        app.nextStarted();
        js.shareArticle("好文推荐", AppDriver.SERVER.baseUrl() + "pages/web_icon.png", "学生赚零花钱", "pw");
        Intent moments = app.nextStarted();
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", moments.getComponent().getClassName());
        assertEquals("好文推荐\n\n学生赚零花钱", moments.getStringExtra("Kdescription"));
        app.pump(300);
        android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertFalse("the progress closes", progress instanceof android.app.ProgressDialog && progress.isShowing());
        // The invite ways of the share screen: QQ (1) shares the login reply's QQ link; WeChat (2) needs the WeChat app.
        WebSteps.page(app, () -> js.call(call("1", "{}")));
        assertTrue(shares(), shares().contains("share to QQ: 一起来赚零花钱 UMWeb{url=http://" + AppDriver.SERVER.host() + "/pages/invite_share.html?t="));
        assertFalse(shares(), shares().contains("t=123456"));
        WebSteps.page(app, () -> js.call(call("2", "{}")));
        assertEquals("您尚未安装微信客户端，暂时无法分享哦~", WebSteps.toast());

        js.shareImage("shareWeibo", AppDriver.SERVER.baseUrl() + "pages/web_icon.png");
        assertEquals("分享失败，分享方法不支持", WebSteps.toast());
        js.shareImage("shareQQ", "");
        assertEquals("分享失败，分享地址不能为空", WebSteps.toast());
    }

    /** What the Umeng share stand-in was asked to share, as its log lines. */
    private static String shares() {
        StringBuilder sb = new StringBuilder();
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag("ShareAction")) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }

    /** The page saves a picture to the gallery and copies text. */
    @Test
    public void saveAndCopy() {
        js.saveImage(AppDriver.SERVER.baseUrl() + "pages/web_icon.png", "web_icon.jpg", "已保存到相册");
        File saved = new File(Environment.getExternalStorageDirectory(), "xsz_pic/web_icon.jpg");
        app.waitFor(() -> "已保存到相册".equals(WebSteps.toast()), 5000);
        assertTrue(saved.exists());
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).findFirst().get();
        assertEquals(saved.getAbsolutePath(), scan.getData().getPath());

        js.copyText("XSZ123", "邀请码已复制");
        ClipboardManager cm = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("XSZ123", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("邀请码已复制", WebSteps.toast());
        js.copyText("", "x");
        assertEquals("复制失败，文本不能为空", WebSteps.toast());
        js.saveImage(AppDriver.SERVER.baseUrl() + "pages/web_icon.png", "", "x");
        assertEquals("保存失败，文件名不能为空", WebSteps.toast());
    }

    /** QQ chat and group, and the WeChat mini-program (whose fields must all be given). */
    @Test
    public void qqAndMiniProgram() {
        js.skipQQCode("10001");
        assertTrue(app.nextStarted().getDataString().startsWith("mqqwpa://im/chat?chat_type=wpa&uin=10001"));
        js.skipQQGroup("grpkey");
        assertTrue(app.nextStarted().getDataString().endsWith("k%3Dgrpkey"));
        js.skipQQGroup("");
        assertEquals("QQ群不能为空", WebSteps.toast());
        js.goWeiXinMini("wxapp", "pages/index", "gh_123", "", 1);
        assertEquals("小程序信息不能为空[wx_mini_icon]", WebSteps.toast());
    }

    /** The page changes the cached balance, invites, VIP type and any stored value. */
    @Test
    public void localAccountEdits() {
        AppConfig cfg = AppConfig.getAppConfig(web);
        long before = cfg.getUser().getAvailable_points_count();
        js.updatePoint("50");
        js.addPoint("20");
        WebSteps.page(app, () -> js.call(call("addPoint", "{\"point\":5}")));
        User u = cfg.getUser();
        assertEquals(before + 75, u.getAvailable_points_count());
        js.addInvite("0");
        js.addInviteCount("2");
        assertEquals(3, cfg.getUser().getReferer_count() - u.getReferer_count());
        js.addVipType("2");
        assertEquals(2, cfg.getUser().getVipType());
        js.updatePoint("abc");
        assertEquals(before + 75, cfg.getUser().getAvailable_points_count());
        js.setString("share_controller", "1,2");
        assertEquals("1,2", cfg.getString("share_controller"));
    }

    /** The page gets signed parameters, the refresh credential and the user id. */
    @Test
    public void credentials() {
        StubServer.User u = AppDriver.SERVER.userByToken(AppConfig.getAppConfig(web).getString("token"));
        assertEquals(String.valueOf(u.id), js.getUserId());
        assertEquals(u.authCode, js.getAuthCode());
        JsonObject signed = new JsonParser().parse(js.getSign("{\"page\":\"invite\"}")).getAsJsonObject();
        assertEquals("invite", signed.get("page").getAsString());
        assertEquals(web.getPackageName(), signed.get("packageName").getAsString());
        assertFalse(signed.get("sign").getAsString().isEmpty());
        assertEquals(32, signed.get("nonceStr").getAsString().length());
    }

    /** The page asks for the xianwan game list and opens one game's detail. */
    @Test
    public void xianwanListInPage() {
        js.loadXianwanData("onGames");
        app.waitFor(() -> String.valueOf(shadowOf(WebSteps.engine(web)).getLastEvaluatedJavascript()).startsWith("javascript:onGames("), 5000);
        String answer = shadowOf(WebSteps.engine(web)).getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("javascript:onGames(1,'[") && answer.contains("\"adid\":\"1004\"") && answer.contains("\"adid\":\"1001\""));
        // The page opens the first game of the list it got: the wall's games of every type.
        js.openXianwanItem(0);
        assertEquals("1004", WebSteps.next(app, com.xianwan.sdklibrary.helper.XWADPageActivity.class).getStringExtra("xw_advert_id"));
        js.openXianwanItem(999);
        assertEquals(null, app.nextStarted());
    }

    /** Uploads: the upload screen, the page's own picker, and a commit whose reply goes back to the page. */
    @Test
    public void uploads() {
        WebSteps.page(app, () -> js.call(call("upload", "{\"id\":\"7\",\"otherInfo\":\"活动截图\",\"type\":1}")));
        Intent up = WebSteps.next(app, ActUpload.class);
        assertEquals("7", up.getStringExtra("id"));
        assertEquals(1, up.getIntExtra("uploadType", 0));
        js.uploadPic("8", "截图");
        assertEquals(0, WebSteps.next(app, ActUpload.class).getIntExtra("uploadType", -1));
        js.activityUploadPic("7", "活动截图");
        assertEquals(Intent.ACTION_PICK, app.nextStarted().getAction());

        js.commitUploadPic("7", "[\"http://img/1.png\"]", "onUploaded");
        app.waitFor(() -> String.valueOf(shadowOf(WebSteps.engine(web)).getLastEvaluatedJavascript()).startsWith("javascript:onUploaded("), 5000);
        JsonObject reply = new JsonParser().parse(shadowOf(WebSteps.engine(web)).getLastEvaluatedJavascript()
                .replace("javascript:onUploaded(", "").replaceAll("\\)$", "")).getAsJsonObject();
        assertEquals(1, reply.get("count").getAsInt());
        js.commitUploadPic("7", "", "onUploaded");
        app.waitFor(() -> "网络错误：请先上传截图".equals(WebSteps.toast()), 5000);
    }
}
