// Stand-in for the cmgame mini-game platform SDK (not served by any registry): whether the app holds
// the permissions a game screen asks for.
package com.cmcm.cmgame.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.cmcm.cmgame.CmGameSdk;

public class PermissionUtils {
    public static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static boolean hasPermission() {
        Context context = CmGameSdk.getAppContext();
        if (context == null) {
            return false;
        }
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
