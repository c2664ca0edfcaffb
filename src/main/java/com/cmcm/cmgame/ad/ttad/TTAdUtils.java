/*
 * Helpers around the ad SDK and game launch. One finds a running activity by class name through
 * reflection on the app's ActivityThread and finishes it; the two name arrays give the SDK
 * reward-video and full-screen activity classes to pass to it. startGame opens the H5 game page
 * directly, or after a permission request when the permission switches require it.
 */
package com.cmcm.cmgame.ad.ttad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.activity.PermissionRequestActivity;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.log.LogUtils;
import com.cmcm.cmgame.report.callback.ReportCallback;
import com.cmcm.cmgame.utils.ConfigUtils;
import com.cmcm.cmgame.utils.PermissionUtils;
import com.cmcm.cmgame.utils.SwitchUtils;

import java.lang.reflect.Field;
import java.util.Map;

public class TTAdUtils {
    /**
     * Full class names are used because getLocalClassName only strips the app's own package
     * prefix, so activities from another package are compared by their full name.
     */
    private static final String[] REWARD_ACTIVITIES = {"com.bytedance.sdk.openadsdk.activity.TTRewardExpressVideoActivity",
            "com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity"};

    private static final String[] FULL_SCREEN_ACTIVITIES = {"com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity"};

    // Walks the ActivityThread's activity records via reflection and finishes the first one matching a class name
    public static boolean closeActivities(Application application, String[] classNames) {
        // The chain is Application.mLoadedApk, then its mActivityThread, then that thread's
        // mActivities map, whose values are the activity records.
        try {
            Field mLoadedApkFiled = Application.class.getDeclaredField("mLoadedApk");
            mLoadedApkFiled.setAccessible(true);
            Object mLoadedApk = mLoadedApkFiled.get(application);

            Field mActivityThreadField = mLoadedApk.getClass().getDeclaredField("mActivityThread");
            mActivityThreadField.setAccessible(true);
            Object mActivityThread = mActivityThreadField.get(mLoadedApk);

            Field mActivitiesField = mActivityThread.getClass().getDeclaredField("mActivities");
            mActivitiesField.setAccessible(true);
            Object object = mActivitiesField.get(mActivityThread);
            if (object instanceof Map) {
                Map<?, ?> mActivities = (Map<?, ?>) object;
                for (Map.Entry<?, ?> entry : mActivities.entrySet()) {
                    Object activityClientRecord = entry.getValue();
                    Field activityField = activityClientRecord.getClass().getDeclaredField("activity");
                    activityField.setAccessible(true);
                    // Only the first matching activity is finished; others in the map with a
                    // listed name stay open.
                    Activity mActivity = (Activity) activityField.get(activityClientRecord);
                    LogUtils.debug("gamesdk_TTReward", "activity name = " + mActivity.getPackageName() + ","
                            + mActivity.getLocalClassName());
                    for (String className : classNames) {
                        if (TextUtils.equals(className, mActivity.getLocalClassName())) {
                            mActivity.finish();
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any missing field, access failure or cast error ends the search and the method
            // returns false.
            e.printStackTrace();
        }
        return false;
    }

    public static void startGame(Context context, GameInfo gameInfo, ReportCallback callback) {
        // Java precedence groups the two negated switches first: the game opens directly when both
        // switches are off or when the permission is already held; for example, with either switch
        // on and no permission, a permission request comes first.
        if (!ConfigUtils.get("", "request_permission_switch", false, boolean.class) && !SwitchUtils.isSwitchOn()
                || PermissionUtils.hasPermission()) {
            H5GameActivity.showGameWithGameInfo(context, gameInfo, callback);
        } else {
            // The game is started only from onGranted; if permission is refused, nothing is
            // launched here.
            PermissionRequestActivity.requestPermission(context, new PermissionRequestActivity.RequestPermissionCallback() {
                @Override
                public void onGranted() {
                    // 授权之后再进入H5游戏运行页
                    H5GameActivity.showGameWithGameInfo(context, gameInfo, callback);
                }
            }, 1);
        }
    }

    /**
     * The shared array itself is returned, so a caller that writes to it changes the constant for
     * every later caller.
     */
    public static String[] getRewardActivities() {
        return REWARD_ACTIVITIES;
    }

    public static String[] getFullScreenActivities() {
        return FULL_SCREEN_ACTIVITIES;
    }
}
