package com.elraro.xueshengzhuan.bean;

import java.io.Serializable;

/**
 * 看广告/新闻赚钱的一条广告（/api/view/ad/data 的 viewAds 项）
 */
public class AdListBean implements Serializable {

    private String title;
    /**
     * 跳转内容（网址、QQ号、包名、类名或JSON，取决于type）
     */
    private String url;
    /**
     * 需要点击/阅读的次数
     */
    private int click_number;
    private int point;
    private String icon;
    private int iconLocalResId;
    private String detail;
    private int id;
    /**
     * 0自身 1广告 2/6网址 3QQ号 4QQ群 5包名启动 7原生界面 8分享 9小程序 10图片分享
     */
    private int type;
    private String miniId;
    private String appid;
    private String picture;

    private int adType;
    /**
     * 已阅读次数
     */
    private int time;
    private String paramExt;

    public AdListBean(String title, String url, int click_number, int point, String icon, int iconLocalResId,
                      String detail, int id, int type, String miniId, String appid, String picture) {
        this.title = title;
        this.url = url;
        this.click_number = click_number;
        this.point = point;
        this.icon = icon;
        this.iconLocalResId = iconLocalResId;
        this.detail = detail;
        this.id = id;
        this.type = type;
        this.miniId = miniId;
        this.appid = appid;
        this.picture = picture;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getClick_number() {
        return click_number;
    }

    public int getPoint() {
        return point;
    }

    public String getIcon() {
        return icon;
    }

    public int getIconLocalResId() {
        return iconLocalResId;
    }

    public String getDetail() {
        return detail;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getPicture() {
        return picture;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getParamExt() {
        return paramExt;
    }

    public void setParamExt(String paramExt) {
        this.paramExt = paramExt;
    }
}
