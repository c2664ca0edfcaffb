/*
 * Confirms a claimed red-packet reward: it shows the amount, a coloured share hint, a close icon
 * and a share button. Sharing posts the signed basic parameters plus posType to
 * "/api/redbag/share/data". It parses the reply as a ShareBean and hands only the first share
 * entry to ShareNewUtil. Server failures and network errors are shown as toasts through this
 * class's own BaseObj.
 */
package com.elraro.xueshengzhuan.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elraro.xueshengzhuan.BaseObj;
import com.elraro.xueshengzhuan.MeiRiHongBaoActivity;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.bean.ShareBean;
import com.elraro.xueshengzhuan.util.ShareNewUtil;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * 领取红包成功提示弹窗
 */

public class GetHongBaoDialog extends BaseDialog {
    /**
     * Built from the constructor context; it hides the inherited baseObj inside this class and is
     * used only for toasts.
     */
    private BaseObj baseObj;
    /**
     * The reward amount, formatted in initView with a leading "+".
     */
    private int point;

    public void share() {
        MobclickAgent.onEvent(getContext(), "newHB_share");
        // Requires the owner activity to be a MeiRiHongBaoActivity, or the cast throws. With no
        // owner activity set, the method returns without sending.
        MeiRiHongBaoActivity mContext = (MeiRiHongBaoActivity) getOwnerActivity();
        if(mContext != null){
            HashMap<String, String> params = mContext.getBasicParam();
            // posType is sent as its decimal string.
            params.put("posType", mPosType + "");
            // The request parameters are signed by the activity's putSignParams before posting.
            NetRequestUtil.getInstance(getOwnerActivity()).post(1, "/api/redbag/share/data", mContext.putSignParams(params), new HttpUtil.NewHttpRequestCallBack() {
                @Override
                public void onSuccess(String result) {
                    // An empty reply is ignored, and with several share entries only index 0 is
                    // used.
                    if (!TextUtils.isEmpty(result)) {
                        ShareBean shareBean = new Gson().fromJson(result, ShareBean.class);
                        if (shareBean != null) {
                            List<ShareBean.ShareInfosBean> shareInfos = shareBean.getShareInfos();
                            if (shareInfos.size() > 0) {
                                ShareBean.ShareInfosBean shareInfosBean = shareInfos.get(0);
                                ShareNewUtil share = new ShareNewUtil(mContext);
                                share.doShare(shareInfosBean,shareInfosBean.getShareType());
                            }
                        }
                    }
                }

                @Override
                public void onFail(int status, String message) {
                    baseObj.showToast(message);
                }

                @Override
                public void onNetError(String message) {
                    baseObj.showToast(message);
                }
            });
        }
    }

    /**
     * Chosen by the caller and forwarded as posType in the share request.
     */
    private int mPosType;//弹窗类型
    public GetHongBaoDialog(Context context, int point, int posType) {
        super(context, R.style.MyDialogStyleBottom);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        baseObj = new BaseObj(context);
        this.point = point;
        this.mPosType = posType;
        initXml(R.layout.dialog_getmeirihongbaojl);
    }

    @Override
    protected void setPadding(Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        // Fills the screen width with content height; gravity is left at the window default.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    protected void initView(View view) {
        TextView tvShare2Yuan = (TextView) view.findViewById(R.id.tvShare2Yuan);
        tvShare2Yuan.setOnClickListener((v) -> share());
        TextView tvMonery = (TextView) view.findViewById(R.id.tvMonery);
        TextView tvFlag5 = (TextView) view.findViewById(R.id.tvFlag5);
        // The HTML font colours mark the "0.5元" amount in a different colour from the surrounding
        // text.
        tvFlag5.setText(Html.fromHtml("<font color='#333333'>参与分享可获得</font><font color='#F9563C'>0.5元</font><font color='#333333'>,分享出去必须好友们注册之后才可获得,赶紧分享给朋友吧</font>"));
        view.findViewById(R.id.ivClose).setOnClickListener((v) -> dismiss());
        tvMonery.setText("+" + Tool.getJifen(point,2,false));
    }
}
