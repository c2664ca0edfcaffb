// Stand-in for the Umeng push SDK (not served by any registry): there is no push server behind it.
// register/enable/disable/addAlias answer their callbacks with success on the main thread; the
// device token is a random id kept in this app's preferences; the message service class is stored.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {
    private static PushAgent sInstance;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Class<? extends UmengMessageService> mPushIntentServiceClass;

    private PushAgent(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent(context);
        }
        return sInstance;
    }

    public void onAppStart() {
    }

    public void register(final IUmengRegisterCallback callback) {
        SharedPreferences sp = mContext.getSharedPreferences("umeng_push_stand_in", Context.MODE_PRIVATE);
        String token = sp.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_token", token).apply();
        }
        final String deviceToken = token;
        if (callback != null) {
            mMainHandler.post(() -> callback.onSuccess(deviceToken));
        }
    }

    public void setPushIntentServiceClass(Class<? extends UmengMessageService> serviceClass) {
        mPushIntentServiceClass = serviceClass;
    }

    public void enable(final IUmengCallback callback) {
        if (callback != null) {
            mMainHandler.post(callback::onSuccess);
        }
    }

    public void disable(final IUmengCallback callback) {
        if (callback != null) {
            mMainHandler.post(callback::onSuccess);
        }
    }

    public void addAlias(final String alias, final String type, final UTrack.ICallBack callback) {
        if (callback != null) {
            mMainHandler.post(() -> callback.onMessage(true, "alias " + alias + " (" + type + ") added"));
        }
    }
}
