/*
 * Shows a bottom-styled sheet with the figures of one share task. A caller hands over a record
 * bean through setShareArticle, onCreateView copies its counts and point values into the text
 * views, and onStart stretches the window to full width. The close icon only dismisses the sheet.
 */
package com.elraro.xueshengzhuan.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.bean.TaskShareBean;
import com.elraro.xueshengzhuan.util.Tool;

import org.jetbrains.annotations.NotNull;

public class ShareTaskDialog extends DialogFragment {
    /**
     * Held only in this field and read once in onCreateView, so setShareArticle has to be called
     * before the view is created; while it is null the texts keep their layout defaults.
     */
    private TaskShareBean.PageInfoBean.RecordListBean shareArticles;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置dialog的样式
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_share_task, container, false);
        TextView tvYouXiaoReadCount= v.findViewById(R.id.tvYouXiaoReadCount);
        ImageView ivClose=v.findViewById(R.id.ivClose);
        ivClose.setOnClickListener((view)->{
            dismiss();
        });
        TextView tvShengYuCiShu=v.findViewById(R.id.tvShengYuCiShu);
        TextView shareFinishGetMoneyTv=v.findViewById(R.id.shareFinishGetMoneyTv);
        TextView timesTv=v.findViewById(R.id.timesTv);
        TextView tvWanChengCiShu=v.findViewById(R.id.tvWanChengCiShu);
        if (shareArticles != null) {
            tvWanChengCiShu.setText(shareArticles.getUserCount() + "");
            // Money lines pass the point values through Tool.getJifen with the arguments 2 and
            // false, then append the unit text.
            shareFinishGetMoneyTv.setText(Tool.getJifen(shareArticles.getMaxPoint(), 2, false) + " 元");
            // Times shown is maxPoint divided by point, for example 100 over 20 gives 5.
            timesTv.setText((shareArticles.getMaxPoint()/shareArticles.getPoint()) + "");
            // Remaining count is totalCount minus clickCount, so 50 and 12 show 38.
            tvShengYuCiShu.setText((shareArticles.getTotalCount()-shareArticles.getClickCount()) + "");
            tvYouXiaoReadCount.setText(Tool.getJifen(shareArticles.getPoint(), 2, false) + "元/次");


        }
        return v;
    }

    public void setShareArticle(TaskShareBean.PageInfoBean.RecordListBean shareArticles) {
        this.shareArticles = shareArticles;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width fills the screen and height wraps the content; this is done in onStart because the
        // dialog's window exists only after the dialog has been created.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(lp);
    }

}
