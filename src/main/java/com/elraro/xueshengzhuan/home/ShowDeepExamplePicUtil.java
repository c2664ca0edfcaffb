/*
 * Shows a full-screen dialog with a swipeable pager of pictures and, when there is more than one
 * picture, a row of dots marking the current page. Both show methods build the same layout through
 * getDialogView, which gives the pager id 11 and the dot row id 12 so they can be found again.
 * They differ only in the picture source: showPicDetailDialog loads strings with Glide, and
 * showPicDetailDialog2 sets drawable resource ids. picPotion carries the highlighted dot between
 * page changes, and SharePickerDialog is kept in a field so that tapping any page closes it.
 */
package com.elraro.xueshengzhuan.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.elraro.xueshengzhuan.BaseObj;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.adapter.MyPagerAdapter;

import java.util.ArrayList;

/**
 * Lets the plain ints 11 and 12 be used as view ids without lint errors.
 */
@SuppressLint("ResourceType")
public class ShowDeepExamplePicUtil {
    Context mContext;
    BaseObj baseObj;
    /**
     * Converts dp to pixels for the 3dp dot margin, the 26dp dot row and the 50dp taken from the
     * pager height.
     */
    float density;//屏幕密度
    int StatusBarHeight;
    Dialog SharePickerDialog;
    /**
     * Index of the dot currently drawn as selected. It is shared with the page listener and reset
     * by each show call.
     */
    int picPotion;

    public ShowDeepExamplePicUtil(Context context) {
        mContext = context;
        baseObj = new BaseObj(mContext);
        density = mContext.getResources().getDisplayMetrics().density;
        StatusBarHeight = baseObj.appContext.getInt("statusbar_height");
    }


    /**
     * potion is the page to open on. One picture adds no dots, and the page listener then finds no
     * children and does nothing.
     */
    public void showPicDetailDialog(ArrayList<String> picList, int potion) {

        picPotion = potion;

        View dialogView = getDialogView();
        ViewPager myViewPager = (ViewPager) dialogView.findViewById(11);
        LinearLayout pointLinear = (LinearLayout) dialogView.findViewById(12);

        ArrayList<View> pageViews = new ArrayList<View>();
        for (int i = 0; i < picList.size(); i++) {

            ImageView imageView = new ImageView(mContext);

            // The lambda reads the field when tapped, and the dialog is assigned to it below
            // before it is shown.
            imageView.setOnClickListener(view -> SharePickerDialog.dismiss());
            Glide.with(mContext).load(picList.get(i)).into(imageView);
            pageViews.add(imageView);

            if (picList.size() > 1) {
                LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                margin.leftMargin = (int) (3 * density);

                ImageView pointImage = new ImageView(mContext);
                pointImage.setLayoutParams(margin);
                if (i == potion) {
                    pointImage.setBackgroundResource(R.drawable.feature_point_cur);
                } else {
                    pointImage.setBackgroundResource(R.drawable.feature_point);
                }

                pointLinear.addView(pointImage);
            }
        }

        MyPagerAdapter myAdapter = new MyPagerAdapter(pageViews);

        myViewPager.setAdapter(myAdapter);
        myViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {

                // Unhighlights the previous dot and highlights the new one, then records the new
                // index. When the initial setCurrentItem fires this with the same index, both
                // views are the same dot, which ends up highlighted.
                View old = pointLinear.getChildAt(picPotion);
                View newed = pointLinear.getChildAt(arg0);
                if (null != old && null != newed) {
                    ((ImageView) old).setBackgroundResource(R.drawable.feature_point);
                    ((ImageView) newed).setBackgroundResource(R.drawable.feature_point_cur);
                    picPotion = arg0;
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        myViewPager.setCurrentItem(potion);

        SharePickerDialog = baseObj.CreateNoTitleDialog(R.style.MyDialogStyleMiddle, dialogView, false, false);
        WindowManager.LayoutParams lp = SharePickerDialog.getWindow().getAttributes();
        lp.width = baseObj.appContext.getInt("screen_width");
        // The window spans the screen minus the status bar. e.g. 1920 px high with a 72 px bar
        // gives height 1848 and verticalMargin 72/1920 = 0.0375.
        lp.height = baseObj.appContext.getInt("screen_height") - StatusBarHeight;
        lp.verticalMargin = (float) StatusBarHeight / baseObj.appContext.getInt("screen_height");
        SharePickerDialog.getWindow().setAttributes(lp);
        SharePickerDialog.show();

    }

    /**
     * Same flow as showPicDetailDialog, but each entry is a drawable resource id set directly on
     * the page.
     */
    public void showPicDetailDialog2(ArrayList<Integer> picList, int potion) {

        picPotion = potion;

        View dialogView = getDialogView();
        ViewPager myViewPager = (ViewPager) dialogView.findViewById(11);
        LinearLayout pointLinear = (LinearLayout) dialogView.findViewById(12);

        ArrayList<View> pageViews = new ArrayList<View>();
        for (int i = 0; i < picList.size(); i++) {

            ImageView imageView = new ImageView(mContext);

            imageView.setOnClickListener(view -> SharePickerDialog.dismiss());
            imageView.setImageResource(picList.get(i));
            pageViews.add(imageView);

            if (picList.size() > 1) {
                LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                margin.leftMargin = (int) (3 * density);

                ImageView pointImage = new ImageView(mContext);
                pointImage.setLayoutParams(margin);
                if (i == potion) {
                    pointImage.setBackgroundResource(R.drawable.feature_point_cur);
                } else {
                    pointImage.setBackgroundResource(R.drawable.feature_point);
                }

                pointLinear.addView(pointImage);
            }
        }

        MyPagerAdapter myAdapter = new MyPagerAdapter(pageViews);

        myViewPager.setAdapter(myAdapter);
        myViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {

                View old = pointLinear.getChildAt(picPotion);
                View newed = pointLinear.getChildAt(arg0);
                if (null != old && null != newed) {
                    ((ImageView) old).setBackgroundResource(R.drawable.feature_point);
                    ((ImageView) newed).setBackgroundResource(R.drawable.feature_point_cur);
                    picPotion = arg0;
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        myViewPager.setCurrentItem(potion);

        SharePickerDialog = baseObj.CreateNoTitleDialog(R.style.MyDialogStyleMiddle, dialogView, false, false);
        WindowManager.LayoutParams lp = SharePickerDialog.getWindow().getAttributes();
        lp.width = baseObj.appContext.getInt("screen_width");
        lp.height = baseObj.appContext.getInt("screen_height") - StatusBarHeight;
        lp.verticalMargin = (float) StatusBarHeight / baseObj.appContext.getInt("screen_height");
        SharePickerDialog.getWindow().setAttributes(lp);
        SharePickerDialog.show();

    }

    /**
     * Builds a translucent black full-window layout: the pager centered, and the dot row 26dp high
     * pinned to the bottom.
     */
    private View getDialogView() {

        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        relativeLayout.setBackgroundColor(0xc0000000);


        ViewPager myViewPager = new ViewPager(mContext);

        // Takes 90% of the screen height minus the status bar and 50dp. e.g. 1920 px, a 72 px bar
        // and density 3 give (1920 - 222) * 0.9 = 1528 px.
        int viewPagerHeight = (int) ((baseObj.appContext.getInt("screen_height") - (StatusBarHeight + 50 * density)) * 0.9f);
        RelativeLayout.LayoutParams vpLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                viewPagerHeight);
        vpLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        myViewPager.setLayoutParams(vpLp);
        relativeLayout.addView(myViewPager);
        // These ids must match the findViewById(11) and findViewById(12) lookups in both show
        // methods.
        myViewPager.setId(11);
        LinearLayout pointLinear = new LinearLayout(mContext);
        pointLinear.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams llLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (26 * density));
        llLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pointLinear.setLayoutParams(llLp);

        pointLinear.setId(12);
        relativeLayout.addView(pointLinear);


        return relativeLayout;

    }

}
