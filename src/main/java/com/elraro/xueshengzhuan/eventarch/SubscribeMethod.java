package com.elraro.xueshengzhuan.eventarch;

import java.lang.reflect.Method;

/**
 * 接收消息方法类
 */
public class SubscribeMethod {

    /**方法的标识**/
    private String tag;
    /**方法**/
    private Method method;
    /**方法的参数类型数组**/
    private Class<?>[] paramClasses;

    /**
     * One instance per tag, so a method with several tags has several entries.
     */
    public SubscribeMethod(String tag, Method method, Class<?>[] paramClasses) {
        this.tag = tag;
        this.method = method;
        this.paramClasses = paramClasses;
    }

    public String getTag() {
        return tag;
    }

    public Method getMethod() {
        return method;
    }

    public Class<?>[] getParamClasses() {
        return paramClasses;
    }
}
