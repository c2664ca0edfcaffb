/*
 * Shows a chat in a RecyclerView with two row layouts: messages whose sender matches the given
 * userId use view_me, and all others use view_shifu. getItemViewType picks the type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the content and a
 * formatted timestamp into whichever holder class it receives. Only the final row shows its
 * trailing line view. addItems appends new messages to the same list the adapter reads from.
 */
package com.elraro.xueshengzhuan.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elraro.xueshengzhuan.ChatActivity;
import com.elraro.xueshengzhuan.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ChatActivity.ChatBean> chatBeanList;
    /**
     * There is one formatter per adapter, using the device's default locale, with a 24-hour clock
     * and seconds.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private static final int Type_ShiFu = 0;
    private static final int Type_Me = 1;
    private String userId;

    public ChatAdapter(List<ChatActivity.ChatBean> chatBeanList, String userId) {
        this.chatBeanList = chatBeanList;
        this.userId = userId;
    }

    @Override
    public int getItemViewType(int position) {
        ChatActivity.ChatBean chatBean = chatBeanList.get(position);
        // The sender is converted to a String before comparing, so a numeric sender 42 matches a
        // userId of "42". A null userId never matches, so every row then uses the view_shifu
        // layout.
        if (String.valueOf(chatBean.getSendUser()).equals(userId)) {
            return Type_Me;
        } else {
            return Type_ShiFu;
        }
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        if (viewType == Type_ShiFu) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_shifu, parent, false);
            return new ShiFuViewHolder(inflate);

        } else if (viewType == Type_Me) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_me, parent, false);
            return new MeViewHolder(inflate);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        ChatActivity.ChatBean chatBean = chatBeanList.get(position);
        if (holder instanceof ShiFuViewHolder) {
            ShiFuViewHolder shiFuViewHolder = (ShiFuViewHolder) holder;
            shiFuViewHolder.tvContent.setText(chatBean.getContent());
            shiFuViewHolder.tvDate.setText(dateFormat.format(chatBean.getCreateTime()));
            // The line is set to visible or GONE in both branches because holders are recycled. A
            // holder that showed the last row must hide its line when it is rebound at an earlier
            // position.
            if (position == chatBeanList.size() - 1) {
                shiFuViewHolder.viewLineShiFu.setVisibility(View.VISIBLE);
            } else {
                shiFuViewHolder.viewLineShiFu.setVisibility(View.GONE);
            }
        } else if (holder instanceof MeViewHolder) {
            MeViewHolder shiFuViewHolder = (MeViewHolder) holder;
            shiFuViewHolder.tvContent.setText(chatBean.getContent());
            shiFuViewHolder.tvDate.setText(dateFormat.format(chatBean.getCreateTime()));
            // The same rule as the other layout: only the final position shows viewLineMe.
            if (position == chatBeanList.size() - 1) {
                shiFuViewHolder.viewLineMe.setVisibility(View.VISIBLE);
            } else {
                shiFuViewHolder.viewLineMe.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return chatBeanList.size();
    }

    public static class ShiFuViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate;
        TextView tvContent;
        View viewLineShiFu;

        ShiFuViewHolder(View view) {
            super(view);
            tvDate = view.findViewById(R.id.tvDate);
            tvContent = view.findViewById(R.id.tvContent);
            viewLineShiFu = view.findViewById(R.id.viewLineShiFu);
        }
    }

    public static class MeViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate;
        TextView tvContent;
        View viewLineMe;

        MeViewHolder(View view) {
            super(view);
            tvDate = view.findViewById(R.id.tvDate);
            tvContent = view.findViewById(R.id.tvContent);
            viewLineMe = view.findViewById(R.id.viewLineMe);
        }
    }

    public void addItems(ArrayList<ChatActivity.ChatBean> chatBeans) {
        chatBeanList.addAll(chatBeans);
        // A full refresh is used rather than an insert notification because the row that was
        // previously last must be rebound to hide its line.
        notifyDataSetChanged();
    }
}
