/*
 * Reacts to package install and removal broadcasts by comparing the package name against names
 * stored in the application's AppContext. For the matched cases it updates the saved plugin record
 * and posts event-bus events. Two static startAPP helpers are also provided. The first resolves a
 * package's launcher activity through PackageManager and hands it to the second, which starts that
 * component in a new task.
 */
package com.elraro.xueshengzhuan.appupdate;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.Toast;

import com.elraro.xueshengzhuan.app.AppContext;
import com.elraro.xueshengzhuan.eventarch.XSZEventBus;
import com.elraro.xueshengzhuan.plugin.PluginBean;
import com.elraro.xueshengzhuan.util.MyLog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ReplaceBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {  
    if(intent.getAction().equals("android.intent.action.PACKAGE_ADDED"))   
    {  
            AppContext appContext = (AppContext) context.getApplicationContext();
            String packname=intent.getData().getSchemeSpecificPart();//得到刚刚安装app的包名
            // Saved as startPackageName so other code can read the most recently installed
            // package.
            appContext.setString("startPackageName", packname);
            MyLog.e("新增包名：" + packname);
           if (appContext.getString("PluginPackage").equals(packname)) {//安装了分享助手
                // The plugin record pairs the installed name with the version stored under
                // PluginVersion.
                PluginBean bean = new PluginBean();
                bean.setPakageName(packname);
                bean.setVersion(appContext.getFloat("PluginVersion"));
                appContext.setObject("PluginBean", bean);
                // The event id embeds the version with dots replaced; for example, 1.5 becomes
                // pluginInstall1_5.
                MobclickAgent.onEvent(context, "pluginInstall"+String.valueOf(appContext.getFloat("PluginVersion")).replace(".", "_"));
                Toast.makeText(context, "分享助手安装成功，可以分享啦！", Toast.LENGTH_LONG).show();
                MyLog.e("分享助手安装成功，可以分享啦！");
                XSZEventBus.getDefault().post("on_install_sharetool_suc");
            } else if(packname.equals(appContext.getString("TQBPackage"))) {//淘券宝
                XSZEventBus.getDefault().post("start_taoquanba");
            }

    }
    else if(intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")){  
        String packageName=intent.getData().getSchemeSpecificPart();//得到刚刚卸载app的包名
        AppContext appContext = (AppContext) context.getApplicationContext();
       if (appContext.getString("PluginPackage").equals(packageName)) {//卸载了分享助手
        // Storing null clears the saved plugin record when its package is removed.
        appContext.setObject("PluginBean", null);
            Toast.makeText(context, "钥匙卸载成功！", Toast.LENGTH_LONG).show();
       } else if (appContext.getString("NineoneUninstallPackage").equals(packageName)) {
           XSZEventBus.getDefault().post("91taojin_uninstall");
       }
    }  

}
    
    /**
     * Looks up the package and only logs when it is not installed or has no launcher activity;
     * otherwise it starts the first launcher activity found.
     */
    public static void startAPP(String appPackageName, Context context){
            PackageInfo packageInfo = null;
            try {
                packageInfo = context.getPackageManager()
                        .getPackageInfo(appPackageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if(packageInfo == null){
                MyLog.e("此程序未安装");
            }else{
                Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
                resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // Limiting the query to this package keeps other apps' launcher activities out of
                // the result.
                resolveIntent.setPackage(packageInfo.packageName);

                List<ResolveInfo> resolveinfoList = context.getPackageManager()
                        .queryIntentActivities(resolveIntent, 0);

                // 没有启动界面时为 null
                ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.iterator().next();

                if (resolveinfo != null) {
                    String packageName = resolveinfo.activityInfo.packageName;
                    String className = resolveinfo.activityInfo.name;
                    startAPP(packageName, className, context);
                } else {
                    MyLog.e("resolveinfo ==null");
                }
            }
    }

    public static void startAPP(String appPackageName, String appActivityName , Context context){
        Intent intent = new Intent(
                Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK is required when the context is not an Activity, such as a receiver's context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ComponentName cn = new ComponentName(appPackageName,
                appActivityName);
        intent.setComponent(cn);

        context.startActivity(intent);
        MyLog.e("启动app");

    }

}
