/*
 * Shows the "my sign-ups" screen as three tabs, each a PublishTaskFragment whose "type" argument
 * comes from tabTypes. The activity listens on the event bus for "PTMACT_REFRESH" from onCreate
 * until onDestroy and reloads one tab's fragment when the event arrives.
 */
package com.vellator.qmxssdklbr.act;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.vellator.qmxssdklbr.eventarch.EventSubscribe;
import com.vellator.qmxssdklbr.eventarch.XSZEventBus;
import com.vellator.qmxssdklbr.fragment.PublishTaskFragment;

public class QmSDKPublishTaskManageActivity extends QmSDKBasePagerActivity {

    /**
     * The codes are passed as each fragment's "type" argument. Index i belongs to titles[i], so
     * this array needs at least as many entries as there are titles.
     */
    public int[] tabTypes = new int[]{-5, -4, 1};

    /**
     * The payload is a tab index, not a type code. Null reloads the tab on screen. An index equal
     * to or beyond the fragment count is ignored.
     */
    @EventSubscribe(tags = "PTMACT_REFRESH")
    private void refreshDatasWhenPost(Integer type){

        int typeIndex = currentPage;
        if(type != null) typeIndex = type;

        if(fragments != null && typeIndex < fragments.size()){
            // The cast holds because createFragment builds only PublishTaskFragment instances.
            PublishTaskFragment fragment = (PublishTaskFragment) fragments.get(typeIndex);
            fragment.reload();
        }

    }

    @Override
    public Fragment createFragment(int position) {
        int type = tabTypes[position];
        PublishTaskFragment publishTaskFragment = new PublishTaskFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        publishTaskFragment.setArguments(bundle);
        return publishTaskFragment;
    }

    @Override
    public void initTitles() {
        titles = new String[]{"待提交","进行中","已完成"};
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration comes after super.onCreate, so fragments already exist when the first event
        // can arrive.
        XSZEventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        XSZEventBus.getDefault().unRegister(this);
    }

    @Override
    public void setupPager() {
        super.setupPager();

    }

    @Override
    public String getPageTitle() {
        return "我的报名";
    }
}
