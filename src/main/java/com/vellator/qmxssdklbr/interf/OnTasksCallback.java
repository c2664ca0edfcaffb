package com.vellator.qmxssdklbr.interf;

import com.vellator.qmxssdklbr.beans.TaskBean;

import java.util.List;

/**
 * Result of QmxsSdkManage.getDatas / getEasyDatas.
 */
public interface OnTasksCallback {
    void onSuccess(List<TaskBean> tasks);

    void onCodeError(int code, String msg);

    void onError(String msg);
}
