package com.elraro.xueshengzhuan.adapter.recycleAdapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * 适配器基类：持有数据列表和条目点击/长按回调
 */
public abstract class DefaultAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> mDatas;

    // Raw on purpose: PatternMakingAdapter forwards clicks of its inner AdListBean items.
    protected OnItemClickListener mOnItemClickListener;
    protected OnItemLongClickListener mOnLongItemClickListener;

    public interface OnItemClickListener<T> {
        void onClick(View view, RecyclerView.ViewHolder holder, T data, int position);
    }

    public interface OnItemLongClickListener<T> {
        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, T data, int position);
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void setDatas(List<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * 数据为null或为空
     */
    public boolean isEmpty() {
        return mDatas == null || mDatas.size() == 0;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> listener) {
        mOnLongItemClickListener = listener;
    }
}
