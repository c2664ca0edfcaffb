/*
 * A centered confirmation dialog for cancelling a task. The cancel button closes it and reports
 * the choice through SureCallback with code 1 and no data. The continue button only closes it.
 * setPadding sizes the window to a fixed share of the screen width.
 */
package com.elraro.xueshengzhuan.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elraro.xueshengzhuan.R;

public class ConfirmCancelTaskDialog extends BaseDialog {
    public ConfirmCancelTaskDialog(Context context, BaseDialog.SureCallback sure) {
        super(context, R.style.MyDialogStyleMiddle);
        this.mSureCallback = sure;
        setCancelable(true);
        // Back can close the dialog, but touching outside does not, which avoids accidental
        // dismissal.
        setCanceledOnTouchOutside(false);

        mContext = context;

        initXml(R.layout.dialog_confirm_canceltask);
    }

    @Override
    protected void initView(View view) {
        this.findViewById(R.id.tv_canceltask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmCancelTaskDialog.this.dismiss();
                if (mSureCallback != null) {
                    // Code 1 with null data is the only value this dialog ever sends.
                    mSureCallback.sure(1, null);
                }
            }
        });
        this.findViewById(R.id.tv_goontask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmCancelTaskDialog.this.dismiss();
            }
        });
    }

    @Override
    protected void setPadding(Window window) {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // The width is 80/108 of the screen width. On a 1080 px wide screen, 80*1080/108 = 800 px.
        layoutParams.width = (int) (80 * metrics.widthPixels / 108F);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }
}
