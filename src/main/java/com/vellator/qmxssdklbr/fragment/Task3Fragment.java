/*
 * Shows the same task list as its siblings, loaded from "sdk/task/list", but a tap opens a
 * different detail screen. It also uses narrower padding and turns off pull-to-refresh. The base
 * class supplies adapter, recyclerView, refreshLayout, datas and mContext. createAdapter binds the
 * adapter to datas, and parseItem turns one JSON item into a TaskBean. onPreRefresh posts a bus
 * event, and the click listener sends the tapped bean on.
 */
package com.vellator.qmxssdklbr.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vellator.qmxssdklbr.act.SDkTQBCommitTaskDetailActivity;
import com.vellator.qmxssdklbr.adapter.Task3Adapter;
import com.vellator.qmxssdklbr.adapter.base.BaseRecyclerAdapter;
import com.vellator.qmxssdklbr.adapter.base.DefaultAdapter;
import com.vellator.qmxssdklbr.beans.TaskBean;
import com.vellator.qmxssdklbr.customviews.scrollable.ScrollableHelper;
import com.vellator.qmxssdklbr.eventarch.XSZEventBus;
import com.vellator.qmxssdklbr.util.DisplayUtil;

import org.json.JSONObject;

public class Task3Fragment extends BaseDataLoadFragment implements ScrollableHelper.ScrollableContainer {

    @Override
    public Object parseItem(JSONObject json) {
        // A missing key reads as 0 or "", so a partial item still yields a TaskBean.
        int currentCount = json.optInt("currentCount");
        String icon = json.optString("icon");
        String projectName = json.optString("projectName");
        int successCount = json.optInt("successCount");
        String taskItemId = json.optString("taskItemId");
        int taskPrice = json.optInt("taskPrice");
        String taskTypeIcon = json.optString("taskTypeIcon");
        String taskTypeId = json.optString("taskTypeId");
        String taskTypeTitle = json.optString("taskTypeTitle");
        String title = json.optString("title");
        String nickname = json.optString("nickname");
        String headimg = json.optString("headimg");
        int top = json.optInt("top");
        int totalCount = json.optInt("totalCount");
        // The sixth argument is always the empty string; no field from the JSON fills it.
        return new TaskBean(currentCount, icon, projectName, successCount, taskItemId, "", taskPrice, taskTypeIcon, taskTypeId, taskTypeTitle,
                title, top, totalCount, nickname, headimg);
    }

    @Override
    public void onPreRefresh() {
        // Any subscriber to this event name is notified before a refresh starts.
        XSZEventBus.getDefault().post("highdeep_updatemytaskcount");
    }

    @Override
    public void initListeners() {
        // This replaces any listener already on the adapter, so the adapter must exist before this
        // runs.
        adapter.itemClickListener = new DefaultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder vh, Object data, int position) {
                TaskBean task = (TaskBean) data;
                Intent intent = new Intent(mContext, SDkTQBCommitTaskDetailActivity.class);
                // The bean goes under the "DeepTaskDetail" key; putExtra accepts it only as a
                // Serializable or Parcelable.
                intent.putExtra("DeepTaskDetail", task);
                startActivity(intent);
            }
        };
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void initView() {
        super.initView();
        // Uses 12dp horizontal padding, 1dp less than the list in Task2Fragment.
        recyclerView.setPadding(DisplayUtil.dpToPx(12.0F), 0, DisplayUtil.dpToPx(12.0F), 0);
        // Turns off the refresh gesture, so a user pull never starts a refresh here.
        refreshLayout.setEnabled(false);
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new Task3Adapter(mContext, datas);
    }

    @Override
    public String getRequestPath() {
        return "sdk/task/list";
    }
}
