/*
 * Bottom-anchored action-sheet dialog: the constructor stores a title, an array of option labels
 * and a SureCallback, and onCreate builds one 55dp TextView per label inside llContainer with 1px
 * dividers between them. Tapping an option dismisses the dialog and reports that option's array
 * index to the callback, while tv_cancel only cancels. When the title is empty or null, the title
 * row and its headline view are hidden, and this also changes how the first option's background is
 * drawn.
 */
package com.elraro.xueshengzhuan.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.DrawableUtil;

public class MultiFuncDialog extends BaseDialog {

    String dialogTitle;
    private String[] mFuncArr;
    SureCallback mSureCallback;
    /**
     * Total horizontal margin in dp that onCreate subtracts from the screen width.
     */
    private int sideMarginDp = 50;//两侧边距

    public MultiFuncDialog(Context mContext, String dialogTitle, String[] oks, SureCallback sureCallback) {
        super(mContext, R.style.MyDialogStyleBottom);
        this.mContext = mContext;
        this.dialogTitle = dialogTitle;
        mFuncArr = oks;
        mSureCallback = sureCallback;
        setCancelable(true);
    }

    /**
     * Empty because all content is set up in onCreate through setContentView.
     */
    @Override
    protected void initView(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_multifunc);
        Window window = this.getWindow();
        // With no window, the method returns before any title or option views are configured.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        // The width is the screen width minus the margin: on a 1080px screen where dp2px(50) gives
        // 150, the dialog is 930px wide.
        attributes.width = getContext().getResources().getDisplayMetrics().widthPixels - DisplayUtil.dp2px(sideMarginDp);
        window.setAttributes(attributes);

        final TextView txTitle = ((TextView) this.findViewById(R.id.tvTitle));
        final View headlineView = this.findViewById(R.id.view_headline);
        if (!TextUtils.isEmpty(dialogTitle)) {
            txTitle.setVisibility(View.VISIBLE);
            txTitle.setText(dialogTitle);
        } else {
            txTitle.setVisibility(View.GONE);
            headlineView.setVisibility(View.GONE);
        }

        final LinearLayout container = ((LinearLayout) this.findViewById(R.id.llContainer));
        //取消按钮
        TextView btnCancel = (TextView) findViewById(R.id.tv_cancel);
        btnCancel.setBackgroundDrawable(DrawableUtil.getStateListDrawable(getContext(), 0, 0xFFEEEEEE, 12.0f, 0, 0));
        btnCancel.setOnClickListener(v -> cancel());

        //创建按钮、横线
        float corner = getContext().getResources().getDisplayMetrics().density * 12;
        // For three labels the container receives button, line, button, line, button; an empty
        // array adds nothing and leaves only the cancel button.
        for (int i = 0; i < mFuncArr.length; i++) {
            TextView button = new TextView(getContext());
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(55f));
            button.setLayoutParams(param);

            button.setPadding(0, 0, 0, 0);
            button.setGravity(Gravity.CENTER);
            button.setTextColor(getContext().getResources().getColor(R.color.dialog_text_color));
            button.setTextSize(20);
            // A one-label array only ever takes this branch and never the last-item branch below.
            if (i == 0) {
                if (txTitle.getVisibility() == View.VISIBLE) {
                    button.setBackgroundDrawable(DrawableUtil.getStateListDrawable(getContext(), 0, 0xFFEEEEEE, 0f, 0, 0));
                } else {
                    // Without a title, the first option gets a radius array whose first four
                    // entries are corner (12dp in pixels, e.g. 36 at density 3) and whose rest are
                    // zero; with a title it uses the flat variant.
                    float radius = corner;
                    float[] radiusArr = {radius, radius, radius, radius, 0, 0, 0, 0};
                    button.setBackgroundDrawable(DrawableUtil.getStateListDrawable(getContext(), radiusArr, 0, 0xFFEEEEEE, 12.0f, 0, 0));
                }
            } else if (i == mFuncArr.length - 1) {
                float radius = corner;
                float[] radiusArr = {0, 0, 0, 0, radius, radius, radius, radius};
                button.setBackgroundDrawable(DrawableUtil.getStateListDrawable(getContext(), radiusArr, 0, 0xFFEEEEEE, 0f, 0, 0));
            } else {
                button.setBackgroundDrawable(DrawableUtil.getStateListDrawable(getContext(), 0, 0xFFEEEEEE, 0f, 0, 0));
            }
            button.setText(mFuncArr[i]);
            // Copied into an effectively final local so each lambda reports its own position.
            int index = i;
            button.setOnClickListener(v -> {
                // The dialog is dismissed before the callback runs, and the bundle argument is
                // always null here.
                dismiss();
                mSureCallback.sure(index, null);
            });
            container.addView(button);

            if (i < mFuncArr.length - 1) {
                //创建横线
                View line = new View(getContext());
                LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                line.setLayoutParams(param1);
                line.setBackgroundColor(getContext().getResources().getColor(R.color.divider));
                container.addView(line);
            }
        }
    }

    /**
     * Receives the tapped option's index in the labels array plus an optional bundle.
     */
    public interface SureCallback {
        void sure(int i, Bundle bundle);
    }
}
