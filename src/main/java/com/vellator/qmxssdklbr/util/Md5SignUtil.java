/*
 * Computes an uppercase MD5 signature over request parameters. Keys are sorted, the sign entry and
 * empty values are skipped, and the rest are joined as key=value&. The string ends with key= and
 * the secret, so {b=2, a=1, c=} gives "a=1&b=2&key=" plus the secret, which is hashed as UTF-8.
 */
package com.vellator.qmxssdklbr.util;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

/**
 * 
 * 用于给网络阿英请求创造sign值，md5加密
 * 
 */
public final class Md5SignUtil {

    /**
     *
     * @param params 参数集合
     * @param virtualKey 签名密钥
     * @return 大写的MD5签名
     * @throws Exception
     */
    @SuppressWarnings("rawtypes")
    public static String sign(Map<String, String> params, String virtualKey) throws Exception{
        Set set = params.keySet();
        Object[] obj = set.toArray(new Object[set.size()]);
        StringBuilder sb = new StringBuilder();
        Arrays.sort(obj);
        for (Object anObj : obj) {
            String key = String.valueOf(anObj);
            if (key.equals(SignConstant.SIGN)) {
                continue;
            }
            String value = params.get(key);
            if (value.length() > 0) {
                sb.append(key).append(SignConstant.EQU).append(value)
                        .append(SignConstant.AND);
            }
        }

        sb.append("key=").append(virtualKey);

        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] temp;
        temp = md.digest(sb.toString().getBytes("UTF-8"));
        StringBuilder buffer = new StringBuilder();
        for (byte b : temp) {
            // OR-ing with 256 forces three hex digits, so substring(1,3) keeps two of them
            // including any leading zero. For example, byte 0x0A gives "10a", which becomes "0a".
            buffer.append(Integer.toHexString((b & 255) | 256).substring(1, 3));
        }
        return buffer.toString().toUpperCase();
    }

    public class SignConstant
    {
        public static final String AND = "&";
        public static final String EQU = "=";
        public static final String SIGN = "sign";
    }
}
