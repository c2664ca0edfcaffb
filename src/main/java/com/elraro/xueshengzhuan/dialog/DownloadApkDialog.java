/*
 * Shows APK download progress in a centred dialog whose width setPadding sets to 70/108 of the
 * screen width. initView derives the progress track width from that width. setProgressBar then
 * moves the bar, the percentage text and the logo's left margin together, so the logo slides along
 * with the progress. The close icon only dismisses the dialog.
 */
package com.elraro.xueshengzhuan.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.util.DisplayUtil;

public class DownloadApkDialog extends BaseDialog {
    ProgressBar progressBar;
    TextView tv_down_pro;
    ImageView img_logo;
    LinearLayout.LayoutParams params_logo;
    int progressbarWidth = 0;

    public DownloadApkDialog(Context mContext) {
        super(mContext, R.style.MyDialogStyleMiddle);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        this.mContext = mContext;
        initXml(R.layout.dialog_download_pro);
    }

    @Override
    protected void initView(View view) {
        // Depends on width having been assigned by setPadding. For example, a 700px dialog with
        // 56dp equal to 112px gives a 588px track.
        progressbarWidth = width - DisplayUtil.dp2px(56);//56dp左右各28
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tv_down_pro = (TextView) findViewById(R.id.tv_down_pro);
        img_logo = (ImageView) findViewById(R.id.img_logo);
        params_logo = (LinearLayout.LayoutParams)img_logo.getLayoutParams();
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setProgressBar(int progress){
        // progressBar stays null until initView has bound the views, so progress sent earlier is
        // dropped.
        if(progressBar!=null){
            progressBar.setProgress(progress);
            tv_down_pro.setText("正在下载："+progress+"%");
            // Turns the percentage into a pixel offset along the track. For example, 50% of a
            // 588px track gives 294px, and 18dp is then added as the logo's starting inset.
            int progressRange = (int)(progressbarWidth*progress*1.0f/100);
            params_logo.leftMargin = progressRange + DisplayUtil.dp2px(18);
        }
    }

    @Override
    protected void setPadding(Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Sets the width to 70/108 of the screen; for example, a 1080px screen gives 700px. It is
        // stored in width for initView to use.
        width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 70f / 108f);
        lp.width = width;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
}
