/*
 * Binds one published-task record to each row of the qmsdk_item_publishtask layout, mapping its
 * status and checkStatus codes to visible sections, a coloured status label and, for tasks
 * awaiting submission or resubmission, a countdown followed by "后自动放弃". Views are reset, then the
 * status block runs, then the checkStatus block, so later branches overwrite tv_time2 and
 * tv_status. Example images parsed from JSON feed a preview dialog; give-up clicks go to the
 * inherited itemClickListener and submit clicks open SDkCommitTaskDetailActivity with a TaskBean
 * built from the record.
 */
package com.vellator.qmxssdklbr.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellator.qmxssdklbr.R;
import com.vellator.qmxssdklbr.act.SDkCommitTaskDetailActivity;
import com.vellator.qmxssdklbr.adapter.base.BaseRecyclerAdapter;
import com.vellator.qmxssdklbr.adapter.base.BaseRecyclerHolder;
import com.vellator.qmxssdklbr.beans.JietuScanExample;
import com.vellator.qmxssdklbr.beans.PublishTaskBean;
import com.vellator.qmxssdklbr.beans.TaskBean;
import com.vellator.qmxssdklbr.dialog.ScanExamplesDialog;
import com.vellator.qmxssdklbr.glide.GlideUtil;
import com.vellator.qmxssdklbr.util.DateUtil;
import com.vellator.qmxssdklbr.util.SPConfigManager;
import com.vellator.qmxssdklbr.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PubliskTaskAdapter extends BaseRecyclerAdapter {

    /**
     * Items must be PublishTaskBean, because bindData casts each item without checking.
     */
    public PubliskTaskAdapter(Context context, List<PublishTaskBean> list) {
        super(context, R.layout.qmsdk_item_publishtask, list);
    }

    @Override
    public void bindData(final BaseRecyclerHolder holder, Object item, final int position) {
        final PublishTaskBean bean = (PublishTaskBean) item;
        View view_top = holder.getView(R.id.view_top);
        View view_bottom = holder.getView(R.id.view_bottom);
        ImageView img_icon = (ImageView) holder.getView(R.id.img_icon);
        TextView tv_title = (TextView) holder.getView(R.id.tv_title);
        TextView tv_sub1 = (TextView) holder.getView(R.id.tv_sub1);
        TextView tv_sub2 = (TextView) holder.getView(R.id.tv_sub2);
        TextView tv_point = (TextView) holder.getView(R.id.tv_point);
        TextView tv_point_unit = (TextView) holder.getView(R.id.tv_point_unit);
        // The contact text and arrow are fetched but only ever hidden in this adapter.
        TextView tv_contact = (TextView) holder.getView(R.id.tv_contact);
        View arrow = holder.getView(R.id.img_arrow);
        View ll_waitpost = holder.getView(R.id.ll_waitpost);
        TextView tv_time0 = (TextView) holder.getView(R.id.tv_time0);
        TextView tv_post_rightnow = (TextView) holder.getView(R.id.tv_post_rightnow);
        TextView tv_giveup = (TextView) holder.getView(R.id.tv_giveup);

        View ll_reason = holder.getView(R.id.ll_reason);
        TextView tv_reason = (TextView) holder.getView(R.id.tv_reason);
        TextView tv_look = (TextView) holder.getView(R.id.tv_look);
        View ll_checking = holder.getView(R.id.ll_checking);
        TextView tv_checking = (TextView) holder.getView(R.id.tv_checking);
        View ll_other = holder.getView(R.id.ll_other);
        TextView tv_time2 = (TextView) holder.getView(R.id.tv_time2);
        TextView tv_status = (TextView) holder.getView(R.id.tv_status);

        // The top spacer appears only above the first row.
        view_top.setVisibility(View.GONE);
        if (position == 0) view_top.setVisibility(View.VISIBLE);

        // All toggled sections are hidden first so a reused holder does not carry visibility over
        // from a previous item; the branches below only switch views on.
        tv_contact.setVisibility(View.GONE);
        ll_checking.setVisibility(View.GONE);
        arrow.setVisibility(View.GONE);
        ll_waitpost.setVisibility(View.GONE);
        ll_reason.setVisibility(View.GONE);
        ll_other.setVisibility(View.GONE);
        tv_look.setVisibility(View.GONE);
        tv_title.setText(bean.title);
        tv_sub1.setText(bean.subTitle);
        tv_sub2.setText(bean.description);
        tv_reason.setText(bean.reason);
        // Unlike the PubliskTask3Adapter layout, tv_status is never hidden here; its default is
        // the waiting-to-submit label in colorFF7A19.
        tv_status.setText("等待提交");
        tv_status.setTextColor(context.getResources().getColor(R.color.colorFF7A19));

        // Only strictly positive points get a plus: 5 shows as "+5", 0 as "0".
        tv_point.setText((bean.point > 0 ? "+" : "") + Tool.formatNumber(bean.point, false));
        tv_point_unit.setText(SPConfigManager.getInstance().sharedPreferences.getString("unit_name", ""));

        //解析实例图

        final List<JietuScanExample> list = new ArrayList<>();
        // A null or malformed exampleImages string throws inside the constructor, the exception is
        // swallowed, and jsonArray stays null, so no preview link appears.
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(bean.exampleImages);
        } catch (Exception e) {
        }
        // The preview link shows when the array has entries; any entry whose read throws is
        // skipped.
        if (jsonArray != null && jsonArray.length() > 0) {
            tv_look.setVisibility(View.VISIBLE);
            for (int i = 0; i < jsonArray.length(); i++) {
                String url = "";
                try {
                    url = jsonArray.getString(i);
                    list.add(new JietuScanExample("", url, 0));
                } catch (Exception e) {
                }
            }
        }

        // status is applied before checkStatus, which can overwrite the same views.
        int state =bean.status;
        if (state == 1) {

            ll_other.setVisibility(View.VISIBLE);
            tv_time2.setText("审核时间: " + DateUtil.formatTimestamp(bean.checkTime, "yyyy-MM-dd HH:mm"));

            tv_status.setText("已完成");
            tv_status.setTextColor(context.getResources().getColor(R.color.color_1A89FA));

        } else if (state == 11) {
            ll_other.setVisibility(View.VISIBLE);
            tv_time2.setText("报名时间: " + DateUtil.formatTimestamp(bean.signUpTime, "yyyy-MM-dd HH:mm"));
            tv_status.setText("已放弃" );
            tv_status.setTextColor(context.getResources().getColor(R.color.black0));

        }else if (state == 12) {
            ll_other.setVisibility(View.VISIBLE);
            tv_time2.setText("报名时间: " + DateUtil.formatTimestamp(bean.signUpTime, "yyyy-MM-dd HH:mm"));
            tv_status.setText("已过期" );
            tv_status.setTextColor(context.getResources().getColor(R.color.black0));

        }

        // checkStatus -5 and 2 show an optional failure reason and the submit/give-up bar.
        state = bean.checkStatus;
        if (state == -5 || state == 2) {
            if (!Tool.isEmpty(bean.reason)) {
                ll_reason.setVisibility(View.VISIBLE);
                tv_reason.setText("失败原因: " + bean.reason);
            }
            ll_waitpost.setVisibility(View.VISIBLE);
            // For checkStatus 2 the button reads as resubmit, and the bar stays visible only while
            // status is 0.
            if (bean.checkStatus == 2) {
                tv_post_rightnow.setText("重新提交");
                if (bean.status != 0)
                    ll_waitpost.setVisibility(View.GONE);
            }
            // tv_time0 is cleared because the countdown and its suffix are appended, not set.
            int diff = (int) bean.remainSeconds;
            tv_time0.setText("");
            // Drawn only when time remains and the bar is visible. Example: diff 90061 gives hour
            // 25, day 1, hour 1, min 1, sec 1, so the row reads "1天01小时01分01秒后自动放弃"; 59 seconds
            // gives "00小时00分59秒" plus the suffix.
            if (diff > 0 && (ll_waitpost.getVisibility() == View.VISIBLE)) {
                int hour = (int) (diff / (3600));
                int day = hour / 24;
                String dd = "";
                if (day > 0) {
                    dd = day + "天";
                }
                hour = hour % 24;
                dd = dd + (hour < 10 ? "0" + hour : hour) + "小时";

                int min = (int) (diff % 3600) / 60;
                dd = dd + (min < 10 ? "0" + min : min) + "分";

                int sec = (int) diff % 60;
                dd = dd + (sec < 10 ? "0" + sec : sec) + "秒";

                //设置字体颜色
                SpannableString ss = new SpannableString(dd);
                ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.colorFF7A19));
                // EXCLUSIVE_EXCLUSIVE keeps the colour span from growing over text inserted at its
                // end, so the suffix appended next keeps the view's default colour.
                ss.setSpan(span, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_time0.append(ss);
                tv_time0.append("后自动放弃");
            }

        } else if (state == 0) {
            ll_checking.setVisibility(View.VISIBLE);
            // checkDuration is scaled by 1000L before being added to signUpTime, which also keeps
            // the sum in long arithmetic and avoids int overflow.
            tv_checking.setText("预计将在: " + DateUtil.formatDateTime(bean.signUpTime+(bean.checkDuration)*1000L, "MM月dd日HH:mm") +"前审核，\n悬赏主超时未审将自动通过");

        } else if (state == 1) {
            ll_other.setVisibility(View.VISIBLE);
            tv_time2.setText("审核时间: " + DateUtil.formatTimestamp(bean.checkTime, "yyyy-MM-dd HH:mm"));

            tv_status.setText("已完成");
            tv_status.setTextColor(context.getResources().getColor(R.color.color_1A89FA));
        }

        GlideUtil.loadImage(context, bean.iconUrl, img_icon);
        //查看实例
        tv_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows this bind's parsed list from index 0.
                ScanExamplesDialog dialog = new ScanExamplesDialog(context, list, 0);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });
        //放弃当前任务
        tv_giveup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Giving up is delegated to itemClickListener; with none set the click does
                // nothing.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, holder, bean, position);
                }
            }
        });
        //立即提交
        tv_post_rightnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies subtitle, task and record ids, points, title, taskData and taskConfig
                // into a TaskBean, passing zeros and empty strings for the rest, and sends it
                // under the extra key DeepTaskDetail.
                TaskBean taskBean = new TaskBean(0, "", bean.subTitle, 0, bean.taskId, bean.recordId, bean.point, "", "", "", bean.title, 0, 0, bean.taskData,bean.taskConfig);
                context.startActivity(new Intent(context, SDkCommitTaskDetailActivity.class).putExtra("DeepTaskDetail", taskBean));

            }
        });
    }


}
