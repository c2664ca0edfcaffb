package com.elraro.xueshengzhuan.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import com.elraro.xueshengzhuan.ActMain;
import com.elraro.xueshengzhuan.ActXHJ;
import com.elraro.xueshengzhuan.AppDriver;
import com.elraro.xueshengzhuan.AppRunner;
import com.elraro.xueshengzhuan.InviteFriendActivity;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.appupdate.DownloadService;
import com.elraro.xueshengzhuan.bean.HomeVertivalRollingBean;
import com.elraro.xueshengzhuan.bean.JietuTaskBean;
import com.elraro.xueshengzhuan.nineonecpl.NineOneCplActivity;
import com.elraro.xueshengzhuan.util.ParseBannerClickUril;
import com.elraro.xueshengzhuan.view.x5web.X5WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The in-app browser, and the banner, notice and screenshot-step dispatch. */
@RunWith(AppRunner.class)
public class WebBrowserTest {

    private final AppDriver app = new AppDriver();

    @Before
    public void freshServer() {
        AppDriver.SERVER.reset();
    }

    /** A home banner opens its page in the browser; the page's title shows shortened; links stay in the page; 关闭 closes. */
    @Test
    public void bannerOpensPageInBrowser() {
        ActMain main = app.startToMain();
        ActXHJ web = WebSteps.openPage(app, main);
        String url = web.getIntent().getStringExtra("loadurl");
        assertTrue(url, url.startsWith(AppDriver.SERVER.baseUrl() + "pages/web_test.html?userId="));
        assertEquals(url, shadowOf(WebSteps.engine(web)).getLastLoadedUrl());

        X5WebView x5 = web.findViewById(R.id.webView);
        x5.getWebChromeClient().onReceivedTitle(x5, "学生赚活动页之邀请好友赚零花钱");
        TextView title = web.findViewById(R.id.txt_title);
        assertEquals("学生赚活动页之邀请好友赚零花钱", title.getText().toString());
        assertEquals(TextUtils.TruncateAt.END, title.getEllipsize());

        assertFalse(x5.getWebViewClient().shouldOverrideUrlLoading(x5, AppDriver.SERVER.baseUrl() + "pages/web_icon.png"));
        assertTrue(x5.getWebViewClient().shouldOverrideUrlLoading(x5, "weixin://dl/business"));
        assertEquals("weixin://dl/business", app.nextStarted().getDataString());

        app.clickText(web, "关闭");
        assertTrue(web.isFinishing());
    }

    /** The page's file input opens a picker; the picked file is handed back to the page, a cancel hands back nothing. */
    @Test
    public void fileChooserDeliversThePick() {
        ActXHJ web = WebSteps.openPage(app, app.startToMain());
        X5WebView x5 = web.findViewById(R.id.webView);
        Uri[] got = new Uri[1];
        boolean[] answered = new boolean[1];
        x5.getWebChromeClient().openFileChooser(v -> { got[0] = v; answered[0] = true; }, "*/*", "");
        Intent chooser = app.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(web).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, got[0]);

        answered[0] = false;
        x5.getWebChromeClient().openFileChooser(v -> { got[0] = v; answered[0] = true; }, "*/*", "");
        shadowOf(web).receiveResult(app.nextStarted(), Activity.RESULT_CANCELED, null);
        assertTrue(answered[0]);
        assertNull(got[0]);
    }

    /** A download link in the page goes to the system (browser / download handler). */
    @Test
    public void downloadLinkOpensSystemBrowser() {
        ActXHJ web = WebSteps.openPage(app, app.startToMain());
        String apk = AppDriver.SERVER.baseUrl() + "pages/web_game.apk";
        shadowOf(WebSteps.engine(web)).getDownloadListener().onDownloadStart(apk, "ua", "", "application/vnd.android.package-archive", 48);
        Intent view = app.nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(apk, view.getDataString());
    }

    /** A home banner naming an Activity (type 7) opens it: the 91taojin hub. */
    @Test
    public void bannerNamingActivityOpensIt() {
        ActMain main = app.startToMain();
        WebSteps.tapBanner(app, main, "试玩赚微信红包");
        WebSteps.next(app, NineOneCplActivity.class);
    }

    /** Every action type the banner/notice dispatch handles. */
    @Test
    public void bannerDispatchByType() {
        ActMain main = app.startToMain();
        app.nextStarted();
        String page = AppDriver.SERVER.baseUrl() + "pages/web_test.html";
        assertTrue(dispatch(main, 1, page).getStringExtra("loadurl").startsWith(page + "?userId="));
        assertTrue(dispatch(main, 100001, page).getComponent().getClassName().endsWith("ActXHJ"));
        assertEquals(page, dispatch(main, 2, page).getDataString());
        assertEquals("mqqapi://card/show_pslcard", dispatch(main, 6, "mqqapi://card/show_pslcard").getDataString());
        assertTrue(dispatch(main, 3, "10001").getDataString().startsWith("mqqwpa://im/chat?chat_type=wpa&uin=10001"));
        assertTrue(dispatch(main, 100004, "grpkey").getDataString().endsWith("k%3Dgrpkey"));
        installApp("com.example.partner");
        assertEquals("com.example.partner", dispatch(main, 5, "com.example.partner").getComponent().getPackageName());
        assertEquals(InviteFriendActivity.class.getName(), dispatch(main, 100007, InviteFriendActivity.class.getName()).getComponent().getClassName());

        ParseBannerClickUril.doClickVerticalRollingItem(main, new HomeVertivalRollingBean(8, "分享", "", "{\"posType\":\"3\"}"));
        app.pump(200);
        assertTrue(AppDriver.dialog().isShowing());
        AppDriver.dialog().dismiss();
        // An unknown type and an Activity name that does not exist are left alone.
        assertNull(dispatch(main, 99, page));
        assertNull(dispatch(main, 7, "com.elraro.xueshengzhuan.DailyTaskActivity"));
    }

    /** The screenshot-task step buttons: links, QQ, apps, Activities, and an APK download (type 8). */
    @Test
    public void screenshotStepDispatchByType() {
        ActMain main = app.startToMain();
        app.nextStarted();
        String page = AppDriver.SERVER.baseUrl() + "pages/web_test.html";
        assertTrue(step(main, 1, page, "").getStringExtra("loadurl").startsWith(page + "?"));
        assertEquals(page, step(main, 2, page, "").getDataString());
        assertTrue(step(main, 3, "10001", "").getDataString().contains("uin=10001"));
        assertTrue(step(main, 4, "grpkey", "").getDataString().endsWith("grpkey"));
        assertEquals(InviteFriendActivity.class.getName(), step(main, 7, InviteFriendActivity.class.getName(), "").getComponent().getClassName());

        String apk = AppDriver.SERVER.baseUrl() + "pages/web_game.apk";
        ParseBannerClickUril.setDownServiceNull();
        ParseBannerClickUril.handlerJietuClick(main, bean(8, apk, "com.example.xiaoxiaole"));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        assertEquals(apk, service.getStringExtra("DownUrl"));
        // Installed already: the step opens the app instead of downloading it again.
        installApp("com.example.xiaoxiaole");
        assertEquals("com.example.xiaoxiaole", step(main, 8, apk, "com.example.xiaoxiaole").getComponent().getPackageName());
        ParseBannerClickUril.setDownServiceNull();
    }

    private Intent dispatch(ActMain main, int type, String action) {
        ParseBannerClickUril.doClickVerticalRollingItem(main, new HomeVertivalRollingBean(type, "t", "", action));
        return app.nextStarted();
    }

    private Intent step(ActMain main, int type, String action, String extra) {
        ParseBannerClickUril.handlerJietuClick(main, bean(type, action, extra));
        return app.nextStarted();
    }

    private static JietuTaskBean bean(int type, String action, String extra) {
        JietuTaskBean b = new JietuTaskBean();
        b.type = type;
        b.action = action;
        b.extra = extra;
        return b;
    }

    /** Another app on the phone, with a launcher screen. */
    static void installApp(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        android.content.IntentFilter f = new android.content.IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, f);
    }
}
