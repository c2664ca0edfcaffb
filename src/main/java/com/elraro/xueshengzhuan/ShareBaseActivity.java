/*
 * Base activity that reads share settings from app context storage and turns them into share
 * actions. onCreate fills targetUrl, title and shareContent, and the doShare overloads pass these,
 * with an image, to a Umeng ShareAction whose result reaches umShareListener. Each share shows a
 * loading dialog that onPause closes. initShare builds a ShareDialog from the comma-separated
 * "share_controller" keys and hands the chosen SHARE_MEDIA to a subclass Callback, so
 * showShareDialog needs initShare to have run first. invalteShareByType routes a numeric type to
 * QQ, friend, timeline or QR-code sharing, and its direct paths send an image to package
 * com.tencent.mm through startWXByUri.
 */
package com.elraro.xueshengzhuan;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.elraro.xueshengzhuan.bean.QrcodeBean;
import com.elraro.xueshengzhuan.dialog.ShareDialog;
import com.elraro.xueshengzhuan.entity.Share;
import com.elraro.xueshengzhuan.entity.ShareParams;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.ShareUtil;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareBaseActivity extends ActBase {

    /**
     * Text taken from the stored ShareParams, used both as share text and as web description; it
     * stays null when no "shareParams" object is stored.
     */
    public String shareContent;


    /**
     * Thumbnail resource for doShare(SHARE_MEDIA), used only when iconUrl is null or empty.
     */
    public int iconResourceId;
    public String iconUrl;
    public String title; // 分享的标题
    public String targetUrl; // 要跳转到的目标地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A stored share link ending in "userId=" or "id=" gets the stored "UserId" appended, e.g.
        // "...?userId=" becomes "...?userId=42" when "UserId" is "42". Both suffixes are tested
        // because "userId=" does not end in lowercase "id=".
        targetUrl = baseObj.appContext.getString("shareUrl");
        if (!TextUtils.isEmpty(targetUrl)) {
            if (targetUrl.endsWith("userId=") || targetUrl.endsWith("id=")) {
                targetUrl += baseObj.appContext.getString("UserId");
            }
        }
        title = baseObj.appContext.getString("shareTitle");
        ShareParams shareParams = (ShareParams) baseObj.appContext.getObject("shareParams");
        if (shareParams != null) {
            shareContent = shareParams.getShareContent();
        }
    }

    /**
     * Null until initShare runs; showShareDialog checks for this and shows a toast instead of a
     * dialog.
     */
    protected ShareDialog shareDialog;

    /**
     * Receives the platform the user picks in shareDialog.
     */
    protected interface Callback {
        void doAction(SHARE_MEDIA shareMedia);
    }

    /**
     * Builds the dialog entries from "share_controller", e.g. " a , b" splits into " a " and " b
     * ", which are trimmed before lookup. Keys that ShareUtil.getShareByKey maps to null are
     * dropped, and the entries keep the order of the string.
     */
    protected void initShare(final Callback callback) {

        String share = baseObj.appContext.getString("share_controller");
        String[] split = share.split(",");
        List<Share> shares = new ArrayList<>();
        for (String key : split) {
            Share shareByKey = ShareUtil.getShareByKey(key.trim());
            if (null != shareByKey) {
                shares.add(shareByKey);
            }
        }
        // A tapped item passes its SHARE_MEDIA to callback; with a null callback, taps do nothing.
        shareDialog = new ShareDialog(this, shares, shareItem -> {
            if (null != callback) {
                callback.doAction(shareItem.getShare_media());
            }
        });
    }

    public void showShareDialog() {
        if (null == shareDialog) {
            baseObj.showToast("数据初始化失败");
            return;
        }
        // Keeps a second call from showing a dialog that is already on screen.
        if (!shareDialog.isShowing()) {
            shareDialog.show();

        }
    }

    /**
     * Shares a web link built from targetUrl, title and shareContent. The thumbnail comes from
     * iconUrl when it is non-empty, otherwise from iconResourceId.
     */
    public void doShare(SHARE_MEDIA shareMedia) {
        UMImage image;
        if (!TextUtils.isEmpty(iconUrl)) {
            image = new UMImage(this, iconUrl);
        } else {
            image = new UMImage(this, iconResourceId);
        }

        UMWeb web = new UMWeb(targetUrl);
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(shareContent);//描述

        new ShareAction(this)
                .setPlatform(shareMedia)//传入平台
                .withText(shareContent)//分享内容
                .withMedia(web)
                .setCallback(umShareListener)//回调监听器
                .share();

        // The dialog stays up until onPause closes it, for instance when another app's screen
        // opens over this one.
        showLoadingDialog("正在打开分享");
    }

    /**
     * Sends the file straight to an activity of package com.tencent.mm: ShareImgUI for WEIXIN,
     * ShareToTimeLineUI for any other platform. The first try uses a file Uri; if that throws, it
     * retries with a FileProvider Uri, and a second failure is only printed.
     */
    public void doShareFileByApp(File file, SHARE_MEDIA shareMedia) {
        String activityName = "";
        if (shareMedia == SHARE_MEDIA.WEIXIN) {
            activityName = "com.tencent.mm.ui.tools.ShareImgUI";
        } else {
            activityName = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
        }
        ShareParams object = (ShareParams) baseObj.appContext.getObject("shareParams");
        try {
            startWXByUri(activityName, file, object, false);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                startWXByUri(activityName, file, object, true);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Shares a local image through Umeng with shareContent as text; no link is attached.
     */
    public void doShare(File file, SHARE_MEDIA shareMedia) {
        UMImage image = new UMImage(this, file);
        new ShareAction(this)
                .setPlatform(shareMedia)//传入平台
                .withText(shareContent)//分享内容
                .withMedia(image)
                .setCallback(umShareListener)//回调监听器
                .share();
        showLoadingDialog("正在打开分享");
    }


    /**
     * Same as the File overload, except that the image is loaded from the URL urlPic.
     */
    public void doShareWebPic(String urlPic, SHARE_MEDIA shareMedia) {
        UMImage image = new UMImage(this, urlPic);
        new ShareAction(this)
                .setPlatform(shareMedia)//传入平台
                .withText(shareContent)//分享内容
                .withMedia(image)
                .setCallback(umShareListener)//回调监听器
                .share();
        showLoadingDialog("正在打开分享");
    }


    /**
     * Behaves the same as doShare(File, SHARE_MEDIA).
     */
    public void doShareWebPic(File file, SHARE_MEDIA shareMedia) {
        UMImage image = new UMImage(this, file);
        new ShareAction(this)
                .setPlatform(shareMedia)//传入平台
                .withText(shareContent)//分享内容
                .withMedia(image)
                .setCallback(umShareListener)//回调监听器
                .share();
        showLoadingDialog("正在打开分享");
    }


    /**
     * Shared by every ShareAction here. Success and error only show toasts, cancel and start do
     * nothing, and none of them closes the loading dialog; onPause does that.
     */
    protected UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            MyLog.e("分享成功");
            baseObj.showToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            baseObj.showToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };

    /**
     * Closes the dialog opened by the share methods once the activity leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        closeLoadingDialog();
    }


    // 处理 微信复制 间接分享逻辑
    public void invalteShareByType(int type) {
        // Types 1 to 4 select QQ, friend, timeline and QR-code sharing; any other value only does
        // the URL preparation below. A missing ShareParams ends the call with a toast.
        ShareParams object = (ShareParams) baseObj.appContext.getObject("shareParams");

        if (null == object) {
            baseObj.showToast("分享数据初始化错误，请重新登录！");
            return;
        }
        String sharePageUrl = object.getSharePageUrl();
        // Swaps the literal "t=123456" in the page URL for a fresh 6-character string, e.g.
        // "...&t=123456" becomes "...&t=" followed by the random value. A URL without that literal
        // is left unchanged.
        String randomStr6 = Tool.getRandomLengthStr(6);
        sharePageUrl = sharePageUrl.replace("t=123456", "t=" + randomStr6);
        object.setSharePageUrl(sharePageUrl);
        object.setQq_shareUrl(baseObj.appContext.getString("shareQQUrl"));


        String share = baseObj.appContext.getString("share_controller");
        String[] split = share.split(",");

        // Only the first "share_controller" key decides the friend and timeline paths. A Share
        // with tag 2 sends the generated QR image through openWXAppShare; any other result, null
        // included, goes through ShareUtil.directShareWithScreenShot.
        Share shareByKey = ShareUtil.getShareByKey(split[0].trim());
        switch (type) {
            case 1:// qq
                MobclickAgent.onEvent(this, "share_QQ");
                ShareUtil shareQQ = new ShareUtil(this, object);
                shareQQ.setDoAPI(false);
                shareQQ.directShare(SHARE_MEDIA.QQ);
                break;
            case 2:// 微信
                if (!Tool.isPkgInstalled(this, "com.tencent.mm")) {
                    closeLoadingDialog();
                    baseObj.showToast("您尚未安装微信客户端，暂时无法分享哦~");
                    return;
                }
                MobclickAgent.onEvent(this, "share_wx");
                if (null != shareByKey && shareByKey.getTag() == 2) {
                    openWXAppShare(2, object);
                } else {
                    File file = Tool.createErweima(this);
                    if (file.exists()) {
                        ShareUtil shareWX = new ShareUtil(this, object);
                        shareWX.setDoAPI(false);
                        shareWX.directShareWithScreenShot(SHARE_MEDIA.WEIXIN, file);
                    }
                }
                // Text and page URL are copied after either branch, including when the QR file
                // does not exist.
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(object.getShareContent() + "\n\n" + object.getSharePageUrl());
                Toast.makeText(this, "内容已复制", Toast.LENGTH_SHORT).show();
                break;
            case 3:// 朋友圈
                if (!Tool.isPkgInstalled(this, "com.tencent.mm")) {
                    closeLoadingDialog();
                    baseObj.showToast("您尚未安装微信客户端，暂时无法分享哦~");
                    return;
                }
                MobclickAgent.onEvent(this, "share_circle");
                if (null != shareByKey && shareByKey.getTag() == 2) {
                    openWXAppShare(1, object);
                } else {
                    File file = Tool.createErweima(this);
                    if (file.exists()) {
                        ShareUtil sharePYQ = new ShareUtil(this, object);
                        sharePYQ.setDoAPI(false);
                        sharePYQ.directShareWithScreenShot(SHARE_MEDIA.WEIXIN_CIRCLE, file);
                    }
                }

                baseObj.showToast("内容已复制");
                ClipboardManager clipboardManager2 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager2.setText(object.getShareContent() + "\n\n" + object.getSharePageUrl());
                break;
            case 4:// 二维码: the poster page needs its data, fetched as PersonalFragment does
                // Posts the signed basic params plus "posType" from app context. On success it
                // opens TuiGuangErWeiMaActivity with the response parsed as QrcodeBean.DataBean; a
                // failure shows the server message, and a network error shows nothing.
                HashMap<String, String> qrParams = getBasicParam();
                qrParams.put("posType", String.valueOf(baseObj.appContext.getInt("qrcodePosType")));
                NetRequestUtil.getInstance(this).post(1, "/api/user/qrcode", putSignParams(qrParams), new HttpUtil.NewHttpRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        startActivity(new Intent(ShareBaseActivity.this, TuiGuangErWeiMaActivity.class)
                                .putExtra("param_sharedata", new Gson().fromJson(result, QrcodeBean.DataBean.class)));
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        baseObj.showToast(msg);
                    }

                    @Override
                    public void onNetError(String error) {
                    }
                });
                break;
        }
    }

    /**
     * type 2 picks ShareImgUI and any other value picks ShareToTimeLineUI. The QR file is
     * generated here, and a missing file stops the call with a toast.
     */
    private void openWXAppShare(int type, ShareParams object) { // 1 朋友圈 2 好友
        File file = Tool.createErweima(this);
        if (!file.exists()) {
            baseObj.showToast("二维码生成失败，请稍后重试！");
            return;
        }
        String activityName = "";
        if (type == 2) {
            activityName = "com.tencent.mm.ui.tools.ShareImgUI";
        } else {
            activityName = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
        }
        try {
            startWXByUri(activityName, file, object, false);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                startWXByUri(activityName, file, object, true);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }


    /**
     * The file Uri is replaced by a FileProvider Uri only when fileProvider is true and the device
     * runs API level N or later, so on older devices both attempts send the same file Uri. The
     * authority is the package name plus ".fileProvider", which FileProvider requires to match a
     * provider declared by the app.
     */
    private void startWXByUri(String activityName, File file, ShareParams shareParams, boolean fileProvider) throws Exception {
        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm", activityName);
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        Uri uri = Uri.fromFile(file);
        if (fileProvider && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file);
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        if (null != shareParams) {
            // The current time is appended to the extra key, so its name differs on each call; the
            // value is the share text and the page URL separated by a blank line.
            intent.putExtra("Kdescription" + System.currentTimeMillis(), shareParams.getShareContent() + "\n\n" + shareParams.getSharePageUrl());
        }
        startActivity(intent);
    }

}
