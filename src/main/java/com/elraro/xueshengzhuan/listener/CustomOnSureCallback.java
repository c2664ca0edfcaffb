package com.elraro.xueshengzhuan.listener;

/**
 * @Description : 自定义弹出框确定事件的回调接口
 */
public interface CustomOnSureCallback {
    /**
     * 点击确定回调的方法
     */
    void onSure();
}
