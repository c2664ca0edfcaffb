/*
 * A generic RecyclerView adapter that inflates the same subclass-supplied layout for every row and
 * leaves filling each row to the subclass. onCreateViewHolder inflates the layout into a caching
 * holder. onBindViewHolder first wires click and long-click on the whole row view, then passes the
 * item at the holder's position to bindData. The optional listeners receive only that row
 * position, not the item.
 */
package com.elraro.xueshengzhuan.adapter.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class RecyclerBaseAdapter<T> extends RecyclerView.Adapter<RecyclerBaseHolder> {

    /**
     * Held by reference, not copied; its current size is the item count, and bindData indexes into
     * it.
     */
    private List<T> mDatas;
    private Context mContext;
    private LayoutInflater inflater;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    public RecyclerBaseAdapter(Context context, List<T> datas)
    {
        mContext = context;
        mDatas = datas;
        inflater = LayoutInflater.from(mContext);
    }


    @NonNull
    @Override
    public RecyclerBaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerBaseHolder(inflater.inflate(getmLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerBaseHolder holder, int position) {
        // The position is captured when the row is bound, so a listener reports where the row sat
        // at its last bind.
        initClickListener(holder.getItemView(), holder.getLayoutPosition());//将整个view的点击事件与longclick暴露
        bindData(holder, mDatas.get(holder.getLayoutPosition()), holder.getLayoutPosition());//将数据抽象出去 让具体的使用者自己去扩展
    }

    private void initClickListener(View view, int position)
    {
        view.setOnClickListener(v -> {
                if (clickListener != null)
                    clickListener.onItemClick(position);
        });
        view.setOnLongClickListener(v -> {
            if (longClickListener != null)
                longClickListener.onLongItemClick(position);
            // Returning false leaves the long press unconsumed, so the view's normal click
            // handling may still follow.
            return false;
            });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    /**
     * Used for every row, because this adapter does not override getItemViewType.
     */
    protected abstract int getmLayoutId(); //由于子item的布局肯定不同 这里也根据具体的使用者去扩展

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        clickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener)
    {
        longClickListener = listener;
    }

    /**
     * 这是点击接口
     */
    public interface OnItemClickListener {
        void onItemClick(int Position);
    }

    /**
     * 这是长按点击事件
     */
    public interface OnItemLongClickListener {
        void onLongItemClick(int Position);
    }

    /**
     * Subclasses fill the holder's child views from the item t, which sits at the given position.
     */
    protected abstract void bindData(RecyclerBaseHolder holder, T t, int position);
}
