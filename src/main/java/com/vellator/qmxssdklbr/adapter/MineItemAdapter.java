/*
 * Binds MineItemBean rows for a list of profile items: an icon, a title, a subtitle, one trailing
 * view (arrow, badge image or outlined label), and either a divider or a spacer. Boolean flags on
 * the bean pick the trailing view and the separator, and the type number picks the subtitle text
 * size and what a row tap does. Types 11 and 12 first check that an app package is installed and
 * read a stored value from SPConfigManager. Type 13 shows WxAttentionDialog, and other types do
 * nothing when tapped.
 */
package com.vellator.qmxssdklbr.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellator.qmxssdklbr.QmSDKBaseActivity;
import com.vellator.qmxssdklbr.R;
import com.vellator.qmxssdklbr.adapter.base.BaseRecyclerAdapter;
import com.vellator.qmxssdklbr.adapter.base.BaseRecyclerHolder;
import com.vellator.qmxssdklbr.beans.MineItemBean;
import com.vellator.qmxssdklbr.dialog.WxAttentionDialog;
import com.vellator.qmxssdklbr.supertextview.SuperTextView;
import com.vellator.qmxssdklbr.util.SPConfigManager;
import com.vellator.qmxssdklbr.util.Tool;

import java.util.List;

public class MineItemAdapter extends BaseRecyclerAdapter {

    public MineItemAdapter(Context context, List<MineItemBean> dataList) {
        super(context, R.layout.qmsdk_item_mine, dataList);
    }

    /**
     * This getter and the next two all return the adapter's context; ItemClickListener uses them
     * to reach it.
     */
    public static Context getQqCheckContext(MineItemAdapter adapter) {
        return adapter.context;
    }

    public static Context getQqChatContext(MineItemAdapter adapter) {
        return adapter.context;
    }

    public static Context getWxDialogContext(MineItemAdapter adapter) {
        return adapter.context;
    }

    @Override
    public void bindData(BaseRecyclerHolder holder, Object data, int position) {
        MineItemBean bean = (MineItemBean) data;

        ImageView img_icon = (ImageView) holder.getView(R.id.img_icon);
        View img_arrow = holder.getView(R.id.img_arrow);
        View img_hb = holder.getView(R.id.img_hb);
        TextView tv_sub = (TextView) holder.getView(R.id.tv_sub);
        SuperTextView tv_sub2 = (SuperTextView) holder.getView(R.id.tv_sub2);
        TextView tv_title = (TextView) holder.getView(R.id.tv_title);
        View view_jiange = holder.getView(R.id.view_jiange);
        View view_line = holder.getView(R.id.view_line);

        img_icon.setImageResource(bean.iconRes);

        tv_title.setText(bean.title);
        tv_sub.setText(bean.subTitle);
        // The size is reset on every bind because a recycled holder may still have 14.6 from a
        // type-1 row.
        tv_sub.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.6f);//恢复字体大小
        if(bean.type == 1) {
            tv_sub.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.6f);
        }
        //设置初始值
        tv_sub.setVisibility(View.VISIBLE);
        img_arrow.setVisibility(View.VISIBLE);
        tv_sub2.setVisibility(View.GONE);
        img_hb.setVisibility(View.GONE);
        view_line.setVisibility(View.VISIBLE);
        view_jiange.setVisibility(View.GONE);

        // The badge replaces the subtitle. When showArrow is false, the block below hides the
        // badge too, so showArrow false wins over showHb.
        if(bean.showHb) {
            img_hb.setVisibility(View.VISIBLE);
            tv_sub.setVisibility(View.GONE);
        }

        if(!bean.showArrow) {//不显示箭头
            img_arrow.setVisibility(View.GONE);
            img_hb.setVisibility(View.GONE);
            tv_sub.setVisibility(View.GONE);
            // Types 11 to 14 inclusive get the blue outlined label with the subtitle. For example,
            // type 12 with no arrow shows the label, while type 5 with no arrow shows no trailing
            // view.
            if(bean.type >= 11 && bean.type <= 14) {//11:qq群 12：qq公众号 13：微信公众号
                tv_sub2.setVisibility(View.VISIBLE);
                tv_sub2.setText(bean.subTitle);
                tv_sub2.setTextColor(context.getResources().getColor(R.color.color_1A89FA));
                tv_sub2.setStrokeColor(context.getResources().getColor(R.color.color_1A89FA));
            }
        }

        // Without the divider, the larger spacer view takes its place.
        if(!bean.showLine) {//不显示分割线
            view_line.setVisibility(View.GONE);
            view_jiange.setVisibility(View.VISIBLE);
        }

        // 条目点击事件
        holder.convertView.setOnClickListener(new ItemClickListener(this, bean));
    }

    /**
     * The bean is the one captured when the row was last bound. context must be a
     * QmSDKBaseActivity for the casts in the toast and group-join calls.
     */
    public static class ItemClickListener implements View.OnClickListener {
        public final MineItemBean bean;
        public final MineItemAdapter adapter;

        public ItemClickListener(MineItemAdapter mineItemAdapter, MineItemBean mineItemBean) {
            adapter = mineItemAdapter;
            bean = mineItemBean;
        }

        @Override
        public void onClick(View view) {
            switch (bean.type) {
                case 11:
                    if (Tool.isAppInstalled(MineItemAdapter.getQqCheckContext(adapter), "com.tencent.mobileqq")) {
                        // The stored key is read twice. When it is missing or empty, the tap does
                        // nothing and shows no message.
                        if (!TextUtils.isEmpty(SPConfigManager.getInstance().preferences.getString("qqqun_key", ""))) {
                            ((QmSDKBaseActivity) adapter.context).joinQQGroup(SPConfigManager.getInstance().preferences.getString("qqqun_key", ""));
                        }
                    } else {
                        ((QmSDKBaseActivity) adapter.context).showToast("您尚未安装QQ客户端！");
                    }
                    break;
                case 12:
                    if (Tool.isAppInstalled(MineItemAdapter.getQqChatContext(adapter), "com.tencent.mobileqq")) {
                        // The chat URI is built from the stored "qq_pub_code" value. An empty
                        // value still launches the intent, with an empty uin.
                        adapter.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + SPConfigManager.getInstance().preferences.getString("qq_pub_code", "") + "&version=1")));
                    } else {
                        ((QmSDKBaseActivity) adapter.context).showToast("您尚未安装QQ客户端！");
                    }
                    break;
                case 13:
                    // A new dialog is created on each tap, using the adapter's context.
                    new WxAttentionDialog(MineItemAdapter.getWxDialogContext(adapter)).show();
                    break;
            }
        }
    }
}
