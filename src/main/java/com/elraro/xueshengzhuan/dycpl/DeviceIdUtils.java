/*
 * Gathers device identifiers from TelephonyManager and Settings and combines them into one JSON
 * string. Each single getter catches every exception, including a missing method or a denied
 * permission, and returns "" instead. getDeviceIds calls all of them, drops empty values and
 * duplicates, and numbers what remains. The Android ID and, on API 29 and above, a stored OAID are
 * added under fixed keys.
 */
package com.elraro.xueshengzhuan.dycpl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.elraro.xueshengzhuan.BaseObj;

import java.lang.reflect.Method;
import java.util.HashSet;

import org.json.JSONObject;

public class DeviceIdUtils {





    /**
     * The slot-specific getDeviceId(int) is found and invoked by reflection, so a device whose
     * TelephonyManager lacks it falls through to the catch and yields "".
     */
    public static String getDeviceId(Context context, int slotId){
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // 获取方法
            Method m = telephony.getClass().getMethod("getDeviceId", int.class);
            // 获取值
            String imei = (String) m.invoke(telephony, slotId);
            return imei;
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Same reflective pattern for getImei(int). slot selects the SIM slot, and 0 and 1 are the
     * only slots queried by getDeviceIds.
     */
    public static String getImei(Context context, int slot){
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // 反射调用 TelephonyManager 的 getImei 方法
            Method m = telephony.getClass().getMethod("getImei", int.class);
            // 调用方法，获取 IMEI 号, slot为卡槽id
            String imei = (String) m.invoke(telephony, slot);
            return imei;
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    @SuppressLint("MissingPermission")
    public static String getDeviceId(Context context){
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = telephonyManager.getDeviceId();
            return deviceId;
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reflective no-argument getImei. The same IMEI often also comes back from the slot variants,
     * and the set in getDeviceIds removes such repeats.
     */
    public static String getImei(Context context){
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // 反射调用 TelephonyManager 的 getImei 方法
            Method m = telephony.getClass().getMethod("getImei");
            // 调用方法，获取 IMEI 号
            String imei = (String) m.invoke(telephony);
            return imei;
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    public static String getAndroidId(Context context){
        try {
            return Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    public static String getDeviceIds(Context context){
        try {
            String deviceId0 = getDeviceId(context, 0);
            String deviceId1 = getDeviceId(context, 1);
            String imei0 = getImei(context, 0);
            String imei1 = getImei(context, 1);
            String deviceId = getDeviceId(context);
            String imei = getImei(context);

            // A HashSet removes identical values returned by different getters, so a single-SIM
            // phone reporting one IMEI everywhere contributes it once.
            HashSet<String> hashSet = new HashSet<>();
            if(!TextUtils.isEmpty(deviceId0)){
                hashSet.add(deviceId0);
            }
            if(!TextUtils.isEmpty(deviceId1)){
                hashSet.add(deviceId1);
            }
            if(!TextUtils.isEmpty(imei0)){
                hashSet.add(imei0);
            }
            if(!TextUtils.isEmpty(imei1)){
                hashSet.add(imei1);
            }
            if(!TextUtils.isEmpty(deviceId)){
                hashSet.add(deviceId);
            }
            if(!TextUtils.isEmpty(imei)){
                hashSet.add(imei);
            }

            JSONObject jsonObject = new JSONObject();
            // Keys start at "1" and follow HashSet iteration order, which does not follow
            // insertion order. The key a given identifier lands under can therefore differ between
            // builds or runs.
            int index = 0;
            for (String val : hashSet){
                index++;
                jsonObject.put(String.valueOf(index), val);
            }
            String androidId = getAndroidId(context);
            if(!TextUtils.isEmpty(androidId)){
                jsonObject.put("6", androidId);
            }
            // The OAID is read from BaseObj's stored preferences under "device_oaid" rather than
            // queried here, and only when SDK_INT is 29 or higher. It is stored under key "7".
            if(Build.VERSION.SDK_INT >= 29){
                String deviceOaid = new BaseObj(context).appContext.getString("device_oaid");
                if(!TextUtils.isEmpty(deviceOaid)){
                    jsonObject.put("7", deviceOaid);
                }
            }

            return jsonObject.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }
}
