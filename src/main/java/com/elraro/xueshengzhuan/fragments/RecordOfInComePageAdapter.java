/*
 * Supplies the two tabs of the record pager, creating one RecordOfInComeFragment per position and
 * taking each tab's title from titles.
 */
package com.elraro.xueshengzhuan.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class RecordOfInComePageAdapter extends FragmentPagerAdapter {

    private String[] titles = new String[]{"收入","提现"};
    private  int pageSize=titles.length;
    private Context context;

    public RecordOfInComePageAdapter(FragmentManager fm,Context context) {
        super(fm);
        this.context=context;
    }

    @Override
    public Fragment getItem(int position) {
        // The position becomes the fragment's page argument, so the tab order must match its 0 and
        // 1 branches.
        return RecordOfInComeFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return pageSize;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
