/*
 * Row holder that keeps its item view as convertView, tags that view with the holder, and caches
 * child views by id, so the lookup for an id runs once after that child is found.
 */
package com.vellator.qmxssdklbr.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * holder
 */
public class BaseRecyclerHolder extends RecyclerView.ViewHolder {

    public View convertView;
    public SparseArray<View> views;

    public BaseRecyclerHolder(View itemView, Context context) {
        super(itemView);
        this.convertView = itemView;
        this.views = new SparseArray<>();
        this.convertView.setTag(this);
    }

    /**
     * 获取item view
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (null == view) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
        // where the result is assigned.
        return (T) view;
    }
}
