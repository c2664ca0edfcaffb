/*
 * Shares app content to QQ, QQ Zone, WeChat, WeChat Moments and Sina through the Umeng ShareAction
 * API, or by launching WeChat directly, and holds the static tables that turn share keys into
 * icons, labels, platforms and Share entries. A caller builds it with a Context that must be an
 * Activity (ActBase for the WeChat ready path), sets the screenshot file and flags, then calls
 * shareWithDialog. The dialog's pick is routed to directShare, directShareWithScreenShot, shareWx
 * or the plugin path. Umeng results come back to the shared umShareListener, which either reports
 * a type code to QQShareCallback or logs an analytics event.
 */
package com.elraro.xueshengzhuan.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.elraro.xueshengzhuan.ActBase;
import com.elraro.xueshengzhuan.BaseObj;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.dialog.ShareDialog;
import com.elraro.xueshengzhuan.entity.Share;
import com.elraro.xueshengzhuan.entity.ShareParams;
import com.elraro.xueshengzhuan.plugin.PluginShareUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Platform codes passed to QQShareCallback.onShareSuc when isDoAPI is set; any other platform is
 * reported as 0.
 */
public class ShareUtil {
    public static final int TYPE_WX_HAOYOU = 1;
    public static final int TYPE_WX_CIRCLE = 2;
    public static final int TYPE_QQ = 3;
    public static final int TYPE_QZONE = 4;

    /**
     * Only assigned by shareWithDialog; each call replaces it with a new dialog.
     */
    ShareDialog shareDialog;
    Context mContext;
    ShareParams shareParams;
    BaseObj baseObj;
    private boolean isDoAPI;
    /**
     * When true, shareWithDialog shares the file field instead of building a link card, so setFile
     * must be called before the dialog is shown.
     */
    private boolean isShareScreenShot;
    private File file;
    QQShareCallback mQQShareCallback;

    public boolean isDoAPI() {
        return isDoAPI;
    }

    public void setDoAPI(boolean doAPI) {
        isDoAPI = doAPI;
    }

    public boolean isShareScreenShot() {
        return isShareScreenShot;
    }

    public void setShareScreenShot(boolean shareScreenShot) {
        isShareScreenShot = shareScreenShot;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setQQShareCallback(QQShareCallback QQShareCallback) {
        mQQShareCallback = QQShareCallback;
    }

    /**
     * Both constructors create the BaseObj used for toasts; this one leaves mQQShareCallback null,
     * so success in API mode only reports if setQQShareCallback is called later.
     */
    public ShareUtil(Context mContext, ShareParams shareParams) {
        this.mContext = mContext;
        baseObj = new BaseObj(mContext);
        this.shareParams = shareParams;
    }

    public ShareUtil(Context context, ShareParams shareParams, QQShareCallback qqShareCallback) {
        this.mContext = context;
        baseObj = new BaseObj(mContext);
        this.shareParams = shareParams;
        this.mQQShareCallback = qqShareCallback;
    }

    /**
     * In screenshot mode, QQ and QZone get the image through Umeng and every other platform goes
     * to shareWx. Otherwise WeChat targets branch on the Share tag (0 direct link, 1 plugin, 2
     * generated QR image, as assigned in getShareByKey) and all other platforms use directShare.
     */
    public void shareWithDialog(List<Share> shares) {
        shareDialog = new ShareDialog(mContext, shares, model -> {
            final SHARE_MEDIA share_media = model.getShare_media();
            // A null file here means the screenshot was never set, so only a toast is shown.
            if (isShareScreenShot) {
                if (file != null) {
                    if (share_media.equals(SHARE_MEDIA.QQ) || share_media.equals(SHARE_MEDIA.QZONE)) {
                        directShareWithScreenShot(share_media, file);
                    } else {
                        shareWx(share_media, file);
                    }
                } else {
                    baseObj.showToast("截屏失败，请关闭页面重新进入");
                }
            } else {
                if (share_media.equals(SHARE_MEDIA.WEIXIN) || share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                    // Tag 2 comes from the pw_ keys; the QR image must exist on disk before it can
                    // be handed to WeChat.
                    if (model.getTag() == 2) {
                        File erweima = Tool.createErweima(mContext);
                        if (erweima.exists()) {
                            shareWx(share_media, erweima);
                        } else {
                            baseObj.showToast("二维码生成失败，请稍后重试！");
                        }
                    } else if (model.getTag() == 0) {
                        directShare(share_media);
                    } else if (model.getTag() == 1) {//走到这里要用uc的插件
                        // The false argument is passed as is to PluginShareUtil.doShare; the
                        // result does not go through umShareListener.
                        new PluginShareUtil(mContext, shareParams).doShare(false);
                    }
                } else {
                    directShare(share_media);
                }
            }
        });
        shareDialog.show();
    }

    /**
     * 调起微信
     */
    private void shareWx(SHARE_MEDIA share_media, File file) {
        File erweima = file;
        // The ready path needs at least two values from shareWechatReady, used as its first two
        // arguments; a null or shorter array falls back to an explicit intent.
        String[] ss = CustomShareUtils.shareWechatReady(mContext);
        if (ss != null && ss.length >= 2) {
            String sharetitle = shareParams.getSharetitle();
            String shareContent = shareParams.getShareContent();
            String url = shareParams.getSharePageUrl();
            // Builds the text as content, a blank line, then the page URL; a null content makes
            // the StringBuilder constructor throw.
            StringBuilder sb = new StringBuilder(shareContent);
            sb.append("\n\n").append(url);
            // The cast requires mContext to be an ActBase. The weak reference keeps the share call
            // from holding the activity alive, and 1 selects Moments while 0 selects a chat.
            CustomShareUtils.shareWeChatImage(new WeakReference<>((ActBase) mContext), ss[0], ss[1], share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE) ? 1 : 0, sharetitle, sb.toString(), erweima);
        } else {
            // Picks the WeChat activity class to open: the chat image screen for WEIXIN, the
            // timeline screen otherwise. Any exception, for example WeChat not being installed, is
            // only printed.
            String temp = share_media.equals(SHARE_MEDIA.WEIXIN) ? "com.tencent.mm.ui.tools.ShareImgUI" : "com.tencent.mm.ui.tools.ShareToTimeLineUI";
            try {
                startWXByUri(temp, erweima, shareParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 通过分享Intent调起微信
     *
     * @param temp     微信界面
     * @param erweima  image for share
     * @param shareObj object
     * @throws Exception
     */
    private void startWXByUri(String temp, File erweima, ShareParams shareObj) throws Exception {
        Intent it = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm", temp);
        it.setComponent(comp);
        it.setAction(Intent.ACTION_SEND);
        it.setType("image/*");
        // android 7.0以上适配
        Uri uriForFile;
        if (Build.VERSION.SDK_INT >= 24) {
            uriForFile = FileProvider.getUriForFile(
                    mContext,
                    mContext.getPackageName() + ".fileProvider",
                    erweima);
        } else {
            uriForFile = Uri.fromFile(erweima);
        }
        it.putExtra(Intent.EXTRA_STREAM, uriForFile);
        // The extra key gets the current time appended, so it differs on each call; the value
        // repeats the content and URL layout used in shareWx.
        it.putExtra("Kdescription" + System.currentTimeMillis(), shareObj.getShareContent() + "\n\n" + shareObj.getSharePageUrl());
        ((FragmentActivity) mContext).startActivityForResult(it, 112);
    }

    /**
     * 详细的分享渠道{@link SHARE_MEDIA}
     *
     * @param share_media 分享给对应渠道
     */
    public void directShare(SHARE_MEDIA share_media) {
        String content = shareParams.getShareContent();
        // getShareImgUrl may hold a local path or a remote URL: an existing file is loaded from
        // disk, otherwise the string is passed to UMImage as a URL.
        File imgFile = new File(shareParams.getShareImgUrl());
        UMImage image;
        if (imgFile.exists()) {
            image = new UMImage(mContext, imgFile);
        } else {
            image = new UMImage(mContext, shareParams.getShareImgUrl());
        }
        String url = shareParams.getSharePageUrl();
        // QQ and QZone use their own URL field, replacing the page URL.
        if (share_media.equals(SHARE_MEDIA.QQ) || share_media.equals(SHARE_MEDIA.QZONE)) {
            url = shareParams.getQq_shareUrl();
        }
        // An empty URL is replaced by a fixed fallback link. Otherwise a literal t=123456
        // parameter gets a random six-character value, e.g. ...?t=123456 becomes ...?t= plus six
        // random characters; URLs without that text pass through unchanged.
        if (TextUtils.isEmpty(url)) {
            url = "http://www.baidu.com";
        } else {
            url = url.replace("t=123456", "t=" + Tool.getRandomLengthStr(6));
        }
        UMWeb web = new UMWeb(url);
        web.setTitle(shareParams.getSharetitle());
        web.setThumb(image);
        web.setDescription(content);
        // Sina gets plain text with the URL appended plus the image, while every other platform
        // gets a web card built from title, thumbnail and description.
        if (share_media.equals(SHARE_MEDIA.SINA)) {
            new ShareAction((Activity) mContext).withText(content + " " + url).withMedia(image).setPlatform(share_media).setCallback(umShareListener).share();
        } else {
            new ShareAction((Activity) mContext).withText(content).withMedia(web).setPlatform(share_media).setCallback(umShareListener).share();
        }
    }

    /**
     * 直接分享截图
     */
    public void directShareWithScreenShot(SHARE_MEDIA share_media, File file) {
        // Sends only the image; the share content goes to withFollow rather than withText. Results
        // go to the same umShareListener.
        new ShareAction((Activity) mContext).withMedia(new UMImage(mContext, file)).withFollow(shareParams.getShareContent()).setPlatform(share_media).setCallback(umShareListener).share();
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        // isDoAPI decides the success path: a platform code for the callback with no toast, or an
        // analytics event plus a success toast.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (isDoAPI) {
                int n = 0;
                if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                    n = TYPE_WX_HAOYOU;
                } else if (platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                    n = TYPE_WX_CIRCLE;
                } else if (platform.equals(SHARE_MEDIA.QQ)) {
                    n = TYPE_QQ;
                } else if (platform.equals(SHARE_MEDIA.QZONE)) {
                    n = TYPE_QZONE;
                }
                if (mQQShareCallback != null) {
                    mQQShareCallback.onShareSuc(n);
                }
            } else {
                // SINA and the four QQ/WeChat platforms each log their own event; any other
                // platform logs nothing but still gets the toast.
                switch (platform) {
                    case QQ:
                        MobclickAgent.onEvent(mContext, "share_QQ_suc");
                        break;
                    case QZONE:
                        MobclickAgent.onEvent(mContext, "share_QZone_suc");
                        break;
                    case WEIXIN:
                        MobclickAgent.onEvent(mContext, "share_wx_suc");
                        break;
                    case SINA:
                        MobclickAgent.onEvent(mContext, "share_sina_suc");
                        break;
                    case WEIXIN_CIRCLE:
                        MobclickAgent.onEvent(mContext, "share_circle_suc");
                }
                baseObj.showToast("分享成功");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Every failure shows the same toast whatever the platform or error; start and cancel
            // are ignored.
            baseObj.showToast("分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * Receives one of the TYPE_ codes, or 0, from umShareListener; despite the name it fires for
     * any platform in API mode.
     */
    public interface QQShareCallback {
        void onShareSuc(int platform);
    }

    /**
     * A null or unknown key falls through to the QQ Zone icon, the same as "qzone". The uc_ and
     * pw_ prefixes map like the plain WeChat keys.
     */
    public static int getShareTypeResourceIdByKey(String share_key) {
        int iShareTypeResourceId = R.drawable.invite_qqzone;
        if ("qq".equals(share_key)) {
            iShareTypeResourceId = R.drawable.invite_qqhaoyou;
        } else if ("wxSession".equals(share_key) || "uc_wxSession".equals(share_key) || "pw_wxSession".equals(share_key)) {
            iShareTypeResourceId = R.drawable.invite_weixinhaoyou;
        } else if ("wxTimeline".equals(share_key) || "uc_wxTimeline".equals(share_key) || "pw_wxTimeline".equals(share_key)) {
            iShareTypeResourceId = R.drawable.invite_pengyq;
        } else if ("qzone".equals(share_key)) {
            iShareTypeResourceId = R.drawable.invite_qqzone;
        }
        return iShareTypeResourceId;
    }

    /**
     * Uses the same key matching as the icon lookup, so an unknown key returns the QQ Zone label.
     */
    public static String getShareTypeStrByKey(String share_key) {
        String iShareTypeResourceId = "QQ空间";
        if ("qq".equals(share_key)) {
            iShareTypeResourceId = "QQ";
        } else if ("wxSession".equals(share_key) || "uc_wxSession".equals(share_key) || "pw_wxSession".equals(share_key)) {
            iShareTypeResourceId = "微信好友";
        } else if ("wxTimeline".equals(share_key) || "uc_wxTimeline".equals(share_key) || "pw_wxTimeline".equals(share_key)) {
            iShareTypeResourceId = "微信朋友圈";
        } else if ("qzone".equals(share_key)) {
            iShareTypeResourceId = "QQ空间";
        }
        return iShareTypeResourceId;
    }

    /**
     * An unknown key yields QZONE, so callers cannot tell an unmatched key apart from "qzone".
     */
    public static SHARE_MEDIA getShareMediaPlatformByKey(String share_key) {
        SHARE_MEDIA sharePlatform = SHARE_MEDIA.QZONE;
        if ("qq".equals(share_key)) {
            sharePlatform = SHARE_MEDIA.QQ;
        } else if ("wxSession".equals(share_key) || "uc_wxSession".equals(share_key) || "pw_wxSession".equals(share_key)) {
            sharePlatform = SHARE_MEDIA.WEIXIN;
        } else if ("wxTimeline".equals(share_key) || "uc_wxTimeline".equals(share_key) || "pw_wxTimeline".equals(share_key)) {
            sharePlatform = SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if ("qzone".equals(share_key)) {
            sharePlatform = SHARE_MEDIA.QZONE;
        }
        return sharePlatform;
    }

    /**
     * Unlike the three lookups above, this returns null for an unknown key and also accepts
     * plugin_ keys. The last constructor argument is the tag read in shareWithDialog: plain keys
     * get 0, uc_ and plugin_ keys get 1, pw_ keys get 2.
     */
    public static Share getShareByKey(String share_key) {
        Share share;
        if ("qq".equals(share_key)) {
            share = new Share("QQ好友", R.drawable.invite_qqhaoyou, SHARE_MEDIA.QQ, 0);
        } else if ("wxSession".equals(share_key)) {
            share = new Share("微信好友", R.drawable.invite_weixinhaoyou, SHARE_MEDIA.WEIXIN, 0);
        } else if ("wxTimeline".equals(share_key)) {
            share = new Share("朋友圈", R.drawable.invite_pengyq, SHARE_MEDIA.WEIXIN_CIRCLE, 0);
        } else if ("qzone".equals(share_key)) {
            share = new Share("QQ空间", R.drawable.invite_qqzone, SHARE_MEDIA.QZONE, 0);
        } else if ("uc_wxSession".equals(share_key)) {
            share = new Share("微信好友", R.drawable.invite_weixinhaoyou, SHARE_MEDIA.WEIXIN, 1);
        } else if ("uc_wxTimeline".equals(share_key)) {
            share = new Share("朋友圈", R.drawable.invite_pengyq, SHARE_MEDIA.WEIXIN_CIRCLE, 1);
        } else if ("plugin_wxSession".equals(share_key)) {
            share = new Share("微信好友", R.drawable.invite_weixinhaoyou, SHARE_MEDIA.WEIXIN, 1);
        } else if ("plugin_wxTimeline".equals(share_key)) {
            share = new Share("朋友圈", R.drawable.invite_pengyq, SHARE_MEDIA.WEIXIN_CIRCLE, 1);
        } else if ("pw_wxSession".equals(share_key)) {
            share = new Share("微信好友", R.drawable.invite_weixinhaoyou, SHARE_MEDIA.WEIXIN, 2);
        } else if ("pw_wxTimeline".equals(share_key)) {
            share = new Share("朋友圈", R.drawable.invite_pengyq, SHARE_MEDIA.WEIXIN_CIRCLE, 2);
        } else {
            share = null;
        }
        return share;
    }
}
