/*
 * Asks whether to exchange a coin balance. The message is built by appending spans, with the
 * balance and the converted amount coloured red. Two equally sized buttons are scaled from the
 * dialog width that setPadding stores. Cancel only dismisses; confirm dismisses and then reports
 * code 1 to the inherited mSureCallback.
 */
package com.elraro.xueshengzhuan.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.util.DrawableUtil;
import com.elraro.xueshengzhuan.util.Tool;

public class ExchangeGoldenDialog extends BaseDialog {
    /**
     * The constructor overwrites this default with the passed count.
     */
    int goldenCount = 78600;

    public ExchangeGoldenDialog(Context mContext,int goldenCount,SureCallback mSureCallback) {
        super(mContext, R.style.MyDialogStyleMiddle);
        setCancelable(true);
        this.mSureCallback = mSureCallback;
        this.goldenCount = goldenCount;
        setCanceledOnTouchOutside(false);
        this.mContext = mContext;
        initXml(R.layout.dialog_exchangegolden);
    }

    @Override
    protected void initView(View view) {
        TextView txt = (TextView) findViewById(R.id.tv_message);
        txt.setText("您共有");
        SpannableString goldenSp = new SpannableString(goldenCount + "学币");
        // An opaque ARGB colour that spans the whole balance string, including the "学币" suffix.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFFFA3A50);
        goldenSp.setSpan(colorSpan, 0, goldenSp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt.append(goldenSp);
        txt.append("，可兑换为");
        // Integer division drops the remainder: 78600 becomes 78 before formatting by
        // Tool.getJifen.
        SpannableString jifenSp = new SpannableString(Tool.getJifen(goldenCount / 1000, 2, true));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(0xFFFA3A50);
        jifenSp.setSpan(colorSpan2, 0, jifenSp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt.append(jifenSp);
        TextView txt_canceltask = (TextView) findViewById(R.id.tv_canceltask);
        txt_canceltask.setBackgroundDrawable(DrawableUtil.getGradientDrawable(mContext, 40, 0xFFC7C7C7, 0, 0));
        txt_canceltask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Button width is 310/788 of the dialog width, and height is 11/31 of that width. For a
        // 788px dialog this gives 310 by 110.
        int padding = (int) (width * 310f / 788f);
        int height = (int) (padding * 11f / 31f);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) txt_canceltask.getLayoutParams();
        lp.width = padding;
        lp.height = height;

        TextView txt_golontask = (TextView) findViewById(R.id.tv_goontask);
        txt_golontask.setBackgroundDrawable(DrawableUtil.getGradientDrawable(mContext, 40, 0xFF0BCB77, 0, 0));
        txt_golontask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The callback is optional; when present it receives 1 and a null payload after
                // the dialog closes.
                if (mSureCallback != null)
                    mSureCallback.sure(1, null);
            }
        });
        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) txt_golontask.getLayoutParams();
        lp1.width = padding;
        lp1.height = height;
    }

    @Override
    protected void setPadding(Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Sets the width to 788/1080 of the screen; for example, a 1080px screen gives 788px.
        // initView reuses it for button sizing.
        width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 788f / 1080f);
        lp.width = width;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
}
