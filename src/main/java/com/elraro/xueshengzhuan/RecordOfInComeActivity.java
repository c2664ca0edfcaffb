/*
 * Shows the income record screen: a header with the user's available points balance above a
 * TabLayout bound to a ViewPager of record pages. onCreate sizes the header, wires the back button
 * and builds the pager in initView. Only after that does it read the isTiXian extra to switch
 * pages, which needs the adapter already set.
 */
package com.elraro.xueshengzhuan;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.xueshengzhuan.entity.User;
import com.elraro.xueshengzhuan.fragments.RecordOfInComePageAdapter;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.Tool;

public class RecordOfInComeActivity extends ActBase implements View.OnClickListener {
    TextView tvBanlance;
    TabLayout tabRecordOfInCome;
    ViewPager vpRecordOfInCome;
    boolean isTiXian = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_of_income);

        setStatusBarSetting(false, 0);
        initStatusBarViewHeight();

        View rlHeader = findViewById(R.id.rl_header);
        // The header is 144dp plus the stored status bar height on KitKat and later, so its
        // content clears the status bar; older versions keep the layout's own height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(144) + baseObj.appContext.getInt("statusbar_height"));
            rlHeader.setLayoutParams(layoutParams);
        }

        TextView tvRecordOfInComeTitle = findViewById(R.id.tvRecordOfInComeTitle);
        tvRecordOfInComeTitle.setText("收入明细");

        ImageView ivRecordOfInComeBack = findViewById(R.id.ivRecordOfInComeBack);
        ivRecordOfInComeBack.setOnClickListener(this);
        initView();

        isTiXian = getIntent().getBooleanExtra("isTiXian", false);
        // Page index 1 is the second tab; without the extra the pager opens on the first.
        if (isTiXian && vpRecordOfInCome != null) {
            vpRecordOfInCome.setCurrentItem(1);
        }
    }

    public void initView() {
        tvBanlance = (TextView) findViewById(R.id.tvBanlance);
        tabRecordOfInCome = (TabLayout) findViewById(R.id.tabRecordOfInCome);
        vpRecordOfInCome = (ViewPager) findViewById(R.id.vpRecordOfInCome);
        RecordOfInComePageAdapter recordOfInComePageAdapter = new RecordOfInComePageAdapter(getSupportFragmentManager(), this);
        vpRecordOfInCome.setAdapter(recordOfInComePageAdapter);

        // setupWithViewPager builds the tabs from the adapter's pages, so the adapter must be set
        // first.
        tabRecordOfInCome.setupWithViewPager(vpRecordOfInCome);

        User user = (User) baseObj.appContext.getUser_2();

        tvBanlance.setText(Tool.getJifen(user.getAvailable_points_count(), 2, false));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back arrow is the only click source registered here.
            case R.id.ivRecordOfInComeBack:
                finish();
                break;
        }
    }
}
