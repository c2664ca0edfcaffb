// Stand-in for the Umeng share SDK's sign-in (not served by any registry): a plain sign-in service
// with no third-party app behind it. doOauthVerify and getPlatformInfo answer onStart, then
// onComplete on the main thread with a profile made from the platform name (not a real account).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    public static final int ACTION_AUTHORIZE = 0;
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_GET_PROFILE, listener);
    }

    /** Nothing is pending on another app's result, so there is nothing to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        mMainHandler.post(() -> {
            listener.onStart(platform);
            listener.onComplete(platform, action, profileOf(platform));
        });
    }

    private static Map<String, String> profileOf(SHARE_MEDIA platform) {
        String name = platform.name().toLowerCase();
        Map<String, String> map = new HashMap<>();
        map.put("uid", name + "_uid");
        map.put("openid", name + "_openid");
        map.put("unionid", name + "_unionid");
        map.put("screen_name", name + "_user");
        map.put("profile_image_url", name + "_avatar");
        map.put("gender", "男");
        return map;
    }
}
