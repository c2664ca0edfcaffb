package com.vellator.qmxssdklbr.util;

import android.app.Activity;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

/**
 * Asks for one permission. When the user has denied it for good, the settings dialog is offered.
 */
public class PermissionForbiddenForeverUtil {
    public static final int REQUEST_CODE = 301;

    /**
     * Returns false when the permission is already held, so the caller goes on at once. Returns
     * true when a request was started; the callback then reports the answer.
     */
    public static boolean requestPermission(final Activity activity, String permission, final PermissionCallback callback) {
        if (AndPermission.hasPermission(activity, permission)) {
            return false;
        }
        AndPermission.with(activity)
                .requestCode(REQUEST_CODE)
                .permission(permission)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantPermissions) {
                        if (callback != null) {
                            callback.onPermissionGranted();
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                        // 用户勾选了不再询问，引导去设置页开启
                        if (AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions)) {
                            AndPermission.defaultSettingDialog(activity, REQUEST_CODE).show();
                        }
                        if (callback != null) {
                            callback.onPermissionDenied();
                        }
                    }
                })
                .start();
        return true;
    }
}
