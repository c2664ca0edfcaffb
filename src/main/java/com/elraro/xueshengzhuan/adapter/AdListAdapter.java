/*
 * Binds a list of AdListBean entries to item_adlist rows in a RecyclerView, filling in each row's
 * title, detail, formatted point value and icon. onCreateViewHolder stores the parent's Context,
 * and onBindViewHolder later uses it for image loading, so binding depends on a holder having been
 * created first. Row taps go to an optional callback set through setRecycleviewItemCallBack; when
 * none is set, taps do nothing.
 */
package com.elraro.xueshengzhuan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.bean.AdListBean;
import com.elraro.xueshengzhuan.recycleview.interfaces.RecycleviewItemCallBack;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.ImageUtil;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.view.CustomImageView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AdListAdapter extends RecyclerView.Adapter<AdListAdapter.AdListViewHolder> {
    /**
     * The list is held by reference, so changes the caller makes to it show up on the next bind.
     */
    private List<AdListBean> datas;
    private Context context;
    private RecycleviewItemCallBack<AdListBean> recycleviewItemCallBack;


    public AdListAdapter(List<AdListBean> datas) {
        this.datas = datas;
    }

    public void setRecycleviewItemCallBack(RecycleviewItemCallBack<AdListBean> recycleviewItemCallBack) {
        this.recycleviewItemCallBack = recycleviewItemCallBack;
    }

    @NotNull
    @Override
    public AdListViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_adlist, parent, false);
        return new AdListViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NotNull AdListViewHolder holder, int position) {
        AdListBean adListBean = datas.get(position);
        holder.tvAdTitle.setText(adListBean.getTitle());
        holder.tvAdDesc.setText(adListBean.getDetail());
        holder.tvAdMoney.setText(Tool.getJifen(adListBean.getPoint(), 2, false));

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.layoutContent.getLayoutParams();
        // Only the first five rows get a 10dp gap above them: positions 0 to 4 get it, and
        // positions 5 onward get 0. Both branches set the margin because holders are recycled, and
        // a holder bound at position 2 may later show position 8.
        if (position < 5) {
            layoutParams.topMargin = DisplayUtil.dp2px(10F);
        } else {
            layoutParams.topMargin = 0;
        }

        // The listener captures this bind's position and bean and is replaced on every bind, so a
        // recycled row reports the item it currently shows.
        holder.layoutContent.setOnClickListener(v -> {
            if (this.recycleviewItemCallBack != null) {
                recycleviewItemCallBack.getItem(position, v, adListBean);
            }
        });

        /**
         * 图片加载
         */
        holder.ivAdIcon.setType(1);
        // The radius is reset to 0 before the branch so a holder last used for an id -1 item does
        // not keep the radius of 9.
        holder.ivAdIcon.setBorderRadius(0);
        // An id of -1 marks an entry with a local icon resource, and its money text is overwritten
        // with the fixed "20+". Other entries load their icon through ImageUtil, passing zhanweitu
        // and ic_launcher as the two fallback images.
        if (adListBean.getId() == -1) {
            holder.ivAdIcon.setBorderRadius(9);
            holder.ivAdIcon.setImageResource(adListBean.getIconLocalResId());
            holder.tvAdMoney.setText("20+");
        } else {
            ImageUtil.loadImgToRound(context, adListBean.getIcon(), holder.ivAdIcon, R.mipmap.zhanweitu, R.drawable.ic_launcher);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class AdListViewHolder extends RecyclerView.ViewHolder {
        CustomImageView ivAdIcon;
        TextView tvAdTitle;
        TextView tvAdDesc;
        TextView tvAdMoney;
        View layoutContent;

        AdListViewHolder(View itemView) {
            super(itemView);
            ivAdIcon = itemView.findViewById(R.id.ivAdIcon);
            tvAdTitle = itemView.findViewById(R.id.tvAdTitle);
            tvAdDesc = itemView.findViewById(R.id.tvAdDesc);
            tvAdMoney = itemView.findViewById(R.id.tvAdMoney);
            layoutContent = itemView.findViewById(R.id.layoutContent);
        }
    }
}
