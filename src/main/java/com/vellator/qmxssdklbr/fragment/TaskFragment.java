/*
 * Lays out the "sdk/task/list" tasks as a three-column grid and opens a detail screen for a tapped
 * task. The first item and every item of view type 2 span the full row. The base scroll listener
 * is swapped for one that calls getDatas when scrolling stops on the last item and hasMore is set.
 * parseItem builds a TaskBean from each JSON item for datas, which createAdapter hands to the
 * adapter. onPreRefresh posts a bus event before a refresh.
 */
package com.vellator.qmxssdklbr.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vellator.qmxssdklbr.act.SDkCommitTaskDetailActivity;
import com.vellator.qmxssdklbr.adapter.TaskAdapter;
import com.vellator.qmxssdklbr.adapter.base.BaseRecyclerAdapter;
import com.vellator.qmxssdklbr.adapter.base.DefaultAdapter;
import com.vellator.qmxssdklbr.beans.TaskBean;
import com.vellator.qmxssdklbr.eventarch.XSZEventBus;
import com.vellator.qmxssdklbr.util.DisplayUtil;
import com.vellator.qmxssdklbr.util.SpacesItemDecoration;

import org.json.JSONObject;

public class TaskFragment extends BaseDataLoadFragment {

    @Override
    public Object parseItem(JSONObject json) {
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
        // The sixth argument is a fixed empty string, not read from the JSON.
        return new TaskBean(currentCount, icon, projectName, successCount, taskItemId, "", taskPrice, taskTypeIcon, taskTypeId, taskTypeTitle,
                title, top, totalCount, nickname, headimg);
    }

    @Override
    public void onPreRefresh() {
        XSZEventBus.getDefault().post("highdeep_updatemytaskcount");
    }

    @Override
    public void initListeners() {
        // The adapter must already exist, because the listener is stored straight into its field.
        adapter.itemClickListener = new DefaultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder vh, Object data, int position) {
                TaskBean task = (TaskBean) data;
                Intent intent = new Intent(mContext, SDkCommitTaskDetailActivity.class);
                intent.putExtra("DeepTaskDetail", task);
                startActivity(intent);
            }
        };
    }

    @Override
    public void initView() {
        super.initView();
        // Three spans per row; getSpanSize below returns how many of the three an item takes.
        final GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Without an adapter the view type can't be read, so every position falls back to
                // one column.
                if (adapter != null) {
                    if (position == 0) {
                        // Position 0 fills the whole row whatever its view type.
                        return 3;
                    } else {
                        // items of view type 2 take the whole row
                        if (adapter.getItemViewType(position) == 2) {
                            return 3;
                        }
                    }
                }
                // Regular items take one span each. For example, positions 1 to 6 of a normal type
                // form two rows of three.
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // Drops the base class's scrollListener, so only the listener added below reacts to
        // scrolling.
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // With 20 items, getItemCount() - 1 is 19. Once scrolling settles with position 19
                // visible, the condition below holds.
                int lastItem = layoutManager.findLastVisibleItemPosition();
                // load the next page once scrolling stops at the last item
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (layoutManager.getItemCount() - 1) <= lastItem) {
                    // hasMore stops further requests once the server has no more pages.
                    if (hasMore) {
                        getDatas();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only calls super; all paging work is in onScrollStateChanged.
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The spacing decoration is built for the same three spans, with 10dp and 0dp spacing
        // values.
        SpacesItemDecoration decoration = new SpacesItemDecoration(3, DisplayUtil.dpToPx(10.0F), DisplayUtil.dpToPx(0.0F), false, true);
        recyclerView.addItemDecoration(decoration);
        // Adds 10dp of horizontal padding around the whole grid.
        recyclerView.setPadding(DisplayUtil.dpToPx(10.0F), 0, DisplayUtil.dpToPx(10.0F), 0);
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new TaskAdapter(mContext, datas);
    }

    @Override
    public String getRequestPath() {
        return "sdk/task/list";
    }
}
