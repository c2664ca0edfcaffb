/*
 * Request kinds that RetrofitClient.request switches on to choose a call.
 */
package com.elraro.xueshengzhuan.newnetframwork;

public enum HttpMethod {
    GET,
    POST,
    POST_RAW,
    PUT,
    PUT_RAW,
    DELETE,
    UPLOAD,
    DOWNLOAD
}
