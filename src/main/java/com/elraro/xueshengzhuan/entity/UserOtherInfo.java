package com.elraro.xueshengzhuan.entity;

/**
 * 关联账号：otherType 0 表示本平台的用户ID（闲玩uid要加“xsz-”前缀）
 */
public class UserOtherInfo {

    private long otherId;
    private int otherType;

    public long getOtherId() {
        return otherId;
    }

    public void setOtherId(long otherId) {
        this.otherId = otherId;
    }

    public int getOtherType() {
        return otherType;
    }

    public void setOtherType(int otherType) {
        this.otherType = otherType;
    }
}
