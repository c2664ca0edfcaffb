package com.vellator.qmxssdklbr.adapter;

import android.view.View;

import com.vellator.qmxssdklbr.QmSDKBaseActivity;
import com.vellator.qmxssdklbr.beans.JietuTaskBean;

public class JietuTaskstepAdapter$2 implements View.OnClickListener {
    public final JietuTaskBean bean;
    public final JietuTaskstepAdapter adapter;

    public JietuTaskstepAdapter$2(JietuTaskstepAdapter jietuTaskstepAdapter, JietuTaskBean jietuTaskBean) {
        adapter = jietuTaskstepAdapter;
        bean = jietuTaskBean;
    }

    @Override
    public void onClick(View view) {
        // Unregistered users get a toast instead of the preview. The cast requires the adapter's
        // context to be a QmSDKBaseActivity.
        if (adapter.registered == 0) {
            ((QmSDKBaseActivity) adapter.context).showToast("请先报名");
        } else {
            JietuTaskstepAdapter.showExampleDialog(adapter, bean.url);
        }
    }
}
