/*
 * Lists the user's tasks, switching to the task-log endpoint and its array key when mType is -5.
 * parseItem turns each entry into a PublishTaskBean. Tapping the give-up button asks for
 * confirmation and then cancels or forgets the task through cancelOrForgetTask. Tapping anywhere
 * else opens the task detail screen for statuses 2, -5 and 0. After a cancel or forget succeeds,
 * an event is posted and the list reloads from page 1.
 */
package com.vellator.qmxssdklbr.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vellator.qmxssdklbr.R;
import com.vellator.qmxssdklbr.act.SDkTQBCommitTaskDetailActivity;
import com.vellator.qmxssdklbr.adapter.PubliskTask3Adapter;
import com.vellator.qmxssdklbr.adapter.base.BaseRecyclerAdapter;
import com.vellator.qmxssdklbr.adapter.base.DefaultAdapter;
import com.vellator.qmxssdklbr.beans.PublishTaskBean;
import com.vellator.qmxssdklbr.beans.TaskBean;
import com.vellator.qmxssdklbr.dialog.BaseDialog;
import com.vellator.qmxssdklbr.dialog.ProtocalDialog;
import com.vellator.qmxssdklbr.eventarch.XSZEventBus;
import com.vellator.qmxssdklbr.network.NetRequestUtil;
import com.vellator.qmxssdklbr.network.NewHttpRequestCallBack;
import com.vellator.qmxssdklbr.util.MyLog;
import com.vellator.qmxssdklbr.util.Tool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PublishTask3Fragment extends BaseDataLoadFragment {
    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new PubliskTask3Adapter(mContext, datas);
    }


    @Override
    public Object parseItem(JSONObject json) {
        int status = json.optInt("status");
        int status0 = json.optInt("status0");
        // Entries from the logs path are marked with status -5; the click handler later uses this
        // to pick the forget endpoint and to allow opening the detail screen.
        if (requestPath=="sdk/task/logs")
            status=-5;
        int taskPrice = json.optInt("taskPrice");
        String taskItemId = json.optString("taskItemId");
        String taskDatasId = json.optString("taskDatasId");
        String error = json.optString("error");
        String errorIcons = json.optString("errorIcons");
        String taskTypeIcon = json.optString("taskTypeIcon");

        String title = json.optString("title");
        String headimg = json.optString("headimg");
        String nickname = json.optString("nickname");
        String projectName = json.optString("projectName");
        String taskTypeTitle = json.optString("taskTypeTitle");
        long logsTime0 = json.optLong("logsTime0");
        long logsTime = json.optLong("logsTime");
        String checkTime_ = json.optString("checkTime");
        String checkTime0_ = json.optString("checkTime0");
        // The check times arrive as strings and are parsed to long; each stays 0 when empty or not
        // numeric.
        long checkTime = 0;
        if(!Tool.isEmpty(checkTime_))
        try {
            checkTime=Long.parseLong(checkTime_);
        }catch (Exception e){}
        long checkTime0 = 0;
        if(!Tool.isEmpty(checkTime0_))
            try {
                checkTime0=Long.parseLong(checkTime0_);
            }catch (Exception e){}

        return new PublishTaskBean(taskItemId, taskDatasId, taskTypeIcon,
                title, taskTypeTitle,
                projectName,taskPrice, logsTime0,logsTime, checkTime,checkTime0,status, status0, error, errorIcons,nickname,headimg);
    }

    @Override
    public String getRequestPath() {
        // mType -5 selects the logs endpoint; every other value uses the data endpoint.
        if(mType==-5)
            return "sdk/task/logs";
        else
            return "sdk/task/datas";
    }
    @Override
    public String getDataKey() {
        // The logs endpoint returns its list under a different key; otherwise the default
        // "records" key applies.
        if(mType==-5)
            return "sdkTaskLogsMetaInfos";
        else
            return listKey;
    }

    @Override
    public void initListeners() {
            adapter.itemClickListener = new DefaultAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, Object o, int position) {
                    PublishTaskBean bean = (PublishTaskBean) o;
                    if (view.getId() == R.id.tv_giveup) {
                        BaseDialog baseDialog = new ProtocalDialog(mContext, "你要放弃该任务吗？", "", "确定", "我再想想");
                        baseDialog.show();
                        baseDialog.sureCallback = new BaseDialog.SureCallback() {
                            @Override
                            public void onSure(int position_, Bundle bundle) {
                                // Only callback position 1 sends the request; any other position
                                // leaves the task as it is.
                                if (position_ == 1) {
                                    cancelOrForgetTask(PublishTask3Fragment.this, bean.taskItemId, bean.status==-5);
                                }
                            }
                        };
                    } else {
                        //跳转到任务详情
                        int mProjectType = bean.status;
                        // Only statuses 2, -5 and 0 open the detail screen; a tap on an item with
                        // any other status does nothing.
                        if (mProjectType == 2||mProjectType==-5
                           ||mProjectType==0) {
                            // The detail screen gets a TaskBean built from the bean's title, type
                            // title, ids, price, nickname and head image, with its other fields
                            // set to 0 or empty.
                            TaskBean deepTask = new TaskBean(0, "", bean.taskTypeTitle, 0, bean.taskItemId, bean.taskDatasId, bean.taskPrice, "", "",
                                    "", bean.title, 0, 0, bean.nickname,bean.headimg);
                            startActivity(new Intent(mContext, SDkTQBCommitTaskDetailActivity.class).putExtra("DeepTaskDetail", deepTask));
                        }
                    }
                }
            };

    }

    /**
     * Entries from the logs list (isComein true) go to the forget endpoint and all others to the
     * cancel endpoint. On success the fragment reloads; onFailure shows the message as a toast,
     * and onError does nothing.
     */
    public static void cancelOrForgetTask(PublishTask3Fragment fragment, String taskItemId,boolean isComein) {
        Map<String, String> paramsMap = new HashMap<>(fragment.qmSDKBaseActivity.getBaseParams());
        paramsMap.put("taskItemId", taskItemId);
        NetRequestUtil.getInstance().request(isComein?"sdk/task/forget":"sdk/task/cancel", fragment.qmSDKBaseActivity.buildRequestParams(paramsMap), new NewHttpRequestCallBack() {

            @Override
            public void onSuccess(Object object) {
                MyLog.logLong("HIGH_PRICED_TASK_FORGET:" + object);
                //通知刷新任务数量
                XSZEventBus.getDefault().post("highdeep_updatemytaskcount");
                fragment.reload();
            }

            @Override
            public void onError(String err) {

            }
            @Override
            public void onFailure(int code,String content) {
                fragment.qmSDKBaseActivity.showToast(content);
            }

        });
    }

}
