/*
 * Wraps a row view and caches child views by id, so repeated binds skip searching the view tree.
 */
package com.elraro.xueshengzhuan.adapter.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class RecyclerBaseHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views;
    public <T extends View> RecyclerBaseHolder(@NonNull T itemView) {
        super(itemView);
        views = new SparseArray<>();
    }


    /**
     * The first request for an id searches the tree and stores the result. A null result is stored
     * as well, so it is searched again next time. The cast to T is unchecked.
     */
    public  <T extends View> T getView(int viewId)//findviewbyid
    {
        View view = views.get(viewId);
        if(view == null)
        {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getItemView()
    {
        return itemView;
    }
}
