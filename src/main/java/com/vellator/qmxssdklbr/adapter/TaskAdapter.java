/*
 * Binds each TaskBean to a card row of the qmsdk_item_task layout through the shared base adapter.
 * Each bind builds two backgrounds: a white rounded card for the whole row, and a tinted panel
 * behind the remaining-count text with only its bottom corners rounded. It then fills in the
 * title, the "+" price, the remaining count and the type icon.
 */
package com.vellator.qmxssdklbr.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellator.qmxssdklbr.R;
import com.vellator.qmxssdklbr.adapter.base.BaseRecyclerAdapter;
import com.vellator.qmxssdklbr.adapter.base.BaseRecyclerHolder;
import com.vellator.qmxssdklbr.beans.TaskBean;
import com.vellator.qmxssdklbr.glide.GlideUtil;
import com.vellator.qmxssdklbr.util.DisplayUtil;
import com.vellator.qmxssdklbr.util.DrawableUtil;
import com.vellator.qmxssdklbr.util.Tool;

import java.util.List;

/**
 * 任务item适配器
 */
public class TaskAdapter extends BaseRecyclerAdapter<TaskBean> {

    public TaskAdapter(Context context, List<TaskBean> dataList) {
        super(context, R.layout.qmsdk_item_task, dataList);
    }

    @Override
    public void bindData(BaseRecyclerHolder holder, final TaskBean item, int position) {
        final View view_top = holder.getView(R.id.view_top);
        final View root = holder.getView(R.id.root);
        final ImageView img_icon = holder.getView(R.id.img_icon);
        final TextView text_title = holder.getView(R.id.text_title);
        final TextView text_point = holder.getView(R.id.text_point);
        final TextView text_other = holder.getView(R.id.text_other);

        // The spacer is hidden first to clear state left on recycled rows, then shown for data
        // indices 0 to 2.
        view_top.setVisibility(View.GONE);
        if (position < 3) {
            view_top.setVisibility(View.VISIBLE);
        }

        // 设置item圆角背景
        root.setBackgroundDrawable(DrawableUtil.createRoundRectDrawable(context, 6.0F, Color.WHITE, 0.0F, 0));

        // 设置剩余份数背景圆角样式
        float radius6 = DisplayUtil.dpToPx(6.0F);
        // GradientDrawable reads the radii as x/y pairs for top-left, top-right, bottom-right and
        // bottom-left, so the top corners stay square and the bottom ones use 6dp.
        float[] radiusArray = new float[]{0, 0, 0, 0, radius6, radius6, radius6, radius6};
        float density = context.getResources().getDisplayMetrics().density;
        // Density times zero gives a width of 0, so setStroke draws no visible border.
        float strokeWidth = density * 0;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xFFEAF5FF);
        drawable.setCornerRadii(radiusArray);
        drawable.setStroke((int) strokeWidth, 0);
        text_other.setBackgroundDrawable(drawable);

        // 设置标题
        text_title.setText(item.getTitle());

        // 设置任务金额
        text_point.setText("+" + Tool.formatPrice(item.getTaskPrice(), true));

        // 设置剩余任务
        text_other.setText("剩余" + (item.getTotalCount() - item.getCurrentCount()) + "份");

        // 设置任务图标
        GlideUtil.loadImage(context, item.getTaskTypeIcon(), img_icon);
    }
}
