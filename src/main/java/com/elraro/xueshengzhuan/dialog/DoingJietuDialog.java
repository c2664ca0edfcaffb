/*
 * A centered dialog for an in-progress screenshot task, filled from a RecordListBean with title,
 * rule text, points and a rounded icon. Continuing closes the dialog and opens
 * UploadPicForDeepTaskActivity with the bean under "param_page_data". Cancelling closes it and
 * posts a give-up request signed by the hosting ActBase. On success the request calls SureCallback
 * with code 1.
 */
package com.elraro.xueshengzhuan.dialog;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraro.xueshengzhuan.ActBase;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.UploadPicForDeepTaskActivity;
import com.elraro.xueshengzhuan.bean.HighPricedTaskBean;
import com.elraro.xueshengzhuan.util.DrawableUtil;
import com.elraro.xueshengzhuan.util.ImageUtil;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;

import java.util.HashMap;

public class DoingJietuDialog extends BaseDialog
{
	/**
	 * Supplies the displayed fields, the captureId for the request and the extra for the upload
	 * screen. It must be non-null because initView reads it without checks.
	 */
	private HighPricedTaskBean.PageInfoBean.RecordListBean recordListBeanDoing;

	public DoingJietuDialog(Context context, HighPricedTaskBean.PageInfoBean.RecordListBean recordListBean, BaseDialog.SureCallback sure)
	{
		super(context, R.style.MyDialogStyleMiddle);
		this.mSureCallback = sure;
		setCancelable(true);
		setCanceledOnTouchOutside(false);

		mContext = context;

		recordListBeanDoing = recordListBean;

		initXml(R.layout.dialog_jietutask_ing);
	}

	@Override
	protected void initView(View view)
	{
		this.findViewById(R.id.rl_task_area).
		setBackgroundDrawable(DrawableUtil.getGradientDrawable(mContext, 3, 0xffeeeeee, 0, 0));
		((TextView)this.findViewById(R.id.tv_task_rule)).setText(recordListBeanDoing.getSubTitle());
		((TextView)this.findViewById(R.id.tv_title)).setText(recordListBeanDoing.getTitle());
		((TextView)this.findViewById(R.id.tv_task_point)).setText("+"+ Tool.getJifen(recordListBeanDoing.getPoint(), 1, true));
		ImageView img_logo = (ImageView)this.findViewById(R.id.img_logo);
		ImageUtil.loadImgToRound(mContext, recordListBeanDoing.getIcon(), img_logo, R.drawable.zhanweitu, R.drawable.zhanweitu);
		this.findViewById(R.id.tv_canceltask).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				DoingJietuDialog.this.dismiss();
				// The dialog is dismissed before the request, so the callbacks run after it has
				// closed.
				optionTask(false);
			}
		});
		this.findViewById(R.id.tv_goontask).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				DoingJietuDialog.this.dismiss();
				mContext.startActivity(new Intent(mContext, UploadPicForDeepTaskActivity.class).putExtra("param_page_data", recordListBeanDoing));
			}
		});
	}

	/**
	 * Blocks a second request while one is in flight. Every callback path clears it, so the user
	 * can retry after a failure or a network error.
	 */
	boolean isRequest;

	private void optionTask(boolean pick)
	{
		// Requests need the activity's base parameters and signing, so nothing is sent unless the
		// context is an ActBase.
		if(!(mContext instanceof ActBase)) return;
		if(isRequest) return;
		isRequest = true;
		HashMap<String, String> params = ((ActBase)mContext).getBasicParam();
		params.put("captureId", String.valueOf(recordListBeanDoing.getId()));
		// pick selects the endpoint: true uses "/api/capture/mult/pick", false uses
		// "/api/capture/mult/give/up". The only call shown passes false.
		NetRequestUtil.getInstance(mContext).post(1
				, pick?"/api/capture/mult/pick":"/api/capture/mult/give/up"
				, ((ActBase)mContext).putSignParams(params)
				,new HttpUtil.NewHttpRequestCallBack()
				{
					@Override
					public void onSuccess(String reponse)
					{
						MyLog.e("HIGH_PRICED_TASK_LINGQU>>"+reponse);
						if(mSureCallback !=  null)
						{
							mSureCallback.sure(1, null);
						}
						isRequest = false;
						baseObj.showToast("取消任务成功");
					}

					@Override
					public void onFail(int httpcode, String errmsg)
					{
						MyLog.e("HIGH_PRICED_TASK_LINGQU>>", errmsg);
						baseObj.showToast(errmsg);
						isRequest = false;
					}

					@Override
					public void onNetError(String s)
					{
						// Network errors reset the guard without showing a toast.
						isRequest = false;
					}
				});
	}

	@Override
	protected void setPadding(Window window)
	{
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.gravity = Gravity.CENTER;
		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		// The width is 80/108 of the screen width, the same formula as ConfirmCancelTaskDialog. On
		// a 1080 px wide screen this gives 800 px.
		layoutParams.width = (int)(80* metrics.widthPixels/108F);
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(layoutParams);
	}
}
