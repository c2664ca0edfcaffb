/*
 * Binds leaderboard rows showing the rank number, nickname, ID, count, reward and avatar. Every
 * bind first applies the plain grey style. The rows ranked 1 to 3 then get a crown image and their
 * own colour for the number and the avatar border.
 */
package com.elraro.xueshengzhuan.adapter.recycleAdapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.bean.RankingItemBean;
import com.elraro.xueshengzhuan.util.ImageUtil;
import com.elraro.xueshengzhuan.util.Tool;
import com.vellator.qmxssdklbr.customviews.RoundImageView;

import java.util.List;

public class RankingAdapter extends BaseRecyclerAdapter<RankingItemBean> {
    private int mType = 0;
    public RankingAdapter(Context context, List<RankingItemBean> mDatas, int type) {
        super(context, R.layout.item_ranking, mDatas);
        this.mType = type;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, RankingItemBean itemBean, int position) {
        RoundImageView imgHead = holder.getView(R.id.img_head);
        ImageView imgHg = holder.getView(R.id.img_hg);
        TextView tvNum = holder.getView(R.id.tv_num);
        TextView tvNick = holder.getView(R.id.tv_nick);
        TextView tvId = holder.getView(R.id.tv_id);
        TextView tvCount = holder.getView(R.id.tv_count_week);
        TextView tvReward = holder.getView(R.id.tv_reward_point);

        //设置默认样式
        imgHg.setVisibility(View.INVISIBLE);
        tvNum.setTextColor(mContext.getResources().getColor(R.color.line_c4c4c4));
        tvNum.setText(String.valueOf(itemBean.getIndex()));
        imgHead.setBorderColor(mContext.getResources().getColor(R.color.line_c4c4c4));

        // The rank comes from the bean's index, not the adapter position, so the styling follows
        // the data even if the list is offset.
        if (itemBean.getIndex() == 1) {
            imgHg.setVisibility(View.VISIBLE);
            imgHg.setImageResource(R.mipmap.rank_hgtilt1);

            //1名
            tvNum.setTextColor(mContext.getResources().getColor( R.color.color_FDBE19));
            imgHead.setBorderColor( mContext.getResources().getColor( R.color.color_FDBE19));

        } else if (itemBean.getIndex() == 2) {
            imgHg.setVisibility(View.VISIBLE);
            imgHg.setImageResource(R.mipmap.rank_hgtilt2);
            
            //2名
            tvNum.setTextColor(mContext.getResources().getColor( R.color.color_92B0E0));
            imgHead.setBorderColor( mContext.getResources().getColor( R.color.color_92B0E0));

        } else if (itemBean.getIndex() == 3) {
            imgHg.setVisibility(View.VISIBLE);
            imgHg.setImageResource(R.mipmap.rank_hgtilt3);

            //3名
            tvNum.setTextColor(mContext.getResources().getColor( R.color.color_DD7F22));
            imgHead.setBorderColor( mContext.getResources().getColor( R.color.color_DD7F22));

        }

        tvNick.setText(itemBean.getNick());
        tvId.setText("ID:" + itemBean.getInviteId());

        // The count is formatted by Tool.getJifen with 2 as its second argument, while the reward
        // on the next line uses 0 and gets the "奖" prefix.
        tvCount.setText(Tool.getJifen(itemBean.getCount(), 2, true));
        tvReward.setText("奖" + Tool.getJifen(itemBean.getRewardPoint(), 0, true));

        // The avatar loads last, after all text and styling are in place.
        ImageUtil.loadImg(mContext, itemBean.getHead(), imgHead);
    }
}
