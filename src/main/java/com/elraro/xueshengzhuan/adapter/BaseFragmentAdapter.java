/*
 * Supplies a ViewPager with fragments from a list and optional titles; the shorter constructors
 * default to an empty list, no titles and a base id of 0. Because getItemPosition returns
 * POSITION_NONE, the pager drops and re-adds its pages on each notifyDataSetChanged, which
 * setPageTitle triggers after changing a title.
 */
package com.elraro.xueshengzhuan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList;
    private String[] mTitles;
    private long mBaseId = 0;

    public BaseFragmentAdapter(FragmentManager fm, List<Fragment> list) {
        this(fm, list, null);
    }

    public BaseFragmentAdapter(FragmentManager fm, List<Fragment> list, String[] titles, long baseId) {
        this(fm, list, titles);
        mBaseId = baseId;
    }

    public BaseFragmentAdapter(FragmentManager fm, List<Fragment> list, String[] titles) {
        super(fm);
        // A null list becomes an empty ArrayList here. setList can still store null later, and
        // then isEmpty is true and getCount returns 0.
        mFragmentList = list == null ? new ArrayList<Fragment>() : list;
        mTitles = titles;
    }

    public BaseFragmentAdapter(FragmentManager fm) {
        this(fm, null, null);
    }

    public void setList(List<Fragment> list) {
        mFragmentList = list;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == ((Fragment) o).getView();
    }

    @Override
    public Fragment getItem(int position) {
        return isEmpty() ? null : mFragmentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter builds fragment tags from this id, so a nonzero base id keeps these
        // fragments from matching fragments stored under the same positions by another adapter.
        // For example, base 100 and position 2 give id 102.
        return mBaseId + position;
    }

    @Override
    public int getCount() {
        return isEmpty() ? 0 : mFragmentList.size();
    }

    public boolean isEmpty() {
        return mFragmentList == null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles == null ? "" : mTitles[position];
    }

    public void setPageTitle(int position,String title) {
        if(mTitles==null){
            return;
        }
        // Out-of-range positions are ignored. The titles array is changed in place, so the
        // caller's array sees the new title too.
        if(position>=0&&position<mTitles.length){
            mTitles[position] = title;
            notifyDataSetChanged();
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // A NullPointerException from the superclass's finishUpdate is caught and dropped here, so
        // it does not escape this method.
        try {
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
            // ignored
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
