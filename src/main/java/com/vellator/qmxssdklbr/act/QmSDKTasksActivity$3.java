package com.vellator.qmxssdklbr.act;

import android.content.Intent;
import android.view.View;

/**
 * Tap on the floating button opens the published-task management screen.
 */
public class QmSDKTasksActivity$3 implements View.OnClickListener {
    public final QmSDKTasksActivity activity;

    public QmSDKTasksActivity$3(QmSDKTasksActivity qmSDKTasksActivity) {
        this.activity = qmSDKTasksActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity.context, QmSDKPublishTaskManageActivity.class));
    }
}
