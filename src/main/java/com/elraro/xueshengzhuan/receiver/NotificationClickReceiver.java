/*
 * Handles a click on a local notification by reading the serialized NotifyBean extra and opening
 * the app for it. When AppManager tracks no activities, it starts the package's launcher activity
 * and passes the bean along. Otherwise it asks LocalNotificationUtil for a target intent and
 * starts that. Exceptions are logged, so the receiver returns normally.
 */
package com.elraro.xueshengzhuan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elraro.xueshengzhuan.bean.NotifyBean;
import com.elraro.xueshengzhuan.util.AppManager;
import com.elraro.xueshengzhuan.util.LocalNotificationUtil;
import com.elraro.xueshengzhuan.util.MyLog;

//处理推送栏目点击
public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MyLog.e("NotificationClickReceiver","userClick:我被点击啦！！！ ");
        try{
            NotifyBean notifyBean = (NotifyBean) intent.getSerializableExtra("notifyBean");
            if(notifyBean != null){
                // With an empty activity stack, the launcher activity receives the bean and must
                // handle the jump itself.
                if(AppManager.getActivityStackSize() == 0) {//启动第一个activity
                    Intent mainIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    mainIntent.putExtra("notifyBean",notifyBean);
                    // NEW_TASK is needed because a receiver's Context is not an Activity.
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mainIntent);
                }else{
                    Intent pushIntent = LocalNotificationUtil.getPushJumpIntent(context,notifyBean);
                    // A null target means there is nothing to open, so the click is dropped.
                    if(pushIntent == null)return;
                    pushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try{
                        context.startActivity(pushIntent);
                    }catch (Exception e){
                        MyLog.e(e.getLocalizedMessage());
                    }
                }
            }
        }catch (Exception e){
            MyLog.e(e.getLocalizedMessage());
        }
    }
}
