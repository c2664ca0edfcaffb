/*
 * Counts down on a TextView, disabling clicks while it runs and re-enabling them with retry text
 * at the end. The caller must call start().
 */
package com.elraro.xueshengzhuan.base;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

public class CountDownTimerUtil extends CountDownTimer
{
	public static final int TYPE_REFRESH_TOKEN = 1;
	public static final int TYPE_COUNT_DOWN = 2;
	private Context mContext;
	private TextView mTextView;
	
	public CountDownTimerUtil(TextView mTextView, long millisInFuture ,long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.mTextView = mTextView;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		mTextView.setClickable(false);
		// Integer division drops the fraction, so 59999 ms left shows as 59 seconds.
		mTextView.setText(""+"剩余"+millisUntilFinished/1000+"秒");
	}

	@Override
	public void onFinish() {
		mTextView.setClickable(true);
		mTextView.setText("重新获取");
	}

}
