/*
 * Centered confirmation dialog shown after a phone binding. It inflates its layout during
 * construction, paints a white rounded card and a green rounded button, and closes when that
 * button is tapped.
 */
package com.elraro.xueshengzhuan.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.util.DrawableUtil;

public class BindPhoneSuccessDialog extends BaseDialog {
    /**
     * Can be closed with back but not by touching outside. initXml runs last, so initView and
     * window sizing happen inside this constructor.
     */
    public BindPhoneSuccessDialog(Context context) {
        super(context, R.style.MyDialogStyleMiddle);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        mContext = context;
        initXml(R.layout.dialog_bindphone_success);
    }

    @Override
    protected void initView(View view) {
        findViewById(R.id.root).setBackgroundDrawable(DrawableUtil.getGradientDrawable(getContext(), 10, Color.WHITE, 0, 0));
        TextView tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setBackgroundDrawable(DrawableUtil.getGradientDrawable(getContext(), 7, 0xff0bcb77, 0, 0));
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindPhoneSuccessDialog.this.dismiss();
            }
        });
    }

    @Override
    protected void setPadding(Window dialogWindow) {
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = (int) (83f * getContext().getResources().getDisplayMetrics().widthPixels / 108);
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }
}
