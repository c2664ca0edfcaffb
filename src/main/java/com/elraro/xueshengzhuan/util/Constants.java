package com.elraro.xueshengzhuan.util;

import android.os.Environment;

import com.elraro.xueshengzhuan.newnetframwork.config.ProjectInit;

/**
 * 常量配置
 */
public class Constants {

    /**
     * 手机外部存储的根路径，以"/"结尾
     */
    public static String SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";

    /**
     * 当天（按服务器时间）的key前缀，形如"2020-01-01_"，ActBase每次onResume时更新
     */
    public static String theDayKeyPrefix = "";

    /**
     * 接口地址（scheme+host，不以"/"结尾），与Retrofit的baseUrl相同，见ProjectInit。
     */
    public static String getUrl() {
        return ProjectInit.getApiHost();
    }
}
