/*
 * Brackets a request, with start before sending and end after termination or an empty upload.
 */
package com.elraro.xueshengzhuan.newnetframwork.callback;

/**
 * @Describe: 网络请求监听
 **/
public interface IRequest {
    void onRequestStart();

    void onRequestEnd();
}
