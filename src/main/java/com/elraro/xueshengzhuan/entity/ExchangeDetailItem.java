package com.elraro.xueshengzhuan.entity;

/**
 * 兑换页的一个面额选项
 */
public class ExchangeDetailItem {

    /**
     * 显示的面额，如“10元”
     */
    private String tvName;
    /**
     * 需要的积分（分）
     */
    private int tvMoney;
    private int id;
    private String info;
    private int postType;

    public ExchangeDetailItem(String tvName, int tvMoney, int id, String info, int postType) {
        this.tvName = tvName;
        this.tvMoney = tvMoney;
        this.id = id;
        this.info = info;
        this.postType = postType;
    }

    public String getTvName() {
        return tvName;
    }

    public int getTvMoney() {
        return tvMoney;
    }

    public int getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public int getPostType() {
        return postType;
    }
}
