package com.elraro.xueshengzhuan.bean;

/**
 * 周排行榜的一行
 */
public class RankingItemBean {

    private String id;
    /**
     * 名次，从1开始
     */
    private int index;
    private String head;
    private String nick;
    /**
     * 名次奖励（分）
     */
    private int rewardPoint;
    /**
     * 本周做单金额（分）
     */
    private int count;
    private String inviteId;

    public RankingItemBean(String id, int index, String head, String nick, int rewardPoint, int count, String inviteId) {
        this.id = id;
        this.index = index;
        this.head = head;
        this.nick = nick;
        this.rewardPoint = rewardPoint;
        this.count = count;
        this.inviteId = inviteId;
    }

    public int getIndex() {
        return index;
    }

    public String getHead() {
        return head;
    }

    public String getNick() {
        return nick;
    }

    public int getRewardPoint() {
        return rewardPoint;
    }

    public int getCount() {
        return count;
    }

    public String getInviteId() {
        return inviteId;
    }
}
