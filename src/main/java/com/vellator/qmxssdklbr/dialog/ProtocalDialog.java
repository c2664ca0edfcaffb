/*
 * Confirmation dialog with three presentations picked by type: 2 is a submit warning whose confirm
 * button unlocks after a two-second countdown, 1 asks whether to log out, and any other type shows
 * the caller's title, text and button labels. The confirm button reports action 1 and the close
 * button action 2 through sureCallback. The five-argument constructor fixes type at 11, so it
 * always takes the caller-text path.
 */
package com.vellator.qmxssdklbr.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.vellator.qmxssdklbr.R;
import com.vellator.qmxssdklbr.supertextview.SuperTextView;
import com.vellator.qmxssdklbr.util.Tool;

public class ProtocalDialog extends BaseDialog {

    public int type;
    public TextView contentView2;
    public TextView titleView;
    public SuperTextView confirmButton;
    public SuperTextView closeButton;
    public boolean submitting;
    public String content;
    public String confirmText;
    public String closeText;
    public String title;

    public ProtocalDialog(Context context, int theme, int type) {
        super(context, theme);

        // type must be set before setContentLayout because initViews, which it calls, branches on
        // it.
        this.type = type;

        setContentLayout(R.layout.qmsdk_dialog_protocal);
    }

    public ProtocalDialog(Context context, String title, String content, String confirmText, String closeText) {
        super(context, R.style.MyDialogStyleMiddle);
        type = 11;
        this.title = title;
        this.content = content;
        this.confirmText = confirmText;
        this.closeText = closeText;
        setContentLayout(R.layout.qmsdk_dialog_protocal);
    }

    @Override
    public void initViews(View layout) {
        closeButton = findViewById(R.id.tv_close);
        confirmButton = findViewById(R.id.tv_goon);
        titleView = findViewById(R.id.tv_title);
        contentView2 = findViewById(R.id.tv_content);

        if (type == 2) {
            contentView2.setText("请按任务要求提交截图信息，随便乱提交任务");
            SpannableString spannableString = new SpannableString("一律封号！");
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorF9563C)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(1.3f), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView2.append(spannableString);

            closeButton.setText("我再看看");
            // countdownSeconds 2 shows "2秒", the first message a second later shows "1秒", and the
            // next finishes: submitting clears and the button reads "确认提交". The dialog must be
            // shown within a second, or the handler sees it not showing and the countdown stops
            // with confirm still locked.
            countdownSeconds = 2;
            confirmButton.setText(countdownSeconds + "秒");
            // Back press cannot close the dialog until the countdown ends, when the handler makes
            // it cancelable again.
            setCancelable(false);

            submitting = true;

            handler = new MyHander();
            handler.sendEmptyMessageDelayed(1, 1000);
            countdownCallback = new CountdownCallback() {
                @Override
                public void onCountdownFinished() {
                    submitting = false;
                    confirmButton.setText("确认提交");
                }

                @Override
                public void onCountdownTick(int second) {
                    confirmButton.setText(second + "秒");
                }
            };
        } else if (type == 1) {
            contentView2.setText("您确定要退出登录吗？");
            closeButton.setText("取消");
            confirmButton.setText("确定");
        } else {
            // The close button and the view_jg view hidden with it come back only when closeText
            // is non-empty, so without it only the confirm button shows.
            closeButton.setVisibility(View.GONE);
            View jg = findViewById(R.id.view_jg);
            jg.setVisibility(View.GONE);

            if (!Tool.isEmpty(title)) {
                titleView.setText(title);
            }
            if (!Tool.isEmpty(content)) {
                contentView2.setVisibility(View.VISIBLE);
                contentView2.setText(content);
            } else {
                contentView2.setVisibility(View.GONE);
            }

            if (!Tool.isEmpty(closeText)) {
                closeButton.setText(closeText);
                closeButton.setVisibility(View.VISIBLE);
                jg.setVisibility(View.VISIBLE);
            }
            if (!Tool.isEmpty(confirmText)) {
                confirmButton.setText(confirmText);
            }

        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // submitting is true only during the type 2 countdown; taps before it ends are
                // ignored.
                if (!submitting) {
                    dismiss();

                    if (sureCallback != null) {
                        sureCallback.onSure(1, null);
                    }
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With type 0 the dialog stays open after close is tapped and only the callback
                // runs; every other type dismisses first.
                if (type != 0) {
                    dismiss();
                }

                if (sureCallback != null) {
                    sureCallback.onSure(2, null);
                }
            }
        });
    }

    /**
     * Confirm action that can travel in a Bundle under "PROTOCALCLICK".
     */
    public interface IOnConfirmClick extends java.io.Serializable {
        void onConfirmClick(int which);
    }

    /**
     * Cancel action that can travel in a Bundle under "PROTOCALCLICK".
     */
    public interface IOnCancelClick extends java.io.Serializable {
        void onCancelClick(int which);
    }
}
