package com.elraro.xueshengzhuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elraro.xueshengzhuan.app.AppConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import xszserver.StubServer;

/** Steps the money/mine tests share: outside calls to the server, the signed-in user, taps on list rows, toasts. */
final class MoneySteps {

    final AppDriver app = new AppDriver();
    static final StubServer SERVER = AppDriver.SERVER;

    /** The server's record of the signed-in user. */
    StubServer.User me() {
        return SERVER.userByToken(AppConfig.getAppConfig(RuntimeEnvironment.getApplication()).getString("token"));
    }

    /** A copy of the user's area state on the server (orders, income, chat, codes...). */
    static JsonObject state(StubServer.User u) {
        Object st = ((java.util.Map<?, ?>) u.data).get("money");
        return st == null ? new JsonObject() : new JsonParser().parse(st.toString()).getAsJsonObject();
    }

    static JsonArray list(StubServer.User u, String key) {
        JsonObject st = state(u);
        return st.has(key) ? st.getAsJsonArray(key) : new JsonArray();
    }

    /** A new user who then earned points elsewhere and starts the app again, reaching the main screen with that balance. */
    ActMain mainWithBalance(int points) {
        app.startToMain();
        me().credit(points, "游戏奖励", "xianwan");
        app.nextStarted();
        return app.startToMain();
    }

    /** From the home tab's avatar to the my page. */
    MineActivity mine(ActMain main) {
        app.click(main.findViewById(R.id.homeMineArea));
        MineActivity mine = next(MineActivity.class);
        waitCall("/api/mine/data", 1);
        app.pump(100);
        return mine;
    }

    /** The view of the records tab (0 income, 1 withdrawals). */
    View recordPage(Activity a, int page) {
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("page", -1) == page && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no records tab " + page);
    }

    /** The next activity the app asked for, left in the queue. */
    Intent peekStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** Starts what the app asked for last (skipping nothing), checking its class. */
    <T extends Activity> T next(Class<T> cls) {
        Intent i = app.nextStarted();
        assertNotNull("nothing was started; wanted " + cls.getSimpleName(), i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return cls.cast(app.start(i));
    }

    /** Posts a form to the server as another device would (a peer's phone, an outside service). */
    static JsonObject post(String path, String token, String... kv) {
        try {
            StringBuilder body = new StringBuilder("token=" + token);
            for (int i = 0; i < kv.length; i += 2) {
                body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(SERVER.baseUrl() + path.substring(1)).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            return new JsonParser().parse(read(c.getInputStream())).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static String get(String url) {
        try {
            return read(new URL(url).openStream());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** Taps the row showing the text: the nearest ancestor that takes taps. */
    void tapRow(View root, String text) {
        View v = AppDriver.findText(root, text);
        assertNotNull("no row showing " + text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        app.click(v);
    }

    void tapRow(Activity a, String text) {
        tapRow(a.getWindow().getDecorView(), text);
    }

    /** Waits until the screen shows the text. */
    void waitText(Activity a, String text) {
        app.waitFor(() -> AppDriver.findText(a.getWindow().getDecorView(), text) != null, 5_000);
    }

    void waitText(Dialog d, String text) {
        app.waitFor(() -> d.getWindow() != null && AppDriver.findText(d.getWindow().getDecorView(), text) != null, 5_000);
    }

    /** The last shown dialog of the class, once it shows (other screens may open dialogs meanwhile). */
    <T extends Dialog> T dialog(Class<T> cls) {
        java.util.concurrent.atomic.AtomicReference<T> found = new java.util.concurrent.atomic.AtomicReference<>();
        app.waitFor(() -> {
            for (Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (cls.isInstance(d) && d.isShowing()) {
                    found.set(cls.cast(d));
                }
            }
            return found.get() != null;
        }, 5_000);
        return found.get();
    }

    /** The text of the latest toast, for plain toasts and the app's own toast view. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        if (t.getView() != null) {
            View tv = t.getView().findViewById(11);
            if (tv instanceof TextView) {
                return ((TextView) tv).getText().toString();
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }

    void waitToast(String text) {
        app.waitFor(() -> text.equals(toast()), 5_000);
    }

    /** Waits until the server was asked for the path (n times in all). */
    void waitCall(String path, int n) {
        app.waitFor(() -> SERVER.calls.stream().filter(path::equals).count() >= n, 5_000);
    }

    static int rows(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** Lays the view out at a phone's size, so lists bind and scroll. */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1280);
    }

    /** The user drags the list up and lets go. */
    void swipeUp(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float[] ys = {v.getHeight() * 0.8f, v.getHeight() * 0.6f, v.getHeight() * 0.4f, v.getHeight() * 0.2f};
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 100, android.view.MotionEvent.ACTION_MOVE, x, ys[i], 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 500, android.view.MotionEvent.ACTION_UP, x, ys[3], 0));
        app.pump(100);
    }

    /** Runs the steps while the server answers the path with an HTTP error (a network failure to the app). */
    @SuppressWarnings("unchecked")
    static void failing(String path, Runnable steps) {
        try {
            java.lang.reflect.Field f = StubServer.class.getDeclaredField("routes");
            f.setAccessible(true);
            java.util.Map<String, StubServer.Handler> routes = (java.util.Map<String, StubServer.Handler>) f.get(SERVER);
            StubServer.Handler real = routes.get(path);
            routes.put(path, req -> {
                throw new IllegalStateException("down");
            });
            try {
                steps.run();
            } finally {
                routes.put(path, real);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The user leaves the screen for another app and comes back to it. */
    static void comeBack(Activity a) {
        android.app.Instrumentation in = new android.app.Instrumentation();
        in.callActivityOnPause(a);
        in.callActivityOnResume(a);
    }

    /** Delivers a result to the activity, as Android does when the screen it started finishes. */
    static void result(Activity a, Intent started, int code, Intent data) {
        shadowOf(a).receiveResult(started, code, data);
    }
}
