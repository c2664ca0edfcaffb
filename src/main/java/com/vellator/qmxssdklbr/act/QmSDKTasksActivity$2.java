package com.vellator.qmxssdklbr.act;

import android.view.View;

import com.vellator.qmxssdklbr.constant.Constants;
import com.vellator.qmxssdklbr.util.Tool;

/**
 * Contact button: opens the URL loaded by getAboutUs.
 */
public class QmSDKTasksActivity$2 implements View.OnClickListener {
    public final QmSDKTasksActivity activity;

    public QmSDKTasksActivity$2(QmSDKTasksActivity qmSDKTasksActivity) {
        this.activity = qmSDKTasksActivity;
    }

    @Override
    public void onClick(View view) {
        // Empty until the about request succeeds or when it returns no contactUrl.
        if (!Tool.isEmpty(Constants.pathPrefix)) {
            QmSDKWebActivity.start(activity.context, Constants.pathPrefix, "");
        }
    }
}
