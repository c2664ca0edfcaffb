/*
 * Callback for the push agent's enable request, made when the settings push switch is turned on;
 * success writes a log line and failure does nothing.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.util.MyLog;
import com.umeng.message.IUmengCallback;

class PushEnableCallback implements IUmengCallback {
    final SettingActivity activity;

    PushEnableCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        MyLog.e("推送开启", "onSuccess");
    }

    @Override
    public void onFailure(String s, String s1) {

    }
}
