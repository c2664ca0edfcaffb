/*
 * Binds the home menu list from HomeNavBean entries and routes a tapped item to a screen chosen by
 * the bean's numeric id. convert sets each row's title, icon and descriptions and attaches a
 * listener that calls handlerClickItem with the row position. handlerClickItem reads the bean from
 * getDatas() again, logs an analytics event for most ids, and then either starts an Activity or
 * asks the hosting ActMain to switch its view.
 */
package com.elraro.xueshengzhuan.fragments.update329;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraro.xueshengzhuan.ActMain;
import com.elraro.xueshengzhuan.AdListActivity;
import com.elraro.xueshengzhuan.GameList2Activity;
import com.elraro.xueshengzhuan.MeiRiHongBaoActivity;
import com.elraro.xueshengzhuan.MiniGamesActivity;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.BaseRecyclerAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.BaseRecyclerHolder;
import com.elraro.xueshengzhuan.bean.HomeNavBean;
import com.elraro.xueshengzhuan.dycpl.WebViewActivity;
import com.elraro.xueshengzhuan.nanfeng.NanfengGameActivity;
import com.elraro.xueshengzhuan.util.Tool;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class FragmentHomeMenuAdapter extends BaseRecyclerAdapter<HomeNavBean> {

    /**
     * Package-private. Fixes the row layout to item_home_menu and passes the context and data to
     * BaseRecyclerAdapter.
     */
    FragmentHomeMenuAdapter(Context context, List<HomeNavBean> datas) {
        super(context, R.layout.item_home_menu, datas);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, final HomeNavBean bean, final int position) {
        TextView tvName = holder.getView(R.id.tvHomeMenuName);
        TextView tvDot = holder.getView(R.id.tv_remind_count);
        TextView tvDes = holder.getView(R.id.tvHomeMenuDesc);
        TextView tvDes2 = holder.getView(R.id.tvHomeMenuDesc2);
        View layout = holder.getView(R.id.fragment_home_menu_layout);
        ImageView ivIcon = holder.getView(R.id.ivHomeMenuIcon);
        final ImageView img_tixian = holder.getView(R.id.img_tixian);
        final ImageView img_logo = holder.getView(R.id.img_logo);
        TextView homeTextView = holder.getView(R.id.homeTv);
        // homeTv, img_logo and img_tixian are hidden on every bind. Of these, only homeTv is shown
        // again, and only when Tool.isEmptyNull reports desc2 as not empty.
        homeTextView.setVisibility(View.GONE);

        img_logo.setVisibility(View.GONE);
        img_tixian.setVisibility(View.GONE);

        tvName.setText(bean.getTitle());
        ivIcon.setImageResource(bean.getResIconId());
        // The reminder dot is always INVISIBLE rather than GONE, so it still takes up its space in
        // the row.
        tvDot.setVisibility(View.INVISIBLE);

        tvDes.setVisibility(View.VISIBLE);
        tvDes2.setVisibility(View.VISIBLE);

        tvDes.setText(bean.getDesc());
        tvDes2.setText(bean.getDesc2());

        if (!Tool.isEmptyNull(bean.getDesc2())) {
            homeTextView.setVisibility(View.VISIBLE);
            homeTextView.setText(bean.getDesc2());
        }

        // The lambda captures the position at bind time, and handlerClickItem reads the bean from
        // the list when the tap happens.
        layout.setOnClickListener(v -> handlerClickItem(position));

    }

    public void handlerClickItem(int position) {
        // Public and bounds-checked, so any index may be passed in; an out-of-range index does
        // nothing.
        if (position<0 || position>=getDatas().size())
            return;
        Intent intent = null;
        HomeNavBean bean = getDatas().get(position);
        // Ids without a case, such as 1, 7 or 8, do nothing. The final startActivity runs only for
        // 0, 2, 3 and 9, since the other cases start their screen themselves or delegate to
        // ActMain.
        switch(bean.getId()) {
            case 0:
                // Each event's value is the app version name returned by Tool.getVersionName.
                MobclickAgent.onEvent(mContext,"Home_yxzq", Tool.getVersionName(mContext));
                intent = new Intent(mContext, GameList2Activity.class);
                intent.putExtra("index", 0);
                intent.putExtra("sourceType", 0);
                intent.putExtra("_sourceType", 1);
                break;
            case 2:
                MobclickAgent.onEvent(mContext,"Home_hyzq", Tool.getVersionName(mContext));
                intent = new Intent(mContext, AdListActivity.class);
                break;
            case 3:
                MobclickAgent.onEvent(mContext,"Home_mrhb", Tool.getVersionName(mContext));
                intent = new Intent(mContext, MeiRiHongBaoActivity.class);
                break;
            case 4:
                // Cases 4 and 5 cast mContext to ActMain, so the adapter must be built with that
                // activity as its context, or a tap throws ClassCastException.
                MobclickAgent.onEvent(mContext,"Home_jxz", Tool.getVersionName(mContext));
                ((ActMain)mContext).showZhuanqian(2);
                break;
            case 5:
                MobclickAgent.onEvent(mContext,"Home_jtrw", Tool.getVersionName(mContext));
                ((ActMain)mContext).showHighDeepTask();
                break;
            case 6:
                MobclickAgent.onEvent(mContext,"Home_xgame", Tool.getVersionName(mContext));
                mContext.startActivity(new Intent(mContext,MiniGamesActivity.class));
                break;
            case 9:
                intent = new Intent(mContext, NanfengGameActivity.class);
                break;
            case 10:
                WebViewActivity.startWebViewActivity(mContext, "");
                break;
        }
        if (intent != null)
            mContext.startActivity(intent);
    }
}
