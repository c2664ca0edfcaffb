/*
 * Builds an immutable request description from a builder, then executes it by HTTP method.
 * request() notifies the start listener and picks a RetrofitServicer call. It subscribes on the IO
 * scheduler and delivers results on the Android main thread. The results go to a fresh
 * BaseObserver. GET responses arrive unparsed; POST, POST_RAW and UPLOAD responses go through the
 * JSON envelope parsing in BaseObserver. Callbacks may be null; each use is null-checked
 * downstream.
 */
package com.elraro.xueshengzhuan.newnetframwork;

import com.elraro.xueshengzhuan.newnetframwork.callback.IError;
import com.elraro.xueshengzhuan.newnetframwork.callback.IFailure;
import com.elraro.xueshengzhuan.newnetframwork.callback.IRequest;
import com.elraro.xueshengzhuan.newnetframwork.callback.ISuccess;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * @Describe: 用于Retrofit和RxJava网络请求
 **/
public class RetrofitClient {

    //请求参数
    private final HashMap<String, String> PARAMS;
    //请求的json参数
    private final String JSONPARAMS;
    //请求的URL
    private final String URL;
    //成功回调
    private final ISuccess SUCCESS;
    //错误回调
    private final IFailure FAILURE;
    //错误码回调
    private final IError ERROR;
    //加载监听
    private final IRequest REQUEST;
    //上传文件请求体
    private final RequestBody BODY;
    //需要上传的文件
    private final List<File> FILES;
    //下载目录名
    private final String DOWNLOAD_DIR;
    //下载扩展名
    private final String EXTENSION;
    //下载文件名
    private final String FILENAME;

    /**
     * Stores references as given; params and files are not copied, so later changes to those
     * collections by the caller show up here.
     */
    public RetrofitClient(HashMap<String, String> params,
                          String jsonParams,
                          String url,
                          IRequest request,
                          ISuccess success,
                          IFailure failure,
                          IError error,
                          RequestBody body,
                          List<File> files,
                          String downLoaddir,
                          String extension,
                          String filename) {
        this.PARAMS = params;
        this.JSONPARAMS = jsonParams;
        this.URL = url;
        this.REQUEST = request;
        this.SUCCESS = success;
        this.FAILURE = failure;
        this.ERROR = error;
        this.BODY = body;
        this.FILES = files;
        this.DOWNLOAD_DIR = downLoaddir;
        this.EXTENSION = extension;
        this.FILENAME = filename;
    }

    /**
     * Entry point for the fluent chain, e.g.
     * create().url(u).params(p).success(s).build().request(HttpMethod.POST).
     */
    public static RetrofitClientBuilder create() {
        return new RetrofitClientBuilder();
    }

    /**
     * Each call creates a new observer bound to this client's callbacks; parseResult decides
     * whether the body is unwrapped from its JSON envelope.
     */
    public <T> Observer<T> getRequestObserver(boolean ParseResult) {
        return new BaseObserver<>(REQUEST, SUCCESS, FAILURE, ERROR, ParseResult);
    }

    /**
     * Mutable collector; setters overwrite earlier values and return the builder, and unset fields
     * stay null.
     */
    public static class RetrofitClientBuilder {
        //请求参数
        private HashMap<String, String> PARAMS;
        //请求的json参数
        private String JSONPARAMS;
        //请求的URL
        private String URL;
        //成功回调
        private ISuccess SUCCESS;
        //错误回调
        private IFailure FAILURE;
        //错误码回调
        private IError ERROR;
        //加载监听
        private IRequest REQUEST;
        //上传文件请求体
        private RequestBody BODY;

        //需要上传的文件
        private List<File> FILES;

        //下载目录名
        private String DOWNLOAD_DIR;
        //下载扩展名
        private String EXTENSION;
        //下载文件名
        private String FILENAME;

        public RetrofitClientBuilder params(HashMap<String, String> params) {
            this.PARAMS = params;
            return this;
        }

        public RetrofitClientBuilder jsonParams(String jsonParams) {
            this.JSONPARAMS = jsonParams;
            return this;
        }

        public RetrofitClientBuilder url(String url) {
            this.URL = url;
            return this;
        }

        public RetrofitClientBuilder request(IRequest request) {
            this.REQUEST = request;
            return this;
        }

        public RetrofitClientBuilder success(ISuccess success) {
            this.SUCCESS = success;
            return this;
        }

        public RetrofitClientBuilder failure(IFailure failure) {
            this.FAILURE = failure;
            return this;
        }

        public RetrofitClientBuilder error(IError error) {
            this.ERROR = error;
            return this;
        }

        public RetrofitClientBuilder files(List<File> files) {
            this.FILES = files;
            return this;
        }

        /**
         * Copies the current builder state into a new client; the builder can be reused
         * afterwards.
         */
        public RetrofitClient build() {
            return new RetrofitClient(PARAMS, JSONPARAMS, URL, REQUEST, SUCCESS,
                    FAILURE, ERROR, BODY, FILES, DOWNLOAD_DIR, EXTENSION, FILENAME);
        }

    }

    /***
     *  Request通过Retrofit请求网络，参数为HttpMethod枚举类型
     */
    public void request(HttpMethod method) {
        // Service instance comes from RetrofitCreator and uses the base URL and converters
        // configured there.
        RetrofitServicer service = RetrofitCreator.getRetrofitService();
        Observable<String> observable = null;
        if (this.REQUEST != null) {
            // Fires before any method check, so every early return below must balance it with
            // onRequestEnd.
            this.REQUEST.onRequestStart();
        }
        boolean parseResult = true;
        switch (method) {
            case GET:
                // GET results are handed to SUCCESS as the raw string, without code checks.
                parseResult = false;
                // Retrofit rejects a null @QueryMap, so a missing params map is replaced by an
                // empty one.
                observable = service.get(this.URL, this.PARAMS == null ? new HashMap<String, String>() : this.PARAMS);
                break;
            case POST:
                observable = service.post(this.URL, this.PARAMS);
                break;
            case POST_RAW:
                observable = service.postByJson(this.URL, this.JSONPARAMS);
                break;
            case PUT:
                break;
            case UPLOAD:
                // With nothing to upload no request is sent, and the listener is closed
                // immediately to match the earlier start.
                if (this.FILES == null || this.FILES.size() == 0) {
                    if (this.REQUEST != null) {
                        this.REQUEST.onRequestEnd();
                    }
                    return;
                }
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                // Each parameter becomes its own text form part, e.g. {"uid":"7"} adds a part
                // named uid with value 7.
                if (this.PARAMS != null) {
                    Set<String> keys = this.PARAMS.keySet();
                    Iterator<String> keysit = keys.iterator();
                    while (keysit.hasNext()) {
                        String key = keysit.next();
                        builder.addFormDataPart(key, this.PARAMS.get(key));
                    }
                }
                // Every file is added under the same part name "file" with its own filename, so
                // two files produce two "file" parts.
                for (File file : this.FILES) {
                    RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    builder.addFormDataPart("file", file.getName(), body);
                }
                MultipartBody body = builder.build();
                observable = service.uploadFiles(this.URL, body);
                break;
            case DOWNLOAD:
                break;
        }
        // Methods with no case, or cases that leave this null, subscribe nothing.
        if (observable != null) {
            // Network work runs on the IO scheduler and callbacks on the main thread, so handlers
            // may touch UI directly.
            observable.subscribeOn(Schedulers.io())//指定被观察者在IO线程进行订阅
                    .observeOn(AndroidSchedulers.mainThread())//最后在主线程中执行观察者回调
                    .subscribe(this.getRequestObserver(parseResult));
        }
    }

}
