/*
 * Shows a prompt with one install button. The button closes the dialog and then reports code 1
 * with a null bundle to the callback given at construction. The back key can close the dialog but
 * touches outside it cannot.
 */
package com.elraro.xueshengzhuan.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.elraro.xueshengzhuan.R;

public class InstallMarketDialog extends BaseDialog {

    public InstallMarketDialog(Context context, SureCallback sureCallback) {
        super(context, R.style.MyDialogStyleMiddle);
        setCancelable(true);
        mSureCallback = sureCallback;
        setCanceledOnTouchOutside(false);
        mContext = context;
        initXml(R.layout.dialog_install_market);
    }


    @Override
    protected void initView(View view) {
        findViewById(R.id.tv_install).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already closed when the callback runs. A null callback just closes
                // the dialog.
                InstallMarketDialog.this.dismiss();
                if (mSureCallback != null)
                    mSureCallback.sure(1, null);
            }
        });
    }


    @Override
    protected void setPadding(Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        // 此处可以设置dialog显示的位置
        lp.gravity = Gravity.CENTER;
        // 获取屏幕的宽度
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 80f / 108);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 宽高可设置具体大小
        window.setAttributes(lp);
    }
}
