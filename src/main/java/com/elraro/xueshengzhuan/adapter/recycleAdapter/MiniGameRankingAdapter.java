/*
 * Binds mini-game ranking rows showing the icon, a cleaned-up game name, the play count and
 * today's rank. When the rank is positive and there are points to earn, the row adds the reward
 * amount. Rank and reward are shown in a highlight colour through spans appended to one TextView.
 * The "my ranking" and "start game" buttons both forward to `mOnItemClickListener` with the
 * holder, the item and the position.
 */
package com.elraro.xueshengzhuan.adapter.recycleAdapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.entity.MiniGameRanking;
import com.elraro.xueshengzhuan.util.DrawableUtil;
import com.elraro.xueshengzhuan.util.ImageUtil;
import com.elraro.xueshengzhuan.util.Tool;

import java.net.URLDecoder;
import java.util.List;

public class MiniGameRankingAdapter extends BaseRecyclerAdapter<MiniGameRanking> {

    public MiniGameRankingAdapter(Context context, List<MiniGameRanking> datas) {
        super(context, R.layout.item_minigame_ranking, datas);
    }

    @Override
    public void convert(final BaseRecyclerHolder holder, final MiniGameRanking itemsBean, final int position) {
        final ImageView img_icon = holder.getView(R.id.img_icon);
        TextView tv_gamename = holder.getView(R.id.tv_gamename);
        TextView tv_ranking = holder.getView(R.id.tv_ranking);
        TextView tv_playcount = holder.getView(R.id.tv_playcount);
        TextView tv_startgame = holder.getView(R.id.tv_startgame);
        TextView tv_myranking = holder.getView(R.id.tv_myranking);

        // Gives the "my ranking" button a rounded outline with a grey border and a fill colour of
        // 0.
        tv_myranking.setBackgroundDrawable(DrawableUtil.getGradientDrawable(mContext, 20, 0, 1, 0xffbfbfbf));

        tv_playcount.setText(itemsBean.getPlayCount() + "人在玩");
        // The image load also sits inside this try, so an exception from it falls through to
        // showing the raw name as well.
        try {
            ImageUtil.loadImg(mContext, itemsBean.getIconUrl(), img_icon, R.drawable.zhanweitu, R.drawable.zhanweitu);
            // The name is URL-decoded as UTF-8, then parenthesised suffixes in half- or full-width
            // brackets are dropped, so "游戏(v2)" becomes "游戏". \w matches only ASCII letters,
            // digits and underscore, so "(中文)" stays. A decode failure is logged, and the raw
            // name is shown instead.
            tv_gamename.setText(URLDecoder.decode(itemsBean.getName(), "UTF-8").replaceAll("\\(\\w+\\)", "").replaceAll("（\\w+）", ""));
        } catch (Exception e) {
            e.printStackTrace();
            tv_gamename.setText(itemsBean.getName());
        }
        // setText clears what an earlier bind appended before the spans below are added.
        tv_ranking.setText("今日排名: ");
        // A rank of zero or below shows "无" in the highlight colour. Otherwise the number is
        // shown, and for a rank of 3 with points to earn the line reads "今日排名: 3   可得<amount>现金".
        if (itemsBean.getRanking() <= 0) {
            SpannableString isNet = new SpannableString("无");
            isNet.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorFA3A50)), 0, isNet.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_ranking.append(isNet);
        } else {
            SpannableString isNet = new SpannableString(String.valueOf(itemsBean.getRanking()));
            isNet.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorFA3A50)), 0, isNet.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_ranking.append(isNet);
            if (itemsBean.getCanGetPoint() > 0) {
                tv_ranking.append("   可得");
                // The reward text is whatever Tool.getJifen returns for the point count with
                // arguments 2 and true.
                SpannableString isNet2 = new SpannableString(String.valueOf(Tool.getJifen(itemsBean.getCanGetPoint(), 2, true)));
                isNet2.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorFA3A50)), 0, isNet2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_ranking.append(isNet2);
                tv_ranking.append("现金");
            }
        }
        // Both buttons forward the same arguments, so the caller tells them apart by the clicked
        // view `v`.
        tv_myranking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onClick(v, holder, itemsBean, position);
            }
        });
        tv_startgame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onClick(v, holder, itemsBean, position);
            }
        });
    }
}
