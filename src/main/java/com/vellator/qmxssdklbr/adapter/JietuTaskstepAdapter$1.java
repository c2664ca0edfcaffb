package com.vellator.qmxssdklbr.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vellator.qmxssdklbr.adapter.base.DefaultAdapter;

public class JietuTaskstepAdapter$1 implements DefaultAdapter.OnItemClickListener {
    public final JietuTaskstepAdapter adapter;

    public JietuTaskstepAdapter$1(JietuTaskstepAdapter jietuTaskstepAdapter) {
        adapter = jietuTaskstepAdapter;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, Object obj, int i) {
        // The inner item adapter passes the tapped image url as obj. Anything other than a String
        // fails this cast.
        JietuTaskstepAdapter.showExampleDialog(adapter, (String) obj);
    }
}
