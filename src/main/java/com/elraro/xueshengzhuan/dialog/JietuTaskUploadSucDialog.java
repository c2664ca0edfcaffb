/*
 * Confirms an upload with an HTML message. Its single button closes the dialog, copies the given
 * wx text to the clipboard and calls Tool.openWX. The back key can cancel the dialog but touches
 * outside it cannot.
 */
package com.elraro.xueshengzhuan.dialog;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.util.Tool;

public class JietuTaskUploadSucDialog extends BaseDialog {
    private String desc, wx;

    public JietuTaskUploadSucDialog(Context context, String wx, String desc) {
        super(context, R.style.MyDialogStyleMiddle);
        setCancelable(true);
        this.wx = wx;
        this.desc = desc;
        setCanceledOnTouchOutside(false);
        mContext = context;
        initXml(R.layout.dialog_upload_jietutask_suc);
    }

    @Override
    protected void initView(View view) {
        ((TextView) findViewById(R.id.tv_message)).setText(Html.fromHtml(desc));
        findViewById(R.id.tv_install).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JietuTaskUploadSucDialog.this.dismiss();
                // The text is copied before the other app opens, replacing whatever was on the
                // clipboard.
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setText(wx);
                Tool.openWX(mContext);
            }
        });
    }

    @Override
    protected void setPadding(Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        // 此处可以设置dialog显示的位置
        lp.gravity = Gravity.CENTER;
        // 获取屏幕的宽度
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 80f / 108);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 宽高可设置具体大小
        window.setAttributes(lp);
    }
}
