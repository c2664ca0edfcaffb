/*
 * Shows the task-help page under a white status bar and sizes its background image to a 720:1927
 * width-to-height ratio.
 */
package com.elraro.xueshengzhuan;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class YiyuanHelpActivity extends ActBase {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yiyuanhelp);
		initHeader("任务帮助");
		setStatusBarSetting(true, R.color.white);


		ImageView bgIv = findViewById(R.id.imgbg);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bgIv.getLayoutParams();
		// On a 1080-pixel-wide screen: 1927 × 1080 / 720 = 2890.5, truncated to 2890.
		layoutParams.height = (int)((1927f * getResources().getDisplayMetrics().widthPixels) / 720f);

	}
	
}
