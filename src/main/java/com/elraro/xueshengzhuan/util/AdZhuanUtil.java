/*
 * Turns a tapped ad-list entry into an action chosen by its numeric type, such as an in-app web
 * screen, an external link, a QQ chat or group, another app, a native screen, or a share flow.
 * Each share flow that reports success ends in adListOk. adListOk posts the entry's id with the
 * fixed parameters, the token and a signature, credits any returned points to the cached user, and
 * notifies the optional GivePointCallback. mAdListBean keeps the entry from the latest clickItem
 * so that asynchronous callbacks can report it later.
 */
package com.elraro.xueshengzhuan.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.elraro.xueshengzhuan.ActBase;
import com.elraro.xueshengzhuan.ActXHJ;
import com.elraro.xueshengzhuan.BaseObj;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.bean.AdListBean;
import com.elraro.xueshengzhuan.entity.Share;
import com.elraro.xueshengzhuan.entity.ShareParams;
import com.elraro.xueshengzhuan.entity.User;
import com.elraro.xueshengzhuan.fragments.ShareMinApplicationFragment;
import com.elraro.xueshengzhuan.interfaceImpl.WxMiniProShareCallBack;
import com.elraro.xueshengzhuan.listener.OnShareCallBack;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ShareMinApplicationFragment.ShareCallBack; clickItem hands this instance to that
 * fragment for type 9 entries, and share() acts on the entry it receives.
 */
public class AdZhuanUtil implements ShareMinApplicationFragment.ShareCallBack {
    private Context mContext;
    /**
     * Optional; every use is null-checked, so leaving it unset only skips the notifications, not
     * the reward request.
     */
    private GivePointCallback givePointCallback;
    /**
     * Supplies toasts and appContext, from which the token and the cached user are read.
     */
    private BaseObj baseObj;

    public void setGivePointCallback(GivePointCallback givePointCallback) {
        this.givePointCallback = givePointCallback;
    }

    public AdZhuanUtil(Context context) {
        this(context, null);
    }

    public AdZhuanUtil(Context context, ShareMinApplicationFragment.ShareCallBack shareCallBack) {
        this.mContext = context;
        this.baseObj = new BaseObj(mContext);
    }

    /**
     * Set on every clickItem; the type 8 callback and wxMiniCallBack read it, so a newer click
     * before they fire makes them report the newer entry.
     */
    private AdListBean mAdListBean;

    /**
     * Lets only one type 10 download run at a time; it is set before the thread starts and cleared
     * on each normal exit of that thread.
     */
    private boolean isDownPic;

    /**
     * Type 0 only shows a toast, and types without a branch (for example 11) do nothing.
     */
    public void clickItem(AdListBean adListBean) {

        mAdListBean = adListBean;

        if (adListBean.getType() == 0) {//是自身
            baseObj.showToast("不作任何操作");
        } else if (adListBean.getType() == 1) {//广告
            Intent intent = new Intent();
            // Type 1 passes the ad fields to ActXHJ with type 12; paramExt is added only when
            // non-empty, so the receiver must tolerate its absence.
            intent.putExtra("loadurl", adListBean.getUrl());

            intent.setClass(mContext, ActXHJ.class);
            intent.putExtra("type", 12);
            intent.putExtra("click_number", adListBean.getClick_number());
            intent.putExtra("point", adListBean.getPoint());

            intent.putExtra("_title", adListBean.getTitle());
            intent.putExtra("_adType", adListBean.getAdType());
            intent.putExtra("_time", adListBean.getTime());
            intent.putExtra("id", adListBean.getId());
            if (!Tool.isEmptyNull(adListBean.getParamExt())) {
                intent.putExtra("paramExt", adListBean.getParamExt());
            }
            mContext.startActivity(intent);

        } else if (adListBean.getType() == 2 || adListBean.getType() == 6) {//网址
            // Types 2 and 6 hand the url to any app that handles ACTION_VIEW; an empty url is
            // ignored.
            if (!Tool.isEmptyNull(adListBean.getUrl())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(adListBean.getUrl()));
                mContext.startActivity(intent);
            }
        } else if (adListBean.getType() == 3) {//QQ号
            // The url field holds a QQ number placed into a chat URI; the try catches the case
            // where no app handles the scheme, and only prints it.
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + adListBean.getUrl() + "&version=1";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets the start work even when mContext is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (adListBean.getType() == 4) {//QQ群
            Intent intent = new Intent();
            // The group key is appended to the end of an already percent-encoded URI, without
            // further encoding.
            intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + adListBean.getUrl()));
            try {
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (adListBean.getType() == 5) {//按包名启动应用

            try {
                // Type 5 treats url as a package name; a missing package gives a null intent, and
                // the resulting startActivity failure is caught and printed.
                Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(adListBean.getUrl());
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (adListBean.getType() == 7) {//原生界面

            try {
                // Type 7 loads url as a class name by reflection; an unknown class or undeclared
                // activity is caught and printed.
                Intent intent = new Intent(mContext, Class.forName(adListBean.getUrl()));
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (adListBean.getType() == 9) {//分享（小程序)
            if (mContext == null) {
                return;
            }
            if (mContext instanceof FragmentActivity) {
                // Only a FragmentActivity can host the dialog; other contexts do nothing.
                ShareMinApplicationFragment.getInstance(adListBean, this).show(
                        ((FragmentActivity) mContext).getSupportFragmentManager(), "share_minapplication");
            }
        } else if (adListBean.getType() == 8) {//分享（跳转)
            if (mContext == null) {
                return;
            }
            if (!(mContext instanceof Activity)) {
                return;
            }
            MyLog.e("adListBean>>", new Gson().toJson(adListBean));
            try {
                // url must be a JSON object whose posType selects the share data; malformed JSON
                // is caught and printed, and share failures are ignored.
                JSONObject jsonObject = new JSONObject(adListBean.getUrl());
                String posType = jsonObject.optString("posType");
                RequestShareDataUtil.getInstance().requestShareData((Activity) mContext,
                        posType, "/api/common/share/data", new OnShareCallBack() {
                            @Override
                            public void onShareSuccess(int i) {
                                adListOk(mAdListBean);
                            }

                            @Override
                            public void onShareFailure(@NotNull String s) {
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (adListBean.getType() == 10) {
            // Type 10 downloads the picture off the UI thread and saves it as share_adpic.jpg
            // before sharing; a tap during a running download, or a non-Activity context, returns
            // early.
            if (isDownPic || !(mContext instanceof Activity)) {
                return;
            }
            isDownPic = true;
            new Thread(() -> {
                Bitmap bitmap = HttpOption.returnBitMap(adListBean.getPicture(), "");
                if (bitmap != null) {
                    File file = Tool.saveMyBitmap(mContext, "share_adpic.jpg", "xsz_pic",
                            bitmap, 100);
                    // A failed save clears the flag and stops; a null bitmap also skips sharing
                    // and falls through to clear it.
                    if (file == null || !file.exists()) {
                        isDownPic = false;
                        return;
                    }
                    ((Activity) mContext).runOnUiThread(() -> setShare(adListBean, file));
                }
                isDownPic = false;
            }).start();
        }
    }

    /**
     * The url must be JSON; wx_mini_type 1 opens the mini-program, 2 shares it without a callback,
     * and 3 shares it with wxMiniCallBack so that success also opens it and claims points. A
     * missing type (optInt gives 0), another value, an empty url or bad JSON does nothing beyond
     * printing.
     */
    @Override
    public void share(AdListBean adListBean) {
        String url = adListBean.getUrl();
        if (!TextUtils.isEmpty(url)) {
            try {
                JSONObject jsonObject = new JSONObject(url);
                String wx_app_id = jsonObject.optString("wx_app_id");
                String wx_mini_url = jsonObject.optString("wx_mini_url");
                String wx_mini_icon = jsonObject.optString("wx_mini_icon");
                String wx_mini_program_id = jsonObject.optString("wx_mini_program_id");

                int wx_mini_type = jsonObject.optInt("wx_mini_type");
                if (wx_mini_type == 1) {//打开小程序
                    Tool.openMiniPro(mContext, wx_app_id, wx_mini_url, wx_mini_program_id);
                } else if (wx_mini_type == 2) {//分享小程序
                    Tool.shareMiniPro(mContext, adListBean.getTitle(), wx_mini_icon, adListBean.getDetail(), wx_app_id, wx_mini_url
                            , wx_mini_program_id, null);
                } else if (wx_mini_type == 3) {//分享小程序跳转小程序
                    Tool.shareMiniPro(mContext, adListBean.getTitle(), wx_mini_icon, adListBean.getDetail(), wx_app_id, wx_mini_url
                            , wx_mini_program_id, wxMiniCallBack);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On success it reopens the shared mini-program and claims the reward for mAdListBean;
     * failures are ignored.
     */
    private WxMiniProShareCallBack wxMiniCallBack = new WxMiniProShareCallBack() {
        @Override
        public void onShareSuccess(String wxAppId, String wxMiniPath, String wxMiniProId) {
            Tool.openMiniPro(mContext, wxAppId, wxMiniPath, wxMiniProId);
            adListOk(mAdListBean);
        }

        @Override
        public void onShareFailed() {
        }
    };

    /**
     * The thumbnail is the cached image named by the MD5 of the icon URL, or the launcher icon if
     * that file is missing or fails to decode. A result launches the release mini-program through
     * the WeChat API and claims the reward, a cancel shows a toast, and an error is ignored.
     */
    private void shareWithOpenMiniPro(final AdListBean adListBean, String wxAppId, String wxMiniPath, String wxMiniProId) {
        final UMMin umMin = new UMMin("http://www.app-home.example/");
        File file = new File(GlideConfig.getDownloadActivityImg(),
                MD52.GetMD5Code(adListBean.getIcon()) + ".png");
        if (!file.exists()) {
            umMin.setThumb(new UMImage(mContext, R.drawable.ic_launcher));
        } else {
            Uri uri = Uri.fromFile(file);
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), uri);
                umMin.setThumb(new UMImage(mContext, bitmap));
            } catch (IOException e) {
                e.printStackTrace();
                umMin.setThumb(new UMImage(mContext, R.drawable.ic_launcher));
            }
        }
        umMin.setTitle(adListBean.getTitle());
        umMin.setDescription(adListBean.getDetail());
        umMin.setPath(wxMiniPath);
        umMin.setUserName(wxMiniProId);
        new ShareAction((Activity) mContext)
                .withMedia(umMin)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        MyLog.e("分享小程序成功");
                        IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext, wxAppId);
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = wxMiniProId;  // 填小程序原始id
                        req.path = wxMiniPath;
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                        iwxapi.sendReq(req);
                        adListOk(adListBean);
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        baseObj.showToast("分享取消");
                    }
                })
                .share();
    }

    /**
     * The url serves as both the page link and the QQ link. With a file the picture is shared as a
     * screenshot. The dialog offers QQ, QQ zone, wxSession and wxTimeline, and both the general
     * and the QQ callback claim the reward.
     */
    private void setShare(AdListBean adListBean, File file) {
        ShareParams shareParams = new ShareParams();
        shareParams.setSharetitle(adListBean.getTitle());
        shareParams.setShareContent(adListBean.getDetail());
        shareParams.setShareImgUrl(adListBean.getIcon());
        shareParams.setSharePageUrl(adListBean.getUrl());
        shareParams.setQq_shareUrl(adListBean.getUrl());
        ShareUtil shareUtil = new ShareUtil(mContext, shareParams, i ->
                adListOk(adListBean));
        shareUtil.setDoAPI(true);
        if (file != null) {
            shareUtil.setFile(file);
            shareUtil.setShareScreenShot(true);
        }
        List<Share> shares = new ArrayList<>();
        Share qq = ShareUtil.getShareByKey("qq");
        shares.add(qq);
        Share qqZone = ShareUtil.getShareByKey("qzone");
        shares.add(qqZone);
        Share wx = ShareUtil.getShareByKey("plugin_wxSession");
        shares.add(wx);
        Share wxFriend = ShareUtil.getShareByKey("plugin_wxTimeline");
        shares.add(wxFriend);
        shareUtil.shareWithDialog(shares);
        shareUtil.setQQShareCallback(i ->
                adListOk(adListBean)
        );
    }

    /**
     * The token and viewAdId are merged over the fixed parameters and the map is signed. If
     * signing throws, the request is still posted without sign. onDoApi follows every success and
     * fail response, but not a network error.
     */
    public void adListOk(AdListBean adListBean) {
        HashMap<String, String> params = new HashMap<>();
        Map<String, String> fixedParams = FixedParamsUtil.getInstance(mContext).getFixedParams();
        params.putAll(fixedParams);
        params.put("token", baseObj.appContext.getString("token"));
        params.put("viewAdId", String.valueOf(adListBean.getId()));
        try {
            // sign is computed before it is added, so the signature never covers itself.
            String sign = com.elraro.xueshengzhuan.util.netUtil.SignUtil.mapToString(mContext, params);
            params.put("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetRequestUtil.getInstance(mContext).post(1, "/api/view/ad/pick",
                params,
                new HttpUtil.NewHttpRequestCallBack() {
                    @Override
                    public void onNetError(String msg) {

                    }

                    @Override
                    public void onSuccess(String result) {
                        MyLog.e("ad/pick:" + result);
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                int point = jsonObject.optInt("point");
                                // For example, point 5 with available 100, total 300 and tasks 7
                                // gives 105, 305 and 8, and the daily point rises by 5. A missing
                                // or zero point credits nothing. If mContext is not an ActBase,
                                // the cast throws and the catch below skips the local credit.
                                if (point > 0) {
                                    ((ActBase) mContext).showGetPointDialog("《" + adListBean.getTitle()
                                            + "》", point);
                                    //对当前用户的余额等字段进行更新。
                                    User user = baseObj.appContext.getUser_2();
                                    user.setAvailable_points_count(user.getAvailable_points_count() + point);
                                    user.setPoints_count(user.getPoints_count() + point);
                                    user.setTasks_count(user.getTasks_count() + 1);
                                    user.setDailyPoint(user.getDailyPoint() + point);
                                    baseObj.appContext.updateUser(user);
                                    if (givePointCallback != null) {
                                        givePointCallback.onGiveSuc(adListBean);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Sits outside the parse, so it fires even for an empty or unparsable
                        // result.
                        if (givePointCallback != null) {
                            givePointCallback.onDoApi();
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (givePointCallback != null) {
                            givePointCallback.onDoApi();
                        }
                        baseObj.showToast(msg);
                    }
                });
    }

    /**
     * onGiveSuc fires only when points were credited; onDoApi fires whenever the server answers,
     * whether it succeeds or fails.
     */
    public interface GivePointCallback {
        void onGiveSuc(AdListBean adListBean);

        void onDoApi();
    }
}
