/*
 * Binds one row of a recycler list that mixes two kinds of task records, choosing the field
 * mapping by the runtime type of each item. convert runs for each position with a possibly
 * recycled holder. It fetches every view and resets the top spacer, then fills title, reward,
 * subtitle, type label and icon from either a TaskBean or a HighPricedTaskBean record. For the
 * latter it also picks the status button's text and colours. Items of any other type get only the
 * spacer reset.
 */
package com.elraro.xueshengzhuan.adapter.recycleAdapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellator.qmxssdklbr.beans.TaskBean;
import com.vellator.qmxssdklbr.supertextview.SuperTextView;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.bean.HighPricedTaskBean;
import com.elraro.xueshengzhuan.util.ImageUtil;
import com.elraro.xueshengzhuan.util.Tool;

import java.util.List;

/**
 * Items are held as Object so one list can carry both bean types; item_task3 is handed to the base
 * class as the layout for every row.
 */
public class Task3Adapter extends BaseRecyclerAdapter<Object> {
    public Task3Adapter(Context mContext, List<Object> mDatas) {
        super(mContext, R.layout.item_task3, mDatas);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, Object object, int position) {
        View view_top = holder.getView(R.id.view_top);
        ImageView img_icon = holder.getView(R.id.img_icon);
        TextView text_title = holder.getView(R.id.text_title);
        TextView text_point = holder.getView(R.id.text_point);
        TextView tv_point_unit = holder.getView(R.id.tv_point_unit);
        TextView text_typename = holder.getView(R.id.text_typename);
        TextView tv_projectname = holder.getView(R.id.tv_projectname);
        TextView text_other = holder.getView(R.id.text_other);
        SuperTextView tv_status = holder.getView(R.id.tv_status);
        // Reset to GONE first because the holder may be recycled from a lower row; only position 0
        // (position < 1) shows it again, so just the first item gets the top view.
        view_top.setVisibility(View.GONE);
        if (position < 1) {
            view_top.setVisibility(View.VISIBLE);
        }
        if (object instanceof TaskBean) {
            TaskBean bean = (TaskBean) object;
            text_title.setText(bean.getTitle());
            // The reward text is "+" followed by Tool.getJifen's formatting of the price with the
            // arguments 2 and false, then a "元" suffix shrunk to 74% of the text size.
            String tempJifen = "+" + Tool.getJifen(bean.getTaskPrice(), 2, false);
            text_point.setText(tempJifen);
            SpannableString jf = new SpannableString("元");
            jf.setSpan(new RelativeSizeSpan(0.74f), 0, jf.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text_point.append(jf);
            text_other.setText("任务仅剩");
            // Remaining shares are total minus current, e.g. total 100 and current 37 give
            // "任务仅剩63份" with only "63" drawn in color_FC4F38.
            SpannableString num = new SpannableString((bean.getTotalCount() - bean.getCurrentCount()) + "");
            num.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_FC4F38)), 0, num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text_other.append(num);
            text_other.append("份");
            tv_point_unit.setText("元");
            // The unit view is filled but hidden, since the unit is already appended inside
            // text_point.
            tv_point_unit.setVisibility(View.GONE);
            text_typename.setText(bean.getTaskTypeTitle());
            tv_projectname.setText(bean.getProjectName());
            tv_projectname.setVisibility(View.VISIBLE);
            ImageUtil.loadImg(mContext, bean.getTaskTypeIcon(), img_icon);
        } else if (object instanceof HighPricedTaskBean.PageInfoBean.RecordListBean) {
            // These records carry no project name, so that view is hidden, and the type label is
            // the fixed text "限时领取"; the icon is loaded with rounded corners of 12.
            HighPricedTaskBean.PageInfoBean.RecordListBean bean = (HighPricedTaskBean.PageInfoBean.RecordListBean) object;
            text_title.setText(bean.getTitle());
            text_other.setText(bean.getSubTitle());
            tv_projectname.setVisibility(View.GONE);
            text_typename.setText("限时领取");
            String tempJifen = "+" + Tool.getJifen(bean.getPoint(), 2, false);
            text_point.setText(tempJifen);
            SpannableString jf = new SpannableString("元");
            jf.setSpan(new RelativeSizeSpan(0.74f), 0, jf.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text_point.append(jf);
            ImageUtil.loadImgToRound(mContext, bean.getIcon(), img_icon, 12);
            // Both statuses -1, or any runningStatus other than -1, show "马上赚" with an
            // orange-to-red gradient; the switch below is reached only when runningStatus is -1
            // and userStatus is not.
            if (bean.getUserStatus() == -1 && bean.getRunningStatus() == -1) {//可以领取
                tv_status.setText("马上赚");
                tv_status.setShaderEnable(true);
                tv_status.setShaderStartColor(0xFFFF7602);
                tv_status.setShaderEndColor(0xFFFF2B2B);
            } else if (bean.getRunningStatus() != -1) {
                tv_status.setText("马上赚");
                tv_status.setShaderEnable(true);
                tv_status.setShaderStartColor(0xFFFF7602);
                tv_status.setShaderEndColor(0xFFFF2B2B);
            } else {
                // userStatus 0, 1 and 2 give solid grey, a green gradient and solid red-orange;
                // any other value leaves tv_status as the recycled holder last set it, and the
                // TaskBean branch above does not touch tv_status either.
                switch (bean.getUserStatus()) {
                    case 0:
                        tv_status.setText("审核中");
                        tv_status.setShaderEnable(false);
                        tv_status.setSolid(0xFFC9C9C9);
                        break;
                    case 1:
                        tv_status.setText("审核通过");
                        tv_status.setShaderEnable(true);
                        tv_status.setShaderStartColor(0xFF0BCB77);
                        tv_status.setShaderEndColor(0xFF05BC6C);
                        break;
                    case 2:
                        tv_status.setText("审核不通过");
                        tv_status.setShaderEnable(false);
                        tv_status.setSolid(0xFFF9563C);
                        break;
                }
            }

        }
    }
}
