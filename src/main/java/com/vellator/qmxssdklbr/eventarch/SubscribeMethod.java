/*
 * Holds one tag-to-method binding found by reflection, with the method's parameter types kept so
 * post can match arguments against them.
 */
package com.vellator.qmxssdklbr.eventarch;

import java.lang.reflect.Method;

/**
 * 接收消息方法类
 */
public class SubscribeMethod {

    /**方法的标识**/
    public String tag;
    /**方法**/
    public Method method;
    /**方法的参数类型数组**/
    public Class<?>[] parameterTypes;

    public SubscribeMethod(String tag, Method method, Class<?>[] parameterTypes) {
        this.tag = tag;
        this.method = method;
        this.parameterTypes = parameterTypes;
    }


}
