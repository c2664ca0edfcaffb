package com.elraro.xueshengzhuan.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.elraro.xueshengzhuan.ActMain;
import com.elraro.xueshengzhuan.AppDriver;
import com.elraro.xueshengzhuan.app.AppConfig;
import com.vellator.qmxssdklbr.util.MD52;
import com.vellator.qmxssdklbr.QmxsSdkManage;
import com.vellator.qmxssdklbr.constant.Constants;
import com.vellator.qmxssdklbr.eventarch.XSZEventBus;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import xszserver.RoutesSdk;
import xszserver.StubServer;

/** Steps the task SDK tests share. */
public final class SdkSteps {

    static final StubServer SERVER = AppDriver.SERVER;

    private SdkSteps() {
    }

    /** Opens a task detail's title menu and taps its 放弃任务. */
    public static void giveUp(AppDriver app, View menuButton) {
        app.click(menuButton);
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View giveUp = AppDriver.findText(menu, "放弃任务");
        while (!giveUp.hasOnClickListeners()) {
            giveUp = (View) giveUp.getParent();
        }
        app.click(giveUp);
    }

    /** A fresh server, and the SDK's process-wide state as a new process starts it. */
    public static void freshProcess() {
        SERVER.reset();
        // The Application has already given the SDK its context; a new process has no SDK login yet.
        QmxsSdkManage.getInstance().init = false;
        XSZEventBus.subscribersByClass.clear();
        XSZEventBus.subscribersByTag.clear();
        XSZEventBus.tagsByClass.clear();
        Constants.pathPrefix = "";
        com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil.instance = null;
    }

    /** From the launcher to the main screen, with the SDK logged in. */
    public static ActMain startToMain(AppDriver app) {
        ActMain main = app.startToMain();
        app.waitFor(() -> QmxsSdkManage.getInstance().isInit(), 5000);
        return main;
    }


    /**
     * A sign-up the user already has on the server, made as the SDK would (pick, then commit), with
     * the reviewer's decision for passed or rejected.
     */
    static void signUp(StubServer.User u, String taskItemId, String state) {
        post("sdk/task/pick", u, "taskItemId", taskItemId);
        if (!RoutesSdk.REGISTERED.equals(state)) {
            String commit = "{\"infoImgs\":{\"0\":\"" + SERVER.baseUrl() + "pages/sdk_example.png\"},\"inputResults\":{\"1\":\"13800000000\"}}";
            post("sdk/task/commit", u, "taskItemId", taskItemId, "sdkTaskCommit", commit, "taskDatasMd5", MD52.md5(commit));
        }
        try {
            if (RoutesSdk.PASSED.equals(state) || RoutesSdk.REJECTED.equals(state)) {
                RoutesSdk.review(SERVER, u, taskItemId, RoutesSdk.PASSED.equals(state), "截图不清晰");
            }
        } catch (StubServer.ApiError e) {
            throw new AssertionError(e);
        }
    }

    /** The sign-up's deadline passes. */
    static void expire(StubServer.User u, String taskItemId) {
        RoutesSdk.passDeadline(u, taskItemId);
    }

    /** The server's record of the user's sign-up of the task, or null. */
    static JSONObject signup(StubServer.User u, String taskItemId) {
        try {
            String s = RoutesSdk.signup(SERVER, u, taskItemId);
            return s == null ? null : new JSONObject(s);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A request to the server as the SDK sends it for the user. */
    static String post(String path, StubServer.User u, String... kv) {
        try {
            StringBuilder form = new StringBuilder("token=" + u.token);
            for (int i = 0; i < kv.length; i += 2) {
                form.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(SERVER.baseUrl() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (!body.contains("\"code\":1")) {
                throw new AssertionError(path + ": " + body);
            }
            return body;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** How often the server was asked for the path. */
    static int calls(String path) {
        int n = 0;
        for (String c : SERVER.calls) {
            n += c.equals(path) ? 1 : 0;
        }
        return n;
    }

    static void waitToast(AppDriver app, String text) {
        try {
            app.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
        } catch (AssertionError e) {
            throw new AssertionError("no toast " + text + "; latest " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Starts the next activity the app asked for, which must be of the given class. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(AppDriver app, Class<T> cls) {
        Intent i = app.nextStarted();
        if (i == null || i.getComponent() == null || !cls.getName().equals(i.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " but the app started " + i);
        }
        return (T) app.start(i);
    }

    /** The visible views showing the text, in layout order. */
    public static List<View> views(View root, String text) {
        List<View> out = new ArrayList<>();
        collect(root, text, out);
        return out;
    }

    private static void collect(View v, String text, List<View> out) {
        if (v.getVisibility() != View.VISIBLE || !v.isShown()) {
            return;
        }
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), text, out);
            }
        }
    }

    /** Waits until a shown view with the text is there, and taps it. */
    public static void tap(AppDriver app, Activity a, String text) {
        try {
            app.waitFor(() -> !views(a.getWindow().getDecorView(), text).isEmpty(), 5000);
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " on " + AppDriver.screenText(a));
        }
        View v = views(a.getWindow().getDecorView(), text).get(0);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        app.click(v);
    }

    static void waitText(AppDriver app, Activity a, String text) {
        try {
            app.waitFor(() -> !views(a.getWindow().getDecorView(), text).isEmpty(), 5000);
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " on " + AppDriver.screenText(a));
        }
    }

    static boolean shows(Activity a, String text) {
        return !views(a.getWindow().getDecorView(), text).isEmpty();
    }

    /** Taps the row of a RecyclerView at the adapter position. */
    static void tapRow(AppDriver app, RecyclerView rv, int position) {
        app.waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null, 5000);
        app.click(rv.findViewHolderForAdapterPosition(position).itemView);
    }
}
