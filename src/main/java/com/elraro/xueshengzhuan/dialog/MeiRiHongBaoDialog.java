/*
 * Bottom-styled dialog built from dialog_meirihongbao that spans the full screen width: tapping
 * tvMaShangQuQiang closes it and opens MeiRiHongBaoActivity, while ivClose only closes it.
 */
package com.elraro.xueshengzhuan.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraro.xueshengzhuan.MeiRiHongBaoActivity;
import com.elraro.xueshengzhuan.R;

/**
 * 每日领红包提示弹出框 ，(领奖)
 *
 */
public class MeiRiHongBaoDialog extends BaseDialog {

    public MeiRiHongBaoDialog(Context context) {
        super(context, R.style.MyDialogStyleBottom);
        setCancelable(true);
        // The back key can cancel it, but taps outside the window are ignored, so the user has to
        // pick a button or press back.
        setCanceledOnTouchOutside(false);
        this.initXml(R.layout.dialog_meirihongbao);
    }

    @Override
    protected void setPadding(Window window) {
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    @Override
    protected void initView(View view) {
        ((TextView) view.findViewById(R.id.tvMaShangQuQiang)).setOnClickListener((v)->{
            dismiss();
            // Dismisses first, then launches the activity from the dialog's own context.
            getContext().startActivity(new Intent(getContext(), MeiRiHongBaoActivity.class));
        });

        ((ImageView) view.findViewById(R.id.ivClose)).setOnClickListener((v)->{
            dismiss();
        });
    }
}
