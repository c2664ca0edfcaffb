package com.elraro.xueshengzhuan.adapter.recycleAdapter;

import android.content.Context;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.bean.TaskCenterBean;
import com.elraro.xueshengzhuan.util.Tool;

import java.util.List;

/**
 * 任务中心列表：每日任务（DailyTypeInfosBean）在前，新人任务（NewcomerDataMetaInfosBean）在后。
 * 每行显示标题、奖励、进度和按钮状态（去完成 / 领取 / 已领取）。
 */
public class DailyTaskAdapter extends BaseRecyclerAdapter<Object> {

    public DailyTaskAdapter(Context context, List<Object> datas) {
        super(context, R.layout.layout_personer_dailytask, datas);
    }

    /**
     * 每日任务奖励领取成功后，把该行标为已领取
     */
    public void refreshStatus(int position) {
        markReceived(position);
    }

    /**
     * 从任务页返回且任务已完成时，把该行标为已领取
     */
    public void refreshItemStatus(int position) {
        markReceived(position);
    }

    private void markReceived(int position) {
        if (position < 0 || position >= mDatas.size()) {
            return;
        }
        Object data = mDatas.get(position);
        if (data instanceof TaskCenterBean.DailyDataInfoBean.DailyTypeInfosBean) {
            ((TaskCenterBean.DailyDataInfoBean.DailyTypeInfosBean) data).setStatus(1);
        } else if (data instanceof TaskCenterBean.NewcomerDataInfoBean.NewcomerDataMetaInfosBean) {
            ((TaskCenterBean.NewcomerDataInfoBean.NewcomerDataMetaInfosBean) data).setStatus(1);
        }
        notifyItemChanged(position);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, Object data, int position) {
        TextView tvTitle = holder.getView(R.id.tv_task_title);
        TextView tvReward = holder.getView(R.id.tv_task_reward);
        TextView tvProgress = holder.getView(R.id.tv_task_progress);
        TextView tvButton = holder.getView(R.id.tv_task_btn);

        String title = "";
        int point = 0;
        String progress = "";
        // 0 去完成，1 领取，2 已领取
        int state;
        if (data instanceof TaskCenterBean.DailyDataInfoBean.DailyTypeInfosBean) {
            TaskCenterBean.DailyDataInfoBean.DailyTypeInfosBean item = (TaskCenterBean.DailyDataInfoBean.DailyTypeInfosBean) data;
            title = item.getTitle();
            point = item.getPoint();
            progress = "(" + Math.min(item.getCount(), item.getLimitCount()) + "/" + item.getLimitCount() + ")";
            if (item.getCount() < item.getLimitCount()) {
                state = 0;
            } else {
                state = item.getStatus() == 1 ? 2 : 1;
            }
        } else if (data instanceof TaskCenterBean.NewcomerDataInfoBean.NewcomerDataMetaInfosBean) {
            TaskCenterBean.NewcomerDataInfoBean.NewcomerDataMetaInfosBean item = (TaskCenterBean.NewcomerDataInfoBean.NewcomerDataMetaInfosBean) data;
            title = item.getTitle();
            point = item.getPoint();
            if (item.getLimitType() == 1) {
                progress = "(" + Tool.getJifen(Math.min(item.getCurrentPoint(), item.getLimitPoint()), 2, false)
                        + "/" + Tool.getJifen(item.getLimitPoint(), 2, false) + ")";
            }
            if (item.getStatus() == 1) {
                state = 2;
            } else if (item.getStatus() == 0 && item.getLimitType() == 1 && item.getCurrentPoint() >= item.getLimitPoint()) {
                state = 1;
            } else {
                state = 0;
            }
        } else {
            return;
        }

        tvTitle.setText(title);
        tvProgress.setText(progress);
        tvReward.setText(point > 0 ? "+" + Tool.getJifen(point, 2, true) : "");
        switch (state) {
            case 1:
                tvButton.setText("领取");
                tvButton.setEnabled(true);
                tvButton.setSelected(true);
                break;
            case 2:
                tvButton.setText("已领取");
                tvButton.setEnabled(false);
                tvButton.setSelected(false);
                break;
            default:
                tvButton.setText("去完成");
                tvButton.setEnabled(true);
                tvButton.setSelected(false);
                break;
        }
    }
}
