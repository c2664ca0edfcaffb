package com.elraro.xueshengzhuan.adapter.recycleAdapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.util.ImageUtil;
import com.elraro.xueshengzhuan.util.Tool;
import com.vellator.qmxssdklbr.beans.TaskBean;

import java.util.List;

/**
 * 首页“截图任务”横向卡片：类型图标、标题、奖励和剩余份数。currentCount为-100的是占位卡片。
 */
public class HomeScreenshotAdapter extends BaseRecyclerAdapter<TaskBean> {

    public HomeScreenshotAdapter(Context context, List<TaskBean> datas) {
        super(context, R.layout.item_home_screenshot, datas);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, TaskBean bean, int position) {
        View dataLayout = holder.getView(R.id.rl_data);
        View stubLayout = holder.getView(R.id.rl_stub);
        ImageView ivIcon = holder.getView(R.id.iv_task_icon);
        TextView tvTitle = holder.getView(R.id.tv_task_title);
        TextView tvPrice = holder.getView(R.id.tv_task_price);
        TextView tvRemain = holder.getView(R.id.tv_task_remain);

        if (bean.getCurrentCount() == -100) {
            stubLayout.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
            return;
        }
        stubLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
        ImageUtil.loadImgToRound(mContext, bean.getTaskTypeIcon(), ivIcon,
                R.drawable.zhanweitu, R.mipmap.zhanweitu);
        tvTitle.setText(bean.getTitle());
        tvPrice.setText("+" + Tool.getJifen(bean.getTaskPrice(), 2, false) + "元");
        tvRemain.setText("仅剩" + Math.max(0, bean.getTotalCount() - bean.getCurrentCount()) + "份");
    }
}
