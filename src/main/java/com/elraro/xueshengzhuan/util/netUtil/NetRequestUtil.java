/*
 * Sends the app's HTTP requests through the RetrofitClient builder and routes each outcome to a
 * HttpUtil callback. A success passes the response on as a string, a server error code goes to
 * onFail and a transport failure goes to onNetError. For form posts and uploads, a rejected token
 * (code 403101 or the message 权限拒绝) triggers TokenRefreshUtil; if the reply is usable, the new
 * token and authcode are saved, the caller's map is re-signed and the same request is issued
 * again. A refresh that reports the token gone instead clears the saved login and opens ActLogin.
 * getInstance lazily creates and reuses a static instance whose Context and BaseObj those branches
 * depend on.
 */
package com.elraro.xueshengzhuan.util.netUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elraro.xueshengzhuan.ActLogin;
import com.elraro.xueshengzhuan.BaseObj;
import com.elraro.xueshengzhuan.newnetframwork.HttpMethod;
import com.elraro.xueshengzhuan.newnetframwork.RetrofitClient;
import com.elraro.xueshengzhuan.newnetframwork.callback.IError;
import com.elraro.xueshengzhuan.newnetframwork.callback.IFailure;
import com.elraro.xueshengzhuan.newnetframwork.callback.ISuccess;
import com.elraro.xueshengzhuan.newnetframwork.config.ProjectInit;
import com.elraro.xueshengzhuan.util.AppManager;
import com.elraro.xueshengzhuan.util.Constants;
import com.elraro.xueshengzhuan.util.MyLog;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 封装请求类，任何网络请求统一执行这里的，这里负责token失效后刷新token统一逻辑
 * 返回数据状态码为：403101  token已失效
 */
public class NetRequestUtil {
    /**
     * Only TYPE_REUEST_GAME is ever compared against, in HttpGetThread.run, where it selects
     * HttpUtil.getGameData; every other value takes the get2 path there. The request methods below
     * pass type along without testing it.
     */
    public static final int TYPE_REUEST_GAME = 0;
    public static final int TYPE_REUEST_XSZ = 1;
    public static final int TYPE_REUEST_XSZ_REFRESHTOKEN = 2;
    /**
     * getInstance fills this on its first call and returns it from then on, so the Context given
     * first is the one kept and contexts passed later are ignored.
     */
    public static NetRequestUtil instance;
    /**
     * Provides appContext, the store that the refresh and logout branches write token, authcode
     * and login fields to, and showToast for refresh network errors.
     */
    private BaseObj baseObj;
    public Context mContext;


    public static NetRequestUtil getInstance(Context context) {
        if(instance == null) {
            instance = new NetRequestUtil(context);
        }
        return instance;

    }
   /**
    * Leaves mContext and baseObj unset, although the thread classes and the refresh branches of
    * post and upLoadFiles read them.
    */
   public NetRequestUtil (){

    }

    /**
     * Builds BaseObj from the same context, so both fields are ready for the refresh and logout
     * branches.
     */
    public NetRequestUtil(Context context){
        mContext = context;
        baseObj = new BaseObj(mContext);
    }

    /**
     * Runs a single HttpUtil form post or upload on its own thread once start() is called.
     */
    public class HttpPostThread extends Thread {
        private HashMap<String, String> maps = new HashMap<String, String>();
        private String app = "";
        private List<File> files;
        private HttpUtil.NewHttpRequestCallBack mNewHttpRequestCallBack;

        @Override
        public void run() {
            // Does nothing when app is empty or no callback is set. A null or empty file list
            // means a plain form post; otherwise the map travels with the files as an upload.
            if (!TextUtils.isEmpty(app) && mNewHttpRequestCallBack != null) {
                if (files == null || files.size() <= 0)
                    HttpUtil.newPost(mContext,app, maps, mNewHttpRequestCallBack);
                else
                    HttpUtil.uploadPics(mContext, app, maps, files, mNewHttpRequestCallBack);
            }
        }
    }

    /**
     * Runs a single HttpUtil GET on its own thread and reports through mHttpRequestCallBack; when
     * a Handler is set, it also posts the returned string back through it.
     */
    public class HttpGetThread extends Thread {
        private Handler handler = null;
        private HashMap<String, String> maps = new HashMap<String, String>();
        private String app = "";
        private int type;
        private int requestCode = 0;
        private HttpUtil.HttpRequestCallBack mHttpRequestCallBack;

        @Override
        public void run() {

            String result = null;

            // With an empty app no request is made: the callback gets onFail("request url is
            // lost") and result stays null.
            if (!TextUtils.isEmpty(app)) {
                if (type == TYPE_REUEST_GAME)
                    result = HttpUtil.getGameData(mContext, app, mHttpRequestCallBack);
                else
                    result = HttpUtil.get2(mContext, app, maps, mHttpRequestCallBack);

            } else {
                if (mHttpRequestCallBack != null)
                    mHttpRequestCallBack.onFail("request url is lost");
            }

            // The Handler gets a message even after a missing url, with obj set to null. arg1
            // carries requestCode so the receiver can match the reply, and arg2 is always 0.
            if (handler != null) {
                Message message = new Message();
                message.obj = result;
                message.arg1 = requestCode;
                message.arg2 = 0;
                handler.sendMessage(message);
            }
        }

    }

    /**
     * Issues a GET with map as its parameters. A failure hands the throwable's localized message,
     * or "unknow error" when the throwable is null, to onFail. No error handler is registered, so
     * the token refresh that post uses does not apply to GETs.
     */
    public void get(final int type, final String requestApi, final HashMap<String, String> map, final HttpUtil.HttpRequestCallBack httpRequestCallBack) {
        RetrofitClient.create()
                .url(requestApi)
                .params(map)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(Object response) {
                        httpRequestCallBack.onSuccess(response.toString());

                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure(Throwable t, boolean isNetAvailable) {
                        if (httpRequestCallBack != null) {
                            String errorMessage = "";
                            if (t != null) {
                                errorMessage = t.getLocalizedMessage();
                            }else {
                                errorMessage = "unknow error";
                            }
                            httpRequestCallBack.onFail(errorMessage);
                        }
                    }
                })
                .build()
                .request(HttpMethod.GET);
    }

    /**
     * On code 403101 or message "权限拒绝", this method refreshes the token, re-signs the same map and
     * calls post() again with the same arguments. A retry rejected again with the freshly issued
     * token is not refreshed a second time; its callback gets onFail.
     */
    public void post(final int type, final String requestApi, final HashMap<String, String> map, final HttpUtil.NewHttpRequestCallBack newHttpRequestCallBack) {

        // The map is the signed form body and is held by reference, so the refresh branch below
        // can replace token and sign inside it and resend it. Callers therefore see their own map
        // changed after a refresh.
        RetrofitClient.create()
                .url(requestApi)
                .params(map)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(Object object) {
                        newHttpRequestCallBack.onSuccess(object.toString());

                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(final int errorcode, String msg) {
                        MyLog.e("RetrofitClient", "{\"code\":" + errorcode + ",\"msg\":\"" + msg + "\"}");
                        // Either the code 403101 or the exact message 权限拒绝 counts as a rejected
                        // token. A refresh is tried only if canRefresh accepts the token this
                        // request was sent with; otherwise the error goes straight to onFail.
                        if ((errorcode == 403101 || "权限拒绝".equals(msg)) && TokenRefreshUtil.getInstance().canRefresh(map.get("token"))) {
                            //token过期后，调用刷新token的接口
                            TokenRefreshUtil.getInstance().refreshToken(mContext, new HttpUtil.NewHttpRequestCallBack() {
                                @Override
                                public void onSuccess(String data) {
                                    MyLog.e("RetrofitClient retoken");
                                    JSONObject object = null;
                                    try {
                                        // Example: a reply
                                        // {"tokenInfo":{"token":"T2","authCode":"A2"}} leaves
                                        // object holding T2 and A2. A reply with no tokenInfo
                                        // leaves object null, because optJSONObject returns null
                                        // for a missing key.
                                        object = new JSONObject(data);
                                        object =object.optJSONObject("tokenInfo");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // If the refresh reply isn't JSON or has no tokenInfo, there is
                                    // no retry and the original error goes to the callback.
                                    if (object != null) {
                                        String  token = object.optString("token");
                                        String authcode = object.optString("authCode");
                                        // The new values are stored first, and the map's token is
                                        // then read back from the store rather than taken from the
                                        // local variable.
                                        baseObj.appContext.setString("token", token);
                                        baseObj.appContext.setString("authcode", authcode);

                                        // The old sign has to come out before re-signing, because
                                        // SignUtil.mapToString signs every non-empty entry and
                                        // would otherwise fold the stale sign into the new one.
                                        if (map.containsKey("sign"))
                                            map.remove("sign");
                                        map.put("token", baseObj.appContext.getString("token"));
                                        try {
                                            // SignUtil.mapToString catches its own failures and
                                            // returns an empty string, so a signing failure
                                            // usually leaves sign empty instead of reaching this
                                            // catch.
                                            String r = SignUtil.mapToString(ProjectInit.getApplicationContext(), map);
                                            map.put("sign", r);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // The retry reuses the original callback, so the caller
                                        // receives only the retried request's outcome and never
                                        // the first rejection.
                                        post(type, requestApi, map, newHttpRequestCallBack);
                                    } else {
                                        newHttpRequestCallBack.onFail(errorcode, msg);
                                    }
                                }
                                @Override
                                public void onFail(int code, String message) {
                                    // Logout runs when the refresh's code is 500002 or the refresh
                                    // message is "令牌已经失效". In any other case the original
                                    // callback gets onFail.
                                    if(code == 500002 || "令牌已经失效".equals(message)) {
                                        // Logout order: AppManager.finishAllActivity, mark login
                                        // false, delete the serial file under Constants.SDPATH,
                                        // null the stored phone, password, user, UserId and token,
                                        // then open ActLogin with exit_login set to true. The
                                        // request's callback is not called on this branch.
                                        AppManager.finishAllActivity();
                                        baseObj.appContext.setBoolean("IsLoginSuccess", false);
                                        File serial_file = new File(Constants.SDPATH + "sys/sys_info/serial_number3");
                                        if (serial_file.exists()) {
                                            serial_file.delete();
                                        }
                                        baseObj.appContext.setString("userphone", null);
                                        baseObj.appContext.setString("userpass", null);
                                        baseObj.appContext.setObject("user", null);
                                        baseObj.appContext.setString("UserId", null);
                                        baseObj.appContext.setString("token", null);
                                        mContext.startActivity(new Intent(mContext, ActLogin.class).putExtra("exit_login", true));
                                    } else {
                                        newHttpRequestCallBack.onFail(code, message);
                                    }
                                }
                                @Override
                                public void onNetError(String data) {
                                    // This shows a toast and passes the error to the original
                                    // request's callback.
                                    baseObj.showToast(data);
                                    newHttpRequestCallBack.onNetError(data);
                                }
                            });
                        }else {
                            newHttpRequestCallBack.onFail(errorcode,msg);
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure(final Throwable t, boolean isNetAvailable) {
                        // Transport failures bypass the token logic entirely and reach onNetError
                        // with the throwable's localized message.
                        MyLog.e("RetrofitClient", t.getLocalizedMessage());
                        newHttpRequestCallBack.onNetError(t.getLocalizedMessage());
                    }
                })
                .build()
                .request(HttpMethod.POST);
    }

    /**
     * Sends postJson as the raw request body through POST_RAW. Unlike post, there is no token
     * refresh here: every server error goes to onFail with its code and message, and transport
     * failures go to onNetError.
     */
    public void postByJson(final String requestApi, String postJson, final HttpUtil.NewHttpRequestCallBack newHttpRequestCallBack) {

        RetrofitClient.create()
                .url(requestApi)
                .jsonParams(postJson)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(Object object) {

                        newHttpRequestCallBack.onSuccess(object.toString());

                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        MyLog.e("RetrofitClient", "{\"code\":" + code + ",\"msg\":\"" + msg + "\"}");

                        newHttpRequestCallBack.onFail(code,msg);
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure(final Throwable t, boolean isNetAvailable) {
                        MyLog.e("RetrofitClient", t.getLocalizedMessage());
                        newHttpRequestCallBack.onNetError(t.getLocalizedMessage());
                    }
                })
                .build()
                .request(HttpMethod.POST_RAW);
    }

    public void upLoadFiles(final int type, final String requestApi, final HashMap<String, String> map, final List<File> files, final HttpUtil.NewHttpRequestCallBack newHttpRequestCallBack) {

        // Sends files together with the form map through HttpMethod.UPLOAD. The error branch
        // repeats post's refresh, re-sign and retry flow, and the retry sends the same file list
        // again.
        RetrofitClient.create()
                .url(requestApi)
                .files(files)
                .params(map)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(Object object) {

                        newHttpRequestCallBack.onSuccess(object.toString());
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int errorcode, String msg) {
                        MyLog.e("RetrofitClient", "{\"code\":" + errorcode + ",\"msg\":\"" + msg + "\"}");
                        if ((errorcode == 403101 || "权限拒绝".equals(msg)) && TokenRefreshUtil.getInstance().canRefresh(map.get("token"))) {
                            //token过期后，调用刷新token的接口
                            TokenRefreshUtil.getInstance().refreshToken(mContext, new HttpUtil.NewHttpRequestCallBack() {
                                @Override
                                public void onSuccess(String data) {
                                    MyLog.e("RetrofitClient retoken");
                                    JSONObject object = null;
                                    try {
                                        object = new JSONObject(data);
                                        object =object.optJSONObject("tokenInfo");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (object != null) {
                                        String  token = object.optString("token");
                                        String authcode = object.optString("authCode");
                                        baseObj.appContext.setString("token", token);
                                        baseObj.appContext.setString("authcode", authcode);
                                        // Unlike post, this branch also stores login_time as the
                                        // current time in epoch milliseconds.
                                        baseObj.appContext.setLong("login_time", System.currentTimeMillis());

                                        if (map.containsKey("sign"))
                                            map.remove("sign");
                                        map.put("token", baseObj.appContext.getString("token"));
                                        try {
                                            String r = SignUtil.mapToString(ProjectInit.getApplicationContext(), map);
                                            map.put("sign", r);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // The retry goes back through upLoadFiles itself, so a
                                        // second rejection meets the same canRefresh check as the
                                        // first.
                                        upLoadFiles(type, requestApi, map, files, newHttpRequestCallBack);
                                    } else {
                                        newHttpRequestCallBack.onFail(errorcode, msg);
                                    }
                                }
                                @Override
                                public void onFail(int code, String message) {
                                    // Uses the same logout condition and onFail fallback as post's
                                    // refresh failure.
                                    if(code == 500002 || "令牌已经失效".equals(message)) {
                                        AppManager.finishAllActivity();
                                        baseObj.appContext.setBoolean("IsLoginSuccess", false);
                                        File serial_file = new File(Constants.SDPATH + "sys/sys_info/serial_number3");
                                        if (serial_file.exists()) {
                                            serial_file.delete();
                                        }
                                        baseObj.appContext.setString("userphone", null);
                                        baseObj.appContext.setString("userpass", null);
                                        baseObj.appContext.setObject("user", null);
                                        baseObj.appContext.setString("UserId", null);
                                        baseObj.appContext.setString("token", null);
                                        mContext.startActivity(new Intent(mContext, ActLogin.class).putExtra("exit_login", true));
                                    } else {
                                        newHttpRequestCallBack.onFail(code, message);
                                    }
                                }
                                @Override
                                public void onNetError(String data) {
                                    baseObj.showToast(data);
                                    newHttpRequestCallBack.onNetError(data);
                                }
                            });
                        }else {
                            newHttpRequestCallBack.onFail(errorcode,msg);
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure(final Throwable t, boolean isNetAvailable) {
                        MyLog.e("RetrofitClient", t.getLocalizedMessage());
                        newHttpRequestCallBack.onNetError(t.getLocalizedMessage());
                    }
                })
                .build()
                .request(HttpMethod.UPLOAD);
    }
}
