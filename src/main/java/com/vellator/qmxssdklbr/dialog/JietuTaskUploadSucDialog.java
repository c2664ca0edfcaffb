/*
 * Dialog telling the user that a task will be reviewed within a given time and passed
 * automatically once it runs out, with the time shown in green. The duration, in seconds, is
 * turned into whole hours or minutes. Mode 1 swaps in a different header image and button area.
 * Both buttons only close the dialog, and configureWindow sets the window to about 74% of the
 * screen width and centers it.
 */
package com.vellator.qmxssdklbr.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellator.qmxssdklbr.R;
import com.vellator.qmxssdklbr.util.DisplayUtil;

public class JietuTaskUploadSucDialog extends BaseDialog {

    public ImageView topImage;
    public int duration;
    public View bodyLayout;
    public int mode;

    public JietuTaskUploadSucDialog(Context context, int duration) {
        super(context, R.style.MyDialogStyleMiddle);

        setCancelable(true);
        // duration and mode must be set before setContentLayout, since it calls initViews right
        // away and that reads both.
        this.duration = duration;
        setCanceledOnTouchOutside(false);
        this.context = context;

        setContentLayout(R.layout.qmsdk_dialog_upload_jietutask_suc);
    }

    public JietuTaskUploadSucDialog(Context context, int duration, int mode) {
        super(context, R.style.MyDialogStyleMiddle);

        setCancelable(true);
        this.duration = duration;
        this.mode = mode;
        setCanceledOnTouchOutside(false);
        this.context = context;

        setContentLayout(R.layout.qmsdk_dialog_upload_jietutask_suc);
    }

    @Override
    public void initViews(View layout) {
        bodyLayout = findViewById(R.id.ll_body);
        topImage = findViewById(R.id.img_top);
        String da = "";
        // Integer division truncates: 7200 s gives 2 hours, 5400 s gives 1 hour, 1800 s gives 30
        // minutes, and under 60 s gives 0 minutes.
        if (duration >= 60 * 60) {
            da = String.valueOf(duration / 3600) + "小时";
        } else {
            da = String.valueOf(duration / 60) + "分钟";
        }
        TextView textView = findViewById(R.id.tv_message);
        textView.setText("任务最晚将在");
        SpannableString spannableString = new SpannableString(da);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1cad38")), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(spannableString);
        textView.append("内审核\n超时将自动通过~");
        View tv_goon = findViewById(R.id.tv_goon);
        View shadowLayout = findViewById(R.id.shadowLayout);
        tv_goon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_post_rightnow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_goon.setVisibility(View.VISIBLE);
        shadowLayout.setVisibility(View.GONE);
        // Mode 1 hides tv_goon and shows shadowLayout instead. Any other mode, including 0 from
        // the two-argument constructor, keeps the defaults set just above.
        if (mode == 1) {
            topImage.setImageResource(R.mipmap.qmsdk_post_suc_tip_tqb);
            // The params objects are edited in place. They are read when the views are first laid
            // out, which comes after this constructor-time call.
            ViewGroup.LayoutParams topLayoutParams = topImage.getLayoutParams();
            topLayoutParams.height = DisplayUtil.dpToPx(78);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bodyLayout.getLayoutParams();
            layoutParams.topMargin = DisplayUtil.dpToPx(39);
            tv_goon.setVisibility(View.GONE);
            shadowLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void configureWindow(Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The factors reduce to 80/108 of the screen width, about 74%, e.g. 1080 px gives 800.
        // This runs after the base's 75% width and replaces it.
        lp.width = (int) ((float) (80 * 108 / 108) * getContext().getResources().getDisplayMetrics().widthPixels / (float) (108 * 100 / 100));
        lp.height = -2;
        window.setAttributes(lp);
    }
}
