/*
 * Supplies the vertical tab pager with one text tab per game category, using the category title in
 * the two colours main_color and black1. It gives no icon (null) and no background resource (0).
 */
package com.elraro.xueshengzhuan.adapter;

import android.content.Context;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.bean.GameCategoryBean;
import com.elraro.xueshengzhuan.view.verticaltabpager.QTabView;
import com.elraro.xueshengzhuan.view.verticaltabpager.TabAdapter;

import java.util.List;

public class MyTabAdapter implements TabAdapter{
    private Context mContext;
    private List<GameCategoryBean> shopTypes;
    public MyTabAdapter(Context context,List<GameCategoryBean> shopTypes){
        this.shopTypes = shopTypes;
        mContext = context;
    }

    @Override
    public int getCount() {
        // The tab count follows the category list, which is read live on each call.
        return shopTypes.size();
    }

    @Override
    public QTabView.TabIcon getIcon(int position) {
        return null;
    }

    @Override
    public QTabView.TabTitle getTitle(int position) {

        return new QTabView.TabTitle.Builder(mContext).setContent(shopTypes.get(position).getTitle()).setTextColor(mContext.getResources().getColor(R.color.main_color),mContext.getResources().getColor(R.color.black1)).build();
    }

    @Override
    public int getBadge(int position) {

        return position== shopTypes.size() ? position: 0;
    }

    @Override
    public int getBackground(int position) {
        return 0;
    }
}
