/*
 * Base RecyclerView adapter that holds the data list and the optional click and long-click
 * listeners that subclasses call, plus an emptiness check that also handles a null list.
 */
package com.vellator.qmxssdklbr.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * 适配器
 */
public abstract class DefaultAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<T> dataList;

    public OnItemClickListener<T> itemClickListener;
    public OnLongItemClickListener<T> longClickListener;

    public interface OnItemClickListener<T> {
        void onItemClick(View view, RecyclerView.ViewHolder holder, T item, int position);
    }

    public interface OnLongItemClickListener<T> {
        /**
         * The returned boolean is passed back from the view's long-click callback, so true marks
         * the press as consumed.
         */
        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, T item, int position);
    }

    public boolean isEmpty() {
        return dataList == null || dataList.size() == 0;
    }
}
