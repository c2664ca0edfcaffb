/*
 * Shows share targets as a single-row grid in a dialog docked at the bottom. There is one column
 * per Share, and a tap dismisses the dialog and then passes the chosen item to the caller's
 * callback. Unlike the other dialogs, the layout and window setup happen in onCreate via
 * setContentView, and initView is left empty. A cancel button only dismisses.
 */
package com.elraro.xueshengzhuan.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.adapter.ShareAdapter;
import com.elraro.xueshengzhuan.entity.Share;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.DrawableUtil;

import java.util.List;

public class ShareDialog extends BaseDialog {
    private Object tag;
    private int horizontalMarginDp = 20;
    private int gridSizeDp = 100;
    List<Share> mlists;
    private OnItemClickCallback mOnItemClickCallback;
    /**
     * This private field hides the inherited mContext. Only this field is set by the constructor,
     * and it is used for the grid background.
     */
    private Context mContext;

    public ShareDialog(Context context,List<Share> list, final OnItemClickCallback onItemClickCallback) {
        super(context, R.style.MyDialogStyleBottom);
        setCancelable(true);
        this.mContext=context;
        this.mlists = list;
        this.mOnItemClickCallback = onItemClickCallback;
    }

    private static final Object lock = new Object();

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        Window window = getWindow();
        // Without a window, setup stops after setContentView, so the grid and the cancel button
        // get no adapter or listeners.
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        // The dialog is as wide as the screen minus 20dp. For example, on a 1080 px screen at
        // density 3 that is 1080 - 60 = 1020 px.
        int width = getContext().getResources().getDisplayMetrics().widthPixels - DisplayUtil.dp2px(horizontalMarginDp);
        lp.width = width;
        window.setAttributes(lp);

        GridView gridView = (GridView) findViewById(R.id.gridView);

        gridView.setBackgroundDrawable(DrawableUtil.getGradientDrawable(mContext,10,Color.WHITE,0,0));

        // The column count equals the number of items, so every target fits on one row. For
        // example, four shares give four columns.
        gridView.setNumColumns(mlists.size());
        gridView.setAdapter(new ShareAdapter(getContext(), mlists));
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // The dialog is dismissed before the callback runs, so the callback can open other UI
            // without this dialog on top.
            ShareDialog.this.dismiss();
            Share item = mlists.get(position);
            if (mOnItemClickCallback != null) {
                mOnItemClickCallback.click(item);
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    public interface OnItemClickCallback {
        void click(Share item);
    }
}
