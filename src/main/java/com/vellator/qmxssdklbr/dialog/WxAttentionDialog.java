package com.vellator.qmxssdklbr.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellator.qmxssdklbr.R;
import com.vellator.qmxssdklbr.glide.GlideUtil;
import com.vellator.qmxssdklbr.util.SPConfigManager;
import com.vellator.qmxssdklbr.util.Tool;

/**
 * 关注微信公众号：shows the account name, its QR code and its id as stored from sdk/task/about
 * (prefs wx_public_nick, wx_public_url, wx_pub_code). The copy button puts the id on the
 * clipboard.
 */
public class WxAttentionDialog extends BaseDialog {

    public WxAttentionDialog(Context context) {
        super(context, R.style.MyDialogStyleMiddle);
        setCanceledOnTouchOutside(true);
        setContentLayout(R.layout.qmsdk_dialog_wx_attention);
    }

    @Override
    public void initViews(View layout) {
        TextView nickView = (TextView) findViewById(R.id.tv_wx_nick);
        ImageView codeImage = (ImageView) findViewById(R.id.img_wx_code);
        TextView codeView = (TextView) findViewById(R.id.tv_wx_code);
        final String nick = SPConfigManager.getInstance().preferences.getString("wx_public_nick", "");
        String imgUrl = SPConfigManager.getInstance().preferences.getString("wx_public_url", "");
        final String code = SPConfigManager.getInstance().preferences.getString("wx_pub_code", "");
        nickView.setText(nick);
        codeView.setText("公众号: " + code);
        if (!Tool.isEmpty(imgUrl)) {
            GlideUtil.loadImage(context, imgUrl, codeImage);
        }
        findViewById(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tool.copyToClipboard(context, code);
                activity.showToast("公众号已复制，请到微信中搜索关注");
                dismiss();
            }
        });
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
