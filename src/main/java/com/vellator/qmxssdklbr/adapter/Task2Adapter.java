/*
 * Binds each TaskBean to a row of the qmsdk_item_task2 layout through the shared base adapter,
 * which calls bindData with the item and its index in the data list. The row shows the title, the
 * formatted price, a unit name read from shared preferences under "unit_name", a remaining-count
 * sentence with the number coloured, and an icon loaded through GlideUtil.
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
public class Task2Adapter extends BaseRecyclerAdapter<TaskBean> {

    public Task2Adapter(Context context, List<TaskBean> dataList) {
        super(context, R.layout.qmsdk_item_task2, dataList);
    }

    @Override
    public void bindData(BaseRecyclerHolder holder, final TaskBean item, int position) {
        final View view_top = holder.getView(R.id.view_top);
        final ImageView img_icon = holder.getView(R.id.img_icon);
        final TextView text_title = holder.getView(R.id.text_title);
        final TextView text_point = holder.getView(R.id.text_point);
        final TextView tv_point_unit = holder.getView(R.id.tv_point_unit);
        final TextView text_other = holder.getView(R.id.text_other);

        // The top spacer is reset to GONE before the check because a recycled view keeps the
        // visibility of its previous row; only data index 0 shows it.
        view_top.setVisibility(View.GONE);
        if (position < 1) {
            view_top.setVisibility(View.VISIBLE);
        }

        // 设置标题
        text_title.setText(item.getTitle());

        // 设置任务金额
        text_point.setText(Tool.formatPrice(item.getTaskPrice(), false));

        // 设置剩余任务
        text_other.setText("任务仅剩");
        // The remaining count is total minus current, e.g. 10 total and 3 taken gives "7", and the
        // colour span covers that whole string with a fixed ARGB colour.
        SpannableString spannableString = new SpannableString(String.valueOf(item.getTotalCount() - item.getCurrentCount()));
        spannableString.setSpan(new ForegroundColorSpan(0xfff78602), 0, spannableString.length()
                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Appending after setText keeps the prefix text and places the coloured number between it
        // and the closing text.
        text_other.append(spannableString);
        text_other.append("份，抓紧领取");

        // 设置金额单位
        tv_point_unit.setText(SPConfigManager.getInstance().preferences.getString("unit_name", ""));

        // 设置任务图标
        GlideUtil.loadImage(context, item.getTaskTypeIcon(), img_icon);

    }
}
