/*
 * Shows the same three-tab sign-up screen as the plain variant, but each tab holds a
 * PublishTask3Fragment. The title bar, indicator strip and status bar are a light grey with dark
 * status icons. The base pager class checks for this type to pick grey titles and a red indicator.
 * While registered, a "PTMACT_REFRESH" event reloads one tab.
 */
package com.vellator.qmxssdklbr.act;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;

import com.vellator.qmxssdklbr.R;
import com.vellator.qmxssdklbr.eventarch.EventSubscribe;
import com.vellator.qmxssdklbr.eventarch.XSZEventBus;
import com.vellator.qmxssdklbr.fragment.PublishTask3Fragment;
import com.vellator.qmxssdklbr.util.SystemBarTintManager;

public class QmSDKTQBStylePTMActivity extends QmSDKBasePagerActivity {

    /**
     * The codes go into each fragment's "type" argument. Index i pairs with titles[i].
     */
    public int[] tabTypes = new int[]{-5, -4, 1};

    /**
     * Here the payload is a tab index. Null means the tab on screen, and an index past the
     * fragment count does nothing.
     */
    @EventSubscribe(tags = "PTMACT_REFRESH")
    private void refreshDatasWhenPost(Integer type){

        int typeIndex = currentPage;
        if(type != null) typeIndex = type;

        if(fragments != null && typeIndex < fragments.size()){
            // The cast holds because every tab was created as a PublishTask3Fragment.
            PublishTask3Fragment fragment = (PublishTask3Fragment) fragments.get(typeIndex);
            fragment.reload();
        }

    }

    @Override
    public Fragment createFragment(int position) {
        int type = tabTypes[position];
        PublishTask3Fragment publishTaskFragment = new PublishTask3Fragment();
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
        // This runs after super.onCreate, so it replaces the white title-bar colour set there.
        // magicIndicator has already been found at this point.
        titleBar.setBackgroundColor(this.getResources().getColor(R.color.color_FAFAFA));
        magicIndicator.setBackgroundColor(this.getResources().getColor(R.color.color_FAFAFA));

        Window window = this.getWindow();
        // API 21 and later can colour the status bar directly. API 19 and 20 need the tint helper
        // instead, and older versions keep the system colour.
        if (Build.VERSION.SDK_INT >= 21){
            window.setStatusBarColor(this.getResources().getColor(R.color.color_FAFAFA));
        }else if(Build.VERSION.SDK_INT >= 19){
            SystemBarTintManager mTintManager = new SystemBarTintManager(this);
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setStatusBarTintColor(this.getResources().getColor(R.color.color_FAFAFA));
        }
        // This flag switches to dark status icons on API 23 and later. Setting it alone also
        // clears any other system UI visibility flags.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);


        // Registered only after the pager is built. onDestroy removes the registration again.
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
