/*
 * Receives a raw String, JSONObject or JSONArray, depending on whether parsing applies.
 */
package com.elraro.xueshengzhuan.newnetframwork.callback;

/**
 * @Describe: 网络请求响应回调JSON
 **/
public interface ISuccess<T extends Object> {
    void onSuccess(T response);
}
