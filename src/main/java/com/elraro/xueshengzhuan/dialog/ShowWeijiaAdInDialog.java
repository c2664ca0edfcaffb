/*
 * Shows a bottom-styled notice sized to a fixed 864 by 980 design, with one dismiss button that
 * stays disabled through a six-second countdown. setPadding computes the window size and stores it
 * in width and height, and initView scales the button's margins and height from those two fields.
 * dismiss cancels the timer.
 */
package com.elraro.xueshengzhuan.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.util.DrawableUtil;
import com.elraro.xueshengzhuan.util.MyLog;

public class ShowWeijiaAdInDialog extends BaseDialog {
    CountDownTimer countDownTimer_scanGl;
    /**
     * Both hold 0 until setPadding runs; the margin sums in initView read them.
     */
    int width=0;
    int height=0;

    public ShowWeijiaAdInDialog(Context mContext) {
        super(mContext, R.style.MyDialogStyleBottom);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        this.mContext = mContext;
        initXml(R.layout.dialog_weijiaadin);
    }

    @Override
    protected void setPadding(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        this.width = (int) (432f * getContext().getResources().getDisplayMetrics().widthPixels / 540f);
        // Height keeps the 864:980 ratio, so an 864 px wide window is 980 px tall.
        this.height = (int) (width* 980f  / 864f) ;
        params.width = width;
        params.height =height;
        window.setAttributes(params);

    }

    @Override
    protected void initView(View view) {
        TextView tv_cancel=(TextView)view.findViewById(R.id.tv_cancel);
        tv_cancel.setEnabled(false);
        tv_cancel.setBackgroundDrawable(DrawableUtil.getGradientDrawable(getContext(),50,-272820,0,0));
        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) tv_cancel.getLayoutParams();
        // Margins are proportions of the design size, so at 864 by 980 the side margins are 100
        // px, the bottom margin is 105 px and the button is 110 px tall.
        layoutParams.leftMargin= (int) (width*100f/864.0f);
        layoutParams.rightMargin= (int) (width*100f/864.0f);
        layoutParams.bottomMargin= (int) (height*105f/980.0f);
        layoutParams.height= (int) (height*110f/980.0f);

        tv_cancel.setOnClickListener(view1 -> {
            dismiss();
        });
        // Six seconds with one-second ticks; each tick shows the seconds left, truncated to whole
        // seconds.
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
        // Stops the countdown so no tick touches the button after dismissal.
        if (countDownTimer_scanGl != null) {
            countDownTimer_scanGl.cancel();
        }
    }

}
