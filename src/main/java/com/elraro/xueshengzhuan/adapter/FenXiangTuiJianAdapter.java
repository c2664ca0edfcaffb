/*
 * Shows a list of share tasks in a RecyclerView, one row per record: the title, a round icon, the
 * reward per read and how many reads are left. The adapter works directly on the list passed to
 * its constructor, so addItems and notifyRefresh change that same list and then redraw everything.
 * Row taps go to an optional callback registered with setRecycleviewItemCallBack, and a flag set
 * before binding can hide the remaining-reads label.
 */
package com.elraro.xueshengzhuan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.bean.TaskShareBean;
import com.elraro.xueshengzhuan.recycleview.interfaces.RecycleviewItemCallBack;
import com.elraro.xueshengzhuan.util.ImageUtil;
import com.elraro.xueshengzhuan.util.Tool;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FenXiangTuiJianAdapter extends RecyclerView.Adapter<FenXiangTuiJianAdapter.FenXiangTuiJianViewHolder> {

    /**
     * The caller's list is held, not a copy of it, so appends and clears made here are also
     * visible to whoever passed it in.
     */
    public List<TaskShareBean.PageInfoBean.RecordListBean> datas;
    /**
     * Set only when a holder is created and used later for image loading, so it is null until the
     * first onCreateViewHolder call.
     */
    private Context context;
    /**
     * 是否隐藏剩余阅读的textview
     * default false not hidden
     */
    private boolean isHidderRemainderReading = false;
    private RecycleviewItemCallBack<TaskShareBean.PageInfoBean.RecordListBean> recordListBeanRecycleviewItemCallBack;

    public FenXiangTuiJianAdapter(List<TaskShareBean.PageInfoBean.RecordListBean> datas) {
        this.datas = datas;
    }

    /**
     * Calls no notify method, so rows already on screen change only when they are bound again.
     */
    public void setIsHidderRemainderReading(boolean isHidderRemainderReading) {
        this.isHidderRemainderReading = isHidderRemainderReading;
    }

    public void setRecycleviewItemCallBack(RecycleviewItemCallBack<TaskShareBean.PageInfoBean.RecordListBean> recordListBeanRecycleviewItemCallBack) {
        this.recordListBeanRecycleviewItemCallBack = recordListBeanRecycleviewItemCallBack;
    }

    @NotNull
    @Override
    public FenXiangTuiJianViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fenxiangtuijian, parent, false);
        FenXiangTuiJianViewHolder holder = new FenXiangTuiJianViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NotNull FenXiangTuiJianViewHolder holder, final int position) {
        final TaskShareBean.PageInfoBean.RecordListBean recordListBean = datas.get(position);
        //剩余次数
        holder.tvShengYuCiShu.setText("剩余阅读" + (recordListBean.getTotalCount() - recordListBean.getClickCount()));
        //每次阅读奖励积分
        holder.tvCountMoney.setText(Tool.getJifen(recordListBean.getPoint(), 2, true) + "/次");
        ImageUtil.loadImgToRound(context,
                recordListBean.getIcon(), holder.ivShareIcon, R.drawable.ic_launcher, R.mipmap.zhanweitu);
        holder.tvShareName.setText(recordListBean.getTitle());
        // The position and record are captured when the row is bound; if no callback is
        // registered, a tap does nothing.
        holder.layoutFenXiang.setOnClickListener(view -> {
            if (recordListBeanRecycleviewItemCallBack!=null){
                recordListBeanRecycleviewItemCallBack.getItem(
                        position,view,recordListBean
                );
            }
        });
        // Both branches are needed because a recycled holder keeps the visibility set by its
        // previous binding.
        if (isHidderRemainderReading) {
            holder.tvShengYuCiShu.setVisibility(View.GONE);
        } else {
            holder.tvShengYuCiShu.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void addItems(List<TaskShareBean.PageInfoBean.RecordListBean> list) {
        datas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents in place instead of swapping the list, so the reference held by the
     * caller stays valid.
     */
    public void notifyRefresh(List<TaskShareBean.PageInfoBean.RecordListBean> list) {
        if (datas.size() > 0) {
            datas.clear();
        }
        datas.addAll(list);
        notifyDataSetChanged();
    }

    class FenXiangTuiJianViewHolder extends RecyclerView.ViewHolder {
        ImageView ivShareIcon;
        TextView tvCountMoney;
        TextView tvShareName;
        RelativeLayout layoutFenXiang;
        TextView tvShengYuCiShu;

        FenXiangTuiJianViewHolder(View view) {
            super(view);
            ivShareIcon = view.findViewById(R.id.ivShareIcon);
            tvCountMoney = view.findViewById(R.id.tvCountMoney);
            tvShareName = view.findViewById(R.id.tvShareName);
            layoutFenXiang = view.findViewById(R.id.layoutFenXiang);
            tvShengYuCiShu = view.findViewById(R.id.tvShengYuCiShu);
        }
    }
}
