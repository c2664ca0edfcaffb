package com.elraro.xueshengzhuan.util;

import android.app.Activity;
import android.text.TextUtils;

import com.elraro.xueshengzhuan.BaseObj;
import com.elraro.xueshengzhuan.bean.ShareBean;
import com.elraro.xueshengzhuan.dialog.CShareDialog;
import com.elraro.xueshengzhuan.listener.OnShareCallBack;
import com.elraro.xueshengzhuan.listener.ShareDateCallback;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.elraro.xueshengzhuan.util.netUtil.SignUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 请求分享数据（posType对应的分享平台列表与二维码地址）。
 * 返回的二维码地址不为空时，在平台列表末尾加一项shareType为-1的"我要邀请"。
 */
public class RequestShareDataUtil {

    private static RequestShareDataUtil instance;

    public static synchronized RequestShareDataUtil getInstance() {
        if (instance == null) {
            instance = new RequestShareDataUtil();
        }
        return instance;
    }

    /**
     * 取到分享数据后弹出分享框，分享结果经callBack（可为null）回调
     */
    public void requestShareData(final Activity activity, String posType, final String path, final OnShareCallBack callBack) {
        request(activity, posType, path, new ShareDateCallback<ShareBean, List<ShareBean.ShareInfosBean>>() {
            @Override
            public void onRequestSuccess(ShareBean bean, List<ShareBean.ShareInfosBean> shareInfos) {
                if (activity.isFinishing()) {
                    return;
                }
                if (shareInfos.size() == 0) {
                    new BaseObj(activity).showToast("暂无分享内容");
                    return;
                }
                CShareDialog shareDialog = new CShareDialog(activity, bean, shareInfos, path);
                shareDialog.setOnShareCallBack(callBack);
                shareDialog.show();
            }
        });
    }

    /**
     * 取到分享数据后回调，由调用者展示
     */
    public void requestShareData(Activity activity, String posType, String path, ShareDateCallback<ShareBean, List<ShareBean.ShareInfosBean>> callback) {
        request(activity, posType, path, callback);
    }

    /**
     * Sends the common params with token and posType, signed. Failures only show the message.
     */
    private void request(Activity activity, String posType, String path, final ShareDateCallback<ShareBean, List<ShareBean.ShareInfosBean>> callback) {
        final BaseObj baseObj = new BaseObj(activity);
        HashMap<String, String> params = FixedParamsUtil.getInstance(activity).getFixedParams();
        params.put("token", baseObj.appContext.getString("token"));
        params.put("posType", posType);
        params.put("sign", SignUtil.mapToString(activity.getApplicationContext(), params));
        NetRequestUtil.getInstance(activity).post(1, path, params, new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String data) {
                ShareBean shareBean = null;
                try {
                    shareBean = new Gson().fromJson(data, ShareBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (shareBean == null) {
                    baseObj.showToast("获取分享数据失败");
                    return;
                }
                List<ShareBean.ShareInfosBean> shareInfos = new ArrayList<>();
                if (shareBean.getShareInfos() != null) {
                    shareInfos.addAll(shareBean.getShareInfos());
                }
                if (!TextUtils.isEmpty(shareBean.getQrcodeUrl())) {
                    ShareBean.ShareInfosBean inviteItem = new ShareBean.ShareInfosBean();
                    inviteItem.setShareType(-1);
                    shareInfos.add(inviteItem);
                }
                if (callback != null) {
                    callback.onRequestSuccess(shareBean, shareInfos);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                baseObj.showToast(msg);
            }

            @Override
            public void onNetError(String error) {
                baseObj.showToast(error);
            }
        });
    }
}
