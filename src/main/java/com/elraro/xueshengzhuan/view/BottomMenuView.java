package com.elraro.xueshengzhuan.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;

/**
 * 从底部弹出的两项菜单（如“拍照”/“手机相册”）加“取消”。
 * 两个菜单项的点击交给调用方的监听（id为tvMenuOne、tvMenuTwo），取消直接关闭。
 */
public class BottomMenuView extends PopupWindow {

    public BottomMenuView(View.OnClickListener itemsOnClick, Activity context, String itemOne, String itemTwo) {
        super(context);
        View menuView = LayoutInflater.from(context).inflate(R.layout.view_bottom_menu, null);
        TextView tvMenuOne = menuView.findViewById(R.id.tvMenuOne);
        TextView tvMenuTwo = menuView.findViewById(R.id.tvMenuTwo);
        TextView tvMenuCancel = menuView.findViewById(R.id.tvMenuCancel);
        tvMenuOne.setText(itemOne);
        tvMenuTwo.setText(itemTwo);
        tvMenuOne.setOnClickListener(itemsOnClick);
        tvMenuTwo.setOnClickListener(itemsOnClick);
        tvMenuCancel.setOnClickListener(v -> dismiss());
        // 点击菜单以外的半透明区域也关闭
        menuView.setOnClickListener(v -> dismiss());

        setContentView(menuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
    }
}
