package com.elraro.xueshengzhuan.entity;

/**
 * 活动横幅
 */
public class Banner {

    private int type;
    private String pic;
    private String keyword;
    private String url;
    private String subTitle;
    /**
     * 1 = 用浏览器打开
     */
    private int external;

    public void setType(int type) {
        this.type = type;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setExternal(int external) {
        this.external = external;
    }
}
