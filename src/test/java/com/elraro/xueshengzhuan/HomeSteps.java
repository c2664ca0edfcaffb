package com.elraro.xueshengzhuan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elraro.xueshengzhuan.app.AppConfig;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import xszserver.StubServer;

/** Steps the home and games tests share. */
final class HomeSteps {

    private HomeSteps() {
    }

    /** What a new process starts without, besides what AppDriver clears: the wall flag. */
    static void freshProcess() {
        com.elraro.xueshengzhuan.util.JhWallManager.setDownLoad(false);
    }


    /** The text of a per-user list the server keeps (the server's Gson types are not the sandbox's). */
    static String userData(Activity a, String key) {
        return String.valueOf((Object) AppDriver.user(a).data.get(key));
    }

    /** The user id the ad wall knows the logged-in user by. */
    static String appsign(Activity a) {
        AppConfig c = AppConfig.getAppConfig(a);
        return (c.getBoolean("isnewuser") ? "xsz-" : "") + c.getString("UserId");
    }

    /**
     * The ad wall's own side: the user played an ad's game (and earned points, or finished it), as
     * the wall reports to the backend.
     */
    static void wallProgress(String appsign, String adid, int point, boolean done) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.SERVER.baseUrl() + "adwall/standin/progress").openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("appsign=" + appsign + "&adid=" + adid + "&point=" + point + "&done=" + (done ? 1 : 0)).getBytes(StandardCharsets.UTF_8));
            }
            String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (!body.contains("\"code\":1")) {
                throw new AssertionError(body);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the visible row or label showing the text. */
    static void tap(AppDriver app, Activity a, String text) {
        View v = AppDriver.findText(a.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" on " + AppDriver.screenText(a));
        }
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        app.click(v);
    }

    /** From the launcher to the home tab with its game rows loaded; screens started meanwhile are dropped. */
    static ActMain home(AppDriver app) {
        ActMain main = app.startToMain();
        app.waitFor(() -> AppDriver.screenText(main).contains("热门推荐") && AppDriver.screenText(main).contains("王者征途"), 20_000);
        while (app.nextStarted() != null) {
            app.pump(10);
        }
        return main;
    }

    /** The next started activity, which must be of the given class. */
    static Intent started(AppDriver app, Class<?> cls) {
        Intent i = app.nextStarted();
        if (i == null || i.getComponent() == null || !i.getComponent().getClassName().equals(cls.getName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " but got " + i);
        }
        return i;
    }
}
