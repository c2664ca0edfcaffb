package com.elraro.xueshengzhuan.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Instrumentation;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elraro.xueshengzhuan.ActGuanzhuWeixin;
import com.elraro.xueshengzhuan.ActMain;
import com.elraro.xueshengzhuan.AppDriver;
import com.elraro.xueshengzhuan.AppRunner;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.app.AppConfig;
import com.elraro.xueshengzhuan.app.AppContext;
import com.elraro.xueshengzhuan.dycpl.DownloadUtils;
import com.elraro.xueshengzhuan.dycpl.WebViewActivity;
import com.elraro.xueshengzhuan.entity.User;
import com.elraro.xueshengzhuan.nineonecpl.NineOneCplActivity;
import com.elraro.xueshengzhuan.nineonecpl.NineOneCplDetailActivity;
import com.elraro.xueshengzhuan.nineonecpl.NineoneTokenUtil;
import com.elraro.xueshengzhuan.plugin.PluginBean;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import xszserver.StubServer;

/** The 91taojin hub and detail, offer-wall reward pickup, the Duoyou web wall, APK cleanup, plug-in share and install events. */
@RunWith(AppRunner.class)
public class WebOfferWallTest {

    private static final String GAME = "com.example.xiaoxiaole";
    private final AppDriver app = new AppDriver();
    private ActMain main;

    @Before
    public void start() {
        AppDriver.SERVER.reset();
        NetRequestUtil.instance = null;
        AppContext.nineoneGameList.clear();
        DownloadUtils.PACKAGE_MAP.clear();
        DownloadUtils.URL_MAP.clear();
        // A new process: FileProvider's cached roots may name the storage folder of an earlier test.
        org.robolectric.util.ReflectionHelpers.setStaticField(android.support.v4.content.FileProvider.class, "sCache", new java.util.HashMap<>());
        // Animations off, as in a phone's developer options: the payout ticker then moves in whole steps.
        org.robolectric.util.ReflectionHelpers.callStaticMethod(android.animation.ValueAnimator.class, "setDurationScale",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(float.class, 0f));
        // The 91taojin API's host setting points at the server replacement's stand-in.
        System.setProperty(NineoneTokenUtil.PROPERTY_HOST, AppDriver.SERVER.host());
        main = app.startToMain();
        app.nextStarted();
    }

    @After
    public void dropSetting() {
        System.clearProperty(NineoneTokenUtil.PROPERTY_HOST);
    }

    private StubServer.User user() {
        return AppDriver.SERVER.userByToken(AppConfig.getAppConfig(main).getString("token"));
    }

    /** From the home banner naming it, the 91taojin hub with its title, marquee, records and game list. */
    private NineOneCplActivity openHub() {
        WebSteps.tapBanner(app, main, "试玩赚微信红包");
        NineOneCplActivity hub = (NineOneCplActivity) app.start(WebSteps.next(app, NineOneCplActivity.class));
        RecyclerView games = hub.findViewById(R.id.recyclerView);
        try {
            app.waitFor(() -> games.getAdapter().getItemCount() == 2, 5000);
        } catch (AssertionError e) {
            throw new AssertionError("DIAG " + AppDriver.SERVER.calls + " list=" + AppContext.nineoneGameList.size() + " prop=" + System.getProperty(NineoneTokenUtil.PROPERTY_HOST) + " tok=" + AppConfig.getAppConfig(hub).getString("nineoneToken") + " toast=" + WebSteps.toast());
        }
        return hub;
    }

    /** The hub's game row for the task, tapped: its detail screen, which fetches the wall's token and detail and reports the task. */
    private NineOneCplDetailActivity openDetail(NineOneCplActivity hub, String appName) {
        RecyclerView games = hub.findViewById(R.id.recyclerView);
        layout(games);
        app.click(rowOf(games, appName));
        NineOneCplDetailActivity detail = (NineOneCplDetailActivity) app.start(WebSteps.next(app, NineOneCplDetailActivity.class));
        app.waitFor(() -> AppDriver.SERVER.calls.contains("/api/taojin/report"), 5000);
        return detail;
    }

    private static View rowOf(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (AppDriver.findText(rv.getChildAt(i), text) != null) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 480, v.getMeasuredHeight());
    }

    /** The offer wall tells the server that the user finished a sub-task (the outside service's part). */
    private static int wallCallback(StubServer.User u, String task, String key) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.SERVER.baseUrl() + "open/taojin/callback?MtIDUser=" + u.id + "&IDTask=" + task + "&Key=" + key).openConnection();
        try (InputStream in = c.getInputStream()) {
            String body = new String(in.readAllBytes(), "UTF-8");
            return body.contains("\"code\":1") ? 1 : 0;
        }
    }

    private static void resume(Activity a) {
        Instrumentation ins = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        ins.callActivityOnPause(a);
        ins.callActivityOnStop(a);
        ins.callActivityOnRestart(a);
        ins.callActivityOnStart(a);
        ins.callActivityOnResume(a);
    }

    /** The user leaves the screen for good: Android pauses, stops and destroys it. */
    private static void close(Activity a) {
        Instrumentation ins = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        a.finish();
        ins.callActivityOnPause(a);
        ins.callActivityOnStop(a);
        ins.callActivityOnDestroy(a);
    }

    private static String dialogText() {
        StringBuilder sb = new StringBuilder();
        collect(AppDriver.dialog().getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    private static void installApp(String pkg) {
        WebBrowserTest.installApp(pkg);
        packageEvent(Intent.ACTION_PACKAGE_ADDED, pkg);
    }

    /** Android tells the receivers the manifest registers for package events that a package was added or removed. */
    private static void packageEvent(String action, String pkg) {
        Intent event = new Intent(action, Uri.parse("package:" + pkg));
        for (android.content.BroadcastReceiver r : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(event)) {
            r.onReceive(RuntimeEnvironment.getApplication(), event);
        }
    }

    /** The hub shows the wall's payouts, records and games; a withdrawal needs 30, then a bound WeChat, then pays out, never more than the balance. */
    @Test
    public void hubShowsWallAndWithdraws() throws Exception {
        NineOneCplActivity hub = openHub();
        TextView title = hub.findViewById(R.id.tv_remind0);
        app.waitFor(() -> "试玩游戏赚微信红包".equals(title.getText().toString()), 5000);
        assertEquals(1, ((RecyclerView) hub.findViewById(R.id.recyclerView2)).getAdapter().getItemCount());
        assertEquals(2, AppContext.nineoneGameList.size());
        app.click(hub.findViewById(R.id.tv_exchangenow));
        assertEquals("余额不足", WebSteps.toast());
        assertFalse(AppDriver.SERVER.calls.contains("/api/taojin/exchage"));

        // The user plays a task; the wall credits it; back on the main screen the app collects it; the hub, opened again, shows the balance.
        close(openDetail(hub, "欢乐消消乐"));
        assertEquals(1, wallCallback(user(), "tj1001", "1"));
        close(hub);
        resume(main);
        hub = openHub();
        TextView earn = hub.findViewById(R.id.tv_current_earn);
        NineOneCplActivity shown = hub;
        app.waitFor(() -> earn.getText().toString().startsWith("1.5"), 5000);

        app.click(hub.findViewById(R.id.tv_exchangenow));
        assertEquals("提现需要绑定微信哦~~", WebSteps.toast());
        WebSteps.next(app, ActGuanzhuWeixin.class);

        // Bound to WeChat (the WeChat binding test does this; here the bound state is given directly).
        user().openId = "wx-openid";
        User local = AppConfig.getAppConfig(hub).getUser();
        local.setOpenId("wx-openid");
        AppConfig.getAppConfig(hub).updateUser(local);
        int before = user().mayPoint;
        app.click(hub.findViewById(R.id.tv_exchangenow));
        app.waitFor(() -> "提现成功，请及时查收".equals(WebSteps.toast()), 5000);
        assertEquals(before - 150, user().mayPoint);
        assertEquals(2, ((RecyclerView) shown.findViewById(R.id.recyclerView2)).getAdapter().getItemCount());
        assertTrue(earn.getText().toString().startsWith("0"));

        // The wall credits the next sub-task (2 yuan); the user spends 1 yuan of it on the withdrawal tab: the hub's 2 yuan is more than is left.
        assertEquals(1, wallCallback(user(), "tj1001", "2"));
        close(hub);
        resume(main);
        app.waitFor(() -> user().pendingRewards.isEmpty(), 5000);
        try (InputStream in = new URL(AppDriver.SERVER.baseUrl() + "api/order/exchage?token=" + user().token + "&orderType=1&pointType=101&param=wx-openid%7C").openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("\"code\":1"));
        }
        hub = openHub();
        TextView again = hub.findViewById(R.id.tv_current_earn);
        app.waitFor(() -> again.getText().toString().startsWith("2"), 5000);
        app.click(hub.findViewById(R.id.tv_exchangenow));
        app.waitFor(() -> AppDriver.SERVER.calls.stream().filter("/api/taojin/exchage"::equals).count() == 2 && "余额不足".equals(WebSteps.toast()), 5000);
        assertEquals(100, user().mayPoint);
    }

    /** When the hub's data does not load, its ticker stays empty, and coming back to the hub restarts it without a crash. */
    @Test
    public void hubWithoutTickerSurvivesReturn() {
        AppDriver.SERVER.failNext("/api/taojin/data", 0, "系统繁忙");
        NineOneCplActivity hub = openHub();
        resume(hub);
        app.pump(100);
        assertEquals("", ((TextView) hub.findViewById(R.id.tv_remind0)).getText().toString());
        assertEquals(2, ((RecyclerView) hub.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /** The task detail (partner app): token, detail, report; download, install, play; sub-tasks refresh. */
    @Test
    public void taskDetailDownloadsInstallsAndPlays() throws Exception {
        NineOneCplActivity hub = openHub();
        NineOneCplDetailActivity detail = openDetail(hub, "欢乐消消乐");
        TextView step1 = detail.findViewById(R.id.tv_dostep1);
        assertEquals("任务剩余7天", ((TextView) detail.findViewById(R.id.tv_dateleft)).getText().toString());
        assertEquals("立即下载", step1.getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tv_step2_tip)).getText().toString().startsWith("注册并登录游戏 +1.5元"));
        assertEquals("尚未注册", ((TextView) detail.findViewById(R.id.tv_regstatus)).getText().toString());
        // Refreshing after the report shows the trial account the wall now knows.
        app.click(detail.findViewById(R.id.tv_refresh));
        app.waitFor(() -> "试玩信息".equals(((TextView) detail.findViewById(R.id.tv_regstatus)).getText().toString()), 5000);
        assertEquals("游戏ID：88001", ((TextView) detail.findViewById(R.id.tv_userId)).getText().toString());

        // The download itself (DownloadManager into /sdcard/xszhuan/) is refused by Robolectric's DownloadManager,
        // which takes only standard folders; the APK the download would leave there is put in place instead.
        File apk = new File(Environment.getExternalStorageDirectory(), "xszhuan/" + GAME + ".apk");
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[48]);
        }
        close(detail);
        NineOneCplDetailActivity again = openDetail(hub, "欢乐消消乐");
        TextView step1Again = again.findViewById(R.id.tv_dostep1);
        app.waitFor(() -> "已下载".equals(step1Again.getText().toString()), 5000);
        app.click(step1Again);
        Intent install = app.nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(GAME, AppConfig.getAppConfig(again).getString("NineoneUninstallPackage"));

        // Android installs the game: the partner-app event starts it from the detail screen.
        installApp(GAME);
        app.pump(100);
        assertEquals(GAME, app.nextStarted().getComponent().getPackageName());
        assertEquals(1, wallCallback(user(), "tj1001", "1"));
        resume(again);
        app.pump(300);
        assertEquals("已安装", step1Again.getText().toString());
        assertTrue(AppDriver.SERVER.calls.contains("/api/common/channel/data"));
        app.waitFor(() -> ((TextView) hub.findViewById(R.id.tv_current_earn)).getText().toString().startsWith("1.5"), 5000);
        // The next sub-task is shown once the first one is done.
        app.click(again.findViewById(R.id.tv_refresh));
        app.waitFor(() -> ((TextView) again.findViewById(R.id.tv_step2_tip)).getText().toString().startsWith("通关第10关"), 5000);
        assertEquals(0, wallCallback(user(), "tj1001", "1"));
        assertEquals(0, wallCallback(user(), "tj1002", "1"));
    }

    /** An error reply from the wall's detail API leaves the detail screen up; refreshing loads the task. */
    @Test
    public void taskDetailSurvivesWallError() {
        NineOneCplActivity hub = openHub();
        AppDriver.SERVER.failNext("/app/json/act/getDetail", 0, "系统繁忙");
        NineOneCplDetailActivity detail = openDetail(hub, "欢乐消消乐");
        app.click(detail.findViewById(R.id.tv_refresh));
        app.waitFor(() -> "任务剩余7天".equals(((TextView) detail.findViewById(R.id.tv_dateleft)).getText().toString()), 5000);
    }

    /** Rewards the wall credited are picked up on the main screen: a reward dialog and a notification, once. */
    @Test
    public void creditedRewardsPickedUpOnce() throws Exception {
        NineOneCplActivity hub = openHub();
        close(openDetail(hub, "欢乐消消乐"));
        close(hub);
        assertEquals(1, wallCallback(user(), "tj1001", "2"));
        long before = AppConfig.getAppConfig(main).getUser().getAvailable_points_count();
        resume(main);
        app.waitFor(() -> AppDriver.dialog() != null && AppDriver.dialog().isShowing() && dialogText().contains("欢乐消消乐"), 5000);
        assertEquals(before + 200, AppConfig.getAppConfig(main).getUser().getAvailable_points_count());
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(nm).getAllNotifications().stream().anyMatch(n -> String.valueOf(n.extras.get("android.text")).contains("完成《欢乐消消乐》")));
        assertTrue(user().pendingRewards.isEmpty());

        AppDriver.dialog().dismiss();
        resume(main);
        app.pump(500);
        assertFalse(AppDriver.dialog().isShowing());
        assertEquals(before + 200, AppConfig.getAppConfig(main).getUser().getAvailable_points_count());
    }

    /** The Duoyou wall from the home menu; its APK downloads, is offered for install, and is deleted once installed. */
    @Test
    public void webWallDownloadThenCleanup() throws Exception {
        View menu = AppDriver.findText(main.getWindow().getDecorView(), "多游赚钱");
        while (!menu.hasOnClickListeners()) {
            menu = (View) menu.getParent();
        }
        app.click(menu);
        WebViewActivity wall = (WebViewActivity) app.start(WebSteps.next(app, WebViewActivity.class));
        android.webkit.WebView web = wall.findViewById(R.id.dycplWebView);
        // The wall's page that the login reply names; the user taps its download link.
        String page = shadowOf(web).getLastLoadedUrl();
        assertEquals(AppDriver.SERVER.baseUrl() + "pages/web_duoyou.html", page);
        String html;
        try (InputStream in = new URL(page).openStream()) {
            html = new String(in.readAllBytes(), "UTF-8");
        }
        java.util.regex.Matcher link = java.util.regex.Pattern.compile("href=\"([^\"]+\\.apk)\"").matcher(html);
        assertTrue(html, link.find());
        String apk = new URL(new URL(page), link.group(1)).toString();
        shadowOf(web).getDownloadListener().onDownloadStart(apk, "ua", "", "application/vnd.android.package-archive", 48);
        assertTrue(ShadowToast.showedToast("开始下载web_dygame.apk"));

        // Android's download finishes: the file is there and the download's row changes.
        DownloadManager dm = (DownloadManager) wall.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = DownloadUtils.URL_MAP.get(apk);
        DownloadManager.Request req = shadowOf(dm).getRequest(id);
        // Where a phone's DownloadManager puts it: Download/ under the external storage root (Robolectric's
        // public folders lie elsewhere than its storage root).
        File file = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/web_dygame.apk");
        req.setDestinationUri(Uri.fromFile(file));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[48]);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = GAME;
        shadowOf(wall.getPackageManager()).setPackageArchiveInfo(file.getAbsolutePath(), info);
        shadowOf(req).setTotalSize(48);
        shadowOf(req).setBytesSoFar(48);
        shadowOf(req).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        wall.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
        app.pump(200);
        Intent install = app.nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(file.getAbsolutePath(), DownloadUtils.PACKAGE_MAP.get(GAME));

        installApp(GAME);
        app.pump(100);
        assertFalse(file.exists());
        assertTrue(ShadowToast.showedToast("安装包已删除"));
        assertNull(DownloadUtils.PACKAGE_MAP.get(GAME));
    }

    /**
     * The sign-in share goes through the share assistant once installed; without it
     * the app downloads it and opens it in the package installer; install/removal events.
     */
    @Test
    public void pluginShareAndInstallEvents() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals("com.vellator.xsz.share", AppConfig.getAppConfig(main).getString("PluginPackage"));
        signShare();
        assertEquals("正在下载分享助手，安装之后才能分享哦！", WebSteps.toast());
        app.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000);
        Intent install = app.nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(Environment.getExternalStorageDirectory(), "xszshare.apk");
        assertTrue(install.getData().toString().endsWith("/" + apk.getName()));
        try (InputStream served = new URL(AppDriver.SERVER.baseUrl() + "pages/web_plugin.apk").openStream()) {
            assertArrayEquals(served.readAllBytes(), java.nio.file.Files.readAllBytes(apk.toPath()));
        }

        // The assistant is installed: its install event, then the share goes to it.
        installApp("com.vellator.xsz.share");
        app.pump(100);
        ComponentName plugin = new ComponentName("com.vellator.xsz.share", "com.vellator.xsz.share.ShareActivity");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(plugin);
        IntentFilter f = new IntentFilter("com.vellator.xsz.share");
        f.addDataScheme("xszplugin");
        f.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(plugin, f);
        assertTrue(ShadowToast.showedToast("分享助手安装成功，可以分享啦！"));
        assertEquals("com.vellator.xsz.share", ((PluginBean) AppConfig.getAppConfig(main).getObject("PluginBean")).getPakageName());
        signShare();
        Intent share = app.nextStarted();
        assertEquals("com.vellator.xsz.share", share.getAction());
        assertTrue(share.getBooleanExtra("isTimeline", false));
        assertNotNull(share.getStringExtra("pageUrl"));
        assertEquals("wxlocalshare", share.getStringExtra("appId"));

        packageEvent(Intent.ACTION_PACKAGE_REMOVED, "com.vellator.xsz.share");
        app.pump(100);
        assertTrue(ShadowToast.showedToast("钥匙卸载成功！"));
        assertNull(AppConfig.getAppConfig(main).getObject("PluginBean"));
    }

    /** The sign-in button of the task tab, then the sign dialog's share. */
    private void signShare() {
        app.click(main.findViewById(R.id.mainTask));
        View sign = main.findViewById(R.id.ll_sign);
        app.click(sign);
        app.waitFor(() -> AppDriver.dialog() != null && AppDriver.dialog().isShowing() && AppDriver.dialog().findViewById(R.id.tvShare) != null, 5000);
        app.click(AppDriver.dialog().findViewById(R.id.tvShare));
    }

    /** Removing a 91taojin game the detail screen installed refreshes the hub's list. */
    @Test
    public void partnerAppRemovalRefreshesHub() {
        NineOneCplActivity hub = openHub();
        AppConfig.getAppConfig(hub).setString("NineoneUninstallPackage", GAME);
        packageEvent(Intent.ACTION_PACKAGE_REMOVED, GAME);
        app.pump(100);
        assertEquals("", AppConfig.getAppConfig(hub).getString("NineoneUninstallPackage"));
    }
}
