/*
 * Base for the app's dialogs. A subclass either inflates a layout through initXml or passes a view
 * to setView, which sets it as content, creates the shared BaseObj helper, sizes the window and
 * then calls the subclass's initView. An optional countdown runs on MyHander, ticking once a
 * second. At zero it makes the dialog cancelable, swaps the countdown label for a close icon and
 * reports to the SureCallback. show and dismiss add guards around the platform calls, and dismiss
 * clears pending countdown messages.
 */
package com.elraro.xueshengzhuan.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.elraro.xueshengzhuan.BaseObj;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.SoftInputUtil;

import java.util.Random;

public abstract class BaseDialog extends Dialog {
    public TTAdNative mTTAdNative;
    public Random random = new Random();
    public TTNativeExpressAd mTTAd;
    /**
     * 获取窗口view
     */
    protected View mView;
    /**
     * Receiver of results; the countdown reports position 2 with null data when it reaches zero.
     */
    protected SureCallback mSureCallback;
    /**倒计时**/
    protected TextView tv_countdown;
    protected ImageView ivClosePopuWindow;
    /**倒计时秒数，窗口宽,高*/
    protected int COINT_DOWN = 3, width = 0, height = 0;
    /**进入启动的时间**/
    public long startTime = 0;

    /**
     * Not created in this class; when it is set, it drives the countdown and dismiss removes all
     * of its messages.
     */
    protected MyHander myHander;
    protected Context mContext;
    protected BaseObj baseObj;

    /**
     * Main constructor; it only stores the context, and the content view is attached later through
     * initXml or setView.
     */
    public BaseDialog(Context context, int defStyleRes) {
        super(context, defStyleRes);
        mContext = context;
    }

    public void setSureCallback(SureCallback mSureCallback) {
        this.mSureCallback = mSureCallback;
    }

    public BaseDialog(final Context context) {
        this(context, R.style.MyDialogStyleBottom);
    }

    /**
     * windows 类型对话框的xml方式加载
     *
     * @param layoutRes
     */
    public void initXml(int layoutRes) {
        // Inflation happens at most once: a second call, or a call after setView, leaves the
        // existing view in place.
        if (mView != null)
            return;
        mView = View.inflate(mContext, layoutRes, null);
        setView(mView);
    }

    public void setView(View view) {
        setContentView(view);
        // Created before initView so subclasses can already use it there, as BindWXDialog does for
        // toasts and stored values.
        baseObj = new BaseObj(mContext);
        // Keeps a view set earlier by initXml; only a direct call with no prior view records the
        // given one.
        if (mView == null) {
            mView = view;
        }
        // Window sizing runs before initView, and a subclass's override of setPadding is applied
        // in this step.
        setDialogAttributes();
        initView(view);
    }

    /**
     * 对话框的属性
     */
    private void setDialogAttributes() {
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            // Records the screen width in pixels for subclasses; height stays 0 here.
            width = this.getContext().getResources().getDisplayMetrics().widthPixels;
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            setPadding(dialogWindow);
        }
    }

    /**
     * Default inset of 25dp left and right on the decor view, so the full-width window keeps a
     * margin at each side. Subclasses override this to size the window instead.
     */
    protected void setPadding(Window dialogWindow) {
        int padding = DisplayUtil.dp2px(25);
        dialogWindow.getDecorView().setPadding(padding, 0, padding, 0);
    }

    /**
     * 初始化view
     */
    protected abstract void initView(View view);

    public class MyHander extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // What 1 is the only tick message. Starting from 3, three ticks one second apart show
            // "2秒", then "1秒", then end the countdown.
            switch (msg.what) {
                case 1:
                    COINT_DOWN--;
                    // At zero the dialog becomes cancelable; the close icon and the callback are
                    // reached only when a countdown label exists.
                    if (COINT_DOWN <= 0) {
                        setCancelable(true);
                        if (tv_countdown != null) {
                            tv_countdown.setVisibility(View.GONE);
                            if (ivClosePopuWindow != null) {
                                ivClosePopuWindow.setVisibility(View.VISIBLE);
                            }
                            if (mSureCallback != null) {
                                mSureCallback.sure(2, null);
                            }
                        }
                    } else {
                        if (tv_countdown != null) {
                            tv_countdown.setText(COINT_DOWN + "秒");
                            // The next tick is scheduled only while a label exists, so the chain
                            // of delayed messages depends on tv_countdown.
                            myHander.sendEmptyMessageDelayed(1, 1000);
                        }
                    }
                    break;

            }
        }
    }

    private boolean dontShowOrCancel() {
        // True with no context or a finishing Activity. A dialog window cannot be attached to a
        // finishing Activity, so show does nothing then.
        return mContext == null || (mContext instanceof Activity) && ((Activity) mContext).isFinishing();
    }

    @Override
    public void show() {
        if (dontShowOrCancel())
            return;
        super.show();
    }

    @Override
    public void dismiss() {
        // Hides the keyboard using the dialog's window token before the window goes away.
        SoftInputUtil.getInstanse().hideSoftInput(getWindow().getDecorView().getWindowToken(), 0);
        if (mContext == null)
            return;
        super.dismiss();
        // Drops queued ticks so the countdown cannot update views or call back after dismissal.
        if (myHander != null) {
            myHander.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Single callback for dialog outcomes: position tells which outcome happened, and data carries
     * optional extras.
     */
    public interface SureCallback {
        void sure(int position, Bundle data);
    }
}
