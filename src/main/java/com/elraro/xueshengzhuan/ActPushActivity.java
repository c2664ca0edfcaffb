/*
 * Shows a received push message in a dialog-style layout, but only when the extras carry type 4.
 * In every other case, and when the OK area is tapped, it finishes and relaunches the app if no
 * tracked activities remain.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.xueshengzhuan.util.AppManager;
import com.elraro.xueshengzhuan.util.DialogViewUtil;
import com.elraro.xueshengzhuan.util.Tool;

public class ActPushActivity extends ActBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getIntent() == null) {
			restartApp();
		} else {
			Bundle bundle = getIntent().getExtras();
			if (bundle == null) {
				restartApp();
			} else {
				int isForceUpdate = bundle.getInt("type");
				if (isForceUpdate != 4) {
					restartApp();
				} else {
					setContentView(DialogViewUtil.getNormalAlertDialogView(this, false));
					WindowManager.LayoutParams params = getWindow().getAttributes();
					// The window is 80% of the stored screen width. For example, 1080 px gives
					// 864.
					params.width = (int) (baseObj.appContext.getInt("screen_width") * 0.8f);
					getWindow().setAttributes(params);

					// Ids 1, 2, 4 and 5 must match those that DialogViewUtil gives its views, or
					// these casts and setText calls fail.
					TextView negative = (TextView) findViewById(2);
					negative.setText(R.string.ok);

					LinearLayout cancel = (LinearLayout) findViewById(5);
					cancel.setOnClickListener((view) -> restartApp());

					String title = bundle.getString("title");
					String content = bundle.getString("content");

					// When both title and content are empty, the push SDK's own notification title
					// and alert extras are used instead.
					if (Tool.isEmpty(title) && Tool.isEmpty(content)) {
						title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
						content = bundle.getString("cn.jpush.android.ALERT");
					}

					((TextView) findViewById(4)).setText(title);
					((TextView) findViewById(1)).setText(content);
				}
			}
		}
	}

	public void restartApp() {
		finish();
		// A stack size of 0 means no other tracked activity is open, so the app is started again
		// from its launch intent.
		if (AppManager.getActivityStackSize() == 0) {
			try {
				Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
				startActivity(i);
			} catch (Exception ex) {
				ex.printStackTrace();
				Tool.PrintSystmMessage(ex.getMessage());
			}
		} else {
			Tool.PrintSystmMessage("isModeHomeActivityFinish=false");
		}
	}

}
