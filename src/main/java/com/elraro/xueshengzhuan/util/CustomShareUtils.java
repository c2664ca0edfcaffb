package com.elraro.xueshengzhuan.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elraro.xueshengzhuan.ActBase;
import com.elraro.xueshengzhuan.BaseObj;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.entity.ShareParams;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 用服务器下发的微信开放平台appId（本地"share_wx_appid"/"share_wx_secret"）直接分享到微信。
 * 未下发或未安装微信时shareWechatReady返回null，调用者改走其他分享方式。
 */
public class CustomShareUtils {

    private static final int THUMB_SIZE = 150;

    /**
     * 可直接分享时返回{appId, appSecret}，否则返回null
     */
    public static String[] shareWechatReady(Context context) {
        BaseObj baseObj = new BaseObj(context);
        String appId = baseObj.appContext.getString("share_wx_appid");
        String appSecret = baseObj.appContext.getString("share_wx_secret");
        if (Tool.isEmptyNull(appId) || Tool.isEmptyNull(appSecret)) {
            return null;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        if (!api.isWXAppInstalled()) {
            return null;
        }
        return new String[]{appId, appSecret};
    }

    /**
     * 分享网页卡片（标题、描述、链接，缩略图为应用图标）。scene 1为朋友圈，其他为好友
     */
    public static void shareWeChatImage(WeakReference<ActBase> activityRef, String appId, String appSecret, int scene, ShareParams shareParams) {
        ActBase activity = activityRef.get();
        if (activity == null || shareParams == null) {
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareParams.getSharePageUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareParams.getSharetitle();
        msg.description = shareParams.getShareContent();
        Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
        if (icon != null) {
            msg.thumbData = bmpToByteArray(Bitmap.createScaledBitmap(icon, THUMB_SIZE, THUMB_SIZE, true));
        }
        send(activity, appId, scene, msg, "webpage");
    }

    /**
     * 分享图片，title/content作为消息的标题与描述。scene 1为朋友圈，其他为好友
     */
    public static void shareWeChatImage(WeakReference<ActBase> activityRef, String appId, String appSecret, int scene, String title, String content, File image) {
        ActBase activity = activityRef.get();
        if (activity == null || image == null || !image.exists()) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath());
        if (bitmap == null) {
            return;
        }
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage(imgObj);
        msg.title = title;
        msg.description = content;
        msg.thumbData = bmpToByteArray(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE,
                Math.max(1, THUMB_SIZE * bitmap.getHeight() / Math.max(1, bitmap.getWidth())), true));
        send(activity, appId, scene, msg, "img");
    }

    private static void send(Context context, String appId, int scene, WXMediaMessage msg, String type) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    private static byte[] bmpToByteArray(Bitmap bmp) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 85, output);
        return output.toByteArray();
    }
}
