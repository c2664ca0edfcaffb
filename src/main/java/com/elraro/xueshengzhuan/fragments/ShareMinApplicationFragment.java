/*
 * A dialog fragment that invites the user to share for a reward, with Cancel and Share buttons and
 * a close icon. getInstance stores the ad bean and the callback. onCreate sets the no-title
 * BottomDialog style, onCreateView builds and wires the view, and onStart sizes the window. Share
 * hands the stored bean to the callback before dismissing, while Cancel and close only dismiss.
 * Activity results are forwarded to UMShareAPI.
 */
package com.elraro.xueshengzhuan.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.bean.AdListBean;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.umeng.socialize.UMShareAPI;

import org.jetbrains.annotations.NotNull;

/***
 * 应用推广分享弹窗
 */
public class ShareMinApplicationFragment extends DialogFragment implements View.OnClickListener{
    /**
     * This ad is passed back unchanged through ShareCallBack.share when Share is tapped.
     */
    private AdListBean adListBean;

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background lets the layout's own background show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setWindowAnimations(R.style.animate_dialog);
        View view = inflater.inflate(R.layout.shape_ext_message, container, false);
        View ivCloseDialog = view.findViewById(R.id.ivCloseDialog);
        TextView tvToast = view.findViewById(R.id.tvToast);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        TextView tvOk = view.findViewById(R.id.tvOk);
        // tvToast is hidden even though its text is set below.
        tvToast.setVisibility(View.GONE);
        tvToast.setText("分享");
        tvTitle.setText("分享给朋友可获取奖励");
        tvCancel.setText("取消");
        tvOk.setText("分享");

        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        ivCloseDialog.setOnClickListener(this);
        return view;
    }

    private ShareMinApplicationFragment.ShareCallBack shareCallBack;
    /**
     * The bean and callback go straight into fields rather than the arguments Bundle, so they are
     * set only on instances made here.
     */
    public static ShareMinApplicationFragment getInstance(AdListBean adListBean, ShareMinApplicationFragment.ShareCallBack shareCallBack) {
        ShareMinApplicationFragment shareServiceFragment = new ShareMinApplicationFragment();
        shareServiceFragment.shareCallBack=shareCallBack;
        shareServiceFragment.adListBean=adListBean;
        return shareServiceFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);// 设置无标题
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        Window dialogWindow = window;
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int widthOffset = DisplayUtil.dp2px(80);
        // The window width is the screen width minus 80 dp. For example, on a 1080 px screen where
        // dp2px(80) is 240, the width is 840 px. The height wraps the content.
        lp.width = getResources().getDisplayMetrics().widthPixels-widthOffset;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivCloseDialog:
            case R.id.tvCancel: {
                dismiss();
                break;
            }
            case R.id.tvOk: {
                // The callback runs before dismiss. With a null callback, Share behaves like
                // Cancel.
                if (shareCallBack != null) {
                    shareCallBack.share(adListBean);
                }
                dismiss();
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Umeng share SDK so share flows started from this fragment can
        // complete.
        UMShareAPI.get(getContext()).onActivityResult(requestCode, resultCode, data);
    }

    public interface ShareCallBack {
        void share(AdListBean adListBean);
    }

}
