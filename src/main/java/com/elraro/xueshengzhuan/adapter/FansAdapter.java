/*
 * Binds FansBean entries to item_fans rows through the inherited BaseRecyclerAdapter, which
 * supplies mContext and mOnItemClickListener. Each row shows the nickname, avatar, registration
 * date and a formatted point total, with a fixed student-style level badge. Taps on tvSend, and on
 * tvSendQQ when it is shown, both go to the same item listener, which tells them apart by the view
 * passed in.
 */
package com.elraro.xueshengzhuan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.BaseRecyclerAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.BaseRecyclerHolder;
import com.elraro.xueshengzhuan.bean.FansBean;
import com.elraro.xueshengzhuan.util.DrawableUtil;
import com.elraro.xueshengzhuan.util.ImageUtil;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.view.CustomImageView;

import java.util.List;

public class FansAdapter extends BaseRecyclerAdapter<FansBean> {

    public FansAdapter(Context context, List<FansBean> datas) {
        super(context, R.layout.item_fans, datas);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, FansBean fansBean, int position) {
        TextView tvUserName = (TextView) holder.getView(R.id.tvUserName);
        TextView tvSendQQ = (TextView) holder.getView(R.id.tvSendQQ);
        // The QQ button is hidden on every bind so that a recycled row from a fan with a QQ value
        // does not keep it visible for a fan without one.
        tvSendQQ.setVisibility(View.GONE);
        tvSendQQ.setBackgroundDrawable(DrawableUtil.getGradientDrawable(mContext,20, Color.TRANSPARENT, 1, 0xFF398AE8));
        TextView tvLevel = (TextView) holder.getView(R.id.tvLevel);
        TextView tvDate = (TextView) holder.getView(R.id.tvDate);
        TextView tvJingGong = (TextView) holder.getView(R.id.tvJingGong);
        CustomImageView imgHead = (CustomImageView) holder.getView(R.id.imgHead);

        tvUserName.setText(fansBean.getNickName());
        tvLevel.setBackgroundResource(R.drawable.shape_invite_type_student);
        tvLevel.setTextColor(mContext.getResources().getColor(R.color.stu));
        // headpic is passed as the fallback image for the avatar.
        ImageUtil.loadImg(mContext, fansBean.getHeadimg(), imgHead, R.drawable.headpic);
        tvDate.setText("注册时间:" + fansBean.getCreateDate());
        // The QQ button is shown and given a listener only when Tool.isEmptyNull reports the QQ
        // value as not empty.
        if (!Tool.isEmptyNull(fansBean.getQq())) {
            tvSendQQ.setVisibility(View.VISIBLE);
            tvSendQQ.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(v, holder, fansBean, position);
                }
            });
        }
        // The total is formatted by Tool.getJifen with 2 as its second argument and false as its
        // third, then prefixed with "进贡￥".
        tvJingGong.setText("进贡￥" + Tool.getJifen(fansBean.getTotalPoint() == 0 ? 0 : fansBean.getTotalPoint(), 2, false));
        holder.getView(R.id.tvSend).setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onClick(v, holder, fansBean, position);
            }
        });
    }

}
