package com.elraro.xueshengzhuan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.BaseRecyclerAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.BaseRecyclerHolder;
import com.elraro.xueshengzhuan.bean.NewRedpacket;
import com.elraro.xueshengzhuan.util.ImageUtil;
import com.elraro.xueshengzhuan.util.Tool;

import java.util.List;

/**
 * Binds NewRedpacket items into item_new_redpacket0 rows: an icon from a resource or a URL, title,
 * subtitle, and either a status text or a done marker. With type 2, items that are not done also
 * show a right-hand panel with the reward and progress.
 */
public class NewRedPacketAdapter extends BaseRecyclerAdapter<NewRedpacket> {
    /**
     * Left at 0 by the two-argument constructor; only 2 turns on the reward/progress panel.
     */
    private int mType;
    public NewRedPacketAdapter(Context context, List<NewRedpacket> datas) {
        super(context, R.layout.item_new_redpacket0, datas);
    }

    public NewRedPacketAdapter(Context context, List<NewRedpacket> datas,int type) {
        super(context, R.layout.item_new_redpacket0, datas);
        mType = type;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, NewRedpacket item,int position) {
        ImageView iconView = holder.getView(R.id.icon);
        // A positive resource id is drawn as the background; otherwise the background is cleared
        // and the URL is loaded. Each branch clears what the other sets, because holders are
        // recycled.
        if (item.iconResId>0){
            iconView.setImageDrawable(null);
            iconView.setBackgroundResource(item.iconResId);
        }else {
            iconView.setBackgroundResource(0);
            ImageUtil.loadImgToRound(mContext,item.iconUrl,iconView,R.mipmap.zhanweitu,R.mipmap.zhanweitu,6);
        }

        View lineView = holder.getView(R.id.view_line);
        lineView.setVisibility(View.VISIBLE);
        if (position==getDatas().size()-1){
            lineView.setVisibility(View.GONE);
        }
        TextView statusTextView =  holder.getView(R.id.tv_status_in);
        statusTextView.setText(item.statusText);

        TextView titleView = holder.getView(R.id.tv_title);
        TextView subView = holder.getView(R.id.tv_sub_title);
        TextView doneTxt = holder.getView(R.id.tv_status_over);

        titleView.setText(item.title);
        subView.setText(item.subTitle);

        // Status 1 means done: the done marker replaces the status text.
        statusTextView.setVisibility(View.VISIBLE);
        doneTxt.setVisibility(View.GONE);
        if (item.status==1){
            statusTextView.setVisibility(View.GONE);
            doneTxt.setVisibility(View.VISIBLE);
        }

        View rightLayout = holder.getView(R.id.ll_right);
        rightLayout.setVisibility(View.GONE);

        // The right-hand panel is hidden by default and shown only for type 2 and status other
        // than 1, which also hides both status views.
        if (mType==2&&item.status!=1){
            statusTextView.setVisibility(View.GONE);
            doneTxt.setVisibility(View.GONE);

            rightLayout.setVisibility(View.VISIBLE);
            TextView tvPoint = holder.getView(R.id.tv_reward_point);
            TextView tvTotalTag = holder.getView(R.id.tv_total_tag);
            TextView tvProgress = holder.getView(R.id.tv_progress);

            tvPoint.setText(Tool.getJifen(item.rewordPoint,1,false));

            // With a positive totalCount, progress shows as a count, for example 3 of 10 as
            // "3/10"; otherwise the accumulated progressPoint is shown followed by "元".
            if (item.totalCount>0){
                tvTotalTag.setText("累计完成: ");
                tvProgress.setText(item.progressCount+"/"+item.totalCount);
            }else {
                tvTotalTag.setText("累计奖励: ");
                tvProgress.setText(Tool.getJifen(item.progressPoint,1,false)+"元");
            }
        }
    }
}
