/*
 * Binds a list of CenterMsg record entries into RecyclerView rows built from item_notice_email,
 * each showing a title, the last time, an unread dot and an icon chosen by the type given at
 * construction. Row taps and delete taps go outward through two optional callbacks, which do
 * nothing until set. The list belongs to the caller: addItems appends to it in place, and
 * notifyStatus sets one entry's status to 1, and both then ask the view to rebind.
 * updateHuiFuSuoYou changes only how dots are drawn for non-zero types, not the stored statuses.
 */
package com.elraro.xueshengzhuan.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.bean.CenterMsg;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class NoticeEmailAdapter extends RecyclerView.Adapter<NoticeEmailAdapter.NoticeEmailViewHolder> {
    private List<CenterMsg.PageInfoBean.RecordListBean> datas;
    /**
     * Chooses the row style for the whole list: 0 gives the tongzhi icon and a dot driven only by
     * status, and any other value gives the xinxi icon and lets isHuiFuSuoYou hide every dot.
     */
    private int type;
    /**
     * One formatter is shared by all rows and uses the device's default locale and time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private DeleteItemClickCallBack deleteItemClickCallBacks;
    private ClickItemCallBackToEmail ClickItemCallBackToEmail;
    /**
     * Read only when type is non-zero; while true, every row's dot is hidden whatever its status.
     */
    private boolean isHuiFuSuoYou = false;//是否全部回复

    public NoticeEmailAdapter(List<CenterMsg.PageInfoBean.RecordListBean> datas, int type) {
        this.datas = datas;
        this.type = type;
    }

    public void setDeleteItemClickCallBack(DeleteItemClickCallBack deleteItemClickCallBacks) {
        this.deleteItemClickCallBacks = deleteItemClickCallBacks;
    }

    public void setClickItemCallBackToEmail(ClickItemCallBackToEmail clickItemCallBackToEmail) {
        ClickItemCallBackToEmail = clickItemCallBackToEmail;
    }

    /**
     * Rebinds every row because the flag can change the dot of every row at once.
     */
    public void updateHuiFuSuoYou(boolean huiFuSuoYou) {
        isHuiFuSuoYou = huiFuSuoYou;
        notifyDataSetChanged();
    }

    @NotNull
    @Override
    public NoticeEmailViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice_email, parent, false);
        return new NoticeEmailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull NoticeEmailViewHolder holder, int position) {
        CenterMsg.PageInfoBean.RecordListBean bean = datas.get(position);
        // A null entry still counts toward getItemCount, but its row is not bound.
        if (bean != null) {
            holder.tvTitle.setText(bean.getTitle());
            holder.tvDate.setText(dateFormat.format(bean.getLastTime()));
            // The listener captures the position from this bind, and that index is what delete
            // receives.
            holder.layoutDelete.setOnClickListener(view -> {
                if (deleteItemClickCallBacks != null) {
                    deleteItemClickCallBacks.delete(position);
                }
            });

            // Status 0 counts as unread. For example, with type 1, isHuiFuSuoYou false and status
            // 0 the dot is VISIBLE, and with isHuiFuSuoYou true the same entry gets INVISIBLE.
            // INVISIBLE rather than GONE keeps the dot's space, so the row layout does not shift.
            if (type == 0) {
                if (bean.getStatus() == 0) {
                    holder.viewRedPoint.setVisibility(View.VISIBLE);
                } else {
                    holder.viewRedPoint.setVisibility(View.INVISIBLE);
                }
                holder.ivIcon.setImageResource(R.mipmap.tongzhi);
            } else {
                if (isHuiFuSuoYou) {
                    holder.viewRedPoint.setVisibility(View.INVISIBLE);
                } else {
                    if (bean.getStatus() == 0) {
                        holder.viewRedPoint.setVisibility(View.VISIBLE);
                    } else {
                        holder.viewRedPoint.setVisibility(View.INVISIBLE);
                    }
                }
                holder.ivIcon.setImageResource(R.mipmap.xinxi);
            }

            holder.layoutNotice.setOnClickListener(view -> {
                if (ClickItemCallBackToEmail != null) {
                    // Passes the whole list, the bound position and the adapter's type, so the
                    // receiver can read the entry itself.
                    ClickItemCallBackToEmail.clickItem(datas, position, type);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Sets status 1, which the bind logic treats as read, and rebinds only that row. The position
     * must be inside the list, or get throws.
     */
    public void notifyStatus(int position) {
        datas.get(position).setStatus(1);
        notifyItemChanged(position);
    }

    /**
     * Appends to the same list object the adapter was built with, so the caller's list grows too,
     * and then the whole list is rebound.
     */
    public void addItems(List<CenterMsg.PageInfoBean.RecordListBean> list) {
        datas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Looks up each row widget by id once, when the holder is created, so binding only has to set
     * values.
     */
    class NoticeEmailViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvDate;
        View viewRedPoint;
        LinearLayout layoutDelete;
        ImageView ivIcon;
        RelativeLayout layoutNotice;

        NoticeEmailViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvDate = view.findViewById(R.id.tvDate);
            viewRedPoint = view.findViewById(R.id.viewRedPoint);
            layoutDelete = view.findViewById(R.id.layoutDelete);
            ivIcon = view.findViewById(R.id.ivIcon);
            layoutNotice = view.findViewById(R.id.layoutNotice);
        }
    }

    public interface DeleteItemClickCallBack {
        void delete(int position);
    }

    public interface ClickItemCallBackToEmail {
        void clickItem(List<CenterMsg.PageInfoBean.RecordListBean> datas, int position, int type);
    }
}
