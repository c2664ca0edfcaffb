/*
 * A list fragment of SDK tasks built on BaseDataLoadFragment, with pull-to-refresh turned off.
 * Rows come from Task3Adapter over the base class's datas. Tapping a row opens that task's detail
 * through QmxsSdkManage. refreshOther posts an event to update a task count. The recycler view is
 * exposed to ScrollableHelper as the scrollable container.
 */
package com.elraro.xueshengzhuan.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vellator.qmxssdklbr.QmxsSdkManage;
import com.vellator.qmxssdklbr.beans.TaskBean;
import com.vellator.qmxssdklbr.customviews.scrollable.ScrollableHelper;
import com.vellator.qmxssdklbr.eventarch.XSZEventBus;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.BaseRecyclerAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.DefaultAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.Task3Adapter;

public class Task3Fragment extends BaseDataLoadFragment implements ScrollableHelper.ScrollableContainer {

    /**
     * type is stored in the arguments Bundle under "type", so it survives fragment recreation.
     */
    public static Task3Fragment getInstance(int type) {
        Task3Fragment task3Fragment = new Task3Fragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        task3Fragment.setArguments(bundle);
        return task3Fragment;
    }

    @Override
    public void initView() {
        super.initView();
        refreshLayout.setEnabled(false);
    }

    @Override
    public void refreshOther() {
        // Posts the string event highdeep_updatemytaskcount on XSZEventBus. Subscribers decide
        // what to update.
        XSZEventBus.getDefault().post("highdeep_updatemytaskcount");
    }

    @Override
    public BaseRecyclerAdapter getAdapter() {
        return new Task3Adapter(mContext, datas);
    }

    @Override
    public void setAdapterClick() {
        adapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener<TaskBean>() {
            @Override
            public void onClick(View view, RecyclerView.ViewHolder holder, TaskBean bean, int position) {
                QmxsSdkManage.getInstance().openSDKTaskDetail(mContext, bean);
            }
        });
    }

    int scrollY = 0;
    @Override
    public View getScrollableView() {
        return recyclerView;
    }
}
