package com.elraro.xueshengzhuan.bean;

import com.elraro.xueshengzhuan.entity.BaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class JietuBean extends BaseEntity {

    /** 序号  */
    public int index;

    /** 唯一标识 */
    public String unique;

    /** 标题  */
    public String title;

    /** 描述  */
    public String placeholder;

    /** 标题字段  */
    public String field;

    /** 背景图  */
    public String picUrl;


    /**
     * Returns false only for a null json. Missing keys give 0 or "" through optInt and optString.
     */
    @Override
    public boolean fromJson(JSONObject json) {

        boolean result = false;

        if (null != json) {
            index = json.optInt("index");
            unique = json.optString("unique");
            title = json.optString("title");
            placeholder = json.optString("placeholder");
            field = json.optString("field");
            // "icons" may hold a JSON array as text, and its first entry becomes picUrl, so
            // ["a.png","b.png"] yields a.png. An empty array gives an empty string.
            String pic = json.optString("icons");
            try {
                JSONArray ja = new JSONArray(pic);
                if (ja.length() > 0) {
                    pic = ja.getString(0);
                } else {
                    pic = "";
                }
            } catch (Exception e) {
                // Text that is not an array just loses its brackets, so a plain URL passes through
                // unchanged.
                pic = pic.replace("[", "").replace("]", "");
            }
            picUrl = pic;
            result = true;
        }

        return result;
    }
}
