package com.elraro.xueshengzhuan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import xszserver.SharedServer;
import xszserver.StubServer;

/**
 * Runs the app as Android would under Robolectric (see AppRunner), against the server replacement.
 */
public final class AppDriver {

    public static final StubServer SERVER = SharedServer.SERVER;

    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    /**
     * A new process for each test: Robolectric keeps the app's static state from one test to the
     * next, so what a process start would clear is cleared here.
     */
    public AppDriver() {
        com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil.instance = null;
        // The stored values: the store keeps the first context it was given (an earlier test's app).
        ReflectionHelpers.setStaticField(com.elraro.xueshengzhuan.app.AppConfig.class, "mContext", RuntimeEnvironment.getApplication());
        // The activity stack, holding an earlier test's screens.
        com.elraro.xueshengzhuan.util.AppManager.finishAllActivity();
        // The file provider's roots, cached with an earlier test's storage directory.
        ReflectionHelpers.setStaticField(android.support.v4.content.FileProvider.class, "sCache", new java.util.HashMap<>());
    }

    /** Starts the launcher activity that the manifest names, on a phone with a SIM and a package installer, the user granting what it asks for. */
    public Activity launch() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        onWifi();
        android.content.ComponentName installer = new android.content.ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(installer);
        android.content.IntentFilter apk = android.content.IntentFilter.create(Intent.ACTION_VIEW, "application/vnd.android.package-archive");
        apk.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(installer, apk);
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSubscriberId("460001234567890");
        shadowOf(tm).setSimOperator("46000");
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        return start(intent);
    }

    /** The phone reports this IMEI, its device id: a device whose user the server's seed may name (seed-account.json). */
    public static void phone(String imei) {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId(imei);
    }

    /** The device's networks carry their type names (Robolectric's default ones have none, which reads as offline). */
    public static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo ni : cm.getAllNetworkInfo()) {
            ReflectionHelpers.setField(ni, "mTypeName", ni.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            started.add(c);
            pump(50);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next activity the app asked Android to start, or null. */
    public Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Starts the activities the app asks for, one after another, doing on each what a new user does
     * (see act), until one of the given class shows.
     */
    public <T extends Activity> T followTo(Class<T> target, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            pump(20);
            Intent next = nextStarted();
            if (next != null && next.getComponent() != null) {
                Activity a = start(next);
                if (target.isInstance(a)) {
                    return target.cast(a);
                }
                act(a);
            }
        }
        throw new AssertionError("the app did not reach " + target.getSimpleName() + "; server calls " + SERVER.calls);
    }

    /** From the launcher to the main screen, as a new user (guide, agreement, one-key login) or a returning one. */
    public ActMain startToMain() {
        Activity first = launch();
        if (first instanceof ActMain) {
            return (ActMain) first;
        }
        return followTo(ActMain.class, 30_000);
    }

    /** What a new user does on a screen of the start: reads the guide, accepts the agreement, logs in with one key. */
    public void act(Activity a) {
        if (a instanceof ActGuideActivity) {
            clickText(a, "开始赚钱");
        } else if (a instanceof ActLogin) {
            click(a.findViewById(R.id.wxLoginLayout));
            if (dialog() != null && dialog().isShowing()) {
                click(dialog().findViewById(R.id.tv_sure));
            }
        }
    }

    /** Lets time pass on the main looper (and in real time, for the network threads). */
    public void pump(long ms) {
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pumps until the condition holds, for at most timeoutMs of real time. */
    public void waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            pump(20);
        }
    }

    /** The server's record of the user the app is logged in as. */
    public static StubServer.User user(Activity a) {
        return SERVER.userByToken(com.elraro.xueshengzhuan.app.AppConfig.getAppConfig(a).getString("token"));
    }

    /** Taps a view as the user would. */
    public void click(View v) {
        if (v == null) {
            throw new AssertionError("nothing to tap");
        }
        v.performClick();
        pump(50);
    }

    /** Taps the visible view showing the given text. */
    public void clickText(Activity a, String text) {
        click(findText(a.getWindow().getDecorView(), text));
    }

    /** The dialog shown last. */
    public static android.app.Dialog dialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    public static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text the screen shows, visible TextViews in layout order. */
    public static String screenText(Activity a) {
        StringBuilder sb = new StringBuilder();
        collect(a.getWindow().getDecorView(), sb);
        return sb.toString().trim();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                sb.append(t).append(" | ");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }
}
