/*
 * Generic RecyclerView adapter that can place an optional header view before the data rows and an
 * optional footer view after them. The item count, the view types and the data positions all
 * depend on which of those two views are set. bindData is called only for data rows and receives
 * the index into dataList. Click and long-click listeners are attached to each inflated data row
 * and look up the data item when the event fires.
 */
package com.vellator.qmxssdklbr.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用适配器
 */
public abstract class BaseRecyclerAdapter<T> extends DefaultAdapter<T> {

    public interface OnBindHeaderViewListener<T> {
    }

    /**
     * Header and footer are single view instances that are wrapped in a holder as they are; null
     * means the view is absent.
     */
    public View headerView;
    public View footerView;
    /**
     * Holds every holder that has bound a data row, each added once and never removed here.
     */
    public List<BaseRecyclerHolder> holders = new ArrayList<>();
    public Context context;
    public final int layoutId;

    public BaseRecyclerAdapter(Context context, int layoutId, List<T> dataList) {
        this.context = context;
        this.layoutId = layoutId;
        this.dataList = dataList;
    }

    /**
     * Subtracts one for a header and wraps by the list size, e.g. with a header and 5 items,
     * layout position 3 gives (3-1)%5 = 2; with an empty list the offset result is returned
     * unchanged.
     */
    public int getDataPosition(RecyclerView.ViewHolder holder) {
        int offset = headerView != null ? 1 : 0;
        return dataList.size() > 0 ?
                (holder.getLayoutPosition() - offset) % dataList.size() : holder.getLayoutPosition() - offset;
    }

    public void removeFooter() {
        if (footerView != null) {
            footerView = null;
            // footerView is cleared first so getItemCount already excludes it; its former position
            // is the data size, plus one when a header is present.
            notifyItemRangeRemoved(headerView == null ? dataList.size() : dataList.size() + 1, 1);
        }
    }

    @Override
    public int getItemCount() {
        if (headerView != null && footerView != null) {
            return 2 + (!isEmpty() ? dataList.size() : 0);
        } else if (headerView == null && footerView == null) {
            return !isEmpty() ? dataList.size() : 0;
        } else {
            return 1 + (!isEmpty() ? dataList.size() : 0);
        }
    }

    // 0: header, 2: footer, 1: common item
    @Override
    public int getItemViewType(int position) {
        if (position == 0 && headerView != null) {
            return 0;
        } else if (headerView != null && position + 1 == getItemCount() && footerView != null) {
            return 2;
        } else if (headerView == null && position + 1 == getItemCount() && footerView != null) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views are supplied already filled in, so nothing is bound for them.
        if (getItemViewType(position) == 0 || getItemViewType(position) == 2) {
            return;
        }
        int dataPosition = getDataPosition(holder);
        BaseRecyclerHolder myHolder = (BaseRecyclerHolder) holder;
        if (myHolder == null) {
            throw new NullPointerException();
        }
        if (holders.contains(myHolder) == false)
            this.holders.add(myHolder);

        this.bindData(myHolder, dataList.get(dataPosition), dataPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (headerView != null && viewType == 0) {
            return new BaseRecyclerHolder(headerView, headerView.getContext());
        }

        if (footerView != null && viewType == 2) {
            return new BaseRecyclerHolder(footerView, footerView.getContext());
        }

        // Rows are inflated with attachToRoot false so that RecyclerView itself adds them to the
        // parent.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        final BaseRecyclerHolder holder = new BaseRecyclerHolder(itemView, itemView.getContext());
        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is looked up at click time because the holder may have been
                    // rebound to another item since it was created; the range check skips any
                    // position outside dataList.
                    int position = getDataPosition(holder);
                    if (position >= 0 && position < dataList.size()) {
                        itemClickListener.onItemClick(v, holder, dataList.get(position), position);
                    }
                }
            }
        });
        holder.convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    int position = getDataPosition(holder);
                    if (position >= 0 && position < dataList.size()) {
                        return longClickListener.onItemLongClick(v, holder, dataList.get(position), position);
                    }
                }
                // Returning false leaves the long press unconsumed when no listener is set or the
                // position is out of range.
                return false;
            }
        });
        return holder;
    }

    public abstract void bindData(BaseRecyclerHolder holder, T item, int position);
}
