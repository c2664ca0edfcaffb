package com.vellator.qmxssdklbr.adapter;

import android.view.View;

import com.vellator.qmxssdklbr.beans.JietuTaskBean;
import com.vellator.qmxssdklbr.util.Tool;

public class JietuTaskstepAdapter$8 implements View.OnLongClickListener {
    public final JietuTaskBean bean;
    public final JietuTaskstepAdapter adapter;

    public JietuTaskstepAdapter$8(JietuTaskstepAdapter jietuTaskstepAdapter, JietuTaskBean jietuTaskBean) {
        adapter = jietuTaskstepAdapter;
        bean = jietuTaskBean;
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning false leaves the long press unconsumed, so the EditText still runs its own
        // long-press handling after the copy.
        Tool.copyToClipboard(JietuTaskstepAdapter.getAdapterContext(adapter), bean.title);
        return false;
    }
}
