package com.vellator.qmxssdklbr.interf;

/**
 * Receives the number of tasks the user has joined (QmxsSdkManage.getMyJoin).
 */
public interface OnMyJoinTaskCount {
    void onTaskCountChanged(int count);
}
