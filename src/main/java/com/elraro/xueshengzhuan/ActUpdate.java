/*
 * A dialog-styled screen at 80% of the screen width shows the "updateMsg" text, returns result 1
 * on confirm and 2 on cancel, then closes; key presses and touches outside the buttons are
 * consumed.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elraro.xueshengzhuan.util.DialogViewUtil;
import com.elraro.xueshengzhuan.util.Tool;

import java.io.File;

public class ActUpdate extends ActBase {

	View umeng_update_id_ok_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A ColorDrawable with no color is transparent.
		getWindow().setBackgroundDrawable(new ColorDrawable());

		setContentView(DialogViewUtil.getUpdateAlertDialogView(this));
		// 设置窗口宽度为屏幕的80%
		int width = (int) (baseObj.appContext.getInt("screen_width") * 0.8f);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = width;
		getWindow().setAttributes(params);

		String updateMsg = getIntent().getStringExtra("updateMsg");
		// Ids 1, 2 and 3 look up views in the layout from DialogViewUtil.getUpdateAlertDialogView.
		TextView dialogContent = findViewById(1);
		dialogContent.setText(updateMsg);

		umeng_update_id_ok_id = findViewById(2);
		umeng_update_id_ok_id.setOnClickListener((v) -> {
			// Disabled first so a second tap cannot run before finish takes effect.
			umeng_update_id_ok_id.setEnabled(false);
			ActUpdate.this.setResult(1);
			ActUpdate.this.finish();
		});

		TextView umeng_update_id_cancel = findViewById(3);
		umeng_update_id_cancel.setOnClickListener((v) -> {
			ActUpdate.this.setResult(2);
			ActUpdate.this.finish();
		});
	}
	
	/**
	 * Builds the install Intent through Tool.getInstallAppIntent and starts it.
	 */
	private void installApk(File file) {
		//安装app
		Intent intent = Tool.getInstallAppIntent(this, file);
		startActivity(intent);
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 捕获按键，按键为空操作
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key, the back key included, so only the two buttons close the
		// screen.
		return true;
	}

	/**
	 * 屏蔽触摸事件
	 * **/
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
