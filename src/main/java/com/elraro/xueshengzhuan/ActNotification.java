/*
 * Shows one message's title, time and HTML body on a screen whose views are all built in code, and
 * lets the user send a reply to it. onCreate reads the message from the intent extra "item" and
 * calls getRootView, which creates the views and fills the fields the click listeners use. It then
 * finds the title, time and content views by the fixed ids that getRootView gave them. The "我有话说"
 * label shows or hides a reply panel with a scale animation. The send button checks the text and
 * posts it through sendMsg, and the button stays disabled until the request ends.
 */
package com.elraro.xueshengzhuan;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.xueshengzhuan.bean.CenterMsg;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.HeadViewUtil;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.SoftInputUtil;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public class ActNotification extends ActBase {
	
	LinearLayout ll_1;
	TextView tv_toSay;
	EditText et_word;
	Button btn_wordToSay;
	int type;
	/**
	 * Ids 101 to 103 are set on the views in getRootView and read back with findViewById in
	 * onCreate, so both places must use the same values.
	 */
	int tv_title_id = 101;
	int tv_time_id = 102;
	int tv_content_id = 103;
	BaseObj baseObj;
	CenterMsg.PageInfoBean.RecordListBean notifier;
	Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseObj = new BaseObj(ActNotification.this);
		mContext = ActNotification.this;
		// The launching intent must carry this bean under "item", because every line below reads
		// from it without a null check.
		notifier = (CenterMsg.PageInfoBean.RecordListBean) getIntent().getSerializableExtra("item");
		// getRootView must run before the listeners below are set, because it is the only place
		// that assigns tv_toSay, ll_1, et_word and btn_wordToSay.
		setContentView(getRootView());
		initHeader("详情", getResources().getDrawable(R.drawable.shape_home_top));
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		
		// These lookups only work after setContentView above, because the views exist only inside
		// the tree that getRootView built.
		TextView tv_title = (TextView) findViewById(tv_title_id);
		TextView tv_time = (TextView) findViewById(tv_time_id);
		TextView tv_content = (TextView) findViewById(tv_content_id);
		
		tv_title.setText(notifier.getTitle());
		// The last time is shown as "yyyy-MM-dd HH:mm:ss" using the device's default locale.
		tv_time.setText(sdf.format(notifier.getLastTime()));
		// The content text is parsed as HTML markup, so tags in it are rendered as styled text
		// rather than shown literally.
		tv_content.setText(Html.fromHtml(notifier.getContentTxt()));
		
		type = notifier.getType();
		
		tv_toSay.setOnClickListener(v -> {
			// The panel's visibility decides the direction: a visible panel shrinks away and a
			// hidden one grows in. Both use a 200 ms scale pivoted at 10% of its width from the
			// left edge and at its top edge.
			if(ll_1.getVisibility()==View.VISIBLE) {
				ScaleAnimation animation = new ScaleAnimation(1f,0f,1f,0f,
						Animation.RELATIVE_TO_SELF,0.1f,Animation.RELATIVE_TO_SELF, 0.0f);
				animation.setDuration(200);
				ll_1.startAnimation(animation);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
			
					@Override
					public void onAnimationEnd(Animation animation) {
						// The panel is set to GONE only when the shrink ends, so it stays on
						// screen while it animates and then stops taking space in the layout.
						ll_1.setVisibility(View.GONE);
					}
			
					@Override
					public void onAnimationRepeat(Animation animation) {
				
					}
				});
				
			} else {
				// The panel is made VISIBLE before the grow animation starts, because a GONE view
				// is not drawn and the scale would not be seen.
				ll_1.setVisibility(View.VISIBLE);
				ScaleAnimation animation = new ScaleAnimation(0f,1f,0f,1f,
						Animation.RELATIVE_TO_SELF,0.1f,Animation.RELATIVE_TO_SELF, 0.0f);
				animation.setDuration(200);
				ll_1.startAnimation(animation);
			}
		});
		
		
		btn_wordToSay.setOnClickListener(v -> {
			SoftInputUtil.getInstanse().hideSoftInput(getWindow().getDecorView().getWindowToken(),0);
			// The button is disabled so a second tap cannot send again. Every branch below and
			// every callback in sendMsg enables it again.
			btn_wordToSay.setEnabled(false);
			String message = et_word.getText().toString().trim();
			if(!Tool.isEmpty(message)) {
				// The trimmed text must be longer than 10 characters. A 10-character message is
				// rejected with the toast, and an 11-character one is sent.
				if(message.length()>10) {
					sendMsg(notifier.getId()+"",message,1);
				} else {
					baseObj.showToast("提交内容要有10个字以上");
					btn_wordToSay.setEnabled(true);
				}
			} else {
				baseObj.showToast("提交内容不能为空");
				btn_wordToSay.setEnabled(true);
			}
		});
		
	}
	
	private void sendMsg(String id,String message,int type) {
		// The reply id and text are added to the shared base parameters, and putSignParams signs
		// the whole map before it is posted.
		HashMap<String,String > basicParam = getBasicParam();
		basicParam.put("replyId",id);
		basicParam.put("contentTxt",message);
		NetRequestUtil.getInstance(this).post(1, "/api/message/send", putSignParams(basicParam), new HttpUtil.NewHttpRequestCallBack() {
			@Override
			public void onSuccess(String result) {
				// On success the input is cleared so the same text is not resent. The panel stays
				// open.
				MyLog.e("ANSWER_SYSTEM_MSG>>", result);
				et_word.setText("");
				btn_wordToSay.setEnabled(true);
			}
			
			@Override
			public void onFail(int code, String msg) {
				// On a server failure the server's message is shown and the text is kept so the
				// user can retry. A network error only enables the button again.
				baseObj.showToast(msg);
				btn_wordToSay.setEnabled(true);
			}
			
			@Override
			public void onNetError(String error) {
				btn_wordToSay.setEnabled(true);
			}
		});
	}
	
	private View getRootView() {
		// The value of 10 dp in pixels is used as the left and right padding of every text row.
		int padding = DisplayUtil.dip2px(ActNotification.this, 10);
		DisplayUtil.dip2px(ActNotification.this, 6);
		
		LinearLayout rootView = new LinearLayout(ActNotification.this);
		rootView.setOrientation(LinearLayout.VERTICAL);
		rootView.setBackgroundColor(getResources().getColor(R.color.background));
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The root fills the window and each row
		// below is full width with its content's height.
		rootView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		
		View headView = HeadViewUtil.getHeadView(ActNotification.this, density,"最新消息");
		rootView.addView(headView);
		
		TextView tv_title = new TextView(ActNotification.this);
		// Giving the view a fixed id is what lets onCreate find it again after setContentView.
		tv_title.setId(tv_title_id);
		tv_title.setTextColor(getResources().getColor(R.color.black1));
		tv_title.setPadding(padding,0,padding,0);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,-2);
		params.topMargin = DisplayUtil.dip2px(ActNotification.this,16);
		tv_title.setLayoutParams(params);
		tv_title.setTextSize(20);
		tv_title.setGravity(Gravity.CENTER);
		rootView.addView(tv_title);
		
		TextView tv_time = new TextView(ActNotification.this);
		tv_time.setId(tv_time_id);
		tv_time.setTextColor(getResources().getColor(R.color.black2));
		tv_time.setPadding(padding,0,padding,0);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(-1,-2);
		params1.topMargin = DisplayUtil.dip2px(ActNotification.this,16);
		tv_time.setLayoutParams(params1);
		tv_time.setTextSize(13);
		tv_time.setGravity(Gravity.CENTER);
		rootView.addView(tv_time);
		
		View view_line = new View(ActNotification.this);
		// The divider is 1 pixel high, not 1 dp, so it stays a hairline on every screen density.
		view_line.setLayoutParams(new LinearLayout.LayoutParams(-1,1));
		view_line.setBackgroundColor(0xffe4e7ea);
		rootView.addView(view_line);
		
		TextView tv_content = new TextView(ActNotification.this);
		tv_content.setId(tv_content_id);
		tv_content.setTextColor(getResources().getColor(R.color.black1));
		tv_content.setPadding(padding,0,padding,0);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-1,-2);
		params2.topMargin = DisplayUtil.dip2px(ActNotification.this,16);
		tv_content.setLayoutParams(params2);
		tv_content.setTextSize(15);
		rootView.addView(tv_content);
		
		//toSaySomeThing
		LinearLayout toSaySomeThing = new LinearLayout(ActNotification.this);
		// The container keeps LinearLayout's default horizontal orientation, so the icon and the
		// "我有话说" label sit side by side.
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(-1,-2);
		params3.topMargin = DisplayUtil.dip2px(ActNotification.this,12);
		toSaySomeThing.setLayoutParams(params3);
		toSaySomeThing.setPadding(padding,0,padding,0);
		rootView.addView(toSaySomeThing);
		
		ImageView iv_haveSay = new ImageView(ActNotification.this);
		iv_haveSay.setImageResource(R.drawable.woyouhuashuo);
		toSaySomeThing.addView(iv_haveSay);
		
		tv_toSay = new TextView(ActNotification.this);
		LinearLayout.LayoutParams params_toSay = new LinearLayout.LayoutParams(-2,-2);
		tv_toSay.setLayoutParams(params_toSay);
		tv_toSay.setTextColor(getResources().getColor(R.color.red_1));
		tv_toSay.setText("我有话说");
		toSaySomeThing.addView(tv_toSay);
		
		// ll_1 holds the input box and the send button and starts hidden. The label's click
		// listener toggles it.
		ll_1 = new LinearLayout(ActNotification.this);
		LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(-1,-2);
		ll_1.setLayoutParams(params6);
		ll_1.setPadding(padding,0,padding,0);
		ll_1.setOrientation(LinearLayout.VERTICAL);
		rootView.addView(ll_1);
		
		et_word = new EditText(ActNotification.this);
		ll_1.addView(et_word);
		et_word.setBackgroundResource(R.drawable.kuang);
		et_word.setGravity(Gravity.TOP);
		// The top padding of 13 dp is larger than the 7 dp on the other sides, so the top-aligned
		// text starts a little lower inside the frame.
		et_word.setPadding(DisplayUtil.dip2px(ActNotification.this,7),DisplayUtil.dip2px(ActNotification.this,13),DisplayUtil.dip2px(ActNotification.this,7),DisplayUtil.dip2px(ActNotification.this,7));
		LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(-1,-2);
		params5.topMargin = DisplayUtil.dip2px(ActNotification.this,3);
		et_word.setLayoutParams(params5);
		// setLines(4) fixes the box at four lines high whatever the text length.
		et_word.setLines(4);
		
		btn_wordToSay = new Button(ActNotification.this);
		LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(-2,-2);
		// Inside the vertical ll_1 this gravity puts the wrap-sized button at the right edge.
		params4.gravity = Gravity.RIGHT;
		btn_wordToSay.setLayoutParams(params4);
		btn_wordToSay.setBackgroundResource(R.drawable.btn_i_have_tosay);
		ll_1.addView(btn_wordToSay);
		ll_1.setVisibility(View.GONE);
		
		return rootView;
	}
}
