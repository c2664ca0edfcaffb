package com.vellator.qmxssdklbr.act;

import com.vellator.qmxssdklbr.constant.Constants;
import com.vellator.qmxssdklbr.network.NewHttpRequestCallBack;
import com.vellator.qmxssdklbr.util.MyLog;

import org.json.JSONObject;

public class QmSDKTasksActivity$8 implements NewHttpRequestCallBack {
    public final QmSDKTasksActivity activity;

    public QmSDKTasksActivity$8(QmSDKTasksActivity qmSDKTasksActivity) {
        this.activity = qmSDKTasksActivity;
    }

    @Override
    public void onSuccess(Object obj) {
        JSONObject jSONObject = (JSONObject) obj;
        MyLog.logWithTag("ABOUT_US>>", jSONObject.toString());
        // A missing contactUrl stores an empty string, which keeps the contact button inactive.
        Constants.pathPrefix = jSONObject.optString("contactUrl");
    }

    @Override
    public void onError(String str) {
        // Both error paths show the server message to the user.
        this.activity.showToast(str);
    }

    @Override
    public void onFailure(int i, String str) {
        MyLog.logWithTag("ABOUT_US>>", str);
        this.activity.showToast(str);
    }
}
