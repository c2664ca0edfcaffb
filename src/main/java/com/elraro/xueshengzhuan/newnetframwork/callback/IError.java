/*
 * Receives the code and message of a response envelope that BaseObserver rejects.
 */
package com.elraro.xueshengzhuan.newnetframwork.callback;

/**
 * @Describe: 网络请求响应返回的code
 **/
public interface IError {
    void onError(int code, String msg);
}
