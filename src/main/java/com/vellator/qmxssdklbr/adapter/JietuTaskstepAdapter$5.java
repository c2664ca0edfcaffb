package com.vellator.qmxssdklbr.adapter;

import android.view.View;

import com.vellator.qmxssdklbr.adapter.base.BaseRecyclerHolder;
import com.vellator.qmxssdklbr.beans.JietuTaskBean;

public class JietuTaskstepAdapter$5 implements View.OnClickListener {
    public final BaseRecyclerHolder holder;
    public final JietuTaskBean bean;
    public final int position;
    public final JietuTaskstepAdapter adapter;

    public JietuTaskstepAdapter$5(JietuTaskstepAdapter jietuTaskstepAdapter, BaseRecyclerHolder baseRecyclerHolder, JietuTaskBean jietuTaskBean, int i) {
        adapter = jietuTaskstepAdapter;
        holder = baseRecyclerHolder;
        bean = jietuTaskBean;
        position = i;
    }

    @Override
    public void onClick(View view) {
        if (adapter.registered != 0) {
            adapter.doStepAction(view, bean);
        }
        // Sends the copy-link tap to the shared item listener with the bean and position captured
        // at bind time. Nothing happens while no listener is set.
        if (JietuTaskstepAdapter.getCopyLinkClickListener(adapter) != null) {
            adapter.itemClickListener.onItemClick(view, holder, bean, position);
        }
    }
}
