/*
 * Shows a fixed notice that the new-user red packet cannot be opened. Its single button only
 * closes the dialog.
 */
package com.elraro.xueshengzhuan.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.util.DrawableUtil;

public class CannotOpenNewRedDialog extends BaseDialog {


    TextView btnBind;

    public CannotOpenNewRedDialog(Context mContext) {
        super(mContext, R.style.MyDialogStyleMiddle);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        this.mContext = mContext;
        initXml(R.layout.dialog_cannotopennewred);
    }


    @Override
    protected void initView(View contentView) {
        btnBind = (TextView) findViewById(R.id.textPost);
        // The root and the button get rounded backgrounds from DrawableUtil, the root in
        // 0xffffffff and the button in 0xffff9f19.
        findViewById(R.id.root).setBackgroundDrawable(DrawableUtil.getGradientDrawable(getContext(), 10, 0xffffffff, 0, 0));
        btnBind.setBackgroundDrawable(DrawableUtil.getGradientDrawable(getContext(), 26, 0xffff9f19, 0, 0));
        btnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Override
    protected void setPadding(Window window) {
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        // The dialog is 80/108 of the screen width; a 1080 px screen gives 800 px. The height
        // wraps the content.
        wl.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 80 / 108f);
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
    }
}
