/*
 * Callback for the push agent's disable request, made when the settings push switch is turned off;
 * success writes a log line and failure does nothing.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.util.MyLog;
import com.umeng.message.IUmengCallback;

class PushDisableCallback implements IUmengCallback {

    final SettingActivity activity;

    PushDisableCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        MyLog.e("推送关闭", "onSuccess");

    }

    @Override
    public void onFailure(String s, String s1) {

    }
}
