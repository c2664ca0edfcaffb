package com.xszhuan.qifei.app;

import android.content.Context;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

/**
 * 请求参数签名：参数按key升序拼成"k1=v1&k2=v2&key=密钥"，取MD5的32位大写十六进制。
 * Same scheme as the task SDK's Md5SignUtil. The caller (SignUtil) has already dropped empty
 * values; "sign" itself is never signed.
 */
public class ParamIinfo {

    /**
     * 签名密钥（占位，正式值由服务端约定）
     */
    private static final String SIGN_KEY = "YOUR_APP_SIGN_KEY";

    public static String mapToString(Context context, Map<String, String> params) throws Exception {
        Set<String> set = params.keySet();
        String[] keys = set.toArray(new String[set.size()]);
        Arrays.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if ("sign".equals(key)) {
                continue;
            }
            String value = params.get(key);
            if (value != null && value.length() > 0) {
                sb.append(key).append("=").append(value).append("&");
            }
        }
        sb.append("key=").append(SIGN_KEY);

        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] temp = md.digest(sb.toString().getBytes("UTF-8"));
        StringBuilder buffer = new StringBuilder();
        for (byte b : temp) {
            buffer.append(Integer.toHexString((b & 255) | 256).substring(1, 3));
        }
        return buffer.toString().toUpperCase();
    }
}
