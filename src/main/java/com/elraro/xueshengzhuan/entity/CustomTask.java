package com.elraro.xueshengzhuan.entity;

/**
 * 调研类自定义任务
 */
public class CustomTask {

    private int id;
    private String appSize;
    private String title;
    private String description;
    private String icon;
    private int type;
    private int installPoint;

    public void setId(int id) {
        this.id = id;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setInstallPoint(int installPoint) {
        this.installPoint = installPoint;
    }
}
