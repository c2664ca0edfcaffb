package com.elraro.xueshengzhuan.capture;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.elraro.xueshengzhuan.ActMain;
import com.elraro.xueshengzhuan.AppDriver;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.UploadPicForDeepTaskActivity;
import com.elraro.xueshengzhuan.app.AppConfig;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import xszserver.StubServer;

/** What the capture tests do again and again: reach the hub, open a task, pick a picture. */
final class CaptureSteps {

    final AppDriver app = new AppDriver();
    ActMain main;

    /** From the launcher to the main screen. */
    ActMain start() {
        return main = app.startToMain();
    }

    /** (From the launcher to the main screen, unless there,) then the 高价 tab (the hub), on its deep-task page. */
    ActMain toDeepTasks() {
        if (main == null) {
            start();
        }
        app.click(main.findViewById(R.id.mainInvite));
        app.waitFor(() -> AppDriver.SERVER.calls.contains("/api/capture/new/list"), 10_000);
        app.clickText(main, "简单赚钱");
        app.waitFor(() -> row(deepList(), "有礼App注册") != null, 10_000);
        return main;
    }

    /** A view of the hub itself (outside its pages, which have views with the same ids). */
    View hub(int id) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.elraro.xueshengzhuan.fragments.HighDeepTaskFragments) {
                return outsidePages(f.getView(), id);
            }
        }
        throw new AssertionError("the hub is not shown");
    }

    private static View outsidePages(View v, int id) {
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup && !(v instanceof android.support.v4.view.ViewPager)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = outsidePages(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the app's latest toast (its own toast view). */
    static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        return t == null ? null : ((android.widget.TextView) t.getView().findViewById(11)).getText().toString();
    }

    RecyclerView deepList() {
        return main.findViewById(R.id.recyclerViewFastTask);
    }

    StubServer.User user() {
        return AppDriver.SERVER.userByToken(AppConfig.getAppConfig(RuntimeEnvironment.getApplication()).getString("token"));
    }

    /** The row of a list that shows the text, or null. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.findText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps a list row and starts the screen it asks for. */
    Activity open(RecyclerView list, String text) {
        app.click(row(list, text));
        Intent next = app.nextStarted();
        if (next == null) {
            throw new AssertionError("the row opened nothing");
        }
        return app.start(next);
    }

    /** The deep-task list's task, opened on its detail screen, its steps loaded. */
    UploadPicForDeepTaskActivity openTask(String title) {
        UploadPicForDeepTaskActivity detail = (UploadPicForDeepTaskActivity) open(deepList(), title);
        app.waitFor(() -> ((RecyclerView) detail.findViewById(R.id.recyclerView_top)).getChildCount() > 0, 10_000);
        return detail;
    }

    /** The button at the bottom of the detail screen (领取任务 / 提交截图…). */
    static String button(Activity detail) {
        return ((android.widget.TextView) detail.findViewById(R.id.tv_get_task)).getText().toString();
    }

    /** Answers the app's request to pick a picture, as the gallery would, with a small image made here. */
    void pickPicture(Activity host, String name) {
        Intent pick = app.nextStarted();
        if (pick == null || !Intent.ACTION_PICK.equals(pick.getAction())) {
            throw new AssertionError("no picture was asked for: " + pick);
        }
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (OutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        app.pump(50);
    }

    /** The view with this id inside the list row showing the text. */
    static View inRow(RecyclerView list, String text, int id) {
        return row(list, text).findViewById(id);
    }

    /** Every descendant of the group that is a given class, in layout order. */
    static <T extends View> java.util.List<T> all(View v, Class<T> type, java.util.List<T> into) {
        if (type.isInstance(v)) {
            into.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all(((ViewGroup) v).getChildAt(i), type, into);
            }
        }
        return into;
    }

    /** The JSON text of what the server keeps for the user under the key ("capture": task states by id). */
    org.json.JSONObject serverData(String key) {
        Object data = ((java.util.Map<?, ?>) user().data).get(key);
        try {
            return new org.json.JSONObject(String.valueOf(data));
        } catch (org.json.JSONException e) {
            throw new AssertionError("nothing kept under " + key);
        }
    }

    /** A call to the server as the app makes it, for what the user did earlier on another screen. */
    String post(String path, String... keyValues) {
        StringBuilder body = new StringBuilder("token=" + user().token);
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append('&').append(keyValues[i]).append('=');
            body.append(URLEncoder.encode(keyValues[i + 1], StandardCharsets.UTF_8));
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.SERVER.baseUrl() + path.substring(1)).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, "UTF-8")) {
                String reply = sc.useDelimiter("\\A").next();
                if (!reply.contains("\"code\":1")) {
                    throw new AssertionError(path + " failed: " + reply);
                }
                return reply;
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user claimed the task and submitted shots for it (server side, as the detail screen does). */
    void submitted(int captureId, String... extra) {
        post("/api/capture/mult/pick", "captureId", String.valueOf(captureId));
        String icons = "[\"" + AppDriver.SERVER.baseUrl() + "capture/pic?n=11\",\"" + AppDriver.SERVER.baseUrl() + "capture/pic?n=12\"]";
        post("/api/capture/mult/commit", "captureId", String.valueOf(captureId), "icons", icons,
                "extra", extra.length > 0 ? extra[0] : "{}");
    }
}
