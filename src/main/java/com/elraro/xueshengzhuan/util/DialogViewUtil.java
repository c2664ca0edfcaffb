/*
 * Builds dialog content views entirely in code and returns the unattached root LinearLayout for a
 * caller to place in a dialog. Neither builder fills in the message text. Callers find the pieces
 * through the fixed ids declared here, for example content 1 and ok 2, which both builders assign,
 * so the same lookups work for either layout. The update view has a fixed title and two
 * side-by-side buttons. The normal view has a title found by id, and either two buttons or a
 * single centred ok text, depending on isCancel.
 */
package com.elraro.xueshengzhuan.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;

public class DialogViewUtil {

    /**
     * Plain integer view ids that findViewById can use on the returned tree. They are set with
     * setId, so they do not come from resources.
     */
    public static final int umeng_update_content_id = 1;
    public static final int umeng_update_id_ok_id = 2;
    public static final int umeng_update_id_cancel_id = 3;
    public static final int umeng_update_id_title_id = 4;
    public static final int umeng_update_id_Ll_ok_id = 5;

    public static final int nativelistitem_ID = 997;

    /**
     * 创建升级提示的对话框
     *
     * @param context
     * @return
     */
    public static View getUpdateAlertDialogView(Context context) {

        // 10dp outer margins and 12dp button padding, converted to pixels by DisplayUtil.dip2px.
        int dip1 = DisplayUtil.dip2px(context, 10);
        int dip2 = DisplayUtil.dip2px(context, 12);

        // 外显的最外层的线性布局
        LinearLayout ll_dialog = new LinearLayout(context);
        ll_dialog.setLayoutParams(new ViewGroup.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ll_dialog.setBackgroundResource(R.drawable.umeng_update_dialog_bg);
        ll_dialog.setOrientation(LinearLayout.VERTICAL);

        // 标题textView
        TextView tv_title = new TextView(context);
        tv_title.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                DisplayUtil.dip2px(context, 40)));
        // 字体颜色
        tv_title.setTextAppearance(context, android.R.style.TextAppearance_Large);
        tv_title.setTextColor(0xff63c2ff);
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setText(context.getString(R.string.UMUpdateTitle));
        ll_dialog.addView(tv_title);

        // 加横向分割线
        View crossLine = new View(context);
        LayoutParams viewParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 2));
        viewParams.leftMargin = dip1;
        viewParams.rightMargin = dip1;
        crossLine.setLayoutParams(viewParams);
        crossLine.setBackgroundColor(0xff2aacff);
        ll_dialog.addView(crossLine);

        ScrollView scrollView = new ScrollView(context);
        // 利于内容填充，其它控件固定大小，所以权重设置为1
        LayoutParams scrollParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, 0, 1);
        scrollParams.setMargins(dip1, dip1, dip1, dip1);
        scrollView.setLayoutParams(scrollParams);
        ll_dialog.addView(scrollView);

        // content内容
        TextView tv_content = new TextView(context);
        // The caller fills the scrolling message through this id, because the builder leaves the
        // text empty.
        tv_content.setId(umeng_update_content_id);
        // 字体颜色
        tv_content.setTextColor(0xffaaabaf);
        scrollView.addView(tv_content);

        // 按键线性布局
        LinearLayout ll2_dialog = new LinearLayout(context);
        ll2_dialog.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        ll_dialog.addView(ll2_dialog);

        // 按钮ok
        TextView tv_open = new TextView(context);
        tv_open.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        tv_open.setId(umeng_update_id_ok_id);
        // Zero width with weight 1 on both buttons gives the ok and cancel buttons equal halves of
        // the row.
        LayoutParams openParams = new LayoutParams(0,
                LayoutParams.WRAP_CONTENT, 1);
        openParams.setMargins(dip1, dip1, dip1, dip1);
        tv_open.setLayoutParams(openParams);
        tv_open.setBackgroundResource(R.drawable.umeng_update_button_ok_selector);
        tv_open.setPadding(dip2, dip2, dip2, dip2);
        tv_open.setText(context.getString(R.string.UMUpdateNow));
        tv_open.setTextColor(0xffffffff);

        // 按钮cancel
        TextView tv_cancel = new TextView(context);
        tv_cancel.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        tv_cancel.setId(umeng_update_id_cancel_id);
        LayoutParams cancelParams = new LayoutParams(0,
                LayoutParams.WRAP_CONTENT, 1);
        cancelParams.setMargins(dip1, dip1, dip1, dip1);
        tv_cancel.setLayoutParams(cancelParams);
        tv_cancel.setBackgroundResource(R.drawable.umeng_update_button_cancel_selector);
        tv_cancel.setPadding(dip2, dip2, dip2, dip2);
        tv_cancel.setText(context.getString(R.string.UMNotNow));
        tv_cancel.setTextColor(0xffaaabaf);
        // Ok is added first, so it sits on the left and cancel sits on the right.
        ll2_dialog.addView(tv_open);
        ll2_dialog.addView(tv_cancel);

        return ll_dialog;
    }

    /**
     * 创建普通提示对话框View
     *
     * @param context
     * @param isCancel 是否显示取消按钮
     * @return
     */
    public static View getNormalAlertDialogView(Context context, boolean isCancel) {

        // The normal dialog uses wider 20dp margins and a 50dp height for both the title and the
        // button bar.
        int dip1 = DisplayUtil.dip2px(context, 20);
        int dip2 = DisplayUtil.dip2px(context, 12);
        int dipHeight = DisplayUtil.dip2px(context, 50);

        // 外显的最外层的线性布局
        LinearLayout ll_dialog = new LinearLayout(context);
        ll_dialog.setLayoutParams(new ViewGroup.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ll_dialog.setBackgroundResource(R.drawable.shape_top_corner_no_bottom_line);
        ll_dialog.setOrientation(LinearLayout.VERTICAL);

        // 标题textView
        TextView tv_title = new TextView(context);
        tv_title.setBackgroundResource(R.drawable.corner_top_green);
        tv_title.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                dipHeight));
        // 字体颜色
        tv_title.setTextAppearance(context, android.R.style.TextAppearance_Large);
        tv_title.setTextColor(0xffffffff);
        tv_title.setTextSize(20);
        tv_title.setGravity(Gravity.CENTER);
        // Only this builder gives the title an id, so its text is left for the caller to set. The
        // update dialog takes its title from a string resource.
        tv_title.setId(umeng_update_id_title_id);
        ll_dialog.addView(tv_title);

        // 设置一条分割线
        View whiteCrossLine = new View(context);
        LayoutParams whiteViewParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, 1);
        whiteCrossLine.setLayoutParams(whiteViewParams);
        whiteCrossLine.setBackgroundColor(context.getResources().getColor(R.color.grayline));
        ll_dialog.addView(whiteCrossLine);

        ScrollView scrollView = new ScrollView(context);
        // 利于内容填充，其它控件固定大小，所以权重设置为1
        LayoutParams scrollParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, 0, 1);
        scrollParams.setMargins(dip1, dip1, dip1, dip1);
        scrollView.setLayoutParams(scrollParams);
        ll_dialog.addView(scrollView);

        // content内容
        TextView tv_content = new TextView(context);
        tv_content.setId(umeng_update_content_id);
        // 字体颜色
        tv_content.setTextColor(context.getResources().getColor(R.color.black1));
        tv_content.setTextSize(14);
        scrollView.addView(tv_content);

        // 设置一条分割线
        View whiteCrossLine2 = new View(context);
        LayoutParams whiteViewParams2 = new LayoutParams(
                LayoutParams.MATCH_PARENT, 1);
        whiteCrossLine2.setLayoutParams(whiteViewParams2);
        whiteCrossLine2.setBackgroundColor(context.getResources().getColor(R.color.grayline));
        ll_dialog.addView(whiteCrossLine2);

        // 按钮ok
        TextView tv_open = null;
        TextView tv_cancel = null;
        // With isCancel the bottom bar holds ok, a 1-pixel vertical divider and cancel. Without it
        // the bar holds only a single ok text.
        if (isCancel) {
            // 按键线性布局
            LinearLayout ll2_dialog = new LinearLayout(context);
            ll2_dialog.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                    dipHeight));
            ll_dialog.addView(ll2_dialog);
            tv_open = new TextView(context);
            tv_open.setGravity(Gravity.CENTER);
            tv_open.setId(umeng_update_id_ok_id);
            // Both buttons use MATCH_PARENT width with equal weight 1. LinearLayout therefore
            // shares the row left after the divider equally between them.
            LayoutParams openParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT, 1);
            tv_open.setLayoutParams(openParams);
            tv_open.setBackgroundResource(R.drawable.btn_save_left_bottom);
            tv_open.setText(context.getString(R.string.gotit2));
            tv_open.setTextColor(context.getResources().getColor(R.color.black1));
            tv_open.setTextSize(15);
            // 设置一条竖向分割线
            View verticalLine = new View(context);
            LayoutParams whiteViewParams3 = new LayoutParams(
                    1, LayoutParams.MATCH_PARENT);
            verticalLine.setLayoutParams(whiteViewParams3);
            verticalLine.setBackgroundColor(context.getResources().getColor(R.color.grayline));
            // 按钮cancel
            tv_cancel = new TextView(context);
            tv_cancel.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL);
            tv_cancel.setId(umeng_update_id_cancel_id);
            LayoutParams cancelParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT, 1);
            tv_cancel.setLayoutParams(cancelParams);
            tv_cancel.setBackgroundResource(R.drawable.btn_save_right_bottom);
            tv_cancel.setText(context.getString(R.string.cancel));
            tv_cancel.setTextColor(context.getResources().getColor(R.color.black1));
            tv_cancel.setTextSize(15);
            ll2_dialog.addView(tv_open);
            ll2_dialog.addView(verticalLine);
            ll2_dialog.addView(tv_cancel);
        } else {
            LinearLayout frameLayout = new LinearLayout(context);
            frameLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dipHeight));
            // In the single-button case the whole bar carries id 5 and the pressed-state
            // background. A caller can attach the click to the full bar rather than only to the
            // centred text.
            frameLayout.setId(umeng_update_id_Ll_ok_id);
            frameLayout.setBackgroundResource(R.drawable.btn_save_bottom);
            frameLayout.setGravity(Gravity.CENTER);
            ll_dialog.addView(frameLayout);


            tv_open = new TextView(context);
            tv_open.setGravity(Gravity.CENTER);
            // Ok keeps id 2 in both branches. In this branch tv_cancel stays null and no view gets
            // id 3.
            tv_open.setId(umeng_update_id_ok_id);
            LayoutParams openParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            tv_open.setLayoutParams(openParams);
            tv_open.setText(context.getString(R.string.gotit));
            tv_open.setTextColor(context.getResources().getColor(R.color.black1));
            tv_open.setTextSize(15);
            frameLayout.addView(tv_open);
        }


        return ll_dialog;
    }

}
