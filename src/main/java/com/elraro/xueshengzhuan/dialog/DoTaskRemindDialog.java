/*
 * A centered loading dialog with two layouts selected by type. In onCreate, type 1 uses
 * loading_dialog at 100×100 dp. Type 2, the default, uses loading_dialog2 at 170×100 dp and spins
 * its loading image. The hint text is then set from the constructor argument or "加载中...".
 */
package com.elraro.xueshengzhuan.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.util.DisplayUtil;

/**
 * Loading dialog
 */
public class DoTaskRemindDialog extends BaseDialog {

    private static final Object LOADING_LOCK = new Object();
    private Object loadingHolder;
    private int widthDp = 100;
    private int heightDp = 100;
    private String mLoadingText = "加载中...";
    /**
     * The single-argument constructor keeps type 2, so it shows the wider layout with the spinner.
     */
    int mType = 2;

    public DoTaskRemindDialog(Context context) {
        super(context, R.style.LoadingDialog);
    }

    public DoTaskRemindDialog(Context context, String loadingText) {
        this(context, 2, loadingText);
    }

    public DoTaskRemindDialog(Context context, int type, String loadingText) {
        // The field assignments below run after the base constructor returns and before onCreate,
        // so onCreate sees the chosen type and text.
        this(context);
        mLoadingText = loadingText;
        mType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mType == 1) {
            setContentView(R.layout.loading_dialog);
            widthDp = 100;
            heightDp = 100;
        } else if (mType == 2) {
            setContentView(R.layout.loading_dialog2);
            // Only this layout binds imgLoading, so the rotation below runs for type 2 only.
            imgLoading = findViewById(R.id.imgLoading);
            widthDp = 170;
            heightDp = 100;
        }


        // set window params
        Window window = getWindow();
        // If there is no window, the method returns early, so neither the size, the text nor the
        // animation is applied.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lpWindow = window.getAttributes();
        lpWindow.gravity = Gravity.CENTER;
        lpWindow.width = DisplayUtil.dp2px(widthDp);
        lpWindow.height = DisplayUtil.dp2px(heightDp);
        window.setAttributes(lpWindow);

        //set message
        if (mLoadingText != null) {
            TextView tvLoading = findViewById(R.id.dialog_loading_hint);
            tvLoading.setText(mLoadingText);
        }

        if (imgLoading != null) {
            // Rotates the image around its center from 0 to 359 degrees. Stopping at 359 avoids a
            // repeated frame at 360/0 when the loop restarts.
            RotateAnimation animation = new RotateAnimation(
                    0f, 359f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            // Each turn takes 600 ms at constant speed and repeats until the view is detached.
            animation.setDuration(600);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setInterpolator(new LinearInterpolator());
            animation.setFillAfter(true);
            imgLoading.startAnimation(animation);
        }
    }

    ImageView imgLoading;

    /**
     * Left empty because onCreate sets the content view directly.
     */
    @Override
    protected void initView(View view) {

    }
}
