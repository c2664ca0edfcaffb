package com.elraro.xueshengzhuan.bean;

/**
 * 徒弟（/api/invite/lower/level 的 recordList 项）
 */
public class FansBean {

    private String nickName;
    private String headimg;
    private String createDate;
    private String qq;
    private long totalPoint;
    /**
     * 服务器返回的用户ID，可能为空
     */
    private String userId;
    /**
     * 客户端从邀请人信息里设置的用户ID
     */
    private String uId;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public long getTotalPoint() {
        return totalPoint;
    }

    public String getUserId() {
        return userId;
    }

    public String getUId() {
        return uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }
}
