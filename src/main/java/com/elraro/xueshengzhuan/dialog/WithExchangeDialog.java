/*
 * Shows a bottom-styled dialog confirming a successful withdrawal or exchange, choosing its icon
 * and message from showType. Closing it asks the server for share data and opens a share with the
 * result. The constructor stores money, posType and showType before initXml inflates the layout,
 * because initView reads all three. The hosting context must be a WithdrawalAndRechargeActivity:
 * the close handler casts mContext to it and uses its request parameter and signing helpers.
 */
package com.elraro.xueshengzhuan.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.WithdrawalAndRechargeActivity;
import com.elraro.xueshengzhuan.bean.ShareBean;
import com.elraro.xueshengzhuan.util.ShareNewUtil;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.umeng.commonsdk.statistics.common.MLog;

import java.util.HashMap;
import java.util.List;

public class WithExchangeDialog extends BaseDialog {
    /**
     * Amount shown in the message, formatted by Tool.getJifen before display.
     */
    int money;
    /**
     * Sent unchanged as the "posType" parameter of the share-data request.
     */
    int posType;
    int showType;//1微信提现  2支付宝  3话费  4Q币  11微信
    ImageView showIv;
    TextView moneyTv;
    private final int typeShowWx=1;
    private final int typeShowWxClient=11;
    private final int typeShowAli=2;
    private final int typeShowtelBill=3;
    private final int typeShowQCoin=4;
    public WithExchangeDialog(Context context, int money,int posType,int showType) {
        super(context, R.style.MyDialogStyleBottom);
        this.showType=showType;
        this.money = money;
        this.posType=posType;
        initXml(R.layout.dialog_with_exchange);
    }

    @Override
    protected void initView(View v) {
        showIv=findViewById(R.id.showIv);
        moneyTv=findViewById(R.id.moneyTv);
        // Values 1 and 11 both show the WeChat icon. Any value outside 1, 2, 3, 4 and 11 sets
        // neither image nor text, so the layout's own defaults stay visible.
        switch (showType) {
            case typeShowWx:
            case typeShowWxClient:
                setImage(R.mipmap.ic_dialog_wx);
                setPrice("微信提现成功"+ Tool.getJifen(money,0,false)+"元");
                break;
            case typeShowAli:
                setImage(R.mipmap.ic_dialog_alipay);
                setPrice("支付宝提现成功"+ Tool.getJifen(money,0,false)+"元");
                break;
            case typeShowtelBill:
                setImage(R.mipmap.ic_dialog_tel);
                setPrice("话费兑换成功"+ Tool.getJifen(money,0,false)+"元");
                break;
            case typeShowQCoin:
                setImage(R.mipmap.ic_dialog_qq);
                setPrice("Q币兑换成功"+ Tool.getJifen(money,0,false)+"元");
                break;
        }
        findViewById(R.id.closeIv).setOnClickListener(view -> WithExchangeDialog.this.dismiss());
        // This listener replaces the one set just above, so tapping close both dismisses the
        // dialog and starts the share request.
        findViewById(R.id.closeIv).setOnClickListener(view -> {
            WithExchangeDialog.this.dismiss();
            WithdrawalAndRechargeActivity withdrawalAndRechargeActivity=((WithdrawalAndRechargeActivity) mContext);
            // The map comes from the activity's basic parameters, with posType added before the
            // whole map is passed to putSignParams. For example, posType 3 adds "posType" -> "3".
            HashMap<String, String> getShareInfoParams = withdrawalAndRechargeActivity.getBasicParam();
            getShareInfoParams.put("posType",String.valueOf(posType));
            NetRequestUtil.getInstance(mContext).post(1, "/api/order/share/data",
                    withdrawalAndRechargeActivity.putSignParams(getShareInfoParams), new HttpUtil.NewHttpRequestCallBack() {

                        @Override
                        public void onSuccess(String result) {
                            MLog.e("SHARE_INFO>>",result);
                            // The reply is parsed into a ShareBean. Only the first entry of
                            // shareInfos is shared, with its own share type. A null bean, a null
                            // list or an empty list ends here silently.
                            ShareBean shareBean=new Gson().fromJson(result,ShareBean.class);
                            if (shareBean!=null){
                                List<ShareBean.ShareInfosBean> shareInfosBeanList=shareBean.getShareInfos();
                                if (shareInfosBeanList!=null&&shareInfosBeanList.size()>0){
                                    ShareBean.ShareInfosBean shareInfosBean=shareInfosBeanList.get(0);
                                    // The activity, not the dismissed dialog, is passed to
                                    // ShareNewUtil, so sharing does not depend on the dialog still
                                    // being shown.
                                    ShareNewUtil shareNewUtil=new ShareNewUtil(withdrawalAndRechargeActivity);
                                    shareNewUtil.doShare(shareInfosBean,shareInfosBean.getShareType());
                                }
                            }
                        }

                        @Override
                        public void onNetError(String msg) {
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            MLog.e("SHARE_INFO>>",msg);
                        }
                    });
        });
    }

    private void setImage(int res){
        showIv.setImageResource(res);
    }
    private void setPrice(String msg){
        moneyTv.setText(msg);
    }
}
