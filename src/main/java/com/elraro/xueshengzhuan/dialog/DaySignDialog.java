/*
 * A daily sign-in reward dialog that shows a point value and offers a share button. The share
 * button dismisses the dialog and then calls OnDismissResult.onSure. The close icon only
 * dismisses. The point value picks the format passed to Tool.getJifen, and setPadding gives the
 * window a fixed aspect ratio.
 */
package com.elraro.xueshengzhuan.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.Tool;

public class DaySignDialog extends BaseDialog {
    /**
     * Stays -1 when the two-argument constructor is used.
     */
    private short price = -1;
    private OnDismissResult mOnDismissResult;
    private TextView tvMoney2;

    public DaySignDialog(Context context, OnDismissResult onDismissResult) {
        super(context, R.style.MyDialogStyleBottom);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        mContext = context;
        mOnDismissResult = onDismissResult;
        initXml(R.layout.dialog_day_sign);
    }

    public DaySignDialog(Context context, short point, OnDismissResult onDismissResult) {
        super(context, R.style.MyDialogStyleBottom);
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        mContext = context;
        price = point;
        mOnDismissResult = onDismissResult;
        initXml(R.layout.dialog_day_sign);
    }

    @Override
    protected void initView(View view) {
        tvMoney2 = view.findViewById(R.id.tvMoney2);

        view.findViewById(R.id.ivClosePopuWindow2).setOnClickListener(v -> {
            dismiss();
        });

        view.findViewById(R.id.tvShare).setOnClickListener(v -> {
            dismiss();
            if (mOnDismissResult != null) {
                mOnDismissResult.onSure();
            }
        });

        int type = 2;
        // Format 1 is chosen only for multiples of 10 that are at least 10. For example, 30 gives
        // 1, while 25, 0 and -1 give 2.
        if (price >= 10 && price % 10 == 0) {
            type = 1;
        }
        tvMoney2.setText(Tool.getJifen(price, type, false));
    }

    @Override
    protected void setPadding(Window window) {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // The width is the screen width minus 80 dp. The height keeps an 839:750 ratio. If the
        // screen is 1080 px and dp2px(80) is 240, the width is 840 and the height is
        // (int)(840*839/750) = 939.
        layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels - DisplayUtil.dp2px(80);
        layoutParams.height = (int) (layoutParams.width * 839.0f / 750);
        window.setAttributes(layoutParams);
    }

    public interface OnDismissResult {
        void onSure();
    }
}
