/*
 * Shows a centred withdrawal prompt whose picture area keeps a fixed 763:917 ratio to the window
 * width. setPadding works out and stores the width, and initView sizes the area from it and wires
 * the two buttons: the go button reports sure(1, null) to the SureCallback passed in and then
 * dismisses, and the close icon only dismisses.
 */
package com.elraro.xueshengzhuan.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elraro.xueshengzhuan.R;

public class WithDrawalOneDialog extends BaseDialog {
    private boolean mIsShowCloseIv = true; // 右上角的关闭按钮是否显示
    private int mImageResource = 0;
    private int mBtnImageResource = 0;

    public WithDrawalOneDialog(Context context,  SureCallback mSureCallback) {
        super(context, R.style.MyDialogStyleBottom);
        this.mSureCallback = mSureCallback;
        initXml(R.layout.dialog_withdrawal_one);
    }

    @Override
    protected void initView(View view) {
        setCanceledOnTouchOutside(false);
        // Area height follows the width stored by setPadding, scaled by 917/763, so 830 px wide
        // gives 997 px.
        findViewById(R.id.withdrawalOneArea)
                .getLayoutParams()
                .height = (int) (width * 917f / 763f);

        findViewById(R.id.goNowIv)
                .setOnClickListener( v -> {
                    if (mSureCallback != null) {
                        // The callback runs before dismiss.
                        mSureCallback.sure(1, null);
                    }

                    dismiss();
                });
        findViewById(R.id.closeIv)
                .setOnClickListener( v -> {
                    dismiss();
                });
    }

    @Override
    protected void setPadding(Window window) {

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // Width is 83/108 of the screen width, so a 1080 px screen gives 830 px; height -2 wraps
        // the content.
        this.width = (int) (83f * getContext().getResources().getDisplayMetrics().widthPixels / 108f);
        params.width = width;
        params.height = -2;
        window.setAttributes(params);
    }
}
