/*
 * Sends a wall-task callback request and credits the points it returns to the locally cached user,
 * then tells the rest of the app. getPointByDoWalltask posts the caller's map through
 * NetRequestUtil. On success, the channelInfos entries in the response are summed into totals and
 * a text summary. These drive the user update, a home-point broadcast, an event-bus post, an
 * optional dialog with a listener call, and a local notification. The stored "showPointDialog"
 * flag decides whether the dialog is shown; it is cleared after a parsed success and after onFail.
 */
package com.elraro.xueshengzhuan.util;

import android.content.Context;
import android.content.Intent;

import com.elraro.xueshengzhuan.ActBase;
import com.elraro.xueshengzhuan.BaseObj;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.entity.User;
import com.elraro.xueshengzhuan.eventarch.XSZEventBus;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskCallbackPoint {
    /**
     * Multi-line summary of the latest response, holding one "完成《name》，奖励…" line per channel
     * entry; it becomes the notification body and is reset at the start of each response.
     */
    String taskNames = "";
    BaseObj baseObj;
    boolean isDoNewUserTask;
    Context mContext;

    public interface TaskCallbackPointListener {
        void showTaskCallbackPoint();
    }
    /**
     * Called only right after the point dialog is shown, so it never fires when the dialog is
     * suppressed.
     */
    public TaskCallbackPointListener taskCallbackPointListener;

    public void setTaskCallbackPointListener(TaskCallbackPointListener taskPropertyListener) {
        this.taskCallbackPointListener = taskPropertyListener;
    }

    /**
     * The context sends the request, and it can show the dialog only if it is an ActBase, so pass
     * the hosting activity when the dialog is wanted.
     */
    public TaskCallbackPoint(Context mContext){
        this.mContext = mContext;
        baseObj = new BaseObj(mContext);
        taskNames="";
    }

    /**
     * 调用积分墙任务回调
     * @param data
     */
    public void getPointByDoWalltask(int s, final HashMap<String, String> data){
        NetRequestUtil.getInstance(mContext).post(1, "/api/common/channel/data", data, new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                MyLog.e("积分墙服务器回调结果："+result);
                // The download flag is cleared as soon as any response arrives and before parsing,
                // so it is reset even when the JSON below is malformed.
                JhWallManager.setDownLoad(false);
                try {
                    int needGetPoint = 0;
                    int realAddPoint = 0;
                    int downCount = 0;
                    taskNames = "";
                    StringBuilder showDialogName = new StringBuilder();
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.optJSONArray("channelInfos");
                    if(jsonArray != null && jsonArray.length() > 0
                            ){
                        for(int i=0;i<jsonArray.length();i++){
                            // Each element is parsed again from its string form; through the opt
                            // getters a missing number reads as 0 and a missing string as "", so
                            // an incomplete entry adds nothing instead of failing.
                            JSONObject arrayJSON = new JSONObject(jsonArray.get(i).toString());
                            int channel = arrayJSON.optInt("channel");
                            int adType = arrayJSON.optInt("adType");
                            String adName = arrayJSON.optString("adName");
                            String extParam = arrayJSON.optString("extParam");
                            int adPoint = arrayJSON.optInt("adPoint");

                            /**
                             * 用户累计获取总积分
                             */
                            needGetPoint += adPoint;

                            /**
                             * 找出adType=1的任务，进行下载回调累加计数
                             */
                            if(channel == 1 && adType == 1){
                                // Example: entries {channel 1, adType 1, adPoint 100} and {channel
                                // 6, extParam "true", adPoint 50} give needGetPoint 150, downCount
                                // 1 and realAddPoint 50.
                                ++downCount;
                            }

                            /**
                             * 找出channel=6且extParam为true的任务，并进行累加
                             */
                            if(channel == 6 && "true".equals(extParam)){
                                realAddPoint+=adPoint;
                            }

                            //存储用户领取累计的数据
                            if(Tool.isEmpty(taskNames)){
                                // The first entry starts both summaries without a leading newline,
                                // and each later entry is added after a "\n".
                                taskNames = "完成《"+adName+"》，奖励"+ Tool.getJifen(adPoint,2,true);
                                showDialogName =new StringBuilder("《"+adName+"》");
                            }else{
                                taskNames += "\n"+"完成《"+adName+"》，奖励"+ Tool.getJifen(adPoint,2,true);
                                showDialogName.append("\n《").append(adName).append("》");
                            }
                        }
                    }
                    /**
                     * 在偏好设置汇中累加用户积分数据
                     */
                    if(needGetPoint > 0){
                        // Points, daily points and the download count grow by this response's
                        // totals, but tasks_count grows by exactly one per response however many
                        // entries it holds.
                        User user = baseObj.appContext.getUser_2();
                        user.setAvailable_points_count(user.getAvailable_points_count()+needGetPoint);
                        user.setPoints_count(user.getPoints_count()+needGetPoint);
                        user.setTasks_count(user.getTasks_count()+1);
                        user.setDailyPoint(user.getDailyPoint()+needGetPoint);

                        user.setDownTaskCount(user.getDownTaskCount()+downCount);
                        baseObj.appContext.updateUser(user);
                        // Sent after updateUser has stored the new totals, so screens that receive
                        // it and re-read the user see the updated balance.
                        mContext.sendBroadcast(new Intent("com.xueshengzhuan.home_point"));
                        if(realAddPoint > 0){
                            XSZEventBus.getDefault().post("91taojin_addpoint", realAddPoint);
                        }
                        // The dialog appears only when the showPointDialog flag is false and the
                        // context is an ActBase.
                        if(!baseObj.appContext.getBoolean("showPointDialog") && mContext instanceof ActBase){
                            ((ActBase)mContext).showGetPointDialog(showDialogName.toString(), needGetPoint);
                            if(taskCallbackPointListener != null){
                                taskCallbackPointListener.showTaskCallbackPoint();
                            }
                        }
                        LocalNotificationUtil.notification(mContext, "友情提示", mContext.getString(R.string.app_name), taskNames,1);
                    }
                    /**
                     *  needGetPoint = 0 时重置刷新时间
                     */
                    else if(needGetPoint == 0){
                        // A total of exactly 0, which includes an empty or missing channelInfos,
                        // zeroes the stored "timeToRefresh"; a negative total takes neither
                        // branch.
                        baseObj.appContext.setLong("timeToRefresh",0);
                    }

                    // Reached after either branch, but a JSONException skips it and leaves the
                    // flag as it was.
                    baseObj.appContext.setBoolean("showPointDialog",false);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                MyLog.e("callback>>",msg);
                // This is the only failure path that clears the flag; onNetError below leaves it
                // unchanged.
                baseObj.appContext.setBoolean("showPointDialog",false);
            }

            @Override
            public void onNetError(String error) {

            }
        });
    }
}
