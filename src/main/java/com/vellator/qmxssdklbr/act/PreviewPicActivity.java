package com.vellator.qmxssdklbr.act;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellator.qmxssdklbr.QmSDKBaseActivity;
import com.vellator.qmxssdklbr.R;
import com.vellator.qmxssdklbr.adapter.base.MyPagerAdapter;
import com.vellator.qmxssdklbr.glide.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen preview of uploaded pictures, given as the String[] "netUrls" in the extras. A tap
 * closes it.
 */
public class PreviewPicActivity extends QmSDKBaseActivity {

    public ViewPager viewPager;
    public TextView indexText;
    public String[] netUrls;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qmsdk_activity_preview_pic);
        viewPager = (ViewPager) findViewById(R.id.qmsdk_preview_pager);
        indexText = (TextView) findViewById(R.id.qmsdk_preview_index);

        Bundle bundle = getIntent().getExtras();
        netUrls = bundle == null ? null : bundle.getStringArray("netUrls");
        if (netUrls == null || netUrls.length == 0) {
            finish();
            return;
        }
        List<View> views = new ArrayList<>();
        for (String url : netUrls) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            GlideUtil.loadImage(this, url, imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            views.add(imageView);
        }
        viewPager.setAdapter(new MyPagerAdapter(views));
        indexText.setText("1/" + netUrls.length);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indexText.setText((position + 1) + "/" + netUrls.length);
            }
        });
    }
}
