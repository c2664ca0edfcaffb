/*
 * Shows a coin-reward popup with the awarded amount, a rotating ring image, a countdown label and
 * a native express ad below the body. The constructors store the type, the amount and whether a
 * second claim is offered, and initView reads them to choose the action button's label. The action
 * button either dismisses the dialog or reports code 1 to the sure callback so the caller can act.
 * Once the caller invokes setWatchButton, the same button only dismisses. The first message to the
 * base class handler is posted one second after the view is built.
 */
package com.elraro.xueshengzhuan.dialog;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.app.AppContext;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.DrawableUtil;
import com.elraro.xueshengzhuan.util.MyLog;

import java.util.List;

public class GoldenRecriveDialog extends BaseDialog {
    TextView tvCountMoney;
    TextView tv_btntext;
    View tv_watch_videoad;
    private int mType;
    private int gloden;
    private boolean needLookAgain;
    private boolean giveDouble;
    public static final int TYPE_TASKVIDEO = 2;
    public static final int TYPE_TASKKLDD = 3;
    ViewGroup ll_ad_parent;
    ViewGroup adContainer;
    ImageView img_video;
    ImageView sign_quan;

    /**
     * Uses type 0, which matches neither TYPE_TASKVIDEO nor TYPE_TASKKLDD, so the button keeps the
     * doubling label and the video icon.
     */
    public GoldenRecriveDialog(Context context, int gloden) {
        this(context, 0, gloden);
    }

    public GoldenRecriveDialog(Context context, int type, int gloden) {
        this(context, type, gloden, true);
    }

    /**
     * The handler and fields are set before the layout is inflated because initView uses myHander,
     * mType, gloden and needLookAgain.
     */
    public GoldenRecriveDialog(Context context, int type, int gloden, boolean needLookAgain) {
        super(context, R.style.MyDialogStyleTopIn);
        myHander = new BaseDialog.MyHander();
        mType = type;
        this.gloden = gloden;
        this.needLookAgain = needLookAgain;
        initXml(R.layout.dialog_receiver_gold);
    }

    /**
     * Puts the dialog into its final state: giveDouble makes the action button dismiss only, the
     * video icon is hidden and the shown amount is replaced. The null checks let it run before the
     * views exist, but then only giveDouble is set, because gloden is assigned only inside the
     * tvCountMoney branch.
     */
    public void setWatchButton(int gloden) {
        giveDouble = true;
        if (tv_btntext != null) {
            img_video.setVisibility(View.GONE);
            tv_btntext.setText("收下奖励");
        }
        if (tvCountMoney != null) {
            this.gloden = gloden;
            tvCountMoney.setText(String.valueOf(this.gloden));
        }
    }

    @Override
    protected void setPadding(Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        // 此处可以设置dialog显示的位置
        lp.gravity = Gravity.CENTER;
        // 获取屏幕的宽度
        width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 900 / 1080f);
        lp.width = width; // 宽高可设置具体大小
        window.setAttributes(lp);
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.ll_body).setBackgroundDrawable(DrawableUtil.getGradientDrawable(mContext, 10f, -12761006, 0, 0));
        sign_quan = (ImageView) view.findViewById(R.id.sign_quan);
        ivClosePopuWindow = (ImageView) view.findViewById(R.id.ivClosePopuWindow);
        img_video = (ImageView) view.findViewById(R.id.img_video);
        tv_btntext = (TextView) view.findViewById(R.id.tv_btntext);
        tv_watch_videoad = view.findViewById(R.id.tv_watch_videoad);
        tvCountMoney = (TextView) view.findViewById(R.id.tvCountMoney);
        tv_countdown = (TextView) view.findViewById(R.id.tv_countdown);
        tv_countdown.setBackgroundDrawable(DrawableUtil.getGradientDrawable(mContext, 20f, 0xffafafaf, 0, 0));
        tv_countdown.setText(COINT_DOWN + "秒");
        tvCountMoney.setText(String.valueOf(gloden));
        ivClosePopuWindow.setOnClickListener(view1 -> GoldenRecriveDialog.this.dismiss());
        tv_watch_videoad.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After setWatchButton the reward has already been granted, so the button just
                // closes.
                if (GoldenRecriveDialog.this.giveDouble) {
                    GoldenRecriveDialog.this.dismiss();
                    return;
                }
                // With needLookAgain the caller gets code 1 and a null bundle and the dialog stays
                // open, leaving the next step and any setWatchButton call to the caller.
                if (GoldenRecriveDialog.this.needLookAgain) {
                    if (GoldenRecriveDialog.this.mSureCallback != null) {
                        GoldenRecriveDialog.this.mSureCallback.sure(1, null);
                    }
                } else {
                    GoldenRecriveDialog.this.dismiss();
                }
            }
        });
        // The close icon is hidden and setCancelable(false) below blocks back presses, so in this
        // method only the action button leads to dismiss.
        tv_countdown.setVisibility(View.VISIBLE);
        ivClosePopuWindow.setVisibility(View.GONE);
        ll_ad_parent = (ViewGroup) findViewById(R.id.ll_ad_parent);
        adContainer = (ViewGroup) findViewById(R.id.ll_ad);

        sartAnimation();
        // The default label offers doubling with the video icon. TYPE_TASKVIDEO offers another
        // claim unless needLookAgain is false. TYPE_TASKKLDD forces needLookAgain off, so its
        // button only dismisses.
        img_video.setVisibility(View.VISIBLE);
        tv_btntext.setText("金币翻倍");
        if (mType == TYPE_TASKVIDEO) {
            img_video.setVisibility(View.GONE);
            tv_btntext.setText("再领一次");
            if (!needLookAgain) tv_btntext.setText("收下奖励");
        } else if (mType == TYPE_TASKKLDD) {
            needLookAgain = false;
            img_video.setVisibility(View.GONE);
            tv_btntext.setText("收下奖励");
        }
        setCancelable(false);

        myHander.sendEmptyMessageDelayed(1, 1000);
        loadBanner();
    }

    public void setMyglod(int glod) {
    }

    private void sartAnimation() {
        Animator anim = AnimatorInflater.loadAnimator(mContext, R.animator.rotate_quanquan);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(3000);
        anim.setTarget(sign_quan);
        anim.start();
    }

    private void loadBanner() {
        // Picks one ad slot id uniformly at random from AppContext.popWindowIds. An empty array
        // makes nextInt throw.
        String rewardVideoPosId = AppContext.popWindowIds[random.nextInt(AppContext.popWindowIds.length)];
        startTime = System.currentTimeMillis();
        MyLog.e("使用信息流id：" + rewardVideoPosId);
        // The ad width is the dialog width minus 14 dp, expressed in dp. The height keeps a
        // 375:270 ratio and is truncated, e.g. 286 dp wide gives 270*286/375 = 205.92, stored as
        // 205.
        float expressWidth = DisplayUtil.px2dip(width - DisplayUtil.dp2px(14));
        float expressHeight = (int) (270 * expressWidth / 375f);
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(mContext);
        AdSlot mAdSlot = new AdSlot.Builder()
                .setCodeId(rewardVideoPosId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressWidth, expressHeight)
                .setImageAcceptedSize(640, 320)
                .build();
        mTTAdNative.loadNativeExpressAd(mAdSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // On load failure the ad area is cleared and hidden, so only the reward body
                // remains.
                MyLog.e("穿山甲showBannerVideo onError : " + code + ", " + message);
                adContainer.removeAllViews();
                ll_ad_parent.setVisibility(View.GONE);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null result leaves the ad area unchanged.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        MyLog.e("穿山甲bannerVideoAd render fail:" + (System.currentTimeMillis() - startTime));
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        MyLog.e("穿山甲bannerVideoAd render suc:" + (System.currentTimeMillis() - startTime));
                        //返回view的宽高 单位 dp
                        adContainer.removeAllViews();
                        adContainer.addView(view);
                        if (ll_ad_parent.getVisibility() != View.VISIBLE)
                            ll_ad_parent.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }
                });
                // The cast requires the dialog's context to be an Activity. Choosing a dislike
                // reason removes the ad the same way a load error does.
                mTTAd.setDislikeCallback((Activity) mContext, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        adContainer.removeAllViews();
                        ll_ad_parent.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                // The ad view is attached only in onRenderSuccess after this call.
                mTTAd.render();//调用render开始渲染广告
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
