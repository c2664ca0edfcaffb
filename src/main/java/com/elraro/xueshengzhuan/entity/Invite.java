package com.elraro.xueshengzhuan.entity;

/**
 * 邀请的徒弟
 */
public class Invite {

    /**
     * 是否给予认可
     */
    private int give;
    private int roleId;
    /**
     * 徒弟等级
     */
    private int type;
    private String otherId;
    private String date;
    private String headUrl;
    private String nickname;
    private long rewardPoint;
    private long totalPoint;
    private String qq;

    public void setGive(int give) {
        this.give = give;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOtherId(String otherId) {
        this.otherId = otherId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRewardPoint(long rewardPoint) {
        this.rewardPoint = rewardPoint;
    }

    public void setTotalPoint(long totalPoint) {
        this.totalPoint = totalPoint;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }
}
