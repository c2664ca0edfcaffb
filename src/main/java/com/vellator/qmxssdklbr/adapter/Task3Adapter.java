/*
 * Binds each TaskBean to a row of the qmsdk_item_task3 layout through the shared base adapter,
 * which supplies the item and its data index. Besides the title and a price prefixed with "+", it
 * shows the task subtype title, the project name and a remaining-count sentence whose number uses
 * a colour resource. The icon uses the item's head image and falls back to the task type icon when
 * that is empty.
 */
package com.vellator.qmxssdklbr.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellator.qmxssdklbr.R;
import com.vellator.qmxssdklbr.adapter.base.BaseRecyclerAdapter;
import com.vellator.qmxssdklbr.adapter.base.BaseRecyclerHolder;
import com.vellator.qmxssdklbr.beans.TaskBean;
import com.vellator.qmxssdklbr.glide.GlideUtil;
import com.vellator.qmxssdklbr.util.SPConfigManager;
import com.vellator.qmxssdklbr.util.Tool;

import java.util.List;

/**
 * 任务item适配器
 */
public class Task3Adapter extends BaseRecyclerAdapter<TaskBean> {

    public Task3Adapter(Context context, List<TaskBean> dataList) {
        super(context, R.layout.qmsdk_item_task3, dataList);
    }

    @Override
    public void bindData(BaseRecyclerHolder holder, final TaskBean item, int position) {
        final View view_top = holder.getView(R.id.view_top);
        final ImageView img_icon = holder.getView(R.id.img_icon);
        final TextView text_title = holder.getView(R.id.text_title);
        final TextView text_point = holder.getView(R.id.text_point);
        final TextView tv_point_unit = holder.getView(R.id.tv_point_unit);
        final TextView text_typename = holder.getView(R.id.text_typename);
        final TextView tv_projectname = holder.getView(R.id.tv_projectname);
        final TextView text_other = holder.getView(R.id.text_other);

        // Reset to GONE first so a recycled row does not keep a visible spacer; only data index 0
        // shows it.
        view_top.setVisibility(View.GONE);
        if (position < 1) {
            view_top.setVisibility(View.VISIBLE);
        }

        // 设置标题
        text_title.setText(item.getTitle());

        // 设置任务金额
        text_point.setText("+" + Tool.formatPrice(item.getTaskPrice(), false));

        // 设置剩余任务
        text_other.setText("任务仅剩");
        //设置字体颜色
        SpannableString spannableString = new SpannableString(String.valueOf(item.getTotalCount() - item.getCurrentCount()));
        // The span covers the whole count string, e.g. total 8 and current 8 gives "0" drawn in
        // the color_FC4F38 resource colour.
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_FC4F38)), 0, spannableString.length()
                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text_other.append(spannableString);
        text_other.append("份");

        // 设置金额单位
        tv_point_unit.setText(SPConfigManager.getInstance().preferences.getString("unit_name", ""));
        // The unit text is still filled in, but the view is hidden in this layout so it takes no
        // space.
        tv_point_unit.setVisibility(View.GONE);

        //设置子类型
        text_typename.setText(item.getTaskTypeTitle());

        //设置参与项目
        tv_projectname.setText(item.getProjectName());

        // 设置任务图标
        if (!Tool.isEmpty(item.getHeadimg())) {
            // Reached when Tool.isEmpty reports the head image as present; the else branch falls
            // back to the task type icon.
            GlideUtil.loadImage(context, item.getHeadimg(), img_icon);
        } else {
            GlideUtil.loadImage(context, item.getTaskTypeIcon(), img_icon);
        }
    }
}
