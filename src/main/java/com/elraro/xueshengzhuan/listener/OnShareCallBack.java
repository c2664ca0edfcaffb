package com.elraro.xueshengzhuan.listener;

/**
 * @Description : 分享回调接口
 */
public interface OnShareCallBack {
    /**
     * 分享成功后回调
     * @param type 分享到的平台标识
     */
    void onShareSuccess(int type);

    /**
     * 分享失败回调
     */
    void onShareFailure(String errorMessage);
}
