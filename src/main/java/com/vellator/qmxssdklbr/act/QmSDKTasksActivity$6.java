package com.vellator.qmxssdklbr.act;

import android.support.v4.view.ViewPager;

import com.vellator.qmxssdklbr.magicindicator.FragmentContainerHelper;

/**
 * Keeps the indicator and currentPage in step with swipes as well as title taps.
 */
public class QmSDKTasksActivity$6 extends ViewPager.SimpleOnPageChangeListener {
    public final QmSDKTasksActivity activity;
    public final FragmentContainerHelper helper;

    public QmSDKTasksActivity$6(QmSDKTasksActivity qmSDKTasksActivity, FragmentContainerHelper fragmentContainerHelper) {
        this.activity = qmSDKTasksActivity;
        this.helper = fragmentContainerHelper;
    }

    @Override
    public void onPageSelected(int i) {
        // refreFromCommit reads this; before any page change it stays at 0, the first tab.
        this.activity.currentPage = i;
        this.helper.handlePageSelected(i);
    }
}
