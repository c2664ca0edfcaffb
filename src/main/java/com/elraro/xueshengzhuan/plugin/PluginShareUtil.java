package com.elraro.xueshengzhuan.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elraro.xueshengzhuan.ActBase;
import com.elraro.xueshengzhuan.BaseObj;
import com.elraro.xueshengzhuan.entity.ShareParams;
import com.elraro.xueshengzhuan.util.CustomShareUtils;

import java.lang.ref.WeakReference;

public class PluginShareUtil {

    Context mContext;
    BaseObj baseObj;
    ShareParams shareParams;


    public PluginShareUtil(Context context, ShareParams params) {

        this.mContext = context;
        baseObj = new BaseObj(mContext);
        shareParams = params;
    }

    public void doShare(boolean isTimeline) {
        String[] wxinfo = CustomShareUtils.shareWechatReady(mContext);
        if (wxinfo != null && wxinfo.length >= 2) {//使用本软件的微信分享
            CustomShareUtils.shareWeChatImage(new WeakReference<ActBase>((ActBase)mContext), wxinfo[0],
                    wxinfo[1], isTimeline ? 1 : 0,shareParams);
            baseObj.appContext.setBoolean("START_SHARE_ACTIVITY", true);
            return;
        } else {//使用微信分享助手分享
            PluginBean pluginBean = (PluginBean) baseObj.appContext
                    .getObject("PluginBean");
            if (pluginBean != null) {
                ShareByPlugin(pluginBean.getPakageName(), isTimeline);
            } else {
                ShareByPlugin(baseObj.appContext.getString("PluginPackage"), isTimeline);
            }
        }
    }

    public void ShareByPlugin(String pkgName, boolean isTimeline) {
        try {
            Intent intent = new Intent(pkgName, Uri.parse("xszplugin://111"));
            intent.setPackage(pkgName);

            intent.putExtra("title", shareParams.getSharetitle());
            intent.putExtra("content", shareParams.getShareContent());
            intent.putExtra("pageUrl",shareParams.getSharePageUrl());
            intent.putExtra("imageUrl",shareParams.getShareImgUrl());
            intent.putExtra("appId", baseObj.appContext.getString("share_wx_appid"));
            intent.putExtra("appSecret", baseObj.appContext.getString("share_wx_secret"));
            intent.putExtra("isTimeline", isTimeline);
            ((Activity) mContext).startActivityForResult(intent, 111);
            baseObj.appContext.setBoolean("START_SHARE_ACTIVITY", true);
        } catch (Exception e) {
            PluginUtil pluginUtil = new PluginUtil(mContext);
            String downpath = baseObj.appContext.getString("PluginDownUrl");
            float version = baseObj.appContext.getFloat("PluginVersion");
            String pakage = baseObj.appContext.getString("PluginPackage");
            if (pluginUtil.isPluginApkExist()) {//存在就直接安装下
                baseObj.showToast("分享功能需要先安装分享助手才能使用哦！");
                pluginUtil.installByType(version, pakage, 3);
            } else {
                baseObj.showToast("正在下载分享助手，安装之后才能分享哦！");
                pluginUtil.downAndInstallPlugin(downpath, version, pakage, 3);
            }
        }
    }
}
