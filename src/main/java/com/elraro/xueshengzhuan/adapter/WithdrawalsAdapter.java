/*
 * Binds PresentRecordBean records into item_withdrawals rows through BaseRecyclerAdapter, which
 * calls convert for each row with its record and position. Each row shows the title, the creation
 * time to the minute, the points as a negative amount from Tool.getJifen, and a status text picked
 * from a fixed set of codes.
 */
package com.elraro.xueshengzhuan.adapter;

import android.content.Context;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.BaseRecyclerAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.BaseRecyclerHolder;
import com.elraro.xueshengzhuan.bean.PresentRecordBean;
import com.elraro.xueshengzhuan.util.DateUtil;
import com.elraro.xueshengzhuan.util.Tool;

import java.util.List;

public class WithdrawalsAdapter extends BaseRecyclerAdapter<PresentRecordBean> {
    public WithdrawalsAdapter(Context context, List<PresentRecordBean> datas) {
        super(context, R.layout.item_withdrawals, datas);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, PresentRecordBean data, int position) {
        TextView tvWithdrawalsTitle = (TextView) holder.getView(R.id.tvWithdrawalsTitle);
        TextView tvTiXianShiJian = (TextView) holder.getView(R.id.tvTiXianShiJian);
        TextView tvDuiHuanStats = (TextView) holder.getView(R.id.tvDuiHuanStats);
        TextView tvPoint = (TextView) holder.getView(R.id.tvPoint);

        tvWithdrawalsTitle.setText(data.getTitle());
        // Formatted through DateUtil with a pattern that stops at minutes, so seconds are dropped.
        tvTiXianShiJian.setText(DateUtil.getDateString(data.getCreateTime(), "yyyy-MM-dd HH:mm"));
        // The minus sign is put in front of the formatted points here; for example, a formatted 5
        // shows as -5.
        tvPoint.setText("-" + Tool.getJifen(data.getPoint(), 2, true));

        // A status without a case here shows an empty status.
        switch (data.getStatus()) {
            // 0 means under review and 1 means exchange complete; 500100, 500101 and 500102 mean
            // payment failed, awaiting payment and order cancelled. Every case breaks, so their
            // order does not matter.
            case 0:
                tvDuiHuanStats.setText("审核中");
                break;
            case 500100:
                tvDuiHuanStats.setText("支付失败");
                break;
            case 500101:
                tvDuiHuanStats.setText("等待支付");
                break;
            case 500102:
                tvDuiHuanStats.setText("订单取消");
                break;
            case 1:
                tvDuiHuanStats.setText("兑换完成");
                break;
            default:
                tvDuiHuanStats.setText("");
                break;
        }
    }
}
