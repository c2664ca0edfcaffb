/*
 * Sends one HTTP request through Retrofit and RxJava and routes the result to optional callbacks.
 * BaseObserver receives the response body as a String. It either passes the body through unchanged
 * or parses a JSON envelope with "code", "data" and "msg". It then calls success, error or failure
 * handlers. The request listener's end hook runs when the stream errors or completes.
 */
package com.elraro.xueshengzhuan.newnetframwork;

import android.accounts.NetworkErrorException;

import com.elraro.xueshengzhuan.newnetframwork.callback.IError;
import com.elraro.xueshengzhuan.newnetframwork.callback.IFailure;
import com.elraro.xueshengzhuan.newnetframwork.callback.IRequest;
import com.elraro.xueshengzhuan.newnetframwork.callback.ISuccess;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.Tool;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Describe: 用来处理返回数据
 **/
public class BaseObserver<T extends Object> implements Observer<T> {
    private final IRequest REQUEST;
    private final ISuccess SUCCESS;
    private final IFailure FAILURE;
    private final IError ERROR;
    /**
     * When false, onNext skips JSON parsing entirely and passes the raw body string to SUCCESS.
     */
    private final boolean PARSERESULT;

    public BaseObserver(IRequest request, ISuccess success, IFailure failure, IError error, boolean parseResult) {
        this.REQUEST = request;
        this.SUCCESS = success;
        this.FAILURE = failure;
        this.ERROR = error;
        this.PARSERESULT = parseResult;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(T t) {
        try {
            // The Observable delivers String bodies; any other type throws ClassCastException
            // here, which is caught below and reported through FAILURE.
            String strings = (String) t;
            if (!this.PARSERESULT) {
                if (this.SUCCESS != null) {
                    this.SUCCESS.onSuccess(strings);
                }
                return;
            }
            JSONObject json = new JSONObject(strings);
            // optInt yields 0 when "code" is missing or not numeric, so such bodies take the error
            // branch.
            final int code = json.optInt("code");

            if (code == 1) {
                JSONObject data = null;
                // An absent or empty "data" becomes an empty object so SUCCESS still fires, e.g.
                // {"code":1} gives onSuccess({}).
                if (Tool.isEmptyNull(json.optString("data"))) {
                    data = new JSONObject("{}");
                } else {
                    data = json.optJSONObject("data");
                }
                // optJSONObject returns null when "data" is not an object: {"code":1,"data":[1,2]}
                // reaches onSuccess(JSONArray), while {"code":1,"data":5} reaches ERROR with code
                // 1.
                if (data == null) {
                    final JSONArray jsonArray = json.optJSONArray("data");
                    if (jsonArray != null) {
                        if (this.SUCCESS != null) {
                            this.SUCCESS.onSuccess(jsonArray);
                        }
                    } else if (this.ERROR != null) {
                        this.ERROR.onError(code, "data is not a json string");
                    }
                } else if (SUCCESS != null) {
                    this.SUCCESS.onSuccess(data);
                }
            } else {
                // getString throws when "msg" is absent, so ERROR is skipped and FAILURE receives
                // the JSONException instead.
                String msg = json.getString("msg");
                if (ERROR != null) {
                    this.ERROR.onError(code, msg);
                }
                MyLog.e(strings);
            }
        } catch (Exception e) {
            // Parse and callback exceptions are reported as non-connection failures; onRequestEnd
            // is not called here but on the terminal event.
            e.printStackTrace();
            if (FAILURE != null) {
                this.FAILURE.onFailure(e, false);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        //捕获链接服务器失败异常
        if (e instanceof ConnectException
                || e instanceof TimeoutException
                || e instanceof SocketTimeoutException
                || e instanceof NetworkErrorException
                || e instanceof UnknownHostException) {
            // Only connection, timeout, network and unknown-host errors set connectFailure to
            // true.
            if (this.FAILURE != null) {
                this.FAILURE.onFailure(e, true);
            }
        } else {
            if (this.FAILURE != null) {
                this.FAILURE.onFailure(e, false);
            }
        }

        // Runs after the failure callback so a loading state ends after the error is reported.
        if (this.REQUEST != null) {
            this.REQUEST.onRequestEnd();
        }
    }

    @Override
    public void onComplete() {
        // RxJava delivers either onError or onComplete, so each subscription ends the request
        // once.
        if (this.REQUEST != null) {
            this.REQUEST.onRequestEnd();
        }
    }

}
