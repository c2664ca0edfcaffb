package com.elraro.xueshengzhuan.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 双卡信息：两个卡槽的运营商代码（MCC+MNC）
 */
public class CTelephoneInfo {

    private static CTelephoneInfo instance;

    private Context mContext;
    private String iNumeric1;
    private String iNumeric2;

    private CTelephoneInfo(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized CTelephoneInfo getInstance(Context context) {
        if (instance == null) {
            instance = new CTelephoneInfo(context);
        }
        return instance;
    }

    /**
     * Reads the operator code of slot 0 and slot 1 through the hidden per-slot getter; slot 0
     * falls back to the public getSimOperator().
     */
    public void setCTelephoneInfo() {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return;
        }
        iNumeric1 = getOperatorBySlot(tm, "getSimOperatorNumericForPhone", 0);
        iNumeric2 = getOperatorBySlot(tm, "getSimOperatorNumericForPhone", 1);
        if (TextUtils.isEmpty(iNumeric1)) {
            try {
                iNumeric1 = tm.getSimOperator();
            } catch (Exception e) {
            }
        }
    }

    private String getOperatorBySlot(TelephonyManager tm, String methodName, int slotId) {
        try {
            Method method = tm.getClass().getMethod(methodName, int.class);
            Object result = method.invoke(tm, slotId);
            return result == null ? null : result.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 运营商代码：卡1有则取卡1，否则取卡2，都没有为null
     */
    public String getINumeric() {
        if (!TextUtils.isEmpty(iNumeric1)) {
            return iNumeric1;
        }
        return iNumeric2;
    }
}
