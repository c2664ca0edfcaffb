/*
 * Shows a full-width dialog docked at the bottom that pages through example pictures, one
 * ViewPager page per JietuScanExample. A row of dot indicators appears only when there are two or
 * more examples. initView builds the pages and dots from the list, installs the adapter and then
 * jumps to the requested index. A page listener keeps the title, the header text and the
 * highlighted dot in step with the selected page. The field pic_index is shared between the
 * initial dot setup and the listener, and it always names the dot that is currently highlighted.
 */
package com.elraro.xueshengzhuan.dialog;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.adapter.MyPagerAdapter;
import com.elraro.xueshengzhuan.bean.JietuScanExample;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.DrawableUtil;
import com.elraro.xueshengzhuan.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class ScanExamplesDialog extends BaseDialog {
    List<JietuScanExample> examples;
    /**
     * The page whose dot is highlighted: it starts as the requested page and is moved by
     * onPageSelected, so the listener knows which dot to grey out next.
     */
    int pic_index = 0;
    TextView tv_title, tv_head;
    LinearLayout ll_pointer;
    ViewPager viewPager;
    int type;


    public ScanExamplesDialog(Context mContext, List<JietuScanExample> examples, int pic_index) {
        super(mContext, R.style.MyDialogStyleBottom);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        this.mContext = mContext;
        this.examples = examples;
        this.pic_index = pic_index;
        initXml(R.layout.dialog_scan_examples);
    }

    @Override
    protected void initView(View view) {
        // Reading element 0 requires examples to be non-empty; an empty list makes get throw
        // IndexOutOfBoundsException.
        JietuScanExample task = examples.get(0);
        ll_pointer = (LinearLayout) findViewById(R.id.ll_pointer);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_head = (TextView) findViewById(R.id.tv_head);
        viewPager = (ViewPager) findViewById(R.id.pagerView);

        tv_title.setText(Html.fromHtml(task.title));
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int i) {
                tv_title.setText(Html.fromHtml(examples.get(i).title));
                type = examples.get(i).type;
                // A type of 2 shows the "截图审核" header; any other value shows "任务步骤".
                if (type == 2) {
                    tv_head.setText("截图审核");
                } else {
                    tv_head.setText("任务步骤");
                }
                ImageView img_pre;
                ImageView img_cur;
                View prev = ll_pointer.getChildAt(pic_index);
                View now = ll_pointer.getChildAt(i);
                // Dots exist only for two or more examples. With a single example both lookups
                // return null and the highlight swap is skipped.
                if (prev != null && now != null) {
                    img_pre = (ImageView) prev;
                    img_cur = (ImageView) now;
                    img_pre.setBackgroundDrawable(DrawableUtil.getGradientDrawable(mContext, 10,
                            0xffCECECE, 0, 0));
                    img_cur.setBackgroundResource(R.drawable.feature_point_cur);
                    // pic_index is updated only when both dots exist, so it keeps pointing at the
                    // dot that is actually highlighted.
                    pic_index = i;
                }
            }
        });

        //设置轮播图点
        ll_pointer.removeAllViews();
        List<String> datas = new ArrayList<>();
        for (JietuScanExample example : examples) {
            datas.add(example.pic);
        }
        ArrayList<View> mDatas = new ArrayList<View>();
        // Each example yields one ImageView page loaded from its picture, plus one indicator dot
        // when there is more than one example.
        for (int i = 0; i < datas.size(); i++) {
            ImageView img = new ImageView(mContext);
            ImageUtil.loadImg(mContext, datas.get(i), img);
            mDatas.add(img);
            if (datas.size() > 1) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil.dp2px(10),
                        DisplayUtil.dp2px(10));
                // Dots are 10dp squares spaced 5dp apart. With three examples, dots 0 and 1 get a
                // 5dp right margin and dot 2 gets none, so the row has no trailing gap.
                if (i < datas.size() - 1) {
                    layoutParams.rightMargin = DisplayUtil.dp2px(5);
                } else {
                    layoutParams.rightMargin = 0;
                }
                ImageView img_piont = new ImageView(mContext);
                img_piont.setLayoutParams(layoutParams);
                // The starting highlight follows pic_index, so the dots already mark the page the
                // pager is about to jump to.
                if (i == pic_index) {
                    img_piont.setBackgroundResource(R.drawable.feature_point_cur);
                } else {
                    img_piont.setBackgroundDrawable(DrawableUtil.getGradientDrawable(mContext, 10, 0xffCECECE, 0, 0));
                }
                ll_pointer.addView(img_piont);
            }
        }
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(mDatas);
        viewPager.setAdapter(pagerAdapter);
        // The header and the initial title are taken from the first example; the page listener
        // replaces both once a page is selected.
        type = examples.get(0).type;
        if (type == 2) {
            tv_head.setText("截图审核");
        } else {
            tv_head.setText("任务步骤");
        }
        // The pager starts on page 0, so a jump is needed only when a later index was requested.
        if (pic_index > 0) {
            viewPager.setCurrentItem(pic_index);
        }
    }

    @Override
    protected void setPadding(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
