/*
 * Holds new-user task items for a list; its bind step is empty, and the only behaviour is marking
 * one item's status and redrawing that row.
 */
package com.elraro.xueshengzhuan.adapter.recycleAdapter;

import android.content.Context;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.bean.TaskCenterBean;

import java.util.List;

public class NewUserTaskAdapter extends BaseRecyclerAdapter<TaskCenterBean.NewcomerDataInfoBean.NewcomerDataMetaInfosBean> {

    public NewUserTaskAdapter(Context context, List<TaskCenterBean.NewcomerDataInfoBean.NewcomerDataMetaInfosBean> taskstemsBeans) {
        super(context, R.layout.layout_personer_dailytask, taskstemsBeans);
    }

    /**
     * Sets the item's status to 1 and redraws only that row. `position` must be a valid index into
     * mDatas.
     */
    public void refreshItemStatus(int position) {
        mDatas.get(position).setStatus(1);
        notifyItemChanged(position);
    }

    /**
     * Leaves every row as the layout inflates it; no item data is bound.
     */
    @Override
    public void convert(BaseRecyclerHolder holder, TaskCenterBean.NewcomerDataInfoBean.NewcomerDataMetaInfosBean newcomerDataMetaInfosBean, int position) {
    }
}
