/*
 * Shows the user's joined tasks in three tabs (to submit, in progress, completed), each a
 * PublishTask3Fragment built with the type at the same index in types. A CommonNavigator tab strip
 * is bound to the pager. Its colours and underline style depend on whether the host is
 * QmSDKTQBStylePTMActivity or QmSDKTasks1Activity. initialIndex may be set before initView to open
 * on a given tab, and currentIndex then follows the selected page.
 */
package com.vellator.qmxssdklbr.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.vellator.qmxssdklbr.R;
import com.vellator.qmxssdklbr.act.QmSDKTQBStylePTMActivity;
import com.vellator.qmxssdklbr.act.QmSDKTasks1Activity;
import com.vellator.qmxssdklbr.adapter.BaseFragmentAdapter;
import com.vellator.qmxssdklbr.magicindicator.MagicIndicator;
import com.vellator.qmxssdklbr.magicindicator.ScaleTransitionPagerTitleView;
import com.vellator.qmxssdklbr.magicindicator.ViewPagerHelper;
import com.vellator.qmxssdklbr.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.vellator.qmxssdklbr.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.vellator.qmxssdklbr.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.vellator.qmxssdklbr.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.vellator.qmxssdklbr.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.vellator.qmxssdklbr.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class QmSDKMyJointasksFragment extends MyBaseFragment {

	public MagicIndicator indicator;
	public ViewPager pager;

	public List<Fragment> fragments;
	/**
	 * Parallel to titles by index; both arrays must stay the same length, since the loop and the
	 * tab count use titles.length.
	 */
	public int types[] = new int[] { -5, -4, 1 };
	public String titles[] = new String[] { "待提交", "进行中", "已完成" };
	public BaseFragmentAdapter adapter;

	public int initialIndex = 0;
	public int currentIndex = 0;

	@Override
	public void findView() {
		indicator = (MagicIndicator) findViewById(R.id.magic_indicator);
		pager = (ViewPager) findViewById(R.id.pager);
	}

	@Override
	public int getLayoutId() {
		return R.layout.qmsdk_fragment_wdbm;
	}

	@Override
	public void getDatas() {
	}

	@Override
	public void initView() {
		fragments = new ArrayList<Fragment>();
		for (int i = 0; i < titles.length; i++) {
			PublishTask3Fragment fragment = new PublishTask3Fragment();
			Bundle bundle = new Bundle();
			bundle.putInt("type", types[i]);
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}
		// All three pages stay created, so switching tabs does not rebuild a list.
		pager.setOffscreenPageLimit(fragments.size());
		adapter = new BaseFragmentAdapter(getChildFragmentManager(), fragments, titles, 0);
		pager.setAdapter(adapter);
		CommonNavigator commonNavigator = new CommonNavigator(mContext);
		commonNavigator.setAdjustMode(true);
		commonNavigator.setAdapter(new CommonNavigatorAdapter() {

			@Override
			public int getCount() {
				return titles.length;
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);

				// Inside either activity the titles keep their full size with grey and near-black
				// colours. Elsewhere unselected titles shrink to 0.90 and the selected one turns
				// blue.
				if (mContext instanceof QmSDKTQBStylePTMActivity || mContext instanceof QmSDKTasks1Activity) {
					simplePagerTitleView.setMinScale(1f);
					simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
					simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
				} else {
					simplePagerTitleView.setMinScale(0.90f);
					simplePagerTitleView.setNormalColor(Color.parseColor("#666666"));
					simplePagerTitleView.setSelectedColor(Color.parseColor("#1A89FA"));
				}

				simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
				simplePagerTitleView.setText(titles[index]);
				simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						pager.setCurrentItem(index);
					}
				});
				return simplePagerTitleView;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator indicator = new LinePagerIndicator(context);
				// Inside those activities the underline is a fixed 34dp wide bar in mode 2.
				// Elsewhere it keeps the indicator's default mode with a thin blue line.
				if (mContext instanceof QmSDKTQBStylePTMActivity || mContext instanceof QmSDKTasks1Activity) {
					indicator.setMode(2);
					indicator.setLineWidth(DisplayUtil.dpToPx(34));
					indicator.setColors(Color.parseColor("#FC4F38"));
					indicator.setRoundRadius(DisplayUtil.dpToPx(1.8f));
					indicator.setLineHeight(DisplayUtil.dpToPx(3));

				} else {
					indicator.setColors(Color.parseColor("#1a89fa"));
					indicator.setRoundRadius(DisplayUtil.dpToPx(0.33f));
					indicator.setLineHeight(DisplayUtil.dpToPx(1.33f));
				}
				return indicator;
			}

			@Override
			public float getTitleWeight(Context context, int index) {
				// Equal weights with adjust mode on make the three tabs split the strip width
				// evenly.
				return 1.0f;
			}
		});
		indicator.setNavigator(commonNavigator);
		// Binds the indicator to the pager so swipes move the highlight and the underline.
		ViewPagerHelper.bind(indicator, pager);

		//-----设置最初的tab
		if(initialIndex >= titles.length){//给入的index无效
			initialIndex = 0;
		}
		// currentIndex is set here because the page listener below fires only on later changes,
		// and setCurrentItem(0) on a pager already at 0 reports nothing.
		currentIndex = initialIndex;
		// Keeps currentIndex on the shown tab, which a PTMACT_REFRESH without payload reloads.
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentIndex = position;
			}
		});
		if(initialIndex > 0){
			// The pager already starts on page 0, so only a later tab needs an explicit jump.
			pager.setCurrentItem(initialIndex);
		}
	}
}
