package com.vellator.qmxssdklbr.act;

import android.view.View;

/**
 * Back button: closes the task screen.
 */
public class QmSDKTasksActivity$1 implements View.OnClickListener {
    public final QmSDKTasksActivity activity;

    public QmSDKTasksActivity$1(QmSDKTasksActivity qmSDKTasksActivity) {
        this.activity = qmSDKTasksActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
