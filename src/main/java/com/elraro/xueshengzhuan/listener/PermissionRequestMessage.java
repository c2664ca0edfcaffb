/*
 * Wraps an AndPermission runtime-permission request. request() starts a request under the fixed
 * code 100 and registers this object as its listener. The library's onSucceed and onFailed results
 * reach the PermissionCallback only when the code matches, and are dropped when the callback is
 * null.
 */
package com.elraro.xueshengzhuan.listener;

import android.content.Context;
import android.support.annotation.NonNull;

import com.elraro.xueshengzhuan.util.MyLog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

/**
 * 封装的动态申请权限
 */

public class PermissionRequestMessage implements PermissionListener {

    // 请求标识
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 100;
    private Context mContext;
    private PermissionCallback mCallback;

    public PermissionRequestMessage(Context context, PermissionCallback callback) {
        // Keeping the application context means the helper does not hold on to an Activity that
        // was passed in.
        this.mContext = context.getApplicationContext();
        this.mCallback = callback;
    }

    /**
     * 发起请求
     */
    public void request(String... permissions) {
        AndPermission.with(mContext)
                .requestCode(REQUEST_CODE_PERMISSION_LOCATION) // 请求标识符，是为了确定特定的请求类型
                .permission(permissions)
                .callback(this) // 该请求的权限回调
                .start();
    }

    @Override
    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
        // 权限申请成功回调。
        MyLog.e("定位权限：onSucceed————"+requestCode);
        // 这里的requestCode就是申请时设置的requestCode。
        // 和onActivityResult()的requestCode一样，用来区分多个不同的请求。
        if(requestCode == REQUEST_CODE_PERMISSION_LOCATION){
            // The callback is optional, so results are only logged when none was given.
            if(mCallback != null){
                mCallback.onSuccessful();
            }
        }
    }

    @Override
    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
        // 权限申请失败回调。
        MyLog.e("定位权限：onFailed——————"+requestCode);
        // Results carrying any other request code are logged and ignored.
        if(requestCode == REQUEST_CODE_PERMISSION_LOCATION){
            if(mCallback != null){
                mCallback.onFailure();
            }
        }
    }

    public interface PermissionCallback{
        // 权限申请成功回调
        void onSuccessful();
        // 权限申请失败回调
        void onFailure();
    }
}
