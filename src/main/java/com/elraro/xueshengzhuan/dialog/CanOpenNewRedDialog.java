/*
 * Shows a new-user red-packet dialog whose open button first checks the stored user. With a
 * callback set, it hands off to the callback and closes when there is no openId (code 2). It does
 * the same with code 3 when any step of the packet data has a positive status and no mobile number
 * is stored. Otherwise the button spins, and when the animation ends a signed POST to
 * /api/newer/pick claims the packet. A valid JSON reply closes the dialog and opens
 * NewRedOpenResultActivity with the raw reply. The dialog size set in setPadding drives the
 * button's size and position.
 */
package com.elraro.xueshengzhuan.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elraro.xueshengzhuan.NewRedOpenResultActivity;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.bean.NewRedpacketData;
import com.elraro.xueshengzhuan.entity.Rotate3dAnimation;
import com.elraro.xueshengzhuan.entity.User;
import com.elraro.xueshengzhuan.util.FixedParamsUtil;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.elraro.xueshengzhuan.util.netUtil.SignUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CanOpenNewRedDialog extends BaseDialog {
    private NewRedpacketData newRedpacketData ;
    ImageView img_open;
    TextView  tv_tag;

    /**
     * Leaves newRedpacketData and mSureCallback null, so a tap skips the status check and the
     * callback hand-offs and always goes to the spin.
     */
    public CanOpenNewRedDialog(Context mContext) {
        super(mContext, R.style.MyDialogStyleMiddleBounce);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.mContext = mContext;
        initXml(R.layout.dialog_canopennewred);
    }

    public CanOpenNewRedDialog(Context mContext, NewRedpacketData newRedpacketData, SureCallback sureCallback) {
        super(mContext, R.style.MyDialogStyleMiddleBounce);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.newRedpacketData = newRedpacketData;
        this.mContext = mContext;
        this.mSureCallback = sureCallback;
        initXml(R.layout.dialog_canopennewred);
    }

    @Override
    protected void initView(View contentView) {
        img_open = (ImageView) findViewById(R.id.img_open);
        tv_tag = (TextView) findViewById(R.id.tv_tag);
        // Sizes the button from the width and height that setPadding assigns. With a 1080 px
        // screen the dialog is 715 x 877, giving a 224 px square button 172 px above the bottom
        // edge.
        int w1 =(int) (224 * width / 715f);
        int h1 = w1;
        int margin_bottom = (int) (173 * height / 879f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w1, h1);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.bottomMargin = margin_bottom;
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        img_open.setLayoutParams(params);
        img_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = baseObj.appContext.getUser_2();
                // The callback hand-off returns only when mSureCallback is set. Without one, the
                // tap falls through to the spin and the request.
                if (Tool.isEmpty(user.getOpenId())) {
                    if (mSureCallback != null) {
                        mSureCallback.sure(2, null);
                        dismiss();
                        return;
                    }
                } else {
                    // The mobile-number check applies only when packet data exists and at least
                    // one of its three steps has a status above zero.
                    if (newRedpacketData != null
                        && (newRedpacketData.getOneStepInfo().getStatus() > 0
                                || newRedpacketData.getTwoStepInfo().getStatus() > 0
                                || newRedpacketData.getThreeStepInfo().getStatus() > 0)) {
                        if (Tool.isEmptyNull(user.getMobile())) {
                            if (mSureCallback != null) {
                                mSureCallback.sure(3, null);
                                dismiss();
                                return;
                            }
                        }
                    }
                }
                doRotate3DAniamtion();
            }
        });

    }


    /**
     * Blocks repeated taps while the spin and the request are running. It is cleared on success,
     * onFail or onNetError, so a later tap can try again.
     */
    private boolean doAnimation = false;

    private void doRotate3DAniamtion() {
        if (doAnimation)
            return;
        doAnimation = true;
        // The view's centre is used as the pivot, so the size must already be laid out for the
        // spin to be centred.
        float midX = img_open.getWidth() / 2.0f;
        float midY = img_open.getHeight() / 2.0f;
        Rotate3dAnimation rotate3dAnimation = new Rotate3dAnimation(0, 1080, midX, midY, 0, true);
        rotate3dAnimation.setDuration(1200);
        rotate3dAnimation.setFillAfter(true);
        rotate3dAnimation.setInterpolator(new LinearInterpolator());
        rotate3dAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The claim request is sent only after the spin finishes, so the 1200 ms animation
                // always comes before the network call.
                openHB();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        img_open.startAnimation(rotate3dAnimation);

    }

    //新人
    private void openHB() {
        // Copies the fixed parameters into a new map, adds the token and then signs. If signing
        // throws, the request goes out without a sign.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.putAll(FixedParamsUtil.getInstance(mContext).getFixedParams());

        hashMap.put("token", baseObj.appContext.getString("token"));
        String sign = null;
        try {
            sign = SignUtil.mapToString(mContext.getApplicationContext(), hashMap);
            hashMap.put("sign", sign);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        NetRequestUtil.getInstance(mContext).post(1, "/api/newer/pick", hashMap, new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                MyLog.e("GET_VERIFY_CODE>>", result);
                doAnimation = false;
                JSONObject jo = null;
                try {
                    jo = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Invalid JSON leaves the dialog open with the button usable again, and the result
                // screen is not started.
                if (jo != null) {
                    dismiss();
                    mContext.startActivity(new Intent(mContext, NewRedOpenResultActivity.class).putExtra("result", result));
                }
            }

            @Override
            public void onFail(int errno, String errMsg) {
                doAnimation = false;

            }

            @Override
            public void onNetError(String errMsg) {
                doAnimation = false;

            }
        });


    }

    @Override
    protected void setPadding(Window window) {
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        // The dialog is 715/1080 of the screen width, and the height is width * 879 / 716. E.g.
        // 1080 px gives 715 and then 715 * 879 / 716 = 877.
        width = (int) (715 * getContext().getResources().getDisplayMetrics().widthPixels / 1080f);
        height = width * 879 / 716;
        wl.width = width;
        wl.height = height;
        window.setAttributes(wl);
    }
}
