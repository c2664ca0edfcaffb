package com.elraro.xueshengzhuan.bean;

import java.io.Serializable;

/**
 * 本地通知/推送消息的内容；type 100000-100007 决定点击后的跳转，action是跳转目标
 */
public class NotifyBean implements Serializable {

    private int type;
    private String title;
    private String content;
    private String action;

    public NotifyBean(int type, String title, String content, String action) {
        this.type = type;
        this.title = title;
        this.content = content;
        this.action = action;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAction() {
        return action;
    }
}
