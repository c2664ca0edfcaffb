package com.elraro.xueshengzhuan.entity;

/**
 * 站内通知/私信
 */
public class Notifier {

    private String id;
    private String title;
    private String content;
    private long date;
    private boolean read;
    /**
     * type 0和2是系统通知
     */
    private boolean notification;
    private int type;
    private String fromUid;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setNotification(boolean notification) {
        this.notification = notification;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }
}
