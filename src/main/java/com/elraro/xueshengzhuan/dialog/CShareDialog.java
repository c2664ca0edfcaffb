/*
 * Shows a share sheet: a three-column grid of share targets that can close itself and report
 * results through an OnShareCallBack. The targets come from the constructor or, unless postType is
 * -100, from a signed POST whose reply replaces the list. Tapping a target either opens the invite
 * screen or runs share(). share() either sends a web link through the Umeng ShareAction or
 * prepares a QR-code image. That image is reused if a cached file is found, otherwise drawn from a
 * Glide-loaded icon. It is then sent through Umeng or straight to WeChat. The shareType field set
 * on click is what shareListener reports on success.
 */
package com.elraro.xueshengzhuan.dialog;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.TuiGuangErWeiMaActivity;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.CShareAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.DefaultAdapter;
import com.elraro.xueshengzhuan.bean.ShareBean;
import com.elraro.xueshengzhuan.listener.OnShareCallBack;
import com.elraro.xueshengzhuan.util.FixedParamsUtil;
import com.elraro.xueshengzhuan.util.MD52;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.elraro.xueshengzhuan.util.netUtil.SignUtil;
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

public class CShareDialog extends BaseDialog {
    RecyclerView shareRecycler;
    CShareAdapter shareAdapter;

    /**
     * Share type of the last tapped item; shareListener.onResult passes it to mCallBack.
     */
    private int shareType = 0;
    /**
     * When this is -100, initData makes no request and the dialog shows only the list passed in.
     */
    private int mPostType = 0;
    private ShareBean mData = null;
    private List<ShareBean.ShareInfosBean> mShareInfos = null;
    private String mRequestUrl = "/api/achieve/share/data";

    public CShareDialog(Context context, int postType, String requestUrl) {
        this(context, postType, null, null, requestUrl);
    }

    public CShareDialog(Context context, ShareBean data, List<ShareBean.ShareInfosBean> shareInfos, String requestUrl) {
        this(context, -100, data, shareInfos, requestUrl);
    }


    /**
     * initView reads mShareInfos and initData reads mPostType and mRequestUrl, so these are
     * assigned before initXml. The casts to Activity in the share methods need mContext to be an
     * Activity.
     */
    public CShareDialog(Context context, int postType, ShareBean data, List<ShareBean.ShareInfosBean> shareInfos, String requestUrl) {
        super(context, R.style.MyDialogStyleMiddle);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        mPostType = postType;
        mData = data;
        mShareInfos = shareInfos;
        mRequestUrl = requestUrl;
        initXml(R.layout.dialog_share_currency);
    }


    @Override
    protected void initView(View contentView) {
        shareRecycler = (RecyclerView) findViewById(R.id.shareRecycler);

        shareRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        shareRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only layout positions 0 to 2, the first row of the three-column grid, get a
                // bottom gap of dp16.
                if (parent.getChildLayoutPosition(view) < 3) {
                    if (parent.getChildLayoutPosition(view) % 3 < 3) {
                        outRect.bottom = mContext.getResources().getDimensionPixelOffset(R.dimen.dp16);
                    }
                }
            }
        });
        // The adapter is built on this list, and initData later clears and refills the same list
        // object before calling notifyDataSetChanged.
        if (mShareInfos == null) {
            mShareInfos = new ArrayList<>();
        }
        shareAdapter = new CShareAdapter(mContext, mShareInfos);
        shareAdapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener<ShareBean.ShareInfosBean>() {

            @Override
            public void onClick(View view, RecyclerView.ViewHolder holder, ShareBean.ShareInfosBean data, int position) {
                // Type -1 marks the invite entry that initData appends when the server sends a
                // QR-code URL. Any other type is stored so that the success callback can report
                // it.
                if (data.getShareType() != -1) {
                    shareType = data.getShareType();
                    share(data, shareType);
                } else {// 我要邀请
                    MobclickAgent.onEvent(mContext, "yaoqing_yqgl_wayq", Tool.getVersionName(mContext));
                    Intent intent = new Intent();
                    intent.setClass(mContext, TuiGuangErWeiMaActivity.class);
                    // mData is the server reply once initData has succeeded, otherwise the
                    // ShareBean given to the constructor, possibly null.
                    intent.putExtra("param_sharedata", mData);
                    mContext.startActivity(intent);
                    dismiss();
                }
            }
        });
        shareRecycler.setAdapter(shareAdapter);

        findViewById(R.id.closeIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        findViewById(R.id.shareCloseTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        initData();
    }

    private void initData() {
        if (mPostType != -100) {
            // Posts the signed parameters from getShareParams to mRequestUrl. Failures and network
            // errors are ignored, so the grid keeps its initial items.
            NetRequestUtil.getInstance(mContext).post(1, mRequestUrl, getShareParams(), new HttpUtil.NewHttpRequestCallBack() {
                @Override
                public void onSuccess(String result) {
                    Gson gson = new Gson();
                    ShareBean shareBean = null;
                    // A reply that is not valid JSON leaves shareBean null, so nothing changes.
                    try {
                        shareBean = gson.fromJson(result, ShareBean.class);
                    } catch (Exception e) {

                    }
                    if (shareBean != null) {
                        mData = shareBean;
                        List<ShareBean.ShareInfosBean> shareInfosBeans = shareBean.getShareInfos();
                        // With a non-empty qrcodeUrl, one extra item of type -1 is appended. An
                        // otherwise empty reply then still yields a one-item invite list.
                        if (!TextUtils.isEmpty(shareBean.getQrcodeUrl())) {
                            if (shareInfosBeans == null) {
                                shareInfosBeans = new ArrayList<>();
                            }
                            ShareBean.ShareInfosBean shareInfosBean = new ShareBean.ShareInfosBean();
                            shareInfosBean.setShareType(-1);
                            shareInfosBeans.add(shareInfosBean);
                        }
                        // The shown list is replaced only if the result has at least one item, so
                        // an empty reply keeps the current targets.
                        if (shareInfosBeans != null && shareInfosBeans.size() > 0) {
                            mShareInfos.clear();
                            mShareInfos.addAll(shareInfosBeans);
                            shareAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onFail(int errno, String errMsg) {
                }

                @Override
                public void onNetError(String errMsg) {
                }
            });
        }

    }


    /**
     * Attached only in the link-share path of share(). Image shares through shareImageWithSDK and
     * shareImageWithWx do not report through it.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Success closes the dialog before reporting and showing the toast.
            dismiss();
            if (mCallBack != null) {
                mCallBack.onShareSuccess(shareType);
            }
            Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (mCallBack != null) {
                mCallBack.onShareFailure(t.toString());
            }
            Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, "分享取消", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Target platform for link shares, chosen from shareType in share().
     */
    private SHARE_MEDIA platForm;

    /**
     * optType 1 uses the Umeng SDK and optType 2 a custom path. contentType 1 is a link and 2 an
     * image. optType 2 with contentType 1, and any other value, does nothing.
     */
    private void share(ShareBean.ShareInfosBean shareInfosBean, int shareType) {
        int optType = shareInfosBean.getOptType();    // 1 umsdk 分享， 2 自定义分享
        if (optType == 1) {
            int  contentType = shareInfosBean.getContentType();// 1: url , 2: image
            if (contentType == 1) {
                ShareAction umShare = new ShareAction((Activity) mContext);
                // A missing icon or URL is replaced by an empty string before the Umeng media
                // objects are built.
                UMImage image = new UMImage(mContext, TextUtils.isEmpty(shareInfosBean.getIcon()) ? "" : shareInfosBean.getIcon());
                UMWeb web = new UMWeb(TextUtils.isEmpty(shareInfosBean.getUrl()) ? "" : shareInfosBean.getUrl());
                web.setTitle(shareInfosBean.getTitle());
                web.setDescription(shareInfosBean.getDescript());
                web.setThumb(image);
                // Each case logs its own analytics event together with the app version name before
                // choosing the platform.
                switch (shareType) {
                    case 1:  //朋友圈
                        MobclickAgent.onEvent(mContext, "yaoqing_yqgl_pyq", Tool.getVersionName(mContext));
                        platForm = SHARE_MEDIA.WEIXIN_CIRCLE;
                        break;
                    case 2:  //微信
                        MobclickAgent.onEvent(mContext, "yaoqing_yqgl_wx", Tool.getVersionName(mContext));
                        platForm = SHARE_MEDIA.WEIXIN;
                        break;
                    case 3:  //QQ空间
                        MobclickAgent.onEvent(mContext, "yaoqing_yqgl_qqkj", Tool.getVersionName(mContext));
                        platForm = SHARE_MEDIA.QZONE;
                        break;
                    case 4:  //QQ
                        MobclickAgent.onEvent(mContext, "yaoqing_yqgl_qq", Tool.getVersionName(mContext));
                        platForm = SHARE_MEDIA.QQ;
                        break;
                    case 5:  //微博
                        MobclickAgent.onEvent(mContext, "yaoqing_yqgl_wb", Tool.getVersionName(mContext));
                        platForm = SHARE_MEDIA.SINA;
                        break;
                    default:
                        break;
                }
                umShare.setPlatform(platForm).withMedia(web)
                        .setCallback(shareListener)
                        .share();
            } else if (contentType == 2) {
                shareQrCode(shareInfosBean);
            }
        } else if (optType == 2) {
            int  contentType = shareInfosBean.getContentType();// 1: url , 2: image
            if (contentType == 2) {
                shareQrCode(shareInfosBean);
            }
        }
    }

    private void shareQrCode(ShareBean.ShareInfosBean shareInfosBean) {
        // The cache file name is the MD5 of the icon URL plus ".jpg", so each icon maps to one
        // file in "xsz_pic".
        String shareCodePri = MD52.GetMD5Code(shareInfosBean.getIcon()) + ".jpg";
        File file;
        try {
            file = Tool.getMyBitmap(shareCodePri, "xsz_pic");
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "二维码生成失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            return;
        }
        // A null result means no cached image, so createQrCode builds one asynchronously and then
        // shares it.
        if (file == null) {
            createQrCode(shareCodePri, shareInfosBean);
        } else {
            shareQrCode(shareInfosBean, file);
        }
    }

    /**
     * A null file, for example when createQrCode could not write the image, ends with the failure
     * toast.
     */
    private void shareQrCode(ShareBean.ShareInfosBean shareData, final File file) {
        if (file == null) {
            Toast.makeText(mContext, "二维码生成失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Sending is posted through baseObj.handler, because this can run from the Glide callback
        // in createQrCode. It then branches on optType again: 1 goes through Umeng and 2 straight
        // to WeChat.
        baseObj.handler.post(new Runnable() {
            @Override
            public void run() {
                if (shareData.getOptType() == 1) {  // umsdk
                    shareImageWithSDK(shareData, file);
                } else if (shareData.getOptType() == 2) { // 自定义分享
                    shareImageWithWx(shareData, file);
                }
            }
        });
    }

    private void createQrCode(final String shareCodePri, final ShareBean.ShareInfosBean shareData) {
        // Loads the icon as a bitmap. Tool.createErweimaExt receives it with the share URL, the w,
        // h, x and y values, the text and its size and position, and the cache name, and returns
        // the file that is then shared.
        Glide.with(mContext).asBitmap().load(shareData.getIcon()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // Replaces "{{0}}" with the stored UserId, e.g. "ID {{0}}" with UserId 123 becomes
                // "ID 123". The result is written back into shareData, so a later build has no
                // placeholder left.
                if (!TextUtils.isEmpty(shareData.getText())) {
                    String text = shareData.getText().replace("{{0}}", baseObj.appContext.getString("UserId"));
                    shareData.setText(text);
                }
                File file = Tool.createErweimaExt(mContext, resource, shareData.getUrl(), shareData.getW(), shareData.getH(), shareData.getX(), shareData.getY(),
                        shareData.getText(), shareData.getTextSize(), shareData.getTextPos(), shareCodePri);
                shareQrCode(shareData, file);
            }
        });
    }

    private void shareImageWithSDK(ShareBean.ShareInfosBean shareInfosBean, File file) {
        // shareType maps as in share(): 1 WeChat Moments, 3 QZone, 4 QQ, 5 Weibo; every other
        // value goes to a WeChat chat.
        int shareType = shareInfosBean.getShareType();
        UMImage image = new UMImage(mContext, file);//本地图片
        new ShareAction((Activity) mContext)
                .setPlatform(shareType == 1 ? SHARE_MEDIA.WEIXIN_CIRCLE : shareType == 3 ? SHARE_MEDIA.QZONE
                        : shareType == 4 ? SHARE_MEDIA.QQ : shareType == 5 ? SHARE_MEDIA.SINA : SHARE_MEDIA.WEIXIN)
                .withMedia(image)
                .share();
    }

    /**
     * Sends the image straight to a WeChat activity. shareType 1 targets the Moments screen and 2
     * the chat screen. Other types leave the class name empty.
     */
    private void shareImageWithWx(ShareBean.ShareInfosBean data, File file) {
        int shareType = data.getShareType();
        String clsName = "";
        if (shareType == 1) { // 朋友圈
            MobclickAgent.onEvent(mContext, "yaoqing_yqgl_pyq", Tool.getVersionName(mContext));
            clsName = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
        } else if (shareType == 2) { // 微信好友
            MobclickAgent.onEvent(mContext, "yaoqing_yqgl_wx", Tool.getVersionName(mContext));
            clsName = "com.tencent.mm.ui.tools.ShareImgUI";
        }
        if (file.exists()) {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mm", clsName);
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            Uri uri = Uri.fromFile(file);
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileProvider", file);
            }
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Puts the description and the URL, separated by a blank line, under a key that ends
            // in the current time in milliseconds.
            intent.putExtra("Kdescription" + System.currentTimeMillis(), data.getDescript()
                    + "\n\n" + data.getUrl());
            mContext.startActivity(intent);
        } else {
            Toast.makeText(mContext, "二维码生成失败，请稍后重试！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void setPadding(Window window) {
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;

        // The dialog is 83/108 of the screen width; a 1080 px screen gives 1080 * 83 / 108 = 830
        // px. The height wraps the content.
        wl.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 83 / 108f);
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
    }

    /**
     * Builds the request parameters: the fixed parameters, token and posType. The sign is computed
     * over these and added last. If signing throws, the map is sent without a sign.
     */
    private HashMap<String, String> getShareParams() {
        HashMap<String, String> params = FixedParamsUtil.getInstance(mContext).getFixedParams();
        params.put("token", baseObj.appContext.getString("token"));
        params.put("posType", String.valueOf(mPostType));
        try {
            String sign = SignUtil.mapToString(mContext, params);
            params.put("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }


    /**
     * Optional listener; while it is null, share results are shown only as toasts.
     */
    private OnShareCallBack mCallBack;
    public void setOnShareCallBack(OnShareCallBack callBack) {
        mCallBack = callBack;
    }
}
