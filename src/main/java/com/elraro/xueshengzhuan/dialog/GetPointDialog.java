/*
 * Shows a task-reward dialog: a message, the points earned, a rotating ring image and one template
 * ad. Reward text comes from the constructor and can grow through setExtraTask before or after the
 * views exist. When the views are bound, initView also starts the ring animation and requests an
 * ad through TTAdSdk. The ad is stored in the inherited mTTAd and is placed into adContainer only
 * after it renders successfully.
 */
package com.elraro.xueshengzhuan.dialog;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.app.AppContext;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.Tool;

import java.util.List;

public class GetPointDialog extends BaseDialog {
    LinearLayout adContainer;
    ImageView sign_quan;

    int mPoint;
    String mMsg;
    TextView txt_Dialogmsg;
    TextView txt_dialogPoint;
    int mTaskType = 0;

    /**
     * Uses task type 0, which adds the "恭喜完成" prefix to the message.
     */
    public GetPointDialog(Context mContext, String msg, int point) {
        this(mContext, msg, point, 0);
    }

    public GetPointDialog(Context mContext, String msg, int point, int taskType) {
        super(mContext, R.style.MyDialogStyleTopIn);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        this.mContext = mContext;
        mTaskType = taskType;
        mPoint = point;
        mMsg = msg;
        // Only type 0 is prefixed; for example, "签到" becomes "恭喜完成签到". Other types show msg as
        // given.
        if (mTaskType == 0) {
            mMsg = "恭喜完成" + mMsg;
        }
        initXml(R.layout.dialog_getpoint);
    }

    @Override
    protected void setPadding(Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Stores the width in the inherited width field, which loadBanner uses to size the ad; for
        // example, a screen_width of 1080 gives 860.
        width = (int) (baseObj.appContext.getInt("screen_width") * 860f / 1080f);
        lp.width = width;
        window.setAttributes(lp);
    }

    /**
     * Merges another reward into the dialog. An empty message becomes just the new line, and
     * otherwise the line is appended after a newline. Points add up, so 100 plus 50 shows +150.
     * The null checks let this run before initView binds the views; initView then picks up the
     * merged values.
     */
    public void setExtraTask(String key, int point) {
        if (TextUtils.isEmpty(mMsg)) {
            mMsg = "恭喜完成" + key;
        } else {
            mMsg = mMsg + "\n恭喜完成" + key;
        }
        if (mPoint == 0) {
            mPoint = point;
        } else {
            mPoint += point;
        }
        if (txt_dialogPoint != null) {
            txt_dialogPoint.setText("+" + Tool.getJifen(mPoint, 2, true));
        }
        if (txt_Dialogmsg != null) {
            txt_Dialogmsg.setText(mMsg);
        }
    }

    @Override
    protected void initView(View view) {
        sign_quan = (ImageView) findViewById(R.id.sign_quan);
        adContainer = (LinearLayout) findViewById(R.id.ll_ad);
        txt_dialogPoint = (TextView) findViewById(R.id.txt_dialogPoint);
        txt_Dialogmsg = (TextView) findViewById(R.id.txt_Dialogmsg);
        // Reads mMsg and mPoint, which the constructor sets ahead of initXml.
        txt_Dialogmsg.setText(mMsg);
        txt_dialogPoint.setText("+" + Tool.getJifen(mPoint, 2, true));
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        sartAnimation();
        loadBanner();
    }

    /**
     * 旋转动画
     */
    private void sartAnimation() {
        final Animator propertyAnimator = AnimatorInflater.loadAnimator(mContext, R.animator.rotate_quanquan);
        propertyAnimator.setInterpolator(new LinearInterpolator());
        // The code sets a 3000 ms duration and a linear interpolator, so the ring turns at
        // constant speed for that time.
        propertyAnimator.setDuration(3000);
        propertyAnimator.setTarget(sign_quan);
        propertyAnimator.start();
    }

    private void loadBanner() {
        // Picks a random ad code id from AppContext.popWindowIds; an empty array would make
        // nextInt throw.
        int x = random.nextInt(AppContext.popWindowIds.length);
        String codeId = AppContext.popWindowIds[x];
        // The inherited startTime is used only to log how long rendering took.
        startTime = System.currentTimeMillis();
        MyLog.e("使用信息流id：" + codeId);
        // The ad width is the dialog width minus 24dp, in dp, and the height is 270/375 of it. For
        // example, 300dp wide asks for 216dp high.
        float expressViewWidth = DisplayUtil.px2dip(width - DisplayUtil.dp2px(24));//减去24dp宽
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(mContext);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量
                .setExpressViewAcceptedSize(expressViewWidth, (int) (270 * expressViewWidth / 375))//期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                MyLog.e("穿山甲showBannerVideo onError : " + code + ", " + message);
                // On a load error any previously shown ad is cleared.
                adContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // No ad returned means nothing is shown and no listeners are attached.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // The dislike callback below casts mContext to Activity, so this dialog needs an
                // Activity context.
                mTTAd = ads.get(0);
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // A render failure is only logged, and the container is left unchanged.
                        MyLog.e("穿山甲bannerVideoAd render fail:" + (System.currentTimeMillis() - startTime));
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        MyLog.e("穿山甲bannerVideoAd render suc:" + (System.currentTimeMillis() - startTime));
                        // Replaces any earlier ad view and makes the container visible.
                        adContainer.removeAllViews();
                        adContainer.addView(view);
                        if (adContainer.getVisibility() != View.VISIBLE) {
                            adContainer.setVisibility(View.VISIBLE);
                        }
                    }
                });
                //设置dislike弹窗
                mTTAd.setDislikeCallback((Activity) mContext, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        // Removes the ad after the user picks a dislike reason.
                        adContainer.removeAllViews();//用户选择不喜欢原因后，移除广告展示
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                // Called after both listeners are attached, so the render result reaches them.
                mTTAd.render();//调用render开始渲染广告
            }
        });
    }
}
