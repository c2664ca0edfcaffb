/*
 * Base for the SDK's dialogs: a subclass constructor calls setContentLayout, which inflates the
 * layout once, sizes the window, lets configureWindow adjust it and then calls initViews. show is
 * skipped while the host activity is finishing. dismiss hides the keyboard and, unless the dialog
 * is already hidden over a finishing activity, closes the window and clears pending messages. A
 * countdown runs through MyHander, which reposts message 1 each second and reports progress to
 * countdownCallback.
 */
package com.vellator.qmxssdklbr.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.vellator.qmxssdklbr.QmSDKBaseActivity;
import com.vellator.qmxssdklbr.util.SoftInputUtil;

import java.util.Random;

public abstract class BaseDialog extends Dialog {

    public Context context;
    /**
     * The same context, under the name ScanExamplesDialog uses; it sets it itself.
     */
    public Context mContext;
    public QmSDKBaseActivity activity;
    public View contentView;
    public MyHander handler;
    public int state = 0;
    public int countdownSeconds = 3;
    public SureCallback sureCallback;
    public CountdownCallback countdownCallback;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        new Random();
        this.context = context;
        // The context must be a QmSDKBaseActivity; any other context makes this cast throw
        // ClassCastException during construction.
        activity = (QmSDKBaseActivity) context;
        initDialog();
    }

    public final void initDialog() {
        String tag = getClass().getSimpleName();

        setCanceledOnTouchOutside(false);
        // 监听返回键
        setCancelable(true);
    }

    @Override
    public void dismiss() {
        SoftInputUtil.getInstance().inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        // A dialog that is not showing over a finishing activity is left alone. Otherwise the
        // window is dismissed and then every pending handler message is dropped, which stops a
        // running countdown.
        if (!isShowing() && context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        super.dismiss();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void show() {
        // Showing a dialog over an activity that is finishing can fail because its window token is
        // going away, so the call is silently ignored.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        super.show();
    }

    /**
     * 读取的层
     */
    public void setContentLayout(int layoutId) {
        //判断是否已经设置过内容布局
        if (contentView != null) {
            return;
        }
        //读取布局
        View view = View.inflate(context, layoutId, null);
        contentView = view;
        //设置布局
        setContentView(view);
        if (contentView == null) {
            contentView = view;
        }
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams dialogParams = window.getAttributes();
            // Width is 75% of the screen width, e.g. 1080 px gives 810; height -2 is WRAP_CONTENT.
            // configureWindow runs afterwards and may override both.
            dialogParams.width = (int) ((float) 75 * getContext().getResources().getDisplayMetrics().widthPixels / (float) 100);
            dialogParams.height = -2;
            window.setAttributes(dialogParams);
            configureWindow(window);
        }

        // This runs inside the subclass constructor, so any field initViews reads must be assigned
        // before setContentLayout is called.
        initViews(view);
    }

    public void configureWindow(Window window) {
    }

    public void setSureCallback(SureCallback sureCallback) {
        this.sureCallback = sureCallback;
    }

    public abstract void initViews(View layout);

    public class MyHander extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the dialog is not showing when a tick arrives, nothing is reposted and the
            // countdown stops for good.
            if (!isShowing()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    countdownSeconds--;
                    // Starting at 3, messages report 2 and 1 a second apart, and the third
                    // finishes the countdown and makes the dialog cancelable again.
                    if (countdownSeconds <= 0) {
                        setCancelable(true);
                        if (countdownCallback != null) {
                            countdownCallback.onCountdownFinished();
                        }
                    } else {
                        if (countdownCallback != null) {
                            countdownCallback.onCountdownTick(countdownSeconds);
                        }
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
            }
        }
    }

    public interface CountdownCallback {
        void onCountdownTick(int second);

        void onCountdownFinished();
    }

    public interface SureCallback {
        void onSure(int action, Bundle bundle);
    }
}
