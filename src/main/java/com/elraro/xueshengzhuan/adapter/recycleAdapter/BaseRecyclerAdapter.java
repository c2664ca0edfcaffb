/*
 * An adapter with an optional header view and an optional footer view placed around the data rows.
 * getItemViewType derives each row's type from its position and the views present. getRealPosition
 * removes the header offset before data is read. Data rows inflate mItemLayoutId and are filled by
 * the subclass through convert. Click handlers are installed once per created holder and look up
 * the item at click time.
 */
package com.elraro.xueshengzhuan.adapter.recycleAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class BaseRecyclerAdapter<T> extends DefaultAdapter<T> {

    protected Context mContext;
    /**
     * Inflated for every normal row. Header and footer rows instead use the stored views.
     */
    protected final int mItemLayoutId;

    //通用的头部和底部的View视图
    private View mHeaderView;
    private View mFooterView;

    //这是一个Type描述 分为头，脚，中间内容
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;

    public static final int TYPE_FOOTER = 2;
    public View getHeaderView() {
        return mHeaderView;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // The header takes position 0, which shifts every data row down by one.
        notifyItemInserted(0);
    }

    public void removeHeaderView() {
        if (mHeaderView != null) {
            mHeaderView = null;
            notifyItemRangeRemoved(0, 1);
        }
    }
    public View getFooterView() {
        return mFooterView;
    }

    public void setFooterView(View mFooterView) {
        this.mFooterView = mFooterView;
        // The footer follows the data rows. For example, 5 items with a header put the footer at
        // position 6, and without a header at 5.
        notifyItemRangeInserted( mHeaderView==null?mDatas.size():mDatas.size() + 1, 1);
    }

    public void removeFooterView() {
        if (mFooterView != null) {
            mFooterView = null;
            notifyItemRangeRemoved( mHeaderView==null?mDatas.size():mDatas.size() + 1, 1);
        }
    }
    /**
     * Each holder bound as a data row is added once, using the contains check. Nothing here
     * removes entries.
     */
    public List<BaseRecyclerHolder> holders = new ArrayList<>();

    public BaseRecyclerAdapter(Context context, int layoutId) {
        mContext = context;
        mItemLayoutId = layoutId;
        mDatas = new ArrayList<>();
    }

    public BaseRecyclerAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mItemLayoutId = layoutId;
        mDatas = datas;
    }


    @Override
    public void setDatas(List<T> datas) {

        // A null list is ignored, so the previous data stays shown.
        if(datas==null)return;
        // Computed before mDatas is replaced, because it compares the old size with the new one.
        boolean sameSize = mDatas != null && mDatas.size() == datas.size();
        mDatas=datas;
        if (mHeaderView!=null && sameSize){
            // With a header and the same number of rows, only positions 1 to size are reported as
            // changed, so the header row is not rebound.
            notifyItemRangeChanged(1,datas.size());
        }else {
            notifyDataSetChanged();
        }
    }

    /**
     * Example: a header, 3 items and a footer give 5 rows. Position 0 is the header, 4 is the
     * footer, and 1 to 3 are normal. Together, the two footer checks return TYPE_FOOTER for the
     * last position whenever a footer is set.
     */
    @Override
    public int getItemViewType(int position) {
        if( (position == 0) && (mHeaderView!=null) ){
            return TYPE_HEADER;
        }

        if( ( mHeaderView!=null && (position + 1 ) == getItemCount() ) && mFooterView!=null){
            return TYPE_FOOTER;
        }
        if( ( mHeaderView==null && (position + 1 ) == getItemCount() ) && mFooterView!=null){
            return TYPE_FOOTER;
        }


        return TYPE_NORMAL;
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, final int viewType) {
        // Header and footer holders wrap the stored views and get no click listeners.
        if(mHeaderView!= null && viewType==TYPE_HEADER){
            return new BaseRecyclerHolder(mHeaderView);
        }
        if(mFooterView!= null && viewType==TYPE_FOOTER){
            return new BaseRecyclerHolder(mFooterView);
        }
        BaseRecyclerHolder viewHolder = new BaseRecyclerHolder(LayoutInflater.from(parent.getContext()).inflate(mItemLayoutId, parent, false));
        // Only inflated data rows get the row listeners.
        setListener(parent, viewHolder, viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position)!=TYPE_HEADER&&getItemViewType(position)!=TYPE_FOOTER) { //头和尾部 不管
                // Subtracts 1 when a header is present, so the first data row maps to mDatas index
                // 0.
                int pos = getRealPosition(holder);
                BaseRecyclerHolder holder1=(BaseRecyclerHolder) holder;
            if (!holders.contains(holder1)){
                holders.add(holder1);
            }
                // convert receives the data index, not the adapter position.
                convert(holder1, mDatas.get(pos), pos);
        }

    }


    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // Returns the layout position itself without a header, and one less with a header. For the
        // header row this gives -1.
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        if (mHeaderView!=null && mFooterView!=null){
            // Header and footer rows are counted even when isEmpty() reports no data. For example,
            // an empty list with both views still gives 2 rows.
            int count = isEmpty() ? 0:mDatas.size();
            count+=2;
            return count;
        }else if(mHeaderView!=null || mFooterView!=null ){
            int count = isEmpty() ?0: mDatas.size();
            count ++;
            return count;
        }else {
            int count = isEmpty() ?0: mDatas.size();
            return count;
        }

    }

    public abstract void convert(BaseRecyclerHolder holder, T t, int position);

    /**
     * Looks the child up through the holder by id and replaces any click listener it already had.
     */
    public void setClickListener(BaseRecyclerHolder holder, int id, View.OnClickListener listener) {
        View view = holder.getView(id);
        view.setOnClickListener(listener);
    }

    /**
     * Subclasses can return false to leave rows of a given view type without row listeners.
     */
    protected boolean isEnabled(int viewType) {
        return true;
    }

    protected void setListener(final ViewGroup parent, final BaseRecyclerHolder viewHolder, int viewType) {
        if (!isEnabled(viewType))
            return;
        viewHolder.getConvertView().setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                int position = getRealPosition(viewHolder);
                // Guards positions that map to no item: -1 for a header, or an index past the list
                // after the data changed.
                if (position < 0) {
                    return;
                }
                if (position >= mDatas.size()) {
                    return;
                }
                T data = mDatas.get(position);
                mOnItemClickListener.onClick(v, viewHolder, data, position);
            }

        });
        viewHolder.getConvertView().setOnLongClickListener(v -> {
            if (mOnLongItemClickListener != null) {
                int position = getRealPosition(viewHolder);
                if (position < 0) {
                    return false;
                }
                if (position >= mDatas.size()) {
                    return false;
                }
                // The long-click listener's return value decides whether the press is consumed.
                // Without a listener, the method returns false.
                return mOnLongItemClickListener.onItemLongClick(v, viewHolder,
                        mDatas.get(position), position);
            }
            return false;
        });
    }
}
