/*
 * Shows CenterMsg record entries in RecyclerView rows from the item_notice_email layout, with each
 * title, creation time and an unread dot that depends only on status. Delete taps and row taps go
 * to two optional callbacks that receive the whole list and the bound position. The adapter
 * removes nothing itself. notifyStatus and addItems change the caller's list in place and then
 * rebind.
 */
package com.elraro.xueshengzhuan.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.bean.CenterMsg;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class NoticeGongGaoAdapter extends RecyclerView.Adapter<NoticeGongGaoAdapter.NoticeEmailViewHolder> {
    private List<CenterMsg.PageInfoBean.RecordListBean> datas;
    /**
     * One formatter is shared by every row and uses the device's default locale and time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private DeleteItemClickCallBack deleteItemClickCallBacks;
    private ClickItemCallBack clickItemCallBacks;


    public NoticeGongGaoAdapter(List<CenterMsg.PageInfoBean.RecordListBean> datas) {
        this.datas = datas;
    }

    public void setDeleteItemClickCallBack(DeleteItemClickCallBack deleteItemClickCallBacks) {
        this.deleteItemClickCallBacks = deleteItemClickCallBacks;
    }

    public void setClickItemCallBack(ClickItemCallBack clickItemCallBacks) {
        this.clickItemCallBacks = clickItemCallBacks;
    }

    @NotNull
    @Override
    public NoticeEmailViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Inflates the same layout as the email list, but this holder never looks up ivIcon, so
        // the icon keeps whatever the layout itself sets.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice_email, parent, false);
        return new NoticeEmailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull NoticeEmailViewHolder holder, int position) {
        CenterMsg.PageInfoBean.RecordListBean bean = datas.get(position);
        // A null entry still takes a row slot, but nothing is bound to it.
        if (bean != null) {
            holder.tvTitle.setText(bean.getTitle());
            // The date shown is the creation time, not the last time.
            holder.tvDate.setText(dateFormat.format(bean.getCreateTime()));
            // Only status 1 hides the dot; any other value, such as 0 or 2, shows it.
            if (bean.getStatus() == 1) {
                holder.viewRedPoint.setVisibility(View.INVISIBLE);
            } else {
                holder.viewRedPoint.setVisibility(View.VISIBLE);
            }
            holder.layoutDelete.setOnClickListener(view -> {
                if (deleteItemClickCallBacks != null) {
                    // The list itself goes to the callback together with the position captured at
                    // this bind. The adapter does not notify after a delete on its own.
                    deleteItemClickCallBacks.delete(datas,position);
                }
            });

            holder.layoutNotice.setOnClickListener(view -> {
                if (clickItemCallBacks != null) {
                    // Same arguments as delete, so the receiver can look up the tapped entry.
                    clickItemCallBacks.onClick(datas, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Status 1 is exactly the value that hides the dot in onBindViewHolder, so this marks one
     * entry as read and rebinds only its row.
     */
    public void notifyStatus(int position) {
        datas.get(position).setStatus(1);
        notifyItemChanged(position);
    }

    /**
     * Appends to the list passed to the constructor, then rebinds all rows.
     */
    public void addItems(List<CenterMsg.PageInfoBean.RecordListBean> list) {
        datas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Caches the row widgets found by id so that binding does not search the view tree again.
     */
    class NoticeEmailViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvDate;
        View viewRedPoint;
        LinearLayout layoutDelete;
        RelativeLayout layoutNotice;

        NoticeEmailViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvDate = view.findViewById(R.id.tvDate);
            viewRedPoint = view.findViewById(R.id.viewRedPoint);
            layoutDelete = view.findViewById(R.id.layoutDelete);
            layoutNotice = view.findViewById(R.id.layoutNotice);
        }
    }

    public interface DeleteItemClickCallBack {
        void delete(List<CenterMsg.PageInfoBean.RecordListBean> datas, int position);
    }

    public interface ClickItemCallBack {
        void onClick(List<CenterMsg.PageInfoBean.RecordListBean> datas, int position);
    }
}
