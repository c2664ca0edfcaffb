package com.elraro.xueshengzhuan.sdk;

import android.app.Activity;

import com.vellator.qmxssdklbr.QmxsSdkManage;

/**
 * How a host app opens the task SDK's screens that this app itself never opens: the SDK's public
 * calls, made from one of the host's screens once the SDK is initialised (the app does that in its
 * Application: QmxsSdkManage.getInstance().init(context, appId, userId), and setUserId on login).
 */
public final class SdkHostExample {

    private SdkHostExample() {
    }

    /** The current task centre (赚钱 / 我的报名). */
    public static void openTaskCenter(Activity host) {
        QmxsSdkManage.getInstance().openSDKTaskCenter(host);
    }

    /** The first task centre (简单赚 / 高价赚, with the draggable 我的任务 bubble). */
    @SuppressWarnings("deprecation")
    public static void openTasks(Activity host) {
        QmxsSdkManage.getInstance().openSDKTasks(host);
    }

    /** The second task centre (推荐赚钱 / 高价赏金). */
    @SuppressWarnings("deprecation")
    public static void openTasks2(Activity host) {
        QmxsSdkManage.getInstance().openSDKTasks2(host);
    }
}
