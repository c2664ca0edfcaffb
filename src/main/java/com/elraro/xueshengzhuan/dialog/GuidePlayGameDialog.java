/*
 * Shows a guide image with a pulsing button and a close icon. The button closes the dialog and
 * opens MiniGamesActivity. setPadding sets the shared width field to 233/360 of the screen, and
 * initView sizes the image from that field.
 */
package com.elraro.xueshengzhuan.dialog;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elraro.xueshengzhuan.MiniGamesActivity;
import com.elraro.xueshengzhuan.R;

public class GuidePlayGameDialog extends BaseDialog {
    private ImageView imgClose, imageIv, goNowIv;

    public GuidePlayGameDialog(@NonNull Context context) {
        super(context, R.style.MyDialogStyleBottom);
        initXml(R.layout.dialog_playgame_guide);
    }

    @Override
    protected void initView(View view) {
        imgClose = (ImageView) findViewById(R.id.imgClose);
        imageIv = (ImageView) findViewById(R.id.imageIv);
        goNowIv = (ImageView) findViewById(R.id.goNowIv);
        goNowIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the mini-games screen is started.
                dismiss();
                mContext.startActivity(new Intent(mContext, MiniGamesActivity.class));
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuidePlayGameDialog.this.dismiss();
            }
        });

        // The image keeps a 700:889 width-to-height ratio, e.g. width 699 gives 699*889/700 =
        // 887.7, truncated to 887.
        int bigHeight = (int) (width * 889f / 700);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, bigHeight);
        imageIv.setLayoutParams(lp);

        // The button is 7/18 of the screen wide and keeps a 419:161 ratio. On a 1080 px screen
        // that is 420 by 161 px, and the top margin of -80 makes it overlap the image bottom by
        // half its height.
        int goNowWidth = (int) (7f * mContext.getResources().getDisplayMetrics().widthPixels / 18);
        int goNowHeight = (int) (goNowWidth * 161f / 419);
        // The existing params are changed in place, and the cast assumes goNowIv sits in a
        // LinearLayout.
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) goNowIv.getLayoutParams();
        lp2.width = goNowWidth;
        lp2.height = goNowHeight;
        lp2.topMargin = (int) (-goNowHeight / 2f);
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.scale_large_small);
        anim.setDuration(200);
        goNowIv.startAnimation(anim);
    }

    @Override
    protected void setPadding(Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        // 此处可以设置dialog显示的位置
        lp.gravity = Gravity.CENTER;
        // 获取屏幕的宽度
        width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 233f / 360);
        lp.width = width; // 宽高可设置具体大小
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 宽高可设置具体大小
        window.setAttributes(lp);
    }


}
