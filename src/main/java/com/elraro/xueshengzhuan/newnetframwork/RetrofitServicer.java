/*
 * Retrofit endpoint declarations used by RetrofitClient; every method takes a full @Url, so the
 * path is chosen per call rather than by annotation. Bodies are returned as String Observables,
 * except for download, which streams a raw ResponseBody.
 */
package com.elraro.xueshengzhuan.newnetframwork;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * @Describe:Retrofit的请求类
 **/
public interface RetrofitServicer {

    /**
     * Sends params as an application/x-www-form-urlencoded body.
     */
    @FormUrlEncoded
    @POST
    Observable<String> post(@Url String url, @FieldMap Map<String, String> params);
    @GET
    Observable<String> get(@Url String url, @QueryMap Map<String, String> params);

    /**
     * Sends the string as the request body under JSON content and accept headers.
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})//需要添加头
    @POST
    Observable<String> postByJson(@Url String url, @Body String route);



    /**
     * Expects a multipart body such as the one RetrofitClient builds for UPLOAD.
     */
    @POST
    Observable<String> uploadFiles(@Url String url, @Body RequestBody requestBody);

    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url, @QueryMap Map<String, String> params);
}
