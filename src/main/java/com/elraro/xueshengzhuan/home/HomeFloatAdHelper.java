/*
 * Shows a draggable floating view on the home screen and drives its countdown text and pulsing
 * animation. showAd makes the view visible and calls initTuiaFloatView, which sizes and places the
 * view near the bottom-right corner. It also wires a click that opens MeiRiHongBaoActivity and a
 * touch listener that repositions the view, then creates the MeiriHHelper and starts reSetHbState.
 * Screen sizes and the dragged position are read from values kept in baseObj.appContext.
 */
package com.elraro.xueshengzhuan.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elraro.xueshengzhuan.BaseObj;
import com.elraro.xueshengzhuan.MeiRiHongBaoActivity;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.entity.User;
import com.elraro.xueshengzhuan.listener.CustomTouchListener;
import com.elraro.xueshengzhuan.listener.MeirihbCallback;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.MeiriHHelper;

public class HomeFloatAdHelper {
    private MeiriHHelper meiriHHelper;
    BaseObj baseObj;
    /**
     * Pixel sizes filled by initTuiaFloatView; screenWidth and bodyHeight are the bounds handed to
     * CustomTouchListener.
     */
    private int floatViewWidth, floatViewHeight, screenWidth, bodyHeight;
    private View floatTuiaAd;
    private ImageView selfFloatAnim;
    private TextView tv_selffloat_time;
    private Context mContext;
    private String home_small_type;

    public HomeFloatAdHelper(Context context, View floatTuiaAd, ImageView selfFloatAnim, TextView tv_selffloat_time){
        this.mContext = context;
        this.baseObj = new BaseObj(context);
        this.floatTuiaAd = floatTuiaAd;
        this.selfFloatAnim = selfFloatAnim;
        this.tv_selffloat_time = tv_selffloat_time;
    }
    public void pause(){
    }
    public void showAd(){
        User mUser =baseObj.appContext.getUser_2();
        home_small_type = "0";
        if(mUser.getRegDate() - (System.currentTimeMillis() - baseObj.appContext.getLong("shijiancha")) > 24*60*60*1000*3){
                home_small_type = "0";
            }
        if ("0".equals(home_small_type)){
            floatTuiaAd.setVisibility(View.VISIBLE);
            initTuiaFloatView();
        }
    }

    private void initTuiaFloatView() {
        floatViewWidth = DisplayUtil.dp2px(56);
        floatViewHeight = DisplayUtil.dp2px(63);
        screenWidth = baseObj.appContext.getInt("screen_width");
        // The usable height is the screen height less the status bar and a 55dp band.
        bodyHeight =  baseObj.appContext.getInt("screen_height")-DisplayUtil.dp2px(55)-baseObj.appContext.getInt("statusbar_height");
        floatTuiaAd.setClickable(true);
        floatTuiaAd.setFocusable(true);
        floatTuiaAd.requestFocus();
        RelativeLayout.LayoutParams zuanshiLayoutParams = new RelativeLayout.LayoutParams(floatViewWidth, floatViewHeight);
        // Starts 16dp in from the right edge; for example, with a 1080px screen, if dp2px gives
        // 168 for 56 and 48 for 16, leftMargin is 1080 - 168 - 48 = 864.
        zuanshiLayoutParams.leftMargin = baseObj.appContext.getInt("screen_width") - floatViewWidth - DisplayUtil.dp2px(16);
        // Puts the view's bottom edge 126dp plus the status bar height above the screen height.
        zuanshiLayoutParams.topMargin = baseObj.appContext.getInt("screen_height") - floatViewHeight - DisplayUtil.dp2px(126)-baseObj.appContext.getInt("statusbar_height");
        floatTuiaAd.setLayoutParams(zuanshiLayoutParams);
        floatTuiaAd.setOnClickListener(view1 -> {
            mContext.startActivity(new Intent(mContext, MeiRiHongBaoActivity.class));
        });
        floatTuiaAd.setOnTouchListener(new CustomTouchListener(mContext, screenWidth, bodyHeight,(view, motionEvent) -> {
           setHongbaoLocation();
        }));
        meiriHHelper = new MeiriHHelper(mContext);
        reSetHbState();
    }
    /**
     * 每日抢红包计时倒计时
     */
    public void reSetHbState() {
        // The countdown sets text and loads animations, so it only runs for an Activity context
        // that is not finishing.
        if (mContext == null
                || !(mContext instanceof Activity)
                || ((Activity) mContext).isFinishing()) {
            return;
        }
        // The helper is null until initTuiaFloatView has run, so calls made before showAd return
        // here and start no countdown.
        if (meiriHHelper == null) {
            return;
        }
        meiriHHelper.qiangHongBaoDaoJiShi(new MeirihbCallback() {
            @Override
            public void setTime(String time) {
                tv_selffloat_time.setText(time);
            }

            @Override
            public void setState(boolean state) {
                // true starts a 200ms scale animation on selfFloatAnim; false stops any animation
                // running on it.
                if (state) {
                    Animation zoomInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.scale_large_small);//加载动画文件
                    zoomInAnimation.setDuration(200);
                    selfFloatAnim.startAnimation(zoomInAnimation);
                } else {
                    selfFloatAnim.clearAnimation();
                }
            }
        });
    }
    private void setHongbaoLocation() {
         int lastx = baseObj.appContext.getInt("lastx");
         int lasty = baseObj.appContext.getInt("lasty");

        // A zero in either stored coordinate leaves the current margins unchanged.
        if (lastx !=0 && lasty !=0){
            RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams)floatTuiaAd.getLayoutParams();
            mParams.leftMargin = lastx;
            mParams.topMargin = lasty;
            floatTuiaAd.setLayoutParams(mParams);
        }
    }
}
