package com.elraro.xueshengzhuan.eventarch;

/**
 * 将接收消息的方法，绑定到具体的实例中
 */
public class SubscribeMethodInvoke {

    private SubscribeMethod subscribeMethod;
    private Object subscribeObject;

    /**
     * subscribeObject is the registered instance. unRegister matches it by identity.
     */
    public SubscribeMethodInvoke(SubscribeMethod subscribeMethod, Object subscribeObject) {
        this.subscribeMethod = subscribeMethod;
        this.subscribeObject = subscribeObject;
    }

    public SubscribeMethod getSubscribeMethod() {
        return subscribeMethod;
    }

    public Object getSubscribeObject() {
        return subscribeObject;
    }
}
