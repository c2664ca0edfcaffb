/*
 * Shows a success notice in a window sized to 860/1080 of the stored "screen_width". Its confirm
 * button dismisses the dialog and then, if a listener was passed in, calls onSure.
 */
package com.elraro.xueshengzhuan.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;

import java.util.Random;

public class ExcWuyuanSucDialog extends BaseDialog {
    OnDismissResult mOnDismissResult;
    Random random =new Random();

    public ExcWuyuanSucDialog(Context mContext,OnDismissResult mOnDismissResult) {
        super(mContext, R.style.MyDialogStyleBottom);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        this.mContext = mContext;
        this.mOnDismissResult = mOnDismissResult;
        initXml(R.layout.dialog_exc_wuyuan_suc);
    }

    @Override
    protected void setPadding(Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Uses the "screen_width" value from the app context rather than the display metrics; for
        // example, 1080 gives 860.
        lp.width = (int) (baseObj.appContext.getInt("screen_width")* 860f / 1080f);
        window.setAttributes(lp);
    }

    /**
     * The percentage shown is random: nextInt(20) yields 0 to 19, so the text ranges from 80% to
     * 99%.
     */
    @Override
    protected void initView(View view) {
        ((TextView) view.findViewById(R.id.tv_percent)).setText(String.valueOf(random.nextInt(20) + 80) + "%");
        // Dismisses before notifying, and the listener may be null.
        view.findViewById(R.id.tv_sure).setOnClickListener(v -> {
            dismiss();
            if (mOnDismissResult != null) {
                mOnDismissResult.onSure();
            }
        });
    }

    public interface OnDismissResult {
        void onSure();
    }
}
