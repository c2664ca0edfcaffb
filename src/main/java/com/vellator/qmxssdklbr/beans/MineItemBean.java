package com.vellator.qmxssdklbr.beans;

/**
 * One row of MineItemAdapter. type picks the click action (11 QQ group, 12 QQ chat, 13 WeChat
 * account).
 */
public class MineItemBean {
    public int type;
    public int iconRes;
    public String title;
    public String subTitle;
    public boolean showHb;
    public boolean showArrow;
    public boolean showLine;

    public MineItemBean(int type, int iconRes, String title, String subTitle, boolean showHb, boolean showArrow, boolean showLine) {
        this.type = type;
        this.iconRes = iconRes;
        this.title = title;
        this.subTitle = subTitle;
        this.showHb = showHb;
        this.showArrow = showArrow;
        this.showLine = showLine;
    }
}
