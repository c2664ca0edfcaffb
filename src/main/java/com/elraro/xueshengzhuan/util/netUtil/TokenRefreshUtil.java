package com.elraro.xueshengzhuan.util.netUtil;

import android.content.Context;
import android.text.TextUtils;

import com.elraro.xueshengzhuan.app.AppConfig;
import com.elraro.xueshengzhuan.newnetframwork.HttpMethod;
import com.elraro.xueshengzhuan.newnetframwork.RetrofitClient;
import com.elraro.xueshengzhuan.newnetframwork.callback.IError;
import com.elraro.xueshengzhuan.newnetframwork.callback.IFailure;
import com.elraro.xueshengzhuan.newnetframwork.callback.ISuccess;
import com.elraro.xueshengzhuan.util.FixedParamsUtil;
import com.elraro.xueshengzhuan.util.MyLog;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 刷新token：token失效（403101）时由NetRequestUtil调用，成功后返回data（含tokenInfo{token,authCode}），
 * NetRequestUtil保存新token并重发原请求。
 */
public class TokenRefreshUtil {

    /**
     * 刷新token接口
     */
    public static final String REFRESH_TOKEN = "/api/system/token/refresh";

    /**
     * A request that carries the token issued by a refresh less than this long ago is the retry
     * of that refresh, so it is not refreshed a second time.
     */
    private static final long RETRY_WINDOW = 60 * 1000;

    private static TokenRefreshUtil instance;

    private String lastToken;
    private long lastRefreshTime;

    public static synchronized TokenRefreshUtil getInstance() {
        if (instance == null) {
            instance = new TokenRefreshUtil();
        }
        return instance;
    }

    /**
     * False when requestToken is the token that the last refresh issued just now: the retried
     * request was rejected again, and its caller gets the failure instead of another refresh.
     */
    public boolean canRefresh(String requestToken) {
        return !(lastToken != null && lastToken.equals(requestToken)
                && System.currentTimeMillis() - lastRefreshTime < RETRY_WINDOW);
    }

    /**
     * Sends the common params with the stored token and authCode, signed. The reply's data goes to
     * onSuccess as text; a server error code goes to onFail(code, msg), where msg "令牌已经失效"
     * makes NetRequestUtil log the user out; a network error goes to onNetError.
     */
    public void refreshToken(Context context, final HttpUtil.NewHttpRequestCallBack callBack) {
        AppConfig appConfig = AppConfig.getAppConfig(context);
        HashMap<String, String> params = new HashMap<>(FixedParamsUtil.getInstance(context.getApplicationContext()).getFixedParams());
        String token = appConfig.getString("token");
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        String authCode = appConfig.getString("authcode");
        if (!TextUtils.isEmpty(authCode)) {
            params.put("authCode", authCode);
        }
        params.put("sign", SignUtil.mapToString(context.getApplicationContext(), params));

        RetrofitClient.create()
                .url(REFRESH_TOKEN)
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(Object response) {
                        String data = response.toString();
                        try {
                            JSONObject tokenInfo = new JSONObject(data).optJSONObject("tokenInfo");
                            if (tokenInfo != null) {
                                lastToken = tokenInfo.optString("token");
                                lastRefreshTime = System.currentTimeMillis();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        callBack.onSuccess(data);
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        MyLog.e("TokenRefreshUtil", "{\"code\":" + code + ",\"msg\":\"" + msg + "\"}");
                        callBack.onFail(code, msg);
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure(Throwable t, boolean isNetAvailable) {
                        String message = t == null ? "unknow error" : t.getLocalizedMessage();
                        MyLog.e("TokenRefreshUtil", message);
                        callBack.onNetError(message);
                    }
                })
                .build()
                .request(HttpMethod.POST);
    }
}
