/*
 * Supplies an access token for the task-wall API. A stored token is reused until 16 hours of
 * adjusted time have passed; otherwise a new one is requested. getToken reads the cached token and
 * its fetch time from stored settings through BaseObj. When the token is missing or expired,
 * getTokenByApi builds a signed query from stored device fields and sends it to the host chosen by
 * apiHost. On a usable reply it saves the token and its time, then calls back. Results arrive only
 * through the TokenCallback: at once from the cache, or later from the network callback.
 */
package com.elraro.xueshengzhuan.nineonecpl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.elraro.xueshengzhuan.BaseObj;
import com.elraro.xueshengzhuan.app.AppConfig;
import com.elraro.xueshengzhuan.nineonecpl.tokencallback.TokenCallback;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.MD52;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Has no mutable fields; the token and its fetch time live in the app's stored settings, so every
 * caller shares the same cache.
 */
public class NineoneTokenUtil {
    //一个token的有效时间
    private static final long TOKEN_AVAILABLE = 16 * 60 * 60 * 1000;
    /** System property naming another 91taojin API host ("host:port" or "scheme://host:port"). */
    public static final String PROPERTY_HOST = "xsz.taojin.host";
    /** AppConfig key naming another 91taojin API host, read when the property is unset. */
    public static final String KEY_HOST = "taojin_host";

    /**
     * The 91taojin API address, no trailing "/": the system property, then the stored pref, then
     * https://api.91taojin.com (the order ProjectInit follows for the app's own host).
     */
    public static String apiHost(Context context) {
        String host = System.getProperty(PROPERTY_HOST);
        if (TextUtils.isEmpty(host)) {
            host = AppConfig.getAppConfig(context).getString(KEY_HOST);
        }
        if (TextUtils.isEmpty(host)) {
            // The default already has a scheme and no trailing slash, so it is returned without
            // the normalising steps below.
            return "https://api.91taojin.com";
        }
        host = host.contains("://") ? host : "http://" + host;
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }
    /**
     * 获取token，本地保存的token未过期时直接使用，否则重新请求接口
     */
    public static void getToken(Context context, TokenCallback tokenCallback){
        // baseObj.appContext is the key-value store read here for the token, the time offset and
        // all device fields.
        BaseObj baseObj = new BaseObj(context);
        String nineoneToken = baseObj.appContext.getString("nineoneToken");

        // A null or empty cached token always leads to a network fetch.
        if (!Tool.isEmptyNull(nineoneToken)){
              // Both sides use the clock shifted by "shijiancha", because getTokenByApi stores the
              // fetch time the same way. With TOKEN_AVAILABLE at 57,600,000 ms (16 h), a token
              // stored at 1,000,000 expires once the adjusted time reaches 58,600,000.
              if (System.currentTimeMillis() - baseObj.appContext.getLong("shijiancha") - baseObj.appContext.getLong("getNineoneTokenTime") >= TOKEN_AVAILABLE){
                  MyLog.e("getTokenByApi:token has been out of time,need to get again");
                  getTokenByApi(context, baseObj, tokenCallback);
              }else {
                  MyLog.e("get Token By local save");
                  // The callback runs on the caller's thread before getToken returns, unlike the
                  // network path.
                  tokenCallback.onSuccess(nineoneToken);
              };
        }else {
            MyLog.e("getTokenByApi:token has never got before");
            getTokenByApi(context, baseObj,tokenCallback);
        }
    }

    private static void getTokenByApi(Context context, BaseObj baseObj, TokenCallback tokenCallback){
        int width = DisplayUtil.getScreenWidth(context);
        int height = DisplayUtil.getScreenHeight(context);
        // For example, a width of 1080 and a height of 1920 give "1080x1920"; the same string goes
        // into both the query and the signature.
        String screenResolution = width + "x" + height;

        HashMap<String, String> map = new HashMap<>();
        map.put("MtId","YOUR_MT_ID");
        //user id 用户用于积分流水
        map.put("MtIDUser", baseObj.appContext.getString("UserId"));
        //设备 IMEI
        map.put("IMEI", baseObj.appContext.getString("imei"));
        //设备IMSI
        map.put("IMSI", baseObj.appContext.getString("imsi"));
        //设备的 androidid
        map.put("AndroidId", baseObj.appContext.getString("android_id"));
        //屏幕分辨率width x height
        map.put("ScreenResolution", screenResolution);
        //当前应用的 Package 包名
        map.put("Package", context.getPackageName());
        //设备序列号
        map.put("SerialNumber",  baseObj.appContext.getString("osSerial"));
        //设备型号
        map.put("MobileModel", baseObj.appContext.getString("osModel"));
        //设备系统版本
        map.put("SysVer", baseObj.appContext.getString("osRelease"));

        //md5(base64(AndroidId#IMEI#IMSI#MobileModel#MtIDUser#MtId#Package#ScreenResolution#SerialNumber#SysVer#密钥))
        String sourceSign = baseObj.appContext.getString("android_id") + "#" + baseObj.appContext.getString("imei")
                + "#" +baseObj.appContext.getString("imsi") + "#" + baseObj.appContext.getString("osModel")
                + "#" + baseObj.appContext.getString("UserId") + "#" + "YOUR_MT_ID"
                + "#" + context.getPackageName() + "#" + screenResolution + "#" + baseObj.appContext.getString("osSerial")
                + "#" + baseObj.appContext.getString("osRelease") + "#" + "YOUR_SIGN_KEY";

        // NO_WRAP keeps line breaks out of the encoded text, so the MD5 covers only the Base64
        // characters.
        byte[] result = Base64.encode(sourceSign.getBytes(), Base64.NO_WRAP);
        String resultString = new String(result);
        // The digest is lowercased, so the sent value does not depend on the case MD52 returns.
        String sign = MD52.GetMD5Code(resultString).toLowerCase();
        map.put("sign", sign);

        MyLog.e(new Gson().toJson(map));

        // The same map, including "sign", becomes the query of the request, and the path is
        // appended to the normalised host.
        NetRequestUtil.getInstance(context).get(0, apiHost(context) + "/app/json/act/getToken", map, new HttpUtil.HttpRequestCallBack() {
            @Override
            public void onSuccess(String data) {
                MyLog.e(data);

                JSONObject obj = null;
                // A reply that is not valid JSON is silently ignored here: obj stays null and the
                // raw text goes to the failure callback below.
                try {
                    obj = new JSONObject(data);
                }catch (Exception e){}

                // Success needs a "data" object with a non-empty "Token"; for example,
                // {"data":{"Token":""}} is treated as a failure.
                if (obj != null && obj.optJSONObject("data") != null){
                    JSONObject dataJson = obj.optJSONObject("data");
                    String token = dataJson.optString("Token");
                    if (!Tool.isEmptyNull(token)){
                        // The token and its time are saved before onSuccess, so a getToken call
                        // made inside the callback finds them cached.
                        baseObj.appContext.setString("nineoneToken", token);
                        // Saved in the same shifted clock that the expiry check in getToken
                        // subtracts.
                        baseObj.appContext.setLong("getNineoneTokenTime", System.currentTimeMillis() - baseObj.appContext.getLong("shijiancha"));
                        tokenCallback.onSuccess(token);
                        return;
                    }
                }

                // The unchanged response body is passed on, so callers can inspect what the server
                // sent.
                tokenCallback.onFial(data);
            }

            @Override
            public void onFail(String data) {
                MyLog.e(data);
                // Transport failures are forwarded the same way as unusable replies.
                tokenCallback.onFial(data);
            }
        });
    }

}
