package com.vellator.qmxssdklbr.network;

import android.os.Handler;
import android.os.Looper;

import com.vellator.qmxssdklbr.constant.Constants;
import com.vellator.qmxssdklbr.util.MyLog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The SDK's HTTP client. Every request is a POST to Constants.baseUrl + path (paths have no
 * leading slash). Replies are the envelope {code, msg, data}; code 1 is success.
 */
public class NetRequestUtil {

    /**
     * Path of the screenshot upload, relative to Constants.baseUrl.
     */
    public static final String UPLOAD_PATH = "sdk/task/upload";

    public static NetRequestUtil instance;
    public OkHttpClient client;
    public Handler mainHandler;

    public NetRequestUtil() {
        client = new OkHttpClient();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static NetRequestUtil getInstance() {
        if (instance == null) {
            instance = new NetRequestUtil();
        }
        return instance;
    }

    /**
     * Form post of params. A null value cannot be form-encoded and is left out.
     */
    public void request(String path, Map<String, String> params, NewHttpRequestCallBack callBack) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
        }
        enqueue(path, builder.build(), callBack);
    }

    /**
     * Multipart upload to UPLOAD_PATH: each param as a text part, then one part named "file" per
     * file.
     */
    public void post(NewHttpRequestCallBack callBack, HashMap<String, String> params, List<File> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
        }
        if (files != null) {
            for (File file : files) {
                builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
            }
        }
        enqueue(UPLOAD_PATH, builder.build(), callBack);
    }

    public void enqueue(String path, RequestBody body, final NewHttpRequestCallBack callBack) {
        final String url = Constants.baseUrl + path;
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            deliverError(callBack, "请求地址错误: " + url);
            return;
        }
        Request request = new Request.Builder().url(httpUrl).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.logWithTag("NetRequestUtil", url + " " + e);
                deliverError(callBack, "网络连接失败，请稍后再试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String bodyText;
                try {
                    if (!response.isSuccessful()) {
                        deliverError(callBack, "网络请求失败(" + response.code() + ")");
                        return;
                    }
                    bodyText = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    MyLog.logWithTag("NetRequestUtil", url + " " + e);
                    deliverError(callBack, "网络连接失败，请稍后再试");
                    return;
                } finally {
                    response.close();
                }
                MyLog.logWithTag("NetRequestUtil", url + " " + bodyText);
                handleReply(bodyText, callBack);
            }
        });
    }

    /**
     * code 1 gives onSuccess with data: an object as it is, a JSON object sent as a string parsed,
     * a missing, null or empty data an empty object. Any other data, or a body that is not a JSON
     * object, gives onError. Other codes give onFailure(code, msg).
     */
    public void handleReply(String bodyText, final NewHttpRequestCallBack callBack) {
        final JSONObject data;
        final int code;
        final String msg;
        try {
            JSONObject reply = new JSONObject(bodyText);
            code = reply.optInt("code");
            msg = reply.optString("msg");
            if (code != 1) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onFailure(code, msg);
                        }
                    }
                });
                return;
            }
            Object value = reply.opt("data");
            if (value instanceof JSONObject) {
                data = (JSONObject) value;
            } else if (value == null || value == JSONObject.NULL || "".equals(value)) {
                data = new JSONObject();
            } else if (value instanceof String) {
                data = new JSONObject((String) value);
            } else {
                deliverError(callBack, "data is not a json object");
                return;
            }
        } catch (Exception e) {
            deliverError(callBack, "数据解析失败");
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onSuccess(data);
                }
            }
        });
    }

    public void deliverError(final NewHttpRequestCallBack callBack, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onError(msg);
                }
            }
        });
    }
}
