/*
 * Binds the top-three podium by adapter position rather than by rank field: position 1 is first
 * place, 0 is second and 2 is third. Every bind starts from first-place crown and nickname colours
 * with the bottom view hidden, then overrides them for positions 0 and 2.
 */
package com.elraro.xueshengzhuan.adapter.recycleAdapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellator.qmxssdklbr.supertextview.SuperTextView;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.bean.RankingItemBean;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.ImageUtil;
import com.elraro.xueshengzhuan.util.Tool;

import java.util.List;

public class RankingTopAdapter extends BaseRecyclerAdapter<RankingItemBean> {
    private int mType = 0;
    public RankingTopAdapter(Context context, List<RankingItemBean> mDatas, int type) {
        super(context, R.layout.item_ranktop, mDatas);
        this.mType = type;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, RankingItemBean itemBean, int position) {
        ImageView imgHead = holder.getView(R.id.img_head);
        ImageView imgHg = holder.getView(R.id.img_hg);
        SuperTextView tvNick = holder.getView(R.id.tv_nick);
        TextView tvReward = holder.getView(R.id.tv_reward);
        TextView tvOther = holder.getView(R.id.tv_other);
        TextView tvId = holder.getView(R.id.tv_id);
        View viewBottom = holder.getView(R.id.view_bottom);

        //设置默认样式
        viewBottom.setVisibility(View.GONE);
        // The nickname view's text colour and solid fill are both reset here so recycled podium
        // slots start from first-place styling.
        tvNick.setText(itemBean.getNick());
        tvNick.setTextColor(0xFFEB510C);
        tvNick.setSolid(0xFFFEDE3A);
        imgHg.setImageResource(R.mipmap.rank_hg1);

        // Only the centre slot, position 1, gets the larger 72dp avatar and the bottom view; every
        // other position uses 57dp. Sizes are written straight into the existing layout params.
        if (position == 1) {
            //1名
            imgHead.getLayoutParams().width = DisplayUtil.dp2px(72);
            imgHead.getLayoutParams().height = DisplayUtil.dp2px(72);
            viewBottom.setVisibility(View.VISIBLE);

        } else {
            imgHead.getLayoutParams().width = DisplayUtil.dp2px(57);
            imgHead.getLayoutParams().height = DisplayUtil.dp2px(57);
        }

        // Position 0 is styled as second place and position 2 as third. Position 1, and any
        // position beyond 2, keeps the defaults set above.
        if (position == 0) {
            //2名

            imgHg.setImageResource(R.mipmap.rank_hg2);
            tvNick.setTextColor(0xFF27569F);
            tvNick.setSolid(0xFFDFE0E5);

        } else if (position == 2) {
            //3名

            imgHg.setImageResource(R.mipmap.rank_hg3);
            tvNick.setTextColor(0xFFFFFFFF);
            tvNick.setSolid(0xFFDE9D56);

        }
        tvReward.setText("奖" + Tool.getJifen(itemBean.getRewardPoint(), 0, true));
        // Unlike RankingAdapter, the count here carries the "做单: " label; the count and the reward
        // use the same getJifen arguments as there.
        tvOther.setText("做单: " + Tool.getJifen(itemBean.getCount(), 2, true));
        tvId.setText("ID:" + itemBean.getInviteId());

        ImageUtil.loadImg(mContext, itemBean.getHead(), imgHead);
    }
}
