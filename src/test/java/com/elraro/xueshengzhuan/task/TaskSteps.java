package com.elraro.xueshengzhuan.task;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elraro.xueshengzhuan.ActMain;
import com.elraro.xueshengzhuan.AppDriver;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.app.AppConfig;
import com.elraro.xueshengzhuan.fragments.TaskFragment;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import xszserver.StubServer;

/** Steps the task-tab tests share: the tab, its rows, leaving the app and coming back. */
final class TaskSteps {

    private TaskSteps() {
    }

    /** Taps the 任务 tab and waits for the task centre to load. */
    static TaskFragment openTaskTab(AppDriver app, ActMain main) {
        app.click(main.findViewById(R.id.mainTask));
        TaskFragment f = taskFragment(main);
        app.waitFor(() -> rows(f).getAdapter() != null && rows(f).getAdapter().getItemCount() > 0, 10_000);
        return f;
    }

    static TaskFragment taskFragment(ActMain main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TaskFragment) {
                return (TaskFragment) f;
            }
        }
        throw new AssertionError("no task tab");
    }

    static RecyclerView rows(TaskFragment f) {
        return f.getView().findViewById(R.id.recyclerView);
    }

    /** The row of the task list with the given title (laid out as on a phone). */
    static View row(TaskFragment f, String title) {
        RecyclerView rv = rows(f);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 480, rv.getMeasuredHeight());
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i);
            if (title.contentEquals(((TextView) v.findViewById(R.id.tv_task_title)).getText())) {
                return v;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The button text of the row with the given title (去完成 / 领取 / 已领取). */
    static String state(TaskFragment f, String title) {
        return ((TextView) row(f, title).findViewById(R.id.tv_task_btn)).getText().toString();
    }

    static void tapRow(AppDriver app, TaskFragment f, String title) {
        app.click(row(f, title));
        app.pump(300);
    }

    /** The next screen the app asked for, which must be of the given class. */
    static Intent next(AppDriver app, Class<? extends Activity> cls) {
        app.pump(50);
        Intent i = app.nextStarted();
        assertNotNull("nothing was started", i);
        assertTrue("started " + i, i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName()));
        return i;
    }

    /** The user leaves the screen (another app covers it) for the given time, then comes back. */
    static void awayAndBack(AppDriver app, Activity a, long ms) {
        ActivityController<?> c = ReflectionHelpers.getField(shadowOf(a), "controller");
        c.pause().stop();
        advance(app, ms);
        c.restart().start().resume();
        app.pump(300);
    }

    /** Taps the item showing the given text: the nearest view around it that takes taps. */
    static void tapText(AppDriver app, View root, String text) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 480, root.getMeasuredHeight());
        View v = AppDriver.findText(root, text);
        assertNotNull("nothing shows " + text, v);
        while (!v.hasOnClickListeners()) {
            assertTrue("no tap target around " + text, v.getParent() instanceof View);
            v = (View) v.getParent();
        }
        app.click(v);
        app.pump(200);
    }

    /** Android's part once a screen has finished itself: it is stopped and destroyed. */
    static void closeFinished(AppDriver app, Activity a) {
        assertTrue("the screen finished itself", a.isFinishing());
        ActivityController<?> c = ReflectionHelpers.getField(shadowOf(a), "controller");
        c.pause().stop().destroy();
        app.pump(100);
    }

    /** Lets the given time pass on the app's clock at once (nothing to wait for on the network). */
    static void advance(AppDriver app, long ms) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
        app.pump(100);
    }

    /** An outside party (the ad wall, a friend's phone, a reader of a shared link) asks the server for the URL; returns the reply. */
    static String get(String url) {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The balance the server reports (/api/system/point's mayPoint). */
    static int balance(Activity a) {
        return AppDriver.user(a).mayPoint;
    }

    /** The text of the latest toast (the app's toasts carry their text in a custom view). */
    static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        if (t.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        StringBuilder sb = new StringBuilder();
        collect(t.getView(), sb);
        return sb.toString().replace(" | ", "");
    }

    /** Waits for the dialog holding the given view to show, and returns it. */
    static android.app.Dialog waitDialog(AppDriver app, int viewId) {
        app.waitFor(() -> AppDriver.dialog() != null && AppDriver.dialog().isShowing()
                && AppDriver.dialog().findViewById(viewId) != null, 10_000);
        return AppDriver.dialog();
    }

    /** Whether the dialog shown last is showing and shows the given text. */
    static boolean dialogShows(String text) {
        android.app.Dialog d = AppDriver.dialog();
        return d != null && d.isShowing() && dialogText().contains(text);
    }

    /** The text of the dialog shown last. */
    static String dialogText() {
        android.app.Dialog d = AppDriver.dialog();
        assertNotNull("no dialog", d);
        assertTrue("dialog shown", d.isShowing());
        StringBuilder sb = new StringBuilder();
        collect(d.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append(" | ");
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }
}
