/*
 * A full-width bottom dialog whose height wraps its content, with Commit and Cancel buttons.
 * Commit dismisses and then calls CommitCallBack.onCommit if a callback was given. Cancel only
 * dismisses.
 */
package com.elraro.xueshengzhuan.fragments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.dialog.BaseDialog;

public class UploadGaoEJieTuDialogFragment extends BaseDialog {

    private UploadGaoEJieTuDialogFragment.CommitCallBack commitCallBack;

    public UploadGaoEJieTuDialogFragment(Context context, CommitCallBack commitCallBack) {
        super(context, R.style.MyDialogStyleBottom);
        this.commitCallBack = commitCallBack;
        initXml(R.layout.dialog_upload_jietu);
    }

    @Override
    protected void setPadding(Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    protected void initView(View mView) {
        TextView tvCancel = mView.findViewById(R.id.tvCancel);
        TextView tvCommit = mView.findViewById(R.id.tvCommit);
        // Dismissal comes before onCommit, so the callback runs while the dialog is already
        // closing.
        tvCommit.setOnClickListener(view -> {
            dismiss();
            if (commitCallBack != null) {
                commitCallBack.onCommit();
            }
        });
        tvCancel.setOnClickListener(view -> {
            dismiss();
        });
    }

    public interface CommitCallBack {
        void onCommit();
    }
}
