/*
 * Shows the first-launch guide: four full-screen image pages in a ViewPager built in code, with a
 * start button over them near the bottom. Selecting a page changes the status bar colour to match
 * that page. The button stores IsNotFirstBoot, opens the login screen and closes the guide. An
 * update-download receiver is registered in onCreate and unregistered in onDestroy, and
 * showBannerFunc goes straight to the home screen.
 */
package com.elraro.xueshengzhuan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.elraro.xueshengzhuan.adapter.MyPagerAdapter;
import com.elraro.xueshengzhuan.base.ActVisitorLogin;
import com.elraro.xueshengzhuan.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class ActGuideActivity extends ActVisitorLogin {
    private ViewPager viewPager;
    private Button btnstart;
    private Context context;

    /**
     * Turns a drawable resource into one guide page by using it as the background of a FrameLayout
     * that fills its parent.
     */
    private View getView(int picResId) {
        FrameLayout layout = new FrameLayout(this);
        layout.setBackgroundResource(picResId);
        layout.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // context has to be set before getRootView runs, because getRootView uses it to size and
        // create the start button.
        baseObj = new BaseObj(context);
        setContentView(getRootView());
        setStatusBarSetting(true,R.color.color9475FD);
        List<View> list = new ArrayList<View>();
        list.add(getView(R.mipmap.ic_guide1));
        list.add(getView(R.mipmap.ic_guide2));
        list.add(getView(R.mipmap.ic_guide3));
        list.add(getView(R.mipmap.ic_guide4));

        // viewPager only exists after getRootView has run, so the adapter and listener can be
        // attached only after setContentView(getRootView()).
        viewPager.setAdapter(new MyPagerAdapter(list));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Positions 0 to 3 match the four pages added above. A page at any other position
                // would keep the previous status bar colour.
                if(position==0){
                    setStatusBarSetting(true,R.color.color9475FD);
                }else if(position==1){
                    setStatusBarSetting(true,R.color.color4CCC8C);
                }else if(position==2){
                    setStatusBarSetting(true,R.color.color3FABFA);
                }else if(position==3){
                    setStatusBarSetting(true,R.color.colorFA7C57);
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        registerUpdateDownReceiver();
    }

    private View getRootView() {
        RelativeLayout rootView = new RelativeLayout(this);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        viewPager = new ViewPager(this);
        viewPager.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.addView(viewPager);

        // The button is 190 by 45 dp, centred horizontally and 60 dp above the bottom edge.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(context, 190), DisplayUtil.dip2px(context, 45));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.bottomMargin = DisplayUtil.dip2px(this,60);
        btnstart = new Button(context);
        btnstart.setLayoutParams(params);
        btnstart.setBackgroundResource(R.drawable.shape_29r_white_bg);
        btnstart.setTextSize(15);
        btnstart.setPadding(0,0,0,1);
        btnstart.setTextColor(Color.parseColor("#FA7C57"));
        btnstart.setText("开始赚钱");
        btnstart.setOnClickListener((v)->{
            // Stores IsNotFirstBoot as true before starting the login screen. finish() then
            // removes the guide from the back stack, so Back does not return to it.
            this.baseObj.appContext.setBoolean("IsNotFirstBoot",true);
            startActivity(new Intent(this,ActLogin.class));
            finish();

        });

        rootView.addView(btnstart);
        return rootView;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerUpdateDownReceiver call in onCreate. Android throws if asked to
        // unregister a receiver that is not registered, so the two calls stay together.
        unregisterReceiver(UpdateDownReceiver);
    }

    @Override
    public void showBannerFunc() {
        gotoHome();
    }
}
