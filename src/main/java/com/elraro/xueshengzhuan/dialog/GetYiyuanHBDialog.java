/*
 * Shows a one-yuan red-packet notice. Unlike the other dialogs, it builds its content in onCreate
 * rather than through initXml, so initView stays empty. Its width is the stored "screen_width"
 * minus 80dp. The close icon only dismisses, while the confirm button dismisses and then calls
 * onSure if a listener was given.
 */
package com.elraro.xueshengzhuan.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elraro.xueshengzhuan.BaseObj;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.DrawableUtil;

public class GetYiyuanHBDialog extends BaseDialog {
    private OnDismissResult mOnDismissResult;
    /**
     * A private copy that hides the inherited mContext within this class.
     */
    private Context mContext;
    private int sideMarginDp = 80;
    private int defaultSizeDp = 100;


    public GetYiyuanHBDialog(Context mContext, OnDismissResult mOnDismissResult) {
        super(mContext, R.style.MyDialogStyleBottom);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        this.mContext = mContext;
        this.mOnDismissResult = mOnDismissResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_yiyuanhongbao);
        // A fresh BaseObj is created here only to read "screen_width" from the app context.
        BaseObj baseObj = new BaseObj(getContext());
        Window window = this.getWindow();
        // Without a window, the method returns before any button is wired.
        if (window == null) return;
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // For example, a 1080px screen with 80dp equal to 240px gives 840px.
        lp.width = baseObj.appContext.getInt("screen_width")- DisplayUtil.dp2px(sideMarginDp);
        window.setAttributes(lp);
        findViewById(R.id.imgClose).setOnClickListener(v -> dismiss());
        TextView comfirmTv = (TextView)findViewById(R.id.tv_cancel);
        // The background is a state list built by DrawableUtil from main_color and main_color_drak
        // with a radius of 45.
        comfirmTv.setBackgroundDrawable(DrawableUtil.getStateListDrawable(getContext(),getContext().getResources().getColor(R.color.main_color),
                getContext().getResources().getColor(R.color.main_color_drak),45, Color.TRANSPARENT, Color.TRANSPARENT));
        // Closes first, then notifies the optional listener.
        comfirmTv.setOnClickListener(v -> {
            dismiss();
            if (mOnDismissResult != null) {
                mOnDismissResult.onSure();
            }
        });
    }

    public interface OnDismissResult {
        void onSure();
    }
    /**
     * Left empty because onCreate already sets the content and wires the buttons.
     */
    @Override
    protected void initView(View view) {

    }
}
