/*
 * Non-cancelable consent dialog from dialog_protocal that builds a notice in tv_agree with two
 * tappable titles, each opening a bundled HTML asset through ActXHJ.startWebActivity. The two
 * buttons report the user's choice through mSureCallback, 0 for tv_cancel and 1 for tv_sure.
 * setPadding centres the window at 80% of the screen width.
 */
package com.elraro.xueshengzhuan.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elraro.xueshengzhuan.ActXHJ;
import com.elraro.xueshengzhuan.R;

public class ProtocalDialog extends BaseDialog {
    public ProtocalDialog(@NonNull Context context) {
        super(context, R.style.MyDialogStyleBottom);
        // The back key and outside taps cannot close it, so from the user's side the dialog ends
        // only through one of its two buttons.
        setCancelable(false);
        this.mContext = context;
        initXml(R.layout.dialog_protocal);
    }

    @Override
    protected void initView(View view) {
        TextView tvTip = (TextView) findViewById(R.id.tv_agree);

        tvTip.setText("请您务必审慎阅读，充分理解“服务协议”和“隐私政策”各条款，包括但不限于：为了向您提供即时通讯、内容分享等服务，我们需要收集您的设备信息、操作日志等个人信息。您可以在“设置”中查看、变更、删除个人信息并管理您的授权。\n" +
                "您可阅读");
        SpannableString spa1 = new SpannableString("《服务协议》");
        // The clickable span covers the whole string, so a tap anywhere on it opens the service
        // agreement page.
        spa1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ActXHJ.startWebActivity(mContext, "file:///android_asset/xsz_serviceprotocal.html", "《服务协议》");
                // Clearing the highlight color removes the tint the TextView paints over the
                // tapped span.
                if (widget instanceof TextView) {
                    ((TextView) widget).setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link in the paint's link color without the default underline.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, 0, spa1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A main_color foreground span is laid over the same range as the clickable span.
        spa1.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.main_color)), 0, spa1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTip.append(spa1);
        tvTip.append("和");

        SpannableString spa2 = new SpannableString("《隐私政策》");
        spa2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Same handling as the first span, but it opens the privacy policy asset.
                ActXHJ.startWebActivity(mContext, "file:///android_asset/xsz_secretpolicy.html", "《隐私政策》");
                if (widget instanceof TextView) {
                    ((TextView) widget).setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, 0, spa2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spa2.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.main_color)), 0, spa2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTip.append(spa2);
        tvTip.append("了解详细信息。如您同意，请点击“同意”开始接受我们的服务。");

        // Without LinkMovementMethod, the TextView would not pass taps on to the ClickableSpans.
        tvTip.setMovementMethod(LinkMovementMethod.getInstance());

        TextView btnCancel = (TextView) findViewById(R.id.tv_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses before reporting 0, while agree reports 1 first and dismisses
                // afterwards; both skip the callback when none is set.
                dismiss();
                if (mSureCallback != null) {
                    mSureCallback.sure(0, null);
                }
            }
        });

        View btnSure = findViewById(R.id.tv_sure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSureCallback != null) {
                    mSureCallback.sure(1, null);
                }
                dismiss();
            }
        });
    }

    @Override
    protected void setPadding(Window window) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        // Stores 80% of the screen width in the width field, for example 864px on a 1080px screen.
        width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
        attributes.width = width;
        window.setAttributes(attributes);
    }
}
