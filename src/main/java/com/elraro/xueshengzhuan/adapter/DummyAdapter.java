package com.elraro.xueshengzhuan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elraro.xueshengzhuan.bean.GameCategoryBean;
import com.elraro.xueshengzhuan.fragments.GamesFragment;

import java.util.List;

/**
 * 游戏分类的竖向分页：每个分类一页游戏列表
 */
public class DummyAdapter extends FragmentPagerAdapter {

    private List<GameCategoryBean> mCategories;
    private int mSourceType;

    public DummyAdapter(FragmentManager fm, List<GameCategoryBean> categories, int sourceType) {
        super(fm);
        mCategories = categories;
        mSourceType = sourceType;
    }

    @Override
    public Fragment getItem(int position) {
        GameCategoryBean category = mCategories.get(position);
        return GamesFragment.newInstance(category.getTitle(), category.getType(), mSourceType);
    }

    @Override
    public int getCount() {
        return mCategories == null ? 0 : mCategories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mCategories.get(position).getTitle();
    }
}
