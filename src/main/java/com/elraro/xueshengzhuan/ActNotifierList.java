/*
 * Runs the message center: two fragments, mail and system notices, in a ViewPager that is switched
 * by two tab labels. A bar under the tabs marks the selected one; it is half the screen wide and
 * moves by changing its left margin. The starting tab comes from the intent extra "index". On the
 * mail tab a "reply all" action opens a dialog that posts one text to "/api/chat/send/all".
 */
package com.elraro.xueshengzhuan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elraro.xueshengzhuan.adapter.BaseFragmentAdapter;
import com.elraro.xueshengzhuan.entity.Notifier;
import com.elraro.xueshengzhuan.fragments.Fragment_Anancement;
import com.elraro.xueshengzhuan.fragments.Fragment_Email;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.elraro.xueshengzhuan.view.ControlScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息中心
 */
public class ActNotifierList extends ActBase
{
	TextView TextView_1, TextView_2;
	LinearLayout ll_qiehuan;// 标签页布局对象
	ImageView ivNotifierBack;
	TextView tvHuiFuAll;
	/**
	 * These constants double as ViewPager page indexes: mail is page 0 and notices are page 1.
	 */
	public static final int TYPE_EMAIL = 0;
	public static final int TYPE_ANOUNCE = 1;
	int width;// 屏幕宽度（像素）
	int Offset;// 动画图片偏移量
	float fHeight;// 下划线线条粗
	ControlScrollViewPager mViewPager;// 页卡内容
	private BaseFragmentAdapter adapter;
	LinearLayout.LayoutParams layoutParams;// 设置ll_qiehuan宽度高度对象

	boolean isHuiFuSuoYou = false;
	int type;

	Context mContext;
	BaseObj baseObj;

	Fragment_Email fragment_email;
	Fragment_Anancement fragment_anancement;
	List<Fragment> fragmentList;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContext = this;
		baseObj = new BaseObj(mContext);
		// The screen width in pixels is read from app storage under "screen_width" and is the
		// basis for the bar's size and position.
		width = baseObj.appContext.getInt("screen_width");
		// The bar is 3 dp thick, converted to pixels with the inherited density.
		fHeight = density * 3;// 初始化线条粗
		Offset = (int) (0 * density);// 初始化偏移量
		// With Offset at 0 the bar is exactly half the screen wide. For a 1080 px screen it is 540
		// px wide.
		layoutParams = new LinearLayout.LayoutParams(width / 2 - 2 * Offset, (int) fHeight);// 设置ll_qiehuan宽高
		layoutParams.leftMargin = Offset;// 设置左偏移值

		setContentView(R.layout.notifier_list);

		ivNotifierBack = (ImageView) findViewById(R.id.ivNotifierBack);
		tvHuiFuAll = (TextView) findViewById(R.id.tvHuiFuAll);

		initHeader("消息中心", getResources().getDrawable(R.drawable.shape_home_top));

		TextView_1 = (TextView) findViewById(R.id.TextView_1);// 邮件
		TextView_2 = (TextView) findViewById(R.id.TextView_2);// 系统公告

		// Each tab updates in the same order: colours and clickability first, then the page, then
		// the bar position.
		TextView_1.setOnClickListener(v -> {
			type = TYPE_EMAIL;
			ChangeColor(0);
			mViewPager.setCurrentItem(0);
			changeParams(0);
		});
		TextView_2.setOnClickListener(v -> {
			ChangeColor(1);
			type = TYPE_ANOUNCE;
			mViewPager.setCurrentItem(1);
			changeParams(1);
		});

		ll_qiehuan = (LinearLayout) findViewById(R.id.ll_qiehuan);
		mViewPager = (ControlScrollViewPager) findViewById(R.id.mViewPager);
		mViewPager.setScrollable(false);

		ivNotifierBack.setOnClickListener(v -> finish());
		tvHuiFuAll.setOnClickListener(v -> {
			if(adapter!=null) {
				Fragment item = adapter.getItem(0);
				if(item instanceof Fragment_Email) {
					Fragment_Email item1 = (Fragment_Email) item;
					// An empty list shows "暂无消息" and opens nothing. A null list is not empty by
					// this test, so the dialog still opens.
					if(item1.recordList!=null&&item1.recordList.size()<=0) {
						Toast.makeText(mContext, "暂无消息", Toast.LENGTH_SHORT).show();
					} else {
						huiFuAll();
					}
				}
				
			}
		});
		fragment_email = new Fragment_Email();
		fragment_anancement = new Fragment_Anancement();
		fragmentList = new ArrayList<>();
		fragmentList.add(fragment_email);
		fragmentList.add(fragment_anancement);
		FragmentManager childFragmentManager = getSupportFragmentManager();
		adapter = new BaseFragmentAdapter(childFragmentManager, fragmentList);
		mViewPager.setAdapter(adapter);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// The extra is used both as the page index and as the type. Only 0 and 1 get tab colours,
		// because ChangeColor has no other case.
		type = getIntent().getIntExtra("index", 0);
		// This same LayoutParams object is changed and reapplied by changeParams, so the bar keeps
		// its width and only its margin moves.
		ll_qiehuan.setLayoutParams(layoutParams);
		ChangeColor(type);
		mViewPager.setCurrentItem(type);
		changeParams(type);
	}

	/**
	 * 判断是否有消息未查看
	 * @return
     */
	public boolean checkIsHasMsg() {
		// Returns true as soon as any item's isRead() is false. It returns false when the fragment
		// is null or the list is null or empty.
		if(fragment_email!=null) {
			ArrayList<Notifier> listItems1 = fragment_email.getListItems1();
			if(listItems1!=null&&listItems1.size()>0) {
				for(Notifier n : listItems1) {
					if(!n.isRead()) {
						return true;
					}
				}
			} else {
				return false;
			}
		}
		return false;
	}
	/**
	 * 回复所有士
	 */
	public void huiFuAll() {
		final View dialogView = View.inflate(ActNotifierList.this, R.layout.dialog_sendmsg, null);
		final Dialog dialog_huifu = baseObj.CreateNoTitleDialog(R.style.MyDialogStyleBottom, dialogView, true, false);
		// The back key cannot close the dialog, so the close icon is the only way out.
		dialog_huifu.setCancelable(false);
		TextView txt_dialogTitle = (TextView) dialogView.findViewById(R.id.txt_dialogTitle);
		ImageView img_close = (ImageView) dialogView.findViewById(R.id.imgClose);
		img_close.setOnClickListener(v -> {
			dialog_huifu.dismiss();
		});

		final EditText edit_content = (EditText) dialogView.findViewById(R.id.edit_content);

		txt_dialogTitle.setText("发送给所有徒弟");

		LinearLayout ll_send = (LinearLayout) dialogView.findViewById(R.id.ll_send);

		ll_send.setOnClickListener(v -> {
			String content = edit_content.getText().toString().trim();
			HashMap<String, String> map = getBasicParam();
			// The trimmed text goes into "content" next to the base parameters, and the map is
			// signed before posting.
			map.put("content", content);

			NetRequestUtil.getInstance(ActNotifierList.this).post(1, "/api/chat/send/all", putSignParams(map),
					new HttpUtil.NewHttpRequestCallBack() {
						@Override
						public void onSuccess(String result) {
							MyLog.e("REPLY_ALL>>", result);
							// The dialog closes only on success. On a failure or network error the
							// toast appears and the text stays in place for another try.
							dialog_huifu.dismiss();
						}

						@Override
						public void onFail(int code, String msg) {
							baseObj.showToast(msg);
						}

						@Override
						public void onNetError(String error) {
							baseObj.showToast(error);
						}
					});
		});

		// This listener replaces the one set on the same icon above, so tapping close cancels the
		// dialog.
		dialogView.findViewById(R.id.imgClose).setOnClickListener(v -> dialog_huifu.cancel());
		dialog_huifu.show();
	}

	/**
	 * 改变偏移
	 *
	 * @param currentItem
	 */
	private void changeParams(int currentItem)
	{
		// With a 1080 px width and Offset 0, tab 0 gives a margin of 0 and tab 1 gives 540, which
		// places the bar under the right half.
		int leftMargin = currentItem * width / 2 + Offset;
		layoutParams.setMargins(leftMargin, 0, 0, 0);
		ll_qiehuan.setLayoutParams(layoutParams);
	}

	/**
	 * 标签页改变触发事件
	 *
	 * @param currentItem
	 */
	private void ChangeColor(int currentItem)
	{
		// The selected tab is made unclickable so tapping it again does nothing. "Reply all" is
		// shown only on the mail tab.
		switch (currentItem)
		{
		case 0:
			TextView_1.setClickable(false);
			TextView_2.setClickable(true);
			TextView_1.setTextColor(getResources().getColor(R.color.green_1_1));
			TextView_2.setTextColor(getResources().getColor(R.color.black1));
			tvHuiFuAll.setVisibility(View.VISIBLE);
			break;
		case 1:
			TextView_1.setClickable(true);
			TextView_2.setClickable(false);
			TextView_1.setTextColor(getResources().getColor(R.color.black1));
			TextView_2.setTextColor(getResources().getColor(R.color.green_1_1));
			tvHuiFuAll.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}
}
