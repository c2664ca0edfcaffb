/*
 * Builds the parameter maps sent with requests, using values read from a BaseObj's appContext
 * store and from the package manager. The constructor runs initParams once, filling a map of fixed
 * entries: a platform string, package name, version code and name, a sign code and a nonce.
 * getFixedParams writes a fresh timestamp into that same map on each call and returns it.
 * getFixedDeviceParams builds a new map of "userDevice."-prefixed entries on each call.
 * getInstance builds a new object every time, so each call re-reads all fixed values and draws a
 * new nonce.
 */
package com.elraro.xueshengzhuan.util;

import android.content.Context;

import com.elraro.xueshengzhuan.BaseObj;

import java.util.HashMap;

public class FixedParamsUtil {

    /**
     * Created in initParams; both getters read from its appContext, so they rely on the
     * constructor having run initParams first.
     */
    private BaseObj baseObj ;

    /**
     * One map object is handed out by every getFixedParams call on this instance, so a caller that
     * changes it changes what later callers see.
     */
    private HashMap<String,String> fixedParamsMap;

    /**
     * Holds only the most recently built instance; getInstance overwrites it on every call and
     * never returns an earlier one.
     */
    private static FixedParamsUtil mFixedParamsUtil;

    FixedParamsUtil(Context context){
        initParams(context);
    }

    /**
     * No reuse: each call constructs a new BaseObj and map, and replaces the static field.
     */
    public static   FixedParamsUtil getInstance(Context context){
        mFixedParamsUtil = new FixedParamsUtil(context);
        return mFixedParamsUtil;
    }

    private void initParams(Context context){
        baseObj = new BaseObj(context);

        fixedParamsMap = new HashMap<String, String>();

        // The key is used as spelled, "paltform"; its value joins the three stored strings with
        // "/" between them, as model/release/sdkInt.
        fixedParamsMap.put("paltform",baseObj.appContext.getString("osModel") + "/" + baseObj.appContext.getString("osRelease") + "/" + baseObj.appContext.getString("osSdkInt"));  //平台设备
        fixedParamsMap.put("packageName",context.getPackageName());  //包名
        fixedParamsMap.put("versionCode", String.valueOf(Tool.getVersionCode(context)));  //版本号
        fixedParamsMap.put("versionName",Tool.getVersionName(context));  //版本名
        fixedParamsMap.put("signCode","1");  //签名code
        // The nonce is drawn once per instance, so repeated getFixedParams calls on one instance
        // send the same nonceStr with different timestamps.
        fixedParamsMap.put("nonceStr", com.elraro.xueshengzhuan.util.netUtil.SignUtil.generateNonceStr());  //随机数
    }


    public HashMap<String,String> getFixedParams(){
        // Local clock minus the long stored under "shijiancha": a local time of 1000500 with a
        // stored value of 500 gives 1000000.
        long tempTimestamp = (System.currentTimeMillis() - baseObj.appContext.getLong("shijiancha"));
        // Overwrites the previous timestamp entry, so a map reference kept from an earlier call
        // also shows the new value.
        fixedParamsMap.put("timestamp", String.valueOf(tempTimestamp));  //时间戳
        return  fixedParamsMap;
    }

    public HashMap<String,String> getFixedDeviceParams(){
        // A new map per call, so callers may add to or change it without affecting one another.
        HashMap<String, String> userMap = new HashMap<String, String>();
        userMap.put("userDevice.deviceId", baseObj.appContext.getString("imei"));
        userMap.put("userDevice.androidId", baseObj.appContext.getString("android_id"));
        userMap.put("userDevice.lineNumberOne", baseObj.appContext.getString("phone_number"));
        userMap.put("userDevice.simSerialNumber", baseObj.appContext.getString("simSerialNumber"));
        userMap.put("userDevice.subscriberId", baseObj.appContext.getString("imsi"));
        userMap.put("userDevice.simCountryIso", baseObj.appContext.getString("simCountryIso"));
        userMap.put("userDevice.simOperator", baseObj.appContext.getString("simOperator"));
        // Map keys and store keys do not always match: here simOperatorName reads "OperatorName",
        // and below macAddress and name read the bluetooth entries.
        userMap.put("userDevice.simOperatorName", baseObj.appContext.getString("OperatorName"));
        userMap.put("userDevice.networkCountryIso", baseObj.appContext.getString("networkCountryIso"));
        userMap.put("userDevice.networkOperator", baseObj.appContext.getString("networkOperator"));
        userMap.put("userDevice.networkOperatorName", baseObj.appContext.getString("networkOperatorName"));
        userMap.put("userDevice.networkType", baseObj.appContext.getString("networkType"));
        userMap.put("userDevice.phoneType", baseObj.appContext.getString("phoneType"));
        userMap.put("userDevice.simState", baseObj.appContext.getString("simState"));
        userMap.put("userDevice.macAddress", baseObj.appContext.getString("bluetoothMacAddress"));
        userMap.put("userDevice.name", baseObj.appContext.getString("bluetoothName"));
        userMap.put("userDevice.deviceSoftwareVersion", baseObj.appContext.getString("deviceSoftwareVersion"));
        userMap.put("userDevice.cpuInfo", baseObj.appContext.getString("cpuInfo"));
        userMap.put("userDevice.radioVersion", baseObj.appContext.getString("radioVersion"));
        userMap.put("userDevice.osRelease", baseObj.appContext.getString("osRelease"));
        userMap.put("userDevice.osSdk", baseObj.appContext.getString("osSdk"));
        userMap.put("userDevice.osBrand", baseObj.appContext.getString("osBrand"));
        userMap.put("userDevice.osModel", baseObj.appContext.getString("osModel"));
        userMap.put("userDevice.osId", baseObj.appContext.getString("osId"));
        userMap.put("userDevice.osDisplay", baseObj.appContext.getString("osDisplay"));
        userMap.put("userDevice.osProduct", baseObj.appContext.getString("osProduct"));
        userMap.put("userDevice.osManufacturer", baseObj.appContext.getString("osManufacturer"));
        userMap.put("userDevice.osDevice", baseObj.appContext.getString("osDevice"));
        userMap.put("userDevice.osHardware", baseObj.appContext.getString("osHardware"));
        userMap.put("userDevice.osFingerprint", baseObj.appContext.getString("osFingerprint"));
        userMap.put("userDevice.osSerial", baseObj.appContext.getString("osSerial"));
        userMap.put("userDevice.osType", baseObj.appContext.getString("osType"));
        userMap.put("userDevice.osTags", baseObj.appContext.getString("osTags"));
        userMap.put("userDevice.osHost", baseObj.appContext.getString("osHost"));
        userMap.put("userDevice.osUser", baseObj.appContext.getString("osUser"));
        userMap.put("userDevice.osCodename", baseObj.appContext.getString("osCodename"));
        userMap.put("userDevice.osBuildIncremental", baseObj.appContext.getString("osBuildIncremental"));
        userMap.put("userDevice.osBoard", baseObj.appContext.getString("osBoard"));
        userMap.put("userDevice.osBootloader", baseObj.appContext.getString("osBootloader"));
        userMap.put("userDevice.osTime", baseObj.appContext.getString("osTime"));
        userMap.put("userDevice.osSdkInt", baseObj.appContext.getString("osSdkInt"));
        userMap.put("userDevice.osCpuAbi1", baseObj.appContext.getString("osCpuAbi1"));
        userMap.put("userDevice.osCpuAbi2", baseObj.appContext.getString("osCpuAbi2"));
        userMap.put("userDevice.wifiAddress", baseObj.appContext.getString("wifiAddress"));
        userMap.put("userDevice.wifiSsid", baseObj.appContext.getString("wifiSsid"));
        userMap.put("userDevice.wifiBssid", baseObj.appContext.getString("wifiBssid"));
        userMap.put("userDevice.wifiIpAddress", baseObj.appContext.getString("wifiIpAddress"));
        return userMap;
    }
}
