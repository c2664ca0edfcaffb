/*
 * Shows a paged list of the user's SDK tasks and lets the user abandon one or open its details.
 * The base loader fetches from the path chosen by getRequestPath, reads the array under
 * getDataKey, turns each element into a PublishTaskBean through parseItem, and the adapter from
 * createAdapter renders them. mType -5 switches both the endpoint and the array key to the logs
 * variant. In the click handler a status of -5 picks which abandon endpoint cancelTask calls, and
 * a successful abandon broadcasts a count-update event and reloads the list.
 */
package com.vellator.qmxssdklbr.fragment;

import android.os.Bundle;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vellator.qmxssdklbr.R;
import com.vellator.qmxssdklbr.act.SDkCommitTaskDetailActivity;
import com.vellator.qmxssdklbr.adapter.PubliskTaskAdapter;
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

public class PublishTaskFragment extends BaseDataLoadFragment {


    @Override
    public Object parseItem(JSONObject jsonObj) {

        // Missing keys become 0 or an empty string through optInt/optString, so a partial row
        // still yields a bean.
        int status = jsonObj.optInt("status");
        int status0 = jsonObj.optInt("status0");
        // The comparison is by reference against the logs path literal; when it matches, status is
        // forced to -5, which later allows opening details and routes abandon to the forget
        // endpoint.
        if (requestPath == "sdk/task/logs") {
            status = -5;
        }
        int taskPrice = jsonObj.optInt("taskPrice");
        String taskItemId = jsonObj.optString("taskItemId");
        String taskDatasId = jsonObj.optString("taskDatasId");
        String error = jsonObj.optString("error");
        String errorIcons = jsonObj.optString("errorIcons");
        String headimg = jsonObj.optString("headimg");
        String nickname = jsonObj.optString("nickname");
        String taskTypeIcon = jsonObj.optString("taskTypeIcon");
        String title = jsonObj.optString("title");
        String projectName = jsonObj.optString("projectName");
        String taskTypeTitle = jsonObj.optString("taskTypeTitle");
        long logsTime = jsonObj.optLong("logsTime");
        long logsTime0 = jsonObj.optLong("logsTime0");
        //审核时间
        String checkTime0 = jsonObj.optString("checkTime");
        String checkTime = jsonObj.optString("checkTime0");
        long checkTimel = 0, checkTimeMilis = 0;
        // checkTimel is parsed from the "checkTime" key and checkTimeMilis from "checkTime0"; an
        // empty or non-numeric value is swallowed and leaves 0.
        if (!Tool.isEmpty(checkTime0)) {
            try {
                checkTimel = Long.parseLong(checkTime0);
            } catch (Exception e) {
            }
        }
        if (!Tool.isEmpty(checkTime)) {
            try {
                checkTimeMilis = Long.parseLong(checkTime);
            } catch (Exception e) {
            }
        }
        return new PublishTaskBean(taskItemId, taskDatasId,
                taskTypeIcon, title, taskTypeTitle, projectName, taskPrice,
                logsTime0, logsTime,checkTimel,checkTimeMilis, status, status0, error,
                errorIcons,nickname, headimg);
    }

    @Override
    public String getRequestPath() {
        // Type -5 must select both the logs path here and the logs key in getDataKey, or the
        // response array would not be found.
        if (mType == -5) {
            return "sdk/task/logs";
        }
        return "sdk/task/datas";
    }

    @Override
    public String getDataKey() {
        if (mType == -5) {
            return "sdkTaskLogsMetaInfos";
        }
        return listKey;
    }

    @Override
    public void initListeners() {
        adapter.itemClickListener = new DefaultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, Object data, int position) {

                final PublishTaskBean bean = (PublishTaskBean) data;
                // The abandon button only acts after the dialog reports isok == 1; any other
                // result leaves the task untouched.
                if (view.getId() == R.id.tv_giveup) {
                    BaseDialog dialog = new ProtocalDialog(mContext, "你要放弃该任务吗？", "", "确定", "我再想想");
                    dialog.show();
                    dialog.sureCallback = new BaseDialog.SureCallback() {
                        @Override
                        public void onSure(int isok, Bundle bundle) {
                            if (isok == 1) {
                                // Status -5 rows go to the forget endpoint and all others go to
                                // cancel.
                                cancelTask(bean.taskItemId, bean.status == -5 ? true : false);
                            }
                        }
                    };
                } else {
                    //看任务详情
                    if (bean.status == 2 ||
                            bean.status == -5 ||
                            bean.status == 0) {
                        TaskBean taskBean =new TaskBean(0, "",
                                bean.taskTypeTitle, 0, bean.taskItemId,bean.taskDatasId, bean.taskPrice, "", "", "",
                                bean.title, 0, 0, bean.nickname,bean.headimg);
                        startActivity(new Intent(mContext, SDkCommitTaskDetailActivity.class).putExtra("DeepTaskDetail", taskBean));
                    }
                }
            }
        };
    }

    /**
     * 取消SDKtask
     */
    private void cancelTask(String taskItemId, final boolean isForget) {
        // Copies the base parameters into a new map so adding taskItemId does not write into the
        // activity's map.
        Map<String, String> map = new HashMap<>(qmSDKBaseActivity.getBaseParams());
        map.put("taskItemId", taskItemId);
        PublishTaskFragment fragment = this;
        NetRequestUtil.getInstance().request(isForget ? "sdk/task/forget" : "sdk/task/cancel",
                qmSDKBaseActivity.buildRequestParams(map), new NewHttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object json) {
                        MyLog.logLong("HIGH_PRICED_TASK_FORGET:" + json);
                        // The event lets other screens refresh their task count, and reload then
                        // refetches this list.
                        XSZEventBus.getDefault().post("highdeep_updatemytaskcount");
                        ((PublishTaskFragment) fragment).reload();
                    }

                    @Override
                    public void onError(String msg) {

                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        qmSDKBaseActivity.showToast(strMsg);
                    }
                });
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new PubliskTaskAdapter(mContext, datas);
    }
}
