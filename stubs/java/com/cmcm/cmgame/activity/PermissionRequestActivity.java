// Stand-in for the cmgame mini-game platform SDK's permission screen (not served by any registry):
// asks for PermissionUtils.PERMISSIONS and calls onGranted when all were granted, then closes.
package com.cmcm.cmgame.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.cmcm.cmgame.utils.PermissionUtils;

public class PermissionRequestActivity extends Activity {
    private static RequestPermissionCallback sNextCallback;

    private RequestPermissionCallback mCallback;

    public interface RequestPermissionCallback {
        void onGranted();
    }

    /** requestCode is the code the permission request is made with. */
    public static void requestPermission(Context context, RequestPermissionCallback callback, int requestCode) {
        sNextCallback = callback;
        Intent intent = new Intent(context, PermissionRequestActivity.class);
        intent.putExtra("requestCode", requestCode);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCallback = sNextCallback;
        sNextCallback = null;
        ActivityCompat.requestPermissions(this, PermissionUtils.PERMISSIONS,
                getIntent().getIntExtra("requestCode", 1));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted && mCallback != null) {
            mCallback.onGranted();
        }
        finish();
    }
}
