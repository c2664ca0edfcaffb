/*
 * Draws a row of sign-in reward cells, one for each Short value in the list, marking the cells
 * already reached as signed and putting a label on the next one. setSignDayCount brings in the
 * count of signed days, a status and an allDone flag, and also swaps the list. refreshData moves
 * the count forward by one and redraws. convert folds the count into a seven-day cycle before
 * comparing it with each cell's position.
 */
package com.elraro.xueshengzhuan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.BaseRecyclerAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.BaseRecyclerHolder;
import com.elraro.xueshengzhuan.util.Tool;

import java.util.List;

public class SignRedBagAdapter extends BaseRecyclerAdapter<Short> {
    private int signDayCount;
    private int status;
    private boolean allDone;

    public SignRedBagAdapter(Context ctx, int signDayCount, List<Short> datas) {
        super(ctx, R.layout.item_sign_redbag, datas);
        this.signDayCount = signDayCount;
    }

    /**
     * Replaces all three fields before setDatas, so the redraw that follows sees the new values.
     */
    public void setSignDayCount(int signDayCount, int status, List<Short> datas, boolean allDone) {
        this.signDayCount = signDayCount;
        this.status = status;
        this.allDone = allDone;
        setDatas(datas);
    }

    /**
     * Only moves the local count forward; status and allDone keep their earlier values.
     */
    public void refreshData() {
        signDayCount += 1;
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseRecyclerHolder holder, Short data, int position) {
        TextView tvPoint = (TextView) holder.getView(R.id.tv_point);
        TextView tvTomorrow = (TextView) holder.getView(R.id.tv_tomorrow);
        ImageView ivSignImg = (ImageView) holder.getView(R.id.ivSignImg);
        RelativeLayout signArea = (RelativeLayout) holder.getView(R.id.signArea);
        ImageView isSignedIv = (ImageView) holder.getView(R.id.isSignedIv);
        tvTomorrow.setVisibility(View.INVISIBLE);
        // Folds the count into a seven-day cycle. With 9 days the local count is 2, so cells 0 and
        // 1 show as signed and, unless allDone is set, cell 2 shows the label. When the count is a
        // multiple of 7 and allDone is set, 7 replaces 0 so that all seven cells show as signed.
        int signDayCount = this.signDayCount % 7;
        if (signDayCount == 0 && allDone) {
            signDayCount = 7;
        }
        if (!allDone && signDayCount == position) {
            tvTomorrow.setVisibility(View.VISIBLE);
        }
        // Status decides only the label text, not which cell shows it.
        if (status >= 1) {
            tvTomorrow.setText("明天领取");
        } else {
            tvTomorrow.setText("签到领取");
        }
        if (signDayCount >= position + 1) {
            signArea.setEnabled(false);
            isSignedIv.setVisibility(View.VISIBLE);
            ivSignImg.setEnabled(false);
            tvPoint.setEnabled(false);
            tvPoint.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            signArea.setEnabled(true);
            isSignedIv.setVisibility(View.GONE);
            ivSignImg.setEnabled(true);
            tvPoint.setEnabled(true);
            tvPoint.setTextColor(mContext.getResources().getColor(R.color.black3));
        }

        // Values of at least 10 that are multiples of 10, such as 20, use point type 1 for
        // Tool.getJifen; others, such as 15 or 5, use type 2.
        int pointType = 2;
        if (data >= 10 && data % 10 == 0) {
            pointType = 1;
        }
        tvPoint.setText(Tool.getJifen(data, pointType, false) + "元");
    }
}
