package com.elraro.xueshengzhuan.util;

import java.util.Random;

/**
 * 随机串工具
 */
public class RandomUtil {

    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyz";

    /**
     * 由数字与小写字母随机组成、长度为length的串
     */
    public static String createMergeSerial(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
