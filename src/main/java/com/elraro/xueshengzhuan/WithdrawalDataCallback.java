/*
 * Handles the withdrawal-data response for WithdrawalAndRechargeActivity. It parses the JSON into
 * a SelectPriceBean with Gson, then stores posType, pre-fills the saved account, refills the
 * activity's price list and wires item clicks. Request failures are only logged.
 */
package com.elraro.xueshengzhuan;

import com.google.gson.Gson;
import com.elraro.xueshengzhuan.bean.SelectPriceBean;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;

import java.util.List;

class WithdrawalDataCallback implements HttpUtil.NewHttpRequestCallBack {
    final WithdrawalAndRechargeActivity activity;

    WithdrawalDataCallback(WithdrawalAndRechargeActivity withdrawalAndRechargeActivity) {
        this.activity = withdrawalAndRechargeActivity;
    }

    @Override
    public void onSuccess(String json) {
        SelectPriceBean bean = null;
        try {
            // A parse error is swallowed and leaves bean null, which skips every UI update below.
            bean = new Gson().fromJson(json, SelectPriceBean.class);
        } catch (Exception e) {
        }
        if (bean != null) {
            activity.posType = bean.getPosType();
            activity.initInfo(bean);

            //初始化list
            activity.orderPointInfos.clear();
            List<SelectPriceBean.OrderPointInfosBean> orderPointInfos = bean.getOrderPointInfos();
            for (SelectPriceBean.OrderPointInfosBean orderPointInfosBean : orderPointInfos) {
                activity.orderPointInfos.add(orderPointInfosBean);
            }
            // The first tier starts selected, so filterCondition has a price even if the user taps
            // nothing.
            if (!activity.orderPointInfos.isEmpty()) {
                activity.orderPointInfos.get(0).setSelect(true);    //默认第一个被选中
                activity.explainTv.setText(activity.orderPointInfos.get(0).getDescript());
            }

            activity.adapter.notifyDataSetChanged();

            // A tap moves the selection to the tapped tier and shows its description.
            activity.adapter.setOnItemClickListener((view, viewHolder, bean1, position) -> {
                activity.adapter.resetSelectStatus(position);
                activity.explainTv.setText(bean1.getDescript());
            });
        }
        MyLog.e("WITHDRAWAL_DATA>>", json);
    }

    @Override
    public void onFail(int errorNo, String strMsg) {
        MyLog.e("WITHDRAWAL_DATA onFail>>", strMsg);
    }

    @Override
    public void onNetError(String msg) {
        MyLog.e("WITHDRAWAL_DATA onNetError>>", msg);
    }

}
