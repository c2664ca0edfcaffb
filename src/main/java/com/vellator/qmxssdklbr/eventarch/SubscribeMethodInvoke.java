/*
 * Pairs a subscriber method with the object it runs on; XSZEventBus stores these per tag and
 * unRegister removes them by identity.
 */
package com.vellator.qmxssdklbr.eventarch;

/**
 * 将接收消息的方法，绑定到具体的实例中
 */
public class SubscribeMethodInvoke {

    public SubscribeMethod subscribeMethod;
    public Object target;

    public SubscribeMethodInvoke(SubscribeMethod subscribeMethod, Object target) {
        this.subscribeMethod = subscribeMethod;
        this.target = target;
    }

}
