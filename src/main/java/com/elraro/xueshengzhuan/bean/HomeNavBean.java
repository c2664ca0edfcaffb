package com.elraro.xueshengzhuan.bean;

/**
 * 首页菜单项
 */
public class HomeNavBean {

    private int id;
    private String title;
    private String desc;
    /**
     * 角标文字（如“推荐”），为空时不显示
     */
    private String desc2;
    private int resIconId;

    public HomeNavBean(int id, String title, String desc, String desc2, int unused, int resIconId, int unused2) {
        this.id = id;
        this.title = title;
        this.desc = desc;
        this.desc2 = desc2;
        this.resIconId = resIconId;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getDesc2() {
        return desc2;
    }

    public int getResIconId() {
        return resIconId;
    }
}
