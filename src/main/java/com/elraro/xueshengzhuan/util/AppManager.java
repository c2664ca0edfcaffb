package com.elraro.xueshengzhuan.util;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity栈管理：ActBase在onCreate时入栈，在finish时出栈
 */
public class AppManager {

    private static Stack<Activity> activityStack = new Stack<>();

    /**
     * 添加Activity到栈顶
     */
    public static void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 当前Activity（栈顶），栈空时为null
     */
    public static Activity currentActivity() {
        if (activityStack.isEmpty()) {
            return null;
        }
        return activityStack.lastElement();
    }

    /**
     * 结束并移出指定的Activity
     */
    public static void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束所有Activity并清空栈
     */
    public static void finishAllActivity() {
        for (int i = 0, size = activityStack.size(); i < size; i++) {
            Activity activity = activityStack.get(i);
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    public static int getActivityStackSize() {
        return activityStack.size();
    }

    /**
     * 栈中是否有该类的Activity
     */
    public static boolean isHasActivity(Class<?> cls) {
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }
}
