/*
 * Serves a fixed list of fragments to a ViewPager, with titles taken from an array by position.
 * Item ids are the position plus a chosen offset, and every item is reported as changed so that
 * notifyDataSetChanged rebuilds all pages.
 */
package com.vellator.qmxssdklbr.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments;
    public String[] pageTitles;
    public long                itemIdOffset = 0;

    public BaseFragmentAdapter(FragmentManager fm, List<Fragment> fragments, String[] pageTitles, long itemIdOffset) {
        super(fm);
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        this.fragments = null == fragments ? new ArrayList<Fragment>() : fragments;
        this.pageTitles = pageTitles;
        this.itemIdOffset = itemIdOffset;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // A NullPointerException raised while the superclass commits pending fragment work is
        // caught and dropped, so it never reaches the pager.
        try {
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {

        }
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every existing item as removed after
        // notifyDataSetChanged and fetch it again.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter builds its fragment tags from this id, so different offsets keep
        // adapters that share a FragmentManager from reusing one another's fragments.
        return itemIdOffset + position;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles == null ? "" : pageTitles[position];
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == ((Fragment) object).getView());
    }

}
