/*
 * Binds high-priced task records into item_gaoetask rows through the shared BaseRecyclerAdapter,
 * which calls convert for each row. Each binding resets the row to a default look and then picks
 * one display state from userStatus and runningStatus: plain points, an in-progress label, or a
 * review label. An optional type given to the constructor limits the width of the title and
 * subtitle.
 */
package com.elraro.xueshengzhuan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.BaseRecyclerAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.BaseRecyclerHolder;
import com.elraro.xueshengzhuan.bean.HighPricedTaskBean;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.ImageUtil;
import com.elraro.xueshengzhuan.util.Tool;

import java.util.List;

public class GaoETaskAdapter extends BaseRecyclerAdapter<HighPricedTaskBean.PageInfoBean.RecordListBean> {
    //非0时限制标题宽度
    int mType = 0;
    public GaoETaskAdapter(Context context, List<HighPricedTaskBean.PageInfoBean.RecordListBean> datas) {
        this(context, datas, 0);
    }

    public GaoETaskAdapter(Context context, List<HighPricedTaskBean.PageInfoBean.RecordListBean> datas, int type) {
        super(context, R.layout.item_gaoetask, datas);
        mType = type;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, HighPricedTaskBean.PageInfoBean.RecordListBean item,int position) {
        ImageView ivAppIcon = (ImageView) holder.getView(R.id.ivAppIcon);
        TextView tvAppName = (TextView) holder.getView(R.id.tvAppName);
        TextView tvAppTitle = (TextView) holder.getView(R.id.tvAppTitle);
        TextView tvGaoENums = (TextView) holder.getView(R.id.tvGaoENums);
        TextView tvGaoENumsShenhe = (TextView) holder.getView(R.id.tvGaoENums_shenhe);
        TextView tvGaoETaskCode = holder.getView(R.id.tvGaoETaskCode);
        View viewBottomLine = holder.getView(R.id.view_bottom_line);
        // Shown first and then hidden only for the last item, because a recycled row may still be
        // hidden from an earlier binding.
        viewBottomLine.setVisibility(View.VISIBLE);
        if (position == getDatas().size()-1){
            viewBottomLine.setVisibility(View.GONE);
        }
        //金额区域
        View llPoint = holder.getView(R.id.ll_point);
        //审核金额区域
        View llPointShenhe = holder.getView(R.id.ll_point_shenhe);
        // Default state is the review-points area plus the status label; the branch below switches
        // to the plain points area only for an untouched task.
        llPoint.setVisibility(View.GONE);
        llPointShenhe.setVisibility(View.VISIBLE);
        tvGaoETaskCode.setVisibility(View.VISIBLE);
        ImageUtil.loadImgToRound(mContext, item.getIcon(), ivAppIcon, R.drawable.zhanweitu, R.mipmap.zhanweitu);
        tvAppName.setText(item.getTitle());
        tvAppTitle.setText(item.getSubTitle());
        // Any non-zero type caps both text views at 120dp, converted to pixels; the two-argument
        // constructor passes 0, so no cap is applied.
        if (mType != 0) {
            tvAppName.setMaxWidth(DisplayUtil.dp2px(120));
            tvAppTitle.setMaxWidth(DisplayUtil.dp2px(120));
        }
        tvGaoENums.setText(Tool.getJifen(item.getPoint(), 2, false));
        tvGaoENumsShenhe.setText(Tool.getJifen(item.getPoint(),2,false));
        // A status of -1 on both fields means neither the user nor a running state is recorded, so
        // only the points are shown.
        if (item.getUserStatus() == -1 && item.getRunningStatus() == -1) {
            //显示积分，隐藏状态
            llPoint.setVisibility(View.VISIBLE);
            llPointShenhe.setVisibility(View.GONE);
            tvGaoETaskCode.setVisibility(View.GONE);
        } else if (item.getRunningStatus() != -1) {
            tvGaoETaskCode.setText("进行中");
            tvGaoETaskCode.setTextColor(Color.parseColor("#FFFFFF"));
            tvGaoETaskCode.setBackgroundResource(R.drawable.shape_gook);

        } else {
            // Values 0, 1 and 2 map to under review, approved and rejected; any other value leaves
            // the label's text and style as they were.
            switch (item.getUserStatus()) {
                case 0:
                    tvGaoETaskCode.setText("审核中");
                    tvGaoETaskCode.setTextColor(Color.parseColor("#FFFFFF"));
                    tvGaoETaskCode.setBackgroundResource(R.drawable.shape_gook_check);

                    break;
                case 1:
                    tvGaoETaskCode.setText("审核通过");
                    tvGaoETaskCode.setTextColor(Color.parseColor("#FFFFFF"));
                    tvGaoETaskCode.setBackgroundResource(R.drawable.shape_gook);

                    break;
                case 2:
                    tvGaoETaskCode.setText("审核不通过");
                    // Rejection is shown as red text with a background colour of 0, which is fully
                    // transparent.
                    tvGaoETaskCode.setTextColor(Color.parseColor("#F9563C"));
                    tvGaoETaskCode.setBackgroundColor(0);

                    break;
                default:
                    break;
            }
        }
    }
}
