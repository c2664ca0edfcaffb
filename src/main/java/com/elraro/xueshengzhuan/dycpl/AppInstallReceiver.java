/*
 * Listens for package install and removal broadcasts and keeps DownloadUtils.PACKAGE_MAP, which
 * maps package names to downloaded installer paths, in step with them. On install, it deletes the
 * matching installer file and drops the map entry. On removal, it only drops the entry.
 */
package com.elraro.xueshengzhuan.dycpl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.File;

public class AppInstallReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Appending "" turns a null data string into the text "null" instead of throwing.
        // Stripping "package:" turns "package:com.example.app" into "com.example.app".
        String packageName = intent.getDataString() + "";
        packageName = packageName.replace("package:", "");
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            //安装完成后删除下载的安装包
            if (!TextUtils.isEmpty(packageName) && DownloadUtils.PACKAGE_MAP.containsKey(packageName)) {
                String filePath = DownloadUtils.PACKAGE_MAP.get(packageName);
                // The entry is removed only when a path was stored. The toast appears only if the
                // file existed before deletion.
                if (filePath != null) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        file.delete();
                        ToastUtils.showShort(context, "安装包已删除");
                    }
                    DownloadUtils.PACKAGE_MAP.remove(packageName);
                }
            }
        }

        if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            if (!TextUtils.isEmpty(packageName) && DownloadUtils.PACKAGE_MAP.containsKey(packageName)) {
                DownloadUtils.PACKAGE_MAP.remove(packageName);
            }
        }
    }
}
