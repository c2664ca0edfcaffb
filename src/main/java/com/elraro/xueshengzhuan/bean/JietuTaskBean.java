/*
 * Describes one task item, filled from a JSONObject by fromJson. The int constants give the values
 * for type, shareType and the H5 open mode; the sets overlap, so TYPE_SAVE and TYPE_IN_H5 are both
 * 1. A missing key becomes "" or 0 through optString and optInt. Only the two example uniques get
 * their icons reduced to a single entry.
 */
package com.elraro.xueshengzhuan.bean;

import com.elraro.xueshengzhuan.entity.BaseEntity;
import com.elraro.xueshengzhuan.util.Tool;

import org.json.JSONArray;
import org.json.JSONObject;

public class JietuTaskBean extends BaseEntity {

    public static final int TYPE_NOTHING = 0;
    public static final int TYPE_SAVE = 1;
    public static final int TYPE_SHARE = 2;
    public static final int TYPE_QQ_CODE = 3;//QQ群号
    public static final int TYPE_QQ_GROUP = 4;//QQ一键加群
    public static final int TYPE_OPEN_APP = 5;// 打开其他APP 跳转别服的应用市场
    public static final int TYPE_OPEN_SCHAME = 6; // 打开别服APP 传schame
    public static final int TYPE_OPEN_ACTIVITY = 7; // 打开别服APP 的某个页面
    public static final int TYPE_DOWNLOAD_APK = 8; //直接下载后安装

    public static final int SHARE_TYPE_NOTHING = 0;
    public static final int SHARE_TYPE_CIRCLE = 1;
    public static final int SHARE_TYPE_WX = 2;
    public static final int SHARE_TYPE_QZONE = 3;
    public static final int SHARE_TYPE_QQ = 4;

    public static final int TYPE_IN_H5 = 1;
    public static final int TYPE_OUT_H5 = 2;

    /** 唯一标识 */
    public String unique;

    /** 序列号  */
    public int index;

    /** 主标题  */
    public String title;

    /** 副标题 */
    public String subTitle;

    /** 分享类型  */
    public int shareType;

    /** URL地址  */
    public String url;

    /** 按钮文字  */
    public String btnText;

    /** 按钮类型  */
    public int type;

    /** 二维码图片地址  */
    public String icons;

    /** 关键词 */
    public String keyword;

    /** 复制URL界面传递过来的文字 */
    public String copyText;

    /** 加群界面传递过来的QQ群号 */
    public String extra;

    /**应用商店链接 。打开外部应用市场应用传递过来的应用链接*/
    public String marketUrl;

    /**应用包名。打开外部应用传递过来各个应用的包名 */
    public String marketPkg;

    /** 应用包名。直接下载apk时需要 */
    public String pkgName;

    /** 行动或者跳转、下载地址，前方输入的字段等 */
    public String action ;
    

    /**
     * Returns false and changes no field when json is null; otherwise every field is overwritten
     * and it returns true.
     */
    @Override
    public boolean fromJson(JSONObject json) {
        boolean result = false;

        if (null != json) {
            index = json.optInt("index");
            unique = json.optString("unique");
            title = json.optString("title");
            subTitle = json.optString("subTitle");
            type = json.optInt("type");
            shareType = json.optInt("shareType");
            action = json.optString("action");
            extra = json.optString("extra");
            url = json.optString("url");
            btnText = json.optString("btnText");
            // When Tool.isEmptyNull reports btnText as empty, the "buttonText" key is read
            // instead, so either key name fills the button text.
            if (Tool.isEmptyNull(btnText)) {
                btnText = json.optString("buttonText");
            }
            copyText = json.optString("copyText");
            String pic = json.optString("icons");
            // For every other unique, icons keeps the raw text of the "icons" key.
            icons = pic;
            keyword = json.optString("keyword");
            marketUrl = json.optString("marketUrl");
            marketPkg = json.optString("marketPkg");
            pkgName = json.optString("pkgName");
            // For the two example uniques, the first array entry is kept: '["a.png","b.png"]'
            // gives "a.png". An empty array '[]' leaves pic as the raw text "[]". Text that is not
            // an array, such as "a.png", fails to parse and passes through the bracket strip
            // unchanged.
            if ("FAVOURABLE_EXAMPLE".equals(unique) || "COMMON_EXAMPLE".equals(unique)) {
                try {
                    JSONArray ja = new JSONArray(pic);
                    if (ja.length() > 0) {
                        pic = ja.getString(0);
                    }
                } catch (Exception e) {
                    pic = pic.replace("[", "").replace("]", "");
                }
                icons = pic;
            }
            result = true;
        }

        return result;
    }
}
