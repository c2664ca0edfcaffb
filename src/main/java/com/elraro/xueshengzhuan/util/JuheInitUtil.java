/*
 * Keeps three app id and secret pairs as constants. initJuhe builds a BaseObj for the given
 * activity and initializes XWAdSdk with the XIANWAN pair.
 */
package com.elraro.xueshengzhuan.util;

import android.app.Activity;

import com.elraro.xueshengzhuan.BaseObj;
import com.xianwan.sdklibrary.helper.XWAdSdk;

public class JuheInitUtil {

	public static final String MIDONG_APPID = "YOUR_MIDONG_APPID";
	public static final String MIDONG_SECRET = "YOUR_MIDONG_SECRET";

	public static final String XIANWAN_APPID = "YOUR_XIANWAN_APPID";
	public static final String XIANWAN_SECRET = "YOUR_XIANWAN_SECRET";

	public static final String NINEONE_APPID = "YOUR_NINEONE_APPID";
	public static final String NINEONE_SECRET = "YOUR_NINEONE_SECRET";



	/**
	 * 初始化聚合墙信息
	 */
	public static void initJuhe(Activity mContext) {
		BaseObj baseObj = new BaseObj(mContext);
		baseObj.appContext.getString("UserId");
		baseObj.appContext.getBoolean("isnewuser");

		// XWAdSdk.init receives the activity as its context, together with the XIANWAN id and
		// secret.
		XWAdSdk.init(mContext, XIANWAN_APPID, XIANWAN_SECRET);

	}

}
