package com.elraro.xueshengzhuan.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.util.ImageUtil;

/**
 * 审核中截图查看的一页：左边示例图，右边用户提交的截图。没有示例图时只显示提交的截图。
 */
public class ShenheItemView extends FrameLayout {

    public ShenheItemView(Context context, String exampleImg, String uploadedImg) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_shenhe_item, this, true);
        View exampleLayout = findViewById(R.id.ll_example);
        ImageView ivExample = findViewById(R.id.iv_example);
        ImageView ivUploaded = findViewById(R.id.iv_uploaded);
        if (TextUtils.isEmpty(exampleImg)) {
            exampleLayout.setVisibility(View.GONE);
        } else {
            exampleLayout.setVisibility(View.VISIBLE);
            ImageUtil.loadImg(context, exampleImg, ivExample);
        }
        ImageUtil.loadImg(context, uploadedImg, ivUploaded);
    }
}
