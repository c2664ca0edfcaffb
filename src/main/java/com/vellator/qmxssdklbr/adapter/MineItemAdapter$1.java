package com.vellator.qmxssdklbr.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.vellator.qmxssdklbr.QmSDKBaseActivity;
import com.vellator.qmxssdklbr.beans.MineItemBean;
import com.vellator.qmxssdklbr.dialog.WxAttentionDialog;
import com.vellator.qmxssdklbr.util.SPConfigManager;
import com.vellator.qmxssdklbr.util.Tool;

public class MineItemAdapter$1 implements View.OnClickListener {
    public final MineItemBean bean;
    public final MineItemAdapter adapter;

    public MineItemAdapter$1(MineItemAdapter mineItemAdapter, MineItemBean mineItemBean) {
        adapter = mineItemAdapter;
        bean = mineItemBean;
    }

    @Override
    public void onClick(View view) {
        // Only types 11, 12 and 13 act on click. Other rows, including 14, do nothing here.
        switch (bean.type) {
            case 11:
                // QQ must be installed. The group is joined only when a non-empty qqqun_key is
                // stored, otherwise the tap does nothing.
                if (Tool.isAppInstalled(MineItemAdapter.getQqCheckContext(adapter), "com.tencent.mobileqq")) {
                    if (!TextUtils.isEmpty(SPConfigManager.getInstance().preferences.getString("qqqun_key", ""))) {
                        ((QmSDKBaseActivity) adapter.context).joinQQGroup(SPConfigManager.getInstance().preferences.getString("qqqun_key", ""));
                    }
                } else {
                    ((QmSDKBaseActivity) adapter.context).showToast("您尚未安装QQ客户端！");
                }
                break;
            case 12:
                if (Tool.isAppInstalled(MineItemAdapter.getQqChatContext(adapter), "com.tencent.mobileqq")) {
                    // The uin comes from qq_pub_code. An empty stored value still launches the
                    // chat intent, with an empty uin.
                    adapter.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + SPConfigManager.getInstance().preferences.getString("qq_pub_code", "") + "&version=1")));
                } else {
                    ((QmSDKBaseActivity) adapter.context).showToast("您尚未安装QQ客户端！");
                }
                break;
            case 13:
                new WxAttentionDialog(MineItemAdapter.getWxDialogContext(adapter)).show();
                break;
        }
    }
}
