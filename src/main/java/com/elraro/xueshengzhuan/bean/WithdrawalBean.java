package com.elraro.xueshengzhuan.bean;

/**
 * 提现方式（1微信 11微信客户端 2支付宝 3话费 4Q币）
 */
public class WithdrawalBean {

    private int type;
    private int icon;
    private String title;
    private String subTitle;

    public WithdrawalBean(int type, int icon, String title, String subTitle) {
        this.type = type;
        this.icon = icon;
        this.title = title;
        this.subTitle = subTitle;
    }

    public int getType() {
        return type;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
