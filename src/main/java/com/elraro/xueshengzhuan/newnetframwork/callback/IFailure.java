/*
 * Receives exceptions; connectFailure is true only for connection, timeout, network or
 * unknown-host errors.
 */
package com.elraro.xueshengzhuan.newnetframwork.callback;

/**
 * @Describe: 网络请求失败回调
 **/
public interface IFailure {
    void onFailure(Throwable throwable, boolean connectFailure);
}
