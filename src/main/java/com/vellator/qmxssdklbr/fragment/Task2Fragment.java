/*
 * Shows a task list loaded from the "sdk/task/list" path and opens a task's detail screen when a
 * row is tapped. The base class owns the shared fields (adapter, recyclerView, datas, mContext)
 * and the load cycle. createAdapter binds the adapter to datas, parseItem turns one JSON item into
 * a TaskBean, onPreRefresh posts an event before a refresh, and initListeners wires the row
 * clicks. getScrollableView hands the list to an enclosing scrollable container.
 */
package com.vellator.qmxssdklbr.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vellator.qmxssdklbr.act.SDkCommitTaskDetailActivity;
import com.vellator.qmxssdklbr.adapter.Task2Adapter;
import com.vellator.qmxssdklbr.adapter.base.BaseRecyclerAdapter;
import com.vellator.qmxssdklbr.adapter.base.DefaultAdapter;
import com.vellator.qmxssdklbr.beans.TaskBean;
import com.vellator.qmxssdklbr.customviews.scrollable.ScrollableHelper;
import com.vellator.qmxssdklbr.eventarch.XSZEventBus;
import com.vellator.qmxssdklbr.util.DisplayUtil;

import org.json.JSONObject;

public class Task2Fragment extends BaseDataLoadFragment implements ScrollableHelper.ScrollableContainer {

    @Override
    public Object parseItem(JSONObject json) {
        // optInt and optString give 0 or "" for a missing key, so an incomplete item still
        // produces a bean instead of throwing.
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
        // No JSON field feeds the sixth constructor argument; it is always the empty string here.
        return new TaskBean(currentCount, icon, projectName, successCount, taskItemId, "", taskPrice, taskTypeIcon, taskTypeId, taskTypeTitle,
                title, top, totalCount, nickname, headimg);
    }

    @Override
    public void onPreRefresh() {
        // Posts a named string event on the shared bus; any subscriber to that name reacts before
        // each refresh.
        XSZEventBus.getDefault().post("highdeep_updatemytaskcount");
    }

    @Override
    public void initListeners() {
        // Sets the adapter's field directly, so createAdapter must already have run.
        adapter.itemClickListener = new DefaultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder vh, Object data, int position) {
                // The cast holds because every list item comes from parseItem.
                TaskBean task = (TaskBean) data;
                Intent intent = new Intent(mContext, SDkCommitTaskDetailActivity.class);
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
        // Adds 13dp of horizontal padding after super.initView, which must run first.
        recyclerView.setPadding(DisplayUtil.dpToPx(13.0F), 0, DisplayUtil.dpToPx(13.0F), 0);
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new Task2Adapter(mContext, datas);
    }

    @Override
    public String getRequestPath() {
        return "sdk/task/list";
    }
}
