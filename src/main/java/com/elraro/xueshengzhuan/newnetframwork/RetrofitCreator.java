package com.elraro.xueshengzhuan.newnetframwork;

import com.elraro.xueshengzhuan.newnetframwork.config.ProjectInit;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * @Describe: 创建Retrofit及请求接口，baseUrl为ProjectInit配置的接口地址
 **/
public class RetrofitCreator {

    private static final int TIME_OUT = 60;

    private static OkHttpClient okHttpClient;
    private static RetrofitServicer retrofitService;
    private static String serviceHost;

    /**
     * 获取请求接口。The service is made on first use and made again only when the configured
     * host has changed (ProjectInit.init ran again with another host).
     */
    public static synchronized RetrofitServicer getRetrofitService() {
        String host = ProjectInit.getApiHost();
        if (retrofitService == null || !host.equals(serviceHost)) {
            retrofitService = createRetrofit(host).create(RetrofitServicer.class);
            serviceHost = host;
        }
        return retrofitService;
    }

    private static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .addInterceptor(RetrofitCreator::toApiHostScheme)
                    .build();
        }
        return okHttpClient;
    }

    /**
     * A URL built as "https://" + a stored host (the ad wall's xwHost) that names the API host's
     * own host:port goes with the API host's scheme, since that server may speak plain http.
     */
    private static okhttp3.Response toApiHostScheme(okhttp3.Interceptor.Chain chain) throws IOException {
        okhttp3.Request request = chain.request();
        okhttp3.HttpUrl api = okhttp3.HttpUrl.parse(ProjectInit.getApiHost());
        okhttp3.HttpUrl url = request.url();
        if (api != null && !api.scheme().equals(url.scheme()) && api.host().equals(url.host()) && api.port() == url.port()) {
            request = request.newBuilder().url(url.newBuilder().scheme(api.scheme()).port(api.port()).build()).build();
        }
        return chain.proceed(request);
    }

    /**
     * Paths start with "/", so they resolve against the host root.
     */
    private static Retrofit createRetrofit(String host) {
        return new Retrofit.Builder()
                .baseUrl(host + "/")
                .client(getOkHttpClient())
                .addConverterFactory(new StringConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Replies are read as the raw body text and String bodies are sent as they are; the JSON
     * envelope is parsed by BaseObserver.
     */
    private static final class StringConverterFactory extends Converter.Factory {
        private static final MediaType MEDIA_TYPE = MediaType.parse("text/plain; charset=UTF-8");

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (type == String.class) {
                return new Converter<ResponseBody, String>() {
                    @Override
                    public String convert(ResponseBody value) throws IOException {
                        try {
                            return value.string();
                        } finally {
                            value.close();
                        }
                    }
                };
            }
            return null;
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            if (type == String.class) {
                return new Converter<String, RequestBody>() {
                    @Override
                    public RequestBody convert(String value) {
                        return RequestBody.create(MEDIA_TYPE, value);
                    }
                };
            }
            return null;
        }
    }
}
