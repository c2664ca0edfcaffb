/*
 * Shows a dialog of example screenshots that the user swipes through: one ViewPager page per
 * JietuScanExample, a title that follows the selected page, and a row of dot indicators when there
 * is more than one page. The constructors store the list, the starting page index and an optional
 * caption, and set the layout. configureWindow fixes the window width in state, and initViews
 * derives every page size from state, so sizes depend on configureWindow having run first.
 * Long-pressing a page image renders that page into a bitmap and saves it to the gallery.
 */
package com.vellator.qmxssdklbr.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.vellator.qmxssdklbr.R;
import com.vellator.qmxssdklbr.adapter.base.MyPagerAdapter;
import com.vellator.qmxssdklbr.beans.JietuScanExample;
import com.vellator.qmxssdklbr.glide.GlideUtil;
import com.vellator.qmxssdklbr.util.DisplayUtil;
import com.vellator.qmxssdklbr.util.DrawableUtil;
import com.vellator.qmxssdklbr.util.MD52;
import com.vellator.qmxssdklbr.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class ScanExamplesDialog extends BaseDialog {

    public TextView titleView;

    public ViewPager pagerView;
    public LinearLayout pointerLayout;
    /**
     * Holds both the starting page index and the index of the dot currently drawn as selected;
     * onPageSelected moves it.
     */
    public int currentPosition = 0;//指针当前所在位置
    public List<JietuScanExample> exampleList;

    /**
     * Set to the selected example's type on each page selection; the constructors never set it.
     */
    public int type;
    /**
     * Optional caption shown on every page; an empty value hides the caption, and the exact value
     * 验证图 also adds a watermark overlay to each page.
     */
    public String contentStr = "";
    public int imgHeight = 0;

    public ScanExamplesDialog(Context context, List<JietuScanExample> shiliList, int type) {
        super(context, R.style.MyDialogStyleBottom);
        setCancelable(true);
        // The back key can still cancel the dialog, but taps outside it do not; the close icon
        // dismisses it.
        setCanceledOnTouchOutside(false);
        mContext = context;
        this.exampleList = shiliList;
        // The int argument is used as the starting page index, not as the type field.
        this.currentPosition = type;

        setContentLayout(R.layout.qmsdk_dialog_scan_examples);
    }

    public ScanExamplesDialog(Context context, List<JietuScanExample> shiliList, int type, String content) {
        super(context, R.style.MyDialogStyleBottom);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        contentStr = content;
        mContext = context;
        this.exampleList = shiliList;
        this.currentPosition = type;

        setContentLayout(R.layout.qmsdk_dialog_scan_examples);
    }

    @Override
    public void configureWindow(Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        // Two thirds of the screen width, e.g. a 1080 px wide screen gives 720; initViews reuses
        // this value for page and snapshot sizes.
        state = (int) (DisplayUtil.getScreenWidth(mContext) * 2f / 3);
        lp.width = state;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    public void initViews(View view) {
        // Keeps a 240:427 width-to-height ratio, e.g. state 720 gives 427 * 720 / 240 = 1281.
        imgHeight = (int) (427.0f * state / 240);
        // An empty list throws here. The title always starts from the first example; when the
        // start index is above zero, setCurrentItem at the end triggers onPageSelected, which
        // replaces it.
        JietuScanExample example = exampleList.get(0);

        pointerLayout = (LinearLayout) findViewById(R.id.ll_pointer);
        titleView = (TextView) findViewById(R.id.tv_title);
        pagerView = (ViewPager) findViewById(R.id.pagerView);
        ViewGroup.LayoutParams gp = pagerView.getLayoutParams();
        // Height is written into the existing params before the first layout, so no
        // setLayoutParams call is made.
        gp.height = imgHeight;
        titleView.setText(Html.fromHtml(example.title));

        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScanExamplesDialog.this.dismiss();
            }
        });

        pagerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                titleView.setText(Html.fromHtml(exampleList.get(position).title));
                type = exampleList.get(position).type;

                // Dots exist only when there are two or more examples; with a single page both
                // lookups return null and only the title is updated.
                View oldView = pointerLayout.getChildAt(currentPosition);
                View selectView = pointerLayout.getChildAt(position);
                if (null == oldView
                        || null == selectView) {
                    return;
                }
                ImageView oldImage = (ImageView) oldView;
                ImageView selectImage = (ImageView) selectView;
                oldImage.setBackgroundDrawable(DrawableUtil.createRoundRectDrawable(mContext, 10f, 0xFFCECECE, 0f, 0));
                selectImage.setBackgroundDrawable(DrawableUtil.createRoundRectDrawable(mContext, 10f, 0xFFF1443A, 0f, 0));
                // Updated only after both dots are repainted, so the next selection greys out the
                // right dot.
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 图片指针
        pointerLayout.removeAllViews();
        List<String> picList = new ArrayList<String>();
        for (JietuScanExample imgExample : exampleList) {
            picList.add(imgExample.url);
        }
        List<View> picViews = new ArrayList<View>();
        for (int i = 0; i < picList.size(); i++) {
            final String item = picList.get(i);
            // Each example gets its own inflated page view, which the pager adapter receives in
            // list order.
            final View itemView = LayoutInflater.from(mContext).inflate(R.layout.qmsdk_item_shilijietu, null);
            final TextView tv_content = (TextView) itemView.findViewById(R.id.tv_tag);
            tv_content.setVisibility(View.GONE);
            if (!Tool.isEmpty(contentStr)) {
                tv_content.setText(contentStr);
                tv_content.setVisibility(View.VISIBLE);
            } else {
                tv_content.setVisibility(View.GONE);
            }
            // Inflated on every pass but only attached when the caption is the watermark value.
            View topView = LayoutInflater.from(mContext).inflate(R.layout.qmsdk_item_shuiyin, null);
            ImageView itemImage = (ImageView) itemView.findViewById(R.id.img);
            GlideUtil.loadImage(mContext, item, itemImage);


            // The overlay first covers state by imgHeight, then the bitmap load resizes its
            // container to the image's own aspect at width state, e.g. a 1000 x 2000 image with
            // state 720 gives a height of 1440.
            if ("验证图".equals(contentStr)) {
                final RelativeLayout shuiyin = (RelativeLayout) itemView.findViewById(R.id.rl_shuiyin);
                shuiyin.addView(topView, new RelativeLayout.LayoutParams(state, imgHeight));
                Glide.with(mContext)
                        .asBitmap()
                        .load(item)
                        .into(new SimpleTarget() {
                            @Override
                            public void onResourceReady(Object resource, Transition transition) {
                                Bitmap bitmap = (Bitmap) resource;
                                if (bitmap != null) {
                                    int imgHtight = (int) (1.0f * bitmap.getHeight() * state / bitmap.getWidth());
                                    ViewGroup.LayoutParams shuiyinParams = shuiyin.getLayoutParams();
                                    shuiyinParams.height = imgHtight;
                                    shuiyin.setLayoutParams(shuiyinParams);
                                }
                            }
                        });
            }

            picViews.add(itemView);
            // The page is measured and laid out at exactly state by imgHeight before its drawing
            // cache is read, so the saved image has the same size as the displayed page.
            itemImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    View shareView = itemView;
                    int width = state;
                    int height = imgHeight;
                    Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    shareView.setDrawingCacheEnabled(true);
                    shareView.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
                    shareView.measure(View.MeasureSpec.makeMeasureSpec(width,
                            View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height,
                            View.MeasureSpec.EXACTLY));
                    shareView.layout(0, 0, shareView.getMeasuredWidth(), shareView.getMeasuredHeight());
                    shareView.buildDrawingCache();
                    Bitmap bitmap = shareView.getDrawingCache();

                    if (bitmap != null) {
                        // The pixels are copied out before the cache is destroyed, so the saved
                        // bitmap does not depend on the view's cache.
                        b = Bitmap.createBitmap(bitmap, 0, 0, width, height);
                        shareView.destroyDrawingCache();
                    } else {
                        b = null;
                    }
                    if (null != b) {
                        // The file name is the MD5 of the image URL, so saving the same example
                        // again reuses the same name; the toast appears only when saveBitmap
                        // returns non-null.
                        if (null != Tool.saveBitmap(mContext, MD52.md5(item) + ".jpg", "quanminxs", b, 100, true)) {
                            activity.showToast("保存到相册成功");
                        }
                    }
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });

            // Dots are 10 dp squares with a 5 dp gap after each one except the last.
            if (picList.size() > 1) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(10f), DisplayUtil.dpToPx(10f));
                if (i < picList.size() - 1) {
                    params.rightMargin = DisplayUtil.dpToPx(5f);
                } else {
                    params.rightMargin = 0;
                }
                View pointerView = new ImageView(mContext);
                pointerView.setLayoutParams(params);
                // The dot at the starting index is drawn red and the rest grey, matching the
                // colours onPageSelected uses.
                if (i == currentPosition) {
                    pointerView.setBackgroundDrawable(DrawableUtil.createRoundRectDrawable(mContext, 10f, 0xFFF1443A, 0f, 0));
                } else {
                    pointerView.setBackgroundDrawable(DrawableUtil.createRoundRectDrawable(mContext, 10f, 0xFFCECECE, 0f, 0));
                }
                pointerLayout.addView(pointerView);
            }
        }
        MyPagerAdapter ppAdapter = new MyPagerAdapter(picViews);
        pagerView.setAdapter(ppAdapter);
        int type = exampleList.get(0).type;
        // ViewPager already starts at page 0, so only a later start index needs setCurrentItem.
        if (currentPosition > 0) {
            pagerView.setCurrentItem(currentPosition);
        }
    }

}
