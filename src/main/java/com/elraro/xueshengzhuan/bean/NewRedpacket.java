/*
 * Holds one red-packet task row as public mutable fields. The constructor fills the id, icons,
 * titles, status and statusText. Counts, points and adId keep their defaults of 0 or null for the
 * caller to set. status is meant to be STATUS_ING (0) or STATUS_OVER (1).
 */
package com.elraro.xueshengzhuan.bean;

public class NewRedpacket {
    public static final int STATUS_ING = 0;
    public static final int STATUS_OVER = 1;


    // 任务ID
    public int id = 0;

    /**
     * Both a resource id and a URL are kept; they default to 0 and "" when the constructor is not
     * the one setting them.
     */
    public int iconResId = 0;
    public String iconUrl = "";
    public String title = "";
    public String subTitle = "";

    public String statusText = "";//任务状态文字

    public int status;//0=正在进行  1 全部完成了

    /** 邀请数量 */
    public int  totalCount ;
    /** 进度  */
    public int progressCount ;

    public int progressPoint;
    public int totalPoint;
    public int rewordPoint;


    /** 广告ID  */
    public String adId ;

    public NewRedpacket(int id, int iconResId, String iconUrl,
                        String title, String subTitle, int status, String statusText) {
        this.id = id;
        this.iconResId = iconResId;
        this.iconUrl = iconUrl;
        this.title = title;
        this.subTitle = subTitle;
        this.status = status;

        this.statusText = statusText;
    }

}
