/*
 * Shares content from an Activity to WeChat, QQ, Qzone or Weibo, with the route chosen by a
 * ShareInfosBean's optType and contentType. Link content (optType 1, contentType 1) goes straight
 * to a Umeng ShareAction as a web card. Image content goes through shareQrCode: it asks
 * Tool.getMyBitmap for a file, and when none comes back it loads the icon with Glide and composes
 * a new image before sharing. With optType 1 the image goes through Umeng; with optType 2 it goes
 * through CustomShareUtils, or through an explicit intent to the WeChat app when no WeChat info is
 * returned. Only link shares attach umShareListener, which reports either to an optional
 * QQShareCallback or to Umeng analytics and a toast.
 */
package com.elraro.xueshengzhuan.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.elraro.xueshengzhuan.ActBase;
import com.elraro.xueshengzhuan.BaseObj;
import com.elraro.xueshengzhuan.bean.ShareBean;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.lang.ref.WeakReference;

public class ShareNewUtil {

    Activity mContext;
    /**
     * Built in the constructor from mContext; used for toasts and for reading the "UserId" value
     * that fills text placeholders.
     */
    BaseObj baseObj;

    /**
     * When true, a successful link share calls mQQShareCallback with a TYPE_ constant and shows no
     * toast.
     */
    private boolean isDoAPI; // 是否回调api 前端
    private boolean isShareScreenShot; //是否是分享 截屏专用
    private File file; //截屏专用文件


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

    /**
     * Optional; if it is null while isDoAPI is set, success results are dropped without any
     * message.
     */
    QQShareCallback mQQShareCallback;

    public void setQQShareCallback(QQShareCallback mQQShareCallback) {
        this.mQQShareCallback = mQQShareCallback;
    }

    public ShareNewUtil(Activity context) {
        mContext = context;
        baseObj = new BaseObj(mContext);
    }

    /**
     * @param shareType      1=朋友圈, 2=微信好友, 3=QQ空间, 4=QQ好友, 5=微博
     */
    public void doShare(ShareBean.ShareInfosBean shareInfosBean, int shareType) {
        // Only the WeChat targets (1 and 2) are checked for an installed client. The image routes
        // later choose their platform from the bean's own shareType, not from this parameter.
        if ((shareType == 1 || shareType == 2) && !Tool.isWeixinAvilible(mContext)) {
            baseObj.showToast("未安装微信客户端");
            return;
        }
        //分享直链
        if (shareInfosBean.getOptType() == 1) {
            //文本链接类型 ,只有这种可以分享QQ
            if (shareInfosBean.getContentType() == 1) {
                SHARE_MEDIA platform = null;
                ShareAction shareAction = new ShareAction(mContext);
                // A null or empty icon or url becomes "" so the Umeng media objects are never
                // built from null.
                UMImage image = new UMImage(mContext, TextUtils.isEmpty(shareInfosBean.getIcon()) ? "" : shareInfosBean.getIcon());
                UMWeb web = new UMWeb(TextUtils.isEmpty(shareInfosBean.getUrl()) ? "" : shareInfosBean.getUrl());
                web.setTitle(shareInfosBean.getTitle());//标题
                web.setDescription(shareInfosBean.getDescript());//描述
                web.setThumb(image);  //缩略图

                // Each case logs a per-channel Umeng event tagged with the app version name, then
                // picks the Umeng platform. Values outside 1 to 5 leave platform as null.
                switch (shareType) {
                    //朋友圈
                    case 1:
                        MobclickAgent.onEvent(mContext, "yaoqing_yqgl_pyq", Tool.getVersionName(mContext));
                        platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                        break;
                    //微信
                    case 2:
                        MobclickAgent.onEvent(mContext, "yaoqing_yqgl_wx", Tool.getVersionName(mContext));
                        platform = SHARE_MEDIA.WEIXIN;
                        break;
                    //QQ空间
                    case 3:
                        MobclickAgent.onEvent(mContext, "yaoqing_yqgl_qqkj", Tool.getVersionName(mContext));
                        platform = SHARE_MEDIA.QZONE;
                        break;
                    //QQ
                    case 4:
                        MobclickAgent.onEvent(mContext, "yaoqing_yqgl_qq", Tool.getVersionName(mContext));
                        platform = SHARE_MEDIA.QQ;
                        break;
                    //微博
                    case 5:
                        MobclickAgent.onEvent(mContext, "yaoqing_yqgl_wb", Tool.getVersionName(mContext));
                        platform = SHARE_MEDIA.SINA;
                        break;
                }

                // This is the only share here that attaches umShareListener, so only link shares
                // produce success or failure feedback.
                shareAction.setPlatform(platform)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
            } else if (shareInfosBean.getContentType() == 2) {  // 二维码类型
                shareQrCode(shareInfosBean);
            }

        } else if (shareInfosBean.getOptType() == 2) {  // 自定义二维码

            if (shareInfosBean.getContentType() == 1) {
                //文本
            } else if (shareInfosBean.getContentType() == 2) { // 图片｛可以是二维码或者其他｝

                shareQrCode(shareInfosBean);

            }

        }
    }

    private void shareQrCode(ShareBean.ShareInfosBean shareInfosBean) {

        // The name comes only from the MD5 of the icon URL, so every share that uses the same icon
        // URL looks up the same .jpg.
        String bitName = MD52.GetMD5Code(shareInfosBean.getIcon()) + ".jpg";
        File file;
        // If the lookup throws, the user gets the failure toast and nothing is shared. If it
        // returns null, a new image is composed instead.
        try {
            file = Tool.getMyBitmap(bitName, "xsz_pic");
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "二维码生成失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (file == null) {
            createQrCode(bitName, shareInfosBean);
        } else {
            shareQrCode(shareInfosBean, file);
        }
    }


    private void createQrCode(String bitName, final ShareBean.ShareInfosBean shareData) {
        // Rewrites the bean's text in place, swapping "{{0}}" for the user id. For example, "code
        // {{0}}" with id 42 becomes "code 42", so a second call on the same bean finds no
        // placeholder.
        if (!TextUtils.isEmpty(shareData.getText()))
            shareData.setText(shareData.getText().replace("{{0}}", baseObj.appContext.getString("UserId")));

        // The Glide load is asynchronous, so sharing happens later in onResourceReady. If the load
        // fails, that callback never runs and the user sees no message.
        Glide.with(mContext).asBitmap().load(shareData.getIcon())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Draws the url, text and position or size fields onto the loaded bitmap.
                        // It passes the same bitName that shareQrCode used for its lookup.
                        File file = Tool.createErweimaExt(mContext, resource, shareData.getUrl(), shareData.getW(), shareData.getH(), shareData.getX(), shareData.getY(), shareData.getText(), shareData.getTextSize(), shareData.getTextPos(),bitName);
                        shareQrCode(shareData, file);
                    }
                });
    }


    private void shareQrCode(ShareBean.ShareInfosBean shareData, File file) {
        // Shared by both the cached-file path and the freshly composed path; a null file means
        // composing failed.
        if (file == null) {
            Toast.makeText(mContext, "二维码生成失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (shareData.getOptType() == 1) {
            shareImageWithUMSDK(shareData, file);
        } else if (shareData.getOptType() == 2) {
            // The first two array entries are passed on as WeChat parameters; fewer than two, or
            // null, falls back to the direct intent.
            String[] wxInfoArr = CustomShareUtils.shareWechatReady(mContext);
            if (wxInfoArr == null || wxInfoArr.length < 2)
                shareImageWithWxAPP(shareData, file);
            else {
                String shareMode = shareData.getTitle();
                // For example, descript "Join" and url "u" give "Join\n\nu"; an empty descript
                // leaves just "u".
                String shareContent = shareData.getDescript() + "\n\n" + shareData.getUrl();
                if (Tool.isEmptyNull(shareData.getDescript()))
                    shareContent = shareData.getUrl();
                // Requires mContext to be an ActBase, otherwise this cast throws. The bean's
                // shareType 1 maps to 1, and every other value maps to 0.
                CustomShareUtils.shareWeChatImage(new WeakReference<ActBase>((ActBase) mContext), wxInfoArr[0], wxInfoArr[1],
                        shareData.getShareType() == 1 ? 1 : 0, shareMode, shareContent, file);
            }
        }
    }

    private void shareImageWithUMSDK(ShareBean.ShareInfosBean shareInfosBean, File file) {
        int shareType = shareInfosBean.getShareType();
        UMImage image = new UMImage(mContext, file);

        // Shares the image as a bare UMImage to WeChat Moments for shareType 1 and to WeChat chat
        // otherwise, with no callback attached.
        new ShareAction(mContext).setPlatform(shareType == 1 ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN).
                withMedia(image).share();

    }

    private void shareImageWithWxAPP(ShareBean.ShareInfosBean shareInfosBean, File file) {
        int shareType = shareInfosBean.getShareType();
        String activityName = "";
        // Only shareType 1 and 2 log an event and pick a WeChat activity class; any other value
        // leaves activityName empty.
        switch (shareType) {
            case 1:
                MobclickAgent.onEvent(mContext, "yaoqing_yqgl_pyq", Tool.getVersionName(mContext));
                activityName = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
                break;
            case 2:
                MobclickAgent.onEvent(mContext, "yaoqing_yqgl_wx", Tool.getVersionName(mContext));
                activityName = "com.tencent.mm.ui.tools.ShareImgUI";
                break;
        }

        // The file is checked again because it came from a lookup or a composed image that may not
        // be on disk.
        if (file.exists()) {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mm", activityName);
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            Uri uri = Uri.fromFile(file);
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileProvider", file);
            }
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // The key has the current time in milliseconds appended, so it differs on every call.
            // The value uses the same descript, blank line, url layout as above.
            intent.putExtra("Kdescription" + System.currentTimeMillis(),
                    shareInfosBean.getDescript() + "\n\n" + shareInfosBean.getUrl());
            // Android throws ActivityNotFoundException here if the WeChat package or that activity
            // is not present on the device.
            mContext.startActivity(intent);
        } else {
            Toast.makeText(mContext, "二维码生成失败，请稍后重试！", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Receives a TYPE_ constant, or 0 when the platform has no mapping, for example SINA.
     */
    public interface QQShareCallback {
        public void onShareSuc(int shareType);
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // In API mode success is only forwarded to the callback; analytics and the toast
            // happen only in the else branch.
            if (isDoAPI) {
                int type = 0;
                if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                    type = TYPE_WX_HAOYOU;
                } else if (platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                    type = TYPE_WX_CIRCLE;
                } else if (platform.equals(SHARE_MEDIA.QQ)) {
                    type = TYPE_QQ;
                } else if (platform.equals(SHARE_MEDIA.QZONE)) {
                    type = TYPE_QZONE;
                }
                if (mQQShareCallback != null)
                    mQQShareCallback.onShareSuc(type);
            } else {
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
                        break;
                    default:
                        break;
                }
                baseObj.showToast("分享成功");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Shown in both modes; onStart and onCancel do nothing.
            baseObj.showToast("分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * These numbers differ from doShare's shareType: there 2 means WeChat friends, here 2 means
     * Moments.
     */
    public final static int TYPE_WX_HAOYOU = 1;
    public final static int TYPE_WX_CIRCLE = 2;
    public final static int TYPE_QQ = 3;
    public final static int TYPE_QZONE = 4;
}
