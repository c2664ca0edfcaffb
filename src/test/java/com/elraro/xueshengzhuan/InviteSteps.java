package com.elraro.xueshengzhuan;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.elraro.xueshengzhuan.app.AppConfig;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import xszserver.StubServer;

/** Steps the invite, game and red-packet tests share: reach a screen as a user does, and what the server holds. */
final class InviteSteps {

    final AppDriver app = new AppDriver();
    ActMain main;
    StubServer.User me;

    /** From the launcher to the main screen as a new user; `me` is that user on the server. */
    ActMain toMain() {
        AppDriver.SERVER.reset();
        main = app.startToMain();
        me = AppDriver.SERVER.userByToken(AppConfig.getAppConfig(main).getString("token"));
        assertNotNull(me);
        return main;
    }

    /** Taps the avatar area of the home tab: the Mine screen. */
    Activity mine() {
        if (main == null) {
            toMain();
        }
        app.nextStarted();
        app.click(main.findViewById(R.id.homeMineArea));
        return app.start(app.nextStarted());
    }

    /** Starts the next activity the app asked for, which must be of the given class. */
    <T extends Activity> T next(Class<T> cls) {
        Intent i = app.nextStarted();
        assertNotNull("nothing was started", i);
        if (!cls.getName().equals(i.getComponent().getClassName())) {
            throw new AssertionError("started " + i.getComponent().getClassName() + " instead of " + cls.getName());
        }
        return cls.cast(app.start(i));
    }

    /** Another user on the server who entered `master`'s invite code (User.referer holds the inviter's id). */
    static StubServer.User discipleOf(StubServer.User master, String device) {
        StubServer.User d = AppDriver.SERVER.newUser(device);
        d.referer = String.valueOf(master.id);
        return d;
    }

    /** Taps the text's nearest view that listens for taps (a list row, a tile). */
    void tap(Activity a, String text) {
        android.view.View v = AppDriver.findText(a.getWindow().getDecorView(), text);
        tapIn(v, text);
    }

    void tapIn(android.view.View v, String text) {
        if (v == null) {
            throw new AssertionError("no " + text + " on screen");
        }
        while (!v.hasOnClickListeners() && v.getParent() instanceof android.view.View) {
            v = (android.view.View) v.getParent();
        }
        app.click(v);
    }

    /** Taps the item showing the text in the grid of the latest dialog (ShareDialog's targets). */
    void tapGridItem(String text) {
        android.widget.GridView grid = find(AppDriver.dialog().getWindow().getDecorView(), android.widget.GridView.class);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            android.view.View item = grid.getAdapter().getView(i, null, grid);
            if (AppDriver.findText(item, text) != null) {
                grid.performItemClick(item, i, grid.getAdapter().getItemId(i));
                app.pump(50);
                return;
            }
        }
        throw new AssertionError("no " + text + " in the grid");
    }

    static <V extends android.view.View> V find(android.view.View v, Class<V> cls) {
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                V found = find(g.getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view with the given id in the list row that shows the text. */
    android.view.View inRowOf(Activity a, String text, int id) {
        android.view.View v = AppDriver.findText(a.getWindow().getDecorView(), text);
        while (v != null && v.findViewById(id) == null) {
            v = v.getParent() instanceof android.view.View ? (android.view.View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("no row with " + text);
        }
        return v.findViewById(id);
    }

    /** Taps a tile of the latest dialog by its text. */
    void tapInDialog(String text) {
        tapIn(AppDriver.findText(AppDriver.dialog().getWindow().getDecorView(), text), text);
    }

    /** The daily red-packet screen, from the Mine screen's red-packet icon, with its page data loaded. */
    MeiRiHongBaoActivity redPackets() {
        Activity mine = mine();
        app.click(mine.findViewById(R.id.img_meirihongbao));
        MeiRiHongBaoActivity hb = next(MeiRiHongBaoActivity.class);
        app.waitFor(() -> AppDriver.SERVER.calls.contains("/api/redbag/data"), 5000);
        app.pump(200);
        return hb;
    }

    /** Taps the red-packet screen's banner at the position, as the banner's page does. */
    void tapBanner(MeiRiHongBaoActivity hb, int position) {
        Object banner = hb.findViewById(R.id.rBanner);
        com.youth.banner.listener.OnBannerListener l = org.robolectric.util.ReflectionHelpers.getField(banner, "mListener");
        l.OnBannerClick(position);
        app.pump(100);
    }

    /** The JS bridge an in-app page talks to. */
    static Contact contact(ActXHJ x) {
        com.elraro.xueshengzhuan.view.x5web.X5WebView w = x.findViewById(R.id.webView);
        return (Contact) shadowOf((android.webkit.WebView) w.getView()).getJavascriptInterface("contact");
    }

    /** Lays a list out on a wide area, so all its rows are built (Robolectric gives nested lists no room). */
    static void layOut(android.view.View v) {
        v.measure(android.view.View.MeasureSpec.makeMeasureSpec(8000, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 8000, 1920);
    }

    /** Scrolls a list to each row in turn until one shows the text, and taps it. */
    void tapListItem(android.support.v7.widget.RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            layOut(list);
            if (AppDriver.findText(list, text) != null) {
                tapIn(AppDriver.findText(list, text), text);
                return;
            }
        }
        throw new AssertionError("no " + text + " in the list");
    }

    /** Starts a screen and, once it has finished itself (or at once, with closeNow), takes it through to onDestroy. */
    org.robolectric.android.controller.ActivityController<? extends Activity> run(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            org.robolectric.android.controller.ActivityController<? extends Activity> c =
                    org.robolectric.Robolectric.buildActivity(cls, intent).setup();
            app.pump(50);
            return c;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    void close(org.robolectric.android.controller.ActivityController<? extends Activity> c) {
        c.get().finish();
        c.pause().stop().destroy();
        app.pump(100);
    }

    /** Plays the next started reward video (the ByteDance stand-in's screen) to its end. */
    String watchVideo() {
        Intent v = app.nextStarted();
        assertNotNull("no video was started", v);
        org.robolectric.android.controller.ActivityController<? extends Activity> c = run(v);
        String shown = AppDriver.screenText(c.get());
        app.pump(1700);
        close(c);
        return shown;
    }

    /** The mini-games screen, from the home tab's 更多 of the mini-game area, its data loaded and its game list shown. */
    MiniGamesActivity miniGames() {
        if (main == null) {
            toMain();
        }
        app.nextStarted();
        app.click(main.findViewById(R.id.moreMinigameArea));
        MiniGamesActivity games = next(MiniGamesActivity.class);
        app.waitFor(() -> AppDriver.SERVER.calls.contains("/api/webpage/data"), 5000);
        app.pump(400);
        return games;
    }

    /** Another phone's user posts to the server as its app would (form post with its token); returns the reply. */
    static String post(StubServer.User u, String path, String... kv) {
        try {
            StringBuilder form = new StringBuilder("token=" + u.token);
            for (int i = 0; i < kv.length; i += 2) {
                form.append('&').append(kv[i]).append('=').append(java.net.URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(AppDriver.SERVER.baseUrl() + path.substring(1)).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(form.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Another user plays a game for the given seconds and takes the coins, as their app's game screen would. */
    static void plays(StubServer.User u, String gameId, int seconds) {
        String reply = post(u, "/api/webpage/startGame", "gameId", gameId, "gameName", gameId);
        String sig = reply.replaceAll(".*\"signalling\":\"([^\"]*)\".*", "$1");
        post(u, "/api/webpage/endGame", "gameId", gameId, "signalling", sig, "gameTime", String.valueOf(seconds));
        post(u, "/api/webpage/pick/coin", "gameId", gameId, "signalling", sig, "gameTime", String.valueOf(seconds), "complex", "0");
    }

    /** The user claimed a screenshot task and submitted its shots, as the task's screen does, and the reviewer passed it. */
    static void passedScreenshotTask(StubServer.User u, int captureId) {
        String icons = "[\"" + AppDriver.SERVER.baseUrl() + "capture/pic?n=1\",\"" + AppDriver.SERVER.baseUrl() + "capture/pic?n=2\"]";
        post(u, "/api/capture/mult/pick", "captureId", String.valueOf(captureId));
        post(u, "/api/capture/mult/commit", "captureId", String.valueOf(captureId), "icons", icons, "extra", "{}");
        xszserver.RoutesCapture.review(AppDriver.SERVER, u, captureId, true, "");
    }

    static void installApp(String pkg) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
    }

    /** What the Umeng share stand-in was asked to share, as its log lines. */
    static String shares() {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ShareAction")) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }

    /** The text of the QR code drawn in a picture file, read back as a scanner would. */
    static String qrText(java.io.File picture) throws Exception {
        android.graphics.Bitmap b = android.graphics.BitmapFactory.decodeFile(picture.getAbsolutePath());
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        com.google.zxing.LuminanceSource source = new com.google.zxing.RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels);
        return new com.google.zxing.qrcode.QRCodeReader().decode(
                new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source))).getText();
    }

    /** The latest toast's text, plain or in the app's own toast view. */
    static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        android.widget.TextView tv = t.getView() == null ? null : find(t.getView(), android.widget.TextView.class);
        return tv != null ? tv.getText().toString() : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }
}
