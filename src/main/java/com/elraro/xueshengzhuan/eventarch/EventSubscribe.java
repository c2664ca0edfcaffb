/*
 * Runtime-retained method annotation whose tags list the event names a method listens for;
 * XSZEventBus reads it by reflection when an object registers.
 */
package com.elraro.xueshengzhuan.eventarch;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方法的订阅
 * 1.编写订阅的方法，并且进行该注解的声明
 * 2.进行{}内属性的标识声明，该标识用于事件分发时的关联
 */
@Retention(RetentionPolicy.RUNTIME)    //注解将 被 编译器记录、且 在运行时仍然有效
@Target(ElementType.METHOD)        //注解用于修饰方法
public @interface EventSubscribe {
    String[] tags();
}
