package com.elraro.xueshengzhuan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.elraro.xueshengzhuan.app.AppConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.json.JSONObject;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

import xszserver.StubServer;

/** Steps the account tests share: the logged-in user, the Back key, toasts, services the app starts. */
final class AccountSteps {

    private AccountSteps() {
    }



    /** The user presses Back. */
    static void back(AppDriver app, Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        app.pump(50);
    }

    /** The text of the latest toast (the app's toasts carry their text in a custom view). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        if (t.getView() != null) {
            return texts(t.getView());
        }
        return ShadowToast.getTextOfLatestToast();
    }

    static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Starts the services the app asked Android to start, as Android would; returns their intents. */
    static List<Intent> runStartedServices() {
        List<Intent> started = new ArrayList<>();
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            started.add(i);
            startService(i);
        }
        return started;
    }

    /** Starts a service with the intent, as Android does for startService. */
    @SuppressWarnings("unchecked")
    static Service startService(Intent i) {
        try {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(i.getComponent().getClassName());
            return Robolectric.buildService(cls, i).create().startCommand(0, 1).get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Delivers a push message as the push service does: it starts the message service class that
     * the app handed to the push agent, with the message body in the intent's "body" extra.
     */
    static void push(AppDriver app, String body) {
        Context ctx = RuntimeEnvironment.getApplication();
        Class<?> cls = ReflectionHelpers.getField(PushAgent.getInstance(ctx), "mPushIntentServiceClass");
        if (cls == null) {
            throw new AssertionError("no message service was handed to the push agent");
        }
        startService(new Intent(ctx, cls).putExtra("body", body));
        app.pump(100);
    }

    /** A message body whose custom payload is the given JSON. */
    static String custom(String customJson) {
        JSONObject body = new JSONObject();
        try {
            body.put("custom", customJson);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return body.toString();
    }

    /** The notifications the app has posted, oldest first. */
    static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    /** From the main screen: the avatar opens the user's page, whose settings row opens Settings. */
    static SettingActivity openSettings(AppDriver app, ActMain main) {
        app.nextStarted();
        app.click(main.findViewById(R.id.homeMineArea));
        Activity mine = app.start(nextStartedOf(app, MineActivity.class));
        app.click(mine.findViewById(R.id.layoutMessage));
        return (SettingActivity) app.start(nextStartedOf(app, SettingActivity.class));
    }

    /** Logs out in settings and confirms; what the logout starts is let go, so the next launch starts afresh. */
    static void logout(AppDriver app, ActMain main) {
        SettingActivity settings = openSettings(app, main);
        app.click(settings.findViewById(R.id.tvLogout));
        app.click(((android.support.v7.app.AlertDialog) AppDriver.dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        while (app.nextStarted() != null) {
            app.pump(10);
        }
    }

    /** The next started activity of the given class, skipping others; null if none. */
    static Intent nextStartedOf(AppDriver app, Class<?> cls) {
        Intent i;
        while ((i = app.nextStarted()) != null) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }
}
