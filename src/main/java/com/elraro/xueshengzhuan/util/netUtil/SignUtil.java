/*
 * Builds the sign value for request maps. mapToString copies the non-empty entries, strips emoji
 * from their values and passes the copy to ParamIinfo.mapToString, returning an empty string if
 * that throws. filterEmoji does the stripping, and generateNonceStr returns random 32-character
 * hex strings.
 */
package com.elraro.xueshengzhuan.util.netUtil;

import android.content.Context;
import android.text.TextUtils;

import com.xszhuan.qifei.app.ParamIinfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sign签名工具。
 */
public final class SignUtil {

    public static String mapToString(Context context, Map<String, String> paramsMap) {
        Map<String, String> map = new HashMap<>();
        Set<String> set = paramsMap.keySet();
        for (String key : set) {
            String valueStr = paramsMap.get(key);
            // Null and empty values are left out of the copy, so they add nothing to the
            // signature; the caller's map is only read.
            if (!TextUtils.isEmpty(valueStr)) {
                map.put(key, filterEmoji(valueStr));
            }
        }
        try {
            return ParamIinfo.mapToString(context, map);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String filterEmoji(String source) {
        if (source == null) {
            return source;
        }
        // The first two classes match the supplementary code points U+1F000–U+1F3FF and
        // U+1F400–U+1F7FF, written as surrogate pairs; the third matches the BMP range
        // U+2600–U+27FF.
        Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        Matcher emojiMatcher = emoji.matcher(source);
        if (emojiMatcher.find()) {
            source = emojiMatcher.replaceAll("");
            return source;
        }
        return source;
    }

    public static String generateNonceStr(){
        // A random UUID's 36-character text, minus its four hyphens, leaves 32 lowercase hex
        // digits.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }
}
