package com.vellator.qmxssdklbr.beans;

import java.io.Serializable;

/**
 * One row of the "my sign-ups" lists (sdk/task/logs and sdk/task/datas). The fragments read the
 * server names; the list adapters read the second set of names, which the constructor fills from
 * the same values.
 */
public class PublishTaskBean implements Serializable {
    public String taskItemId;
    public String taskDatasId;
    public String taskTypeIcon;
    public String title;
    public String taskTypeTitle;
    public String projectName;
    public int taskPrice;
    public long logsTime0;
    public long logsTime;
    public long checkTime;
    public long checkTime0;
    /**
     * Server status: 0 reviewing, 1 done, 2 rejected; -5 for entries from sdk/task/logs.
     */
    public int status;
    public int status0;
    public String error;
    public String errorIcons;
    public String nickname;
    public String headimg;

    public String taskId;
    public String recordId;
    public String subTitle;
    public String description;
    public String reason;
    public int point;
    public String exampleImages;
    public String iconUrl;
    public int checkStatus;
    public long signUpTime;
    public long remainSeconds;
    public long checkDuration;
    public String taskData;
    public String taskConfig;

    public PublishTaskBean(String taskItemId, String taskDatasId, String taskTypeIcon, String title,
                           String taskTypeTitle, String projectName, int taskPrice, long logsTime0,
                           long logsTime, long checkTime, long checkTime0, int status, int status0,
                           String error, String errorIcons, String nickname, String headimg) {
        this.taskItemId = taskItemId;
        this.taskDatasId = taskDatasId;
        this.taskTypeIcon = taskTypeIcon;
        this.title = title;
        this.taskTypeTitle = taskTypeTitle;
        this.projectName = projectName;
        this.taskPrice = taskPrice;
        this.logsTime0 = logsTime0;
        this.logsTime = logsTime;
        this.checkTime = checkTime;
        this.checkTime0 = checkTime0;
        this.status = status;
        this.status0 = status0;
        this.error = error;
        this.errorIcons = errorIcons;
        this.nickname = nickname;
        this.headimg = headimg;

        // Adapter names for the same values.
        this.taskId = taskItemId;
        this.recordId = taskDatasId;
        this.subTitle = taskTypeTitle;
        this.description = projectName;
        this.reason = error;
        this.point = taskPrice;
        this.exampleImages = errorIcons;
        this.iconUrl = taskTypeIcon;
        this.checkStatus = status;
        this.signUpTime = logsTime0;
        this.remainSeconds = logsTime;
        this.checkDuration = checkTime0;
        this.taskData = nickname;
        this.taskConfig = headimg;
    }
}
