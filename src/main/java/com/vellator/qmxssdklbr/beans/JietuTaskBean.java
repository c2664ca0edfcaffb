/*
 * Holds one task entry, built either from JSON by fromJson or from every value by the full
 * constructor. The type and shareType codes are meant to match the constant sets declared here.
 * fromJson fills each field with optString or optInt, so a missing key gives "" or 0, and it
 * returns false only for a null object.
 */
package com.vellator.qmxssdklbr.beans;

import com.vellator.qmxssdklbr.util.Tool;

import org.json.JSONArray;
import org.json.JSONObject;

public class JietuTaskBean extends BaseEntity {

	public static final int TYPE_NOTHING = 0;
	public static final int TYPE_IN_H5 = 1;
	public static final int TYPE_OUT_H5 = 2;
	/**
	 * These are aliases: a type of 1 means both TYPE_IN_H5 and TYPE_SAVE, and a type of 2 means
	 * both TYPE_OUT_H5 and TYPE_SHARE.
	 */
	public static final int TYPE_SAVE = TYPE_IN_H5;
	public static final int TYPE_SHARE = TYPE_OUT_H5;
	public static final int TYPE_QQ_CODE = 3;
	public static final int TYPE_QQ_GROUP = 4;
	public static final int TYPE_OPEN_APP = 5;
	public static final int TYPE_OPEN_SCHAME = 6;
	public static final int TYPE_OPEN_ACTIVITY = 7;
	public static final int TYPE_DOWNLOAD_APK = 8;
	
	public static final int SHARE_TYPE_NOTHING = 0;
	public static final int SHARE_TYPE_CIRCLE = 1;
	public static final int SHARE_TYPE_WX = 2;
	public static final int SHARE_TYPE_QZONE = 3;
	public static final int SHARE_TYPE_QQ = 4;

	public int index;
	public String unique;

	public String title;
	public String subTitle;

	public int type;
	public int shareType;
	public String action;
	public String extra;

	public String url;
	public String btnText;
	public String copyText;
	public String icons;
	public String keyword;
	
	public String marketUrl;
	public String marketPkg;
	public String pkgName;

	@Override
	public boolean fromJson(JSONObject json) {
		if (json != null) {
			index = json.optInt("index");
			unique = json.optString("unique");

			title = json.optString("title");
			subTitle = json.optString("subTitle");

			// A missing type or shareType reads as 0, which is TYPE_NOTHING and
			// SHARE_TYPE_NOTHING.
			type = json.optInt("type");
			shareType = json.optInt("shareType");
			action = json.optString("action");
			extra = json.optString("extra");

			url = json.optString("url");
			btnText = json.optString("btnText");
			// Falls back to the "buttonText" key when Tool.isEmpty judges the "btnText" value
			// empty.
			if(Tool.isEmpty(btnText)){
				btnText = json.optString("buttonText");
			}
			copyText = json.optString("copyText");
			icons = json.optString("icons");
			keyword = json.optString("keyword");
			
			marketUrl = json.optString("marketUrl");
			marketPkg = json.optString("marketPkg");
			pkgName = json.optString("pkgName");

			// Only these two unique ids have icons reduced to its first URL; every other entry
			// keeps the raw "icons" string. Example: ["x.png","y.png"] becomes "x.png", while an
			// empty array leaves "[]" as it is.
			if("FAVOURABLE_EXAMPLE".equals(unique) || "COMMON_EXAMPLE".equals(unique)){
				try{
					JSONArray jsonArray = new JSONArray(icons);
					if(jsonArray.length()>0){
						icons = jsonArray.getString(0);
					}
				}catch (Exception e){
					icons = icons.replace("[", "");
					icons = icons.replace("]", "");
				}
			}

			return true;
		}
		return false;
	}

	/**
	 * Leaves every field at its default value until fromJson or direct assignment fills it.
	 */
	public JietuTaskBean() {
		
	}
	
	public JietuTaskBean(int index, String unique, String title,
			String subTitle, int type, int shareType, String action,
			String extra, String url, String btnText, String copyText,
			String icons, String keyword, String marketUrl,
			String marketPkg, String pkgName) {
		super();
		this.index = index;
		this.unique = unique;
		this.title = title;
		this.subTitle = subTitle;
		this.type = type;
		this.shareType = shareType;
		this.action = action;
		this.extra = extra;
		this.url = url;
		this.btnText = btnText;
		this.copyText = copyText;
		this.icons = icons;
		this.keyword = keyword;
		this.marketUrl = marketUrl;
		this.marketPkg = marketPkg;
		this.pkgName = pkgName;
	}
	
}
