/*
 * Builds a two-tab ranking screen whose tabs and pager pages are driven by the same TITLE array,
 * with one MinigameRankingFragment per page. The pager and tab strip are linked both ways, so
 * swiping moves the tab indicator and tapping a tab turns the page. A third tab listener restyles
 * every tab on each selection, and initView finishes by styling tab 0 directly. That direct call
 * is needed because the first tab is selected as it is added, before any listener exists, so no
 * selection event ever reaches it.
 */
package com.elraro.xueshengzhuan;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.xueshengzhuan.adapter.BaseFragmentAdapter;
import com.elraro.xueshengzhuan.fragments.MinigameRankingFragment;

import java.util.ArrayList;
import java.util.List;

public class MiniGameRankingActivity extends ActBase {
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Pager pages in tab order; entry i belongs to the tab labelled TITLE[i].
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Tab labels, also handed to the adapter as page titles; its length sets how many tabs are
     * created.
     */
    private String[] TITLE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minigameranking);
        initHeader("我的排行");
        setStatusBarSetting(true, R.color.white);
        initView();
    }


    private void initView() {
        TITLE = new String[]{"今日奖励", "昨日奖励"
        };
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        int length = TITLE.length;
        for (int i = 0; i < length; i++) {
            // Each tab gets an inflated custom view, which setTabTextColor later reads back as a
            // LinearLayout.
            tabLayout.addTab(tabLayout.newTab().setCustomView(createTabItem(TITLE[i])));
        }
        fragmentList = new ArrayList<>();

        // The fragment argument matches its page position, so this order must follow TITLE.
        fragmentList.add(MinigameRankingFragment.newInstance(0));
        fragmentList.add(MinigameRankingFragment.newInstance(1));
        BaseFragmentAdapter baseFragmentAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragmentList, TITLE);
        viewPager.setAdapter(baseFragmentAdapter);
        // Pager-to-tab and tab-to-pager listeners together keep both widgets on the same index
        // whichever one the user moves.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        // Only onTabSelected acts, because setTabSelected restyles every tab at once, including
        // the one just unselected.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                setTabSelected(pos);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

        });
        setTabSelected(0);
    }

    /**
     * Walks all tabs, giving the chosen one the highlight color with its image shown and the rest
     * the plain color with images hidden. With two tabs and indexShouldBe 1, tab 0 gets black_tab3
     * with its image hidden, and tab 1 gets colorFA3A50 with its image visible.
     */
    private void setTabSelected(int indexShouldBe) {
        int tabCount = tabLayout.getTabCount();
        for (int ii = 0; ii < tabCount; ii++) {
            if (ii != indexShouldBe) {

                setTabTextColor(ii, R.color.black_tab3, false);
            } else {
                setTabTextColor(ii, R.color.colorFA3A50, true);

            }
        }
    }

    private void setTabTextColor(int position, int colorId, boolean selected) {
        // getTabAt returns null for a position outside the tab range, so callers pass only indices
        // below getTabCount.
        LinearLayout view = (LinearLayout) tabLayout.getTabAt(position).getCustomView();
        if (view != null) {
            for (int i = 0; i < view.getChildCount(); i++) {
                View childAt = view.getChildAt(i);
                if (childAt.getId() == R.id.tab_content_text) {
                    ((TextView) childAt).setTextColor(getResources().getColor(colorId));
                } else if (childAt.getId() == R.id.tab_content_image) {
                    // INVISIBLE rather than GONE keeps the image's space, so the tab's layout does
                    // not shift between states.
                    childAt.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
                }
                childAt.invalidate();
            }
        }
    }

    private View createTabItem(String title) {
        // Inflating against tabLayout without attaching gives the root proper layout params, while
        // TabLayout attaches the view itself.
        View view = LayoutInflater.from(this).inflate(R.layout.view_tabitem, tabLayout, false);
        TextView textView = (TextView) view.findViewById(R.id.tab_content_text);
        textView.setText(title);
        return view;
    }
}
