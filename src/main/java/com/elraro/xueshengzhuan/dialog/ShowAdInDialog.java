/*
 * Shows a bottom-styled notice whose dismiss button stays disabled through a six-second countdown;
 * the label counts the seconds down and turns into plain text when the timer finishes. The
 * underlined tutorial link hands control to the caller's OnDismissResult.onSure without closing
 * the dialog, and dismiss stops the timer.
 */
package com.elraro.xueshengzhuan.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.util.MyLog;

public class ShowAdInDialog extends BaseDialog {
    private OnDismissResult mOnDismissResult;
    private CountDownTimer countDownTimer_scanGl;

    public ShowAdInDialog(Context mContext, OnDismissResult mOnDismissResult) {
        super(mContext, R.style.MyDialogStyleBottom);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        this.mContext = mContext;
        this.mOnDismissResult = mOnDismissResult;
        initXml(R.layout.dialog_adin);
    }

    @Override
    protected void setPadding(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is 432/540 of the screen width, so 1080 px gives 864.
        params.width = (int) (432f * getContext().getResources().getDisplayMetrics().widthPixels / 540f);
        window.setAttributes(params);

    }

    @Override
    protected void initView(View view) {
        TextView tv_tutotial= (TextView) view.findViewById(R.id.tv_tutotial);
        tv_tutotial.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        TextView tv_cancel=(TextView)view.findViewById(R.id.tv_cancel);
        tv_cancel.setEnabled(false);

        tv_tutotial.setOnClickListener(view1 -> {
            if (mOnDismissResult != null) {
                mOnDismissResult.onSure();
            }
        });
        tv_cancel.setOnClickListener(view1 -> {
            dismiss();
        });

        // Runs 6000 ms with a tick each second; ticks truncate to whole seconds, so 5999 ms
        // remaining shows (5).
        countDownTimer_scanGl = new CountDownTimer(6 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                MyLog.e(millisUntilFinished+"");
                tv_cancel.setText("明白了(" + (int)(millisUntilFinished / 1000) + ")");
            }

            @Override
            public void onFinish() {
                tv_cancel.setEnabled(true);
                tv_cancel.setText("明白了");
            }
        };
        countDownTimer_scanGl.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling keeps later ticks from updating the button once the dialog is gone.
        if (countDownTimer_scanGl != null) {
            countDownTimer_scanGl.cancel();
        }
    }

    /**
     * Implemented by the caller to react to the tutorial link.
     */
    public interface OnDismissResult {
        void onSure();
    }

}
