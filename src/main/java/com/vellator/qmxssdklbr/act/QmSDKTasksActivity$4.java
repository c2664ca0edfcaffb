package com.vellator.qmxssdklbr.act;

import com.vellator.qmxssdklbr.util.CustomTouchListener;

/**
 * Forwards the dragged position to setMyTaskMargins, which drops any zero coordinate.
 */
public class QmSDKTasksActivity$4 implements CustomTouchListener.MovedCallback {
    public final QmSDKTasksActivity activity;

    public QmSDKTasksActivity$4(QmSDKTasksActivity qmSDKTasksActivity) {
        this.activity = qmSDKTasksActivity;
    }

    @Override
    public void onMoved(int i, int i2) {
        QmSDKTasksActivity.setMyTaskMargins(this.activity, i, i2);
    }
}
