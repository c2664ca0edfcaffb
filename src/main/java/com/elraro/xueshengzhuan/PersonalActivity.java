/*
 * Shows and edits the signed-in user's account profile: nickname, QQ number, a weixin row, phone
 * binding and avatar. init reads the cached User from the app context, wires the click handlers
 * and fills the rows through initViewData, which the event bus can also call with a fresh User.
 * Nickname and QQ are typed on a separate entry screen; the returned text is put into its row, and
 * completeInfo posts only the changed fields, signed, to the update endpoint. The avatar path runs
 * camera or gallery, then a crop activity, then an upload whose returned URL completeInfo saves in
 * turn. The activity registers with the event bus in onCreate and unregisters in onDestroy.
 */
package com.elraro.xueshengzhuan;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraro.xueshengzhuan.entity.User;
import com.elraro.xueshengzhuan.eventarch.EventSubscribe;
import com.elraro.xueshengzhuan.eventarch.XSZEventBus;
import com.elraro.xueshengzhuan.listener.PermissionRequestMessage;
import com.elraro.xueshengzhuan.util.FixedParamsUtil;
import com.elraro.xueshengzhuan.util.ImageUtil;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.PhotoPickerUtil;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.elraro.xueshengzhuan.util.netUtil.SignUtil;
import com.elraro.xueshengzhuan.view.BottomMenuView;
import com.elraro.xueshengzhuan.view.CustomImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonalActivity extends ActBase implements View.OnClickListener, PermissionRequestMessage.PermissionCallback {

	/**
	 * Request code for both text-entry launches; onActivityResult tells nickname from QQ by the
	 * returned "type" extra, not by this code.
	 */
	public static final int SETTING_NICKNAME = 1000;
	public static final int SELECT_OCCUPATION = 2000;
	ImageView ivTitleBarBack;
	TextView tvTitleBarContent;

	FrameLayout s_userNickName, s_userQQ;
	TextView tl_userNickName, tr_userNickName;
	TextView tvLeftQQTag, tvSettingQQCode;
	BottomMenuView bottomMenuView;
	FrameLayout layoutUserIcon;

	/**
	 * Request codes for the avatar chain: capture or pick first, then crop. Each result in
	 * onActivityResult starts the next step.
	 */
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	public static final int RESULT_REQUEST_CODE = 3;
	/**
	 * Shared by takePhoto, doPhoto, startPhotoZoom and getImageToView. It first holds the captured
	 * or picked image, then startPhotoZoom replaces it with the crop output file, which
	 * getImageToView reads back.
	 */
	Uri photoUri;
	CustomImageView imgHead;
	/**
	 * Avatar URL to save. It starts as the cached URL and is replaced by the upload response, so
	 * completeInfo only sends it after a new upload.
	 */
	private String headImage;
	User user;
	String birthday;//生日
	TextView tvSettingWeiXinCode;

	/**
	 * Text colour for rows that have a value, versus the colour used for the "未设置" placeholder.
	 */
	private int hasSetColor = 0xFF999999;
	private int noSetColor = 0xFFF95D44;

	/**
	 * Cached job and sex from init; completeInfo sends each only when it differs from the stored
	 * User.
	 */
	private int positionZY = 1;
	TextView tvSettingWX;
	TextView etSettingPhone_tag;
	private int userSex = 1;

	// 手机
	TextView etSettingPhone;
	FrameLayout fl_phone;
	View fl_wx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		setStatusBarSetting(true,R.color.white);
		// Registration lets tagged events reach initViewData and reSetMyWxOrPhone; it is paired
		// with unRegister in onDestroy.
		XSZEventBus.getDefault().register(this);
		init();
	}

	public void init() {
		user = baseObj.appContext.getUser_2();
		headImage = user.getHeadUrl();
		birthday = user.getBirthday();
		positionZY = user.getJob();
		userSex = user.getSex();
		tvSettingWeiXinCode = (TextView) findViewById(R.id.tvSettingWeiXinCode);
		etSettingPhone = (TextView) findViewById(R.id.etSettingPhone);
		etSettingPhone_tag = (TextView) findViewById(R.id.etSettingPhone_tag);

		layoutUserIcon = (FrameLayout) findViewById(R.id.layoutUserIcon);
		imgHead = (CustomImageView) findViewById(R.id.imgHead);

		s_userNickName = (FrameLayout) findViewById(R.id.s_userNickName);
		// The nickname and QQ rows share the same child ids, so each label is looked up inside its
		// own row container; an activity-wide lookup would only return the first match.
		tl_userNickName = (TextView) s_userNickName
				.findViewById(R.id.tvSettingLeftTitle);
		tr_userNickName = (TextView) s_userNickName
				.findViewById(R.id.tvSettingRightTitle);
		tl_userNickName.setText("用户昵称");

		s_userQQ = (FrameLayout) findViewById(R.id.s_userQQ);
		tvSettingQQCode = (TextView) s_userQQ
				.findViewById(R.id.tvSettingRightTitle);
		tvLeftQQTag = (TextView) s_userQQ.findViewById(R.id.tvSettingLeftTitle);
		tvLeftQQTag.setText("QQ");

		ivTitleBarBack = (ImageView) findViewById(R.id.ivTitleBarBack);
		tvTitleBarContent = (TextView) findViewById(R.id.tvTitleBarContent);
		tvSettingWX = (TextView) findViewById(R.id.tvSettingWX);

		ivTitleBarBack.setOnClickListener(this);

		s_userNickName.setOnClickListener(this);
		s_userQQ.setOnClickListener(this);
		layoutUserIcon.setOnClickListener(this);

		fl_wx = findViewById(R.id.fl_wx);
		fl_phone = (FrameLayout) findViewById(R.id.fl_phone);
		fl_wx.setOnClickListener(this);
		fl_phone.setOnClickListener(this);

		tvTitleBarContent.setText("我的账号");

		// The avatar is loaded here from the cached URL because initViewData never touches the
		// image.
		showAndUpdateUserIcon();

		initViewData(user);
	}

	/**
	 * Runs at startup and whenever an event with this tag carries a User. An empty nickname or QQ
	 * shows the placeholder. A bound weixin or phone row shows its value, is disabled and loses
	 * its trailing drawable, so it can't be opened again. Unbound rows keep their layout defaults.
	 */
	@EventSubscribe(tags = { "reset_peroninfo_nickorqq" })
	public void initViewData(User user) {
		String nickname = user.getNickname();
		String openId = user.getOpenId();
		String qq = user.getQq();
		String phone = user.getMobile();

		if (!TextUtils.isEmpty(nickname)) {
			tr_userNickName.setText(nickname);
			tr_userNickName.setTextColor(hasSetColor);
		} else {
			tr_userNickName.setText("未设置");
			tr_userNickName.setTextColor(noSetColor);
		}

		if (!Tool.isEmptyNull(qq)) {
			tvSettingQQCode.setText(qq);
			tvSettingQQCode.setTextColor(hasSetColor);
		} else {
			tvSettingQQCode.setText("未设置");
			tvSettingQQCode.setTextColor(noSetColor);
		}

		// The weixin row counts as bound when openId is present, but the text it shows is the
		// alipay field.
		if (!Tool.isEmptyNull(openId)) {
			tvSettingWeiXinCode.setText(user.getAlipay());
			tvSettingWeiXinCode.setTextColor(hasSetColor);
			fl_wx.setEnabled(false);
			tvSettingWX.setCompoundDrawablesWithIntrinsicBounds(null, null,
					null, null);
		}
		
		if (!Tool.isEmptyNull(phone)) {
			etSettingPhone.setText(phone);
			etSettingPhone.setTextColor(hasSetColor);
			fl_phone.setEnabled(false);
			etSettingPhone_tag.setCompoundDrawablesWithIntrinsicBounds(null, null,
					null, null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTitleBarBack:
			finish();
			break;
		case R.id.s_userNickName:
			Intent intent_setting = new Intent(this,
					SettingNickNameActivity.class);
			// type 0 selects nickname and 1 selects QQ. The entry screen echoes it back so
			// onActivityResult knows which row to fill.
			intent_setting.putExtra("type", 0);
			intent_setting.putExtra("title", "设置昵称");
			intent_setting.putExtra("hint", "请输入昵称");
			startActivityForResult(intent_setting, SETTING_NICKNAME);
			break;
		case R.id.s_userQQ:
			Intent intent_qq = new Intent(this, SettingNickNameActivity.class);
			intent_qq.putExtra("type", 1);
			intent_qq.putExtra("title", "设置QQ");
			intent_qq.putExtra("hint", "请输入QQ号码");
			startActivityForResult(intent_qq, SETTING_NICKNAME);
			break;
		case R.id.layoutUserIcon:
			// A new menu is built on each tap; selectPhotoClick dismisses it after either choice.
			bottomMenuView = new BottomMenuView(selectPhotoClick, this, "拍照",
					"手机相册");
			bottomMenuView.showAtLocation(
					(View) PersonalActivity.this.findViewById(R.id.layoutSettingMain),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.fl_wx:
			startActivity(new Intent(this, ActGuanzhuWeixin.class));
			break;
		case R.id.fl_phone:
			startActivity(new Intent(this, BindTelphoneActivity.class));
			break;
		}
	}

	/**
	 * Rereads the User from the app context instead of taking one from the event. It only updates
	 * the weixin and phone rows, leaving nickname and QQ as they are.
	 */
	@EventSubscribe(tags = { "reset_peroninfo" })
	private void reSetMyWxOrPhone() {
		User user = baseObj.appContext.getUser_2();
		if (!Tool.isEmptyNull(user.getOpenId())) {
			tvSettingWeiXinCode.setText(user.getAlipay());
			tvSettingWeiXinCode.setTextColor(hasSetColor);
			fl_wx.setEnabled(false);
			tvSettingWX.setCompoundDrawablesWithIntrinsicBounds(null, null,
					null, null);
		}
		if (!Tool.isEmptyNull(user.getMobile())) {
			etSettingPhone.setText(user.getMobile());
			etSettingPhone.setTextColor(hasSetColor);
			fl_phone.setEnabled(false);
			etSettingPhone_tag.setCompoundDrawablesWithIntrinsicBounds(null, null,
					null, null);
		}
	}

	/**
	 * Builds a diff: each field is compared with the stored User, and only non-empty changed
	 * values are added. For example, a nickname row "Tom" against a stored "Tim" sends only
	 * userSection.nickname, plus the fixed params, token and sign. If nothing changed, it returns
	 * without a request.
	 */
	private void completeInfo() {
		user = baseObj.appContext.getUser_2();
		final String nick = tr_userNickName.getText().toString().trim();
		final String wxCode = tvSettingWeiXinCode.getText().toString().trim();

		String qqhtml = tvSettingQQCode.getText().toString().trim();
		// Maps the placeholder text to empty, so an unset QQ is never sent as the literal
		// placeholder.
		final String finalQqCode = "未设置".equals(qqhtml) ? "" : qqhtml;

		String birthdaytext = birthday;

		final HashMap<String, String> paramsMap = new HashMap<String, String>();

		if ((!Tool.isEmpty(nick)) && (!nick.equals(user.getNickname()))) {
			paramsMap.put("userSection.nickname", nick);
		}

		if (userSex != user.getSex()) {
			paramsMap.put("userSection.sex", String.valueOf(userSex));
		}

		if (positionZY != user.getJob()) {
			paramsMap.put("userSection.profession", String.valueOf(positionZY));
		}

		if ((!Tool.isEmpty(birthdaytext))
				&& (!birthdaytext.equals(user.getBirthday()))) {
			paramsMap.put("userSection.birthday", birthdaytext);
		}

		if ((!Tool.isEmpty(finalQqCode))
				&& (!finalQqCode.equals(user.getQq()))) {
			paramsMap.put("userSection.qqCode", finalQqCode);
		}

		if ((!Tool.isEmpty(wxCode)) && (!wxCode.equals(user.getAlipay()))) {
			paramsMap.put("userSection.weixinCode", wxCode);
		}

		if ((!Tool.isEmpty(headImage))
				&& (!headImage.equals(user.getHeadUrl()))) {
			paramsMap.put("userSection.headimg", headImage);
		}

		if (paramsMap.isEmpty()) {
			return;
		}

		// Fixed params and token are added after the empty check, so they never count as a change.
		// They are added before signing, so the sign covers them.
		paramsMap.putAll(FixedParamsUtil.getInstance(this).getFixedParams());
		paramsMap.put("token", baseObj.appContext.getString("token"));
		try {
			// The signature covers every other entry. If signing throws, the request still goes
			// out without a sign entry.
			String mapToString = SignUtil.mapToString(getApplicationContext(),
					paramsMap);
			paramsMap.put("sign", mapToString);
		} catch (Exception e) {
			e.printStackTrace();
		}

		baseObj.ShowProgress("友情提示", "正在保存资料，请稍后...", false);
		NetRequestUtil.getInstance(this).post(1, "/api/user/update",
				paramsMap, new HttpUtil.NewHttpRequestCallBack() {

					@Override
					public void onSuccess(String msg) {
						MyLog.e("user/update:" + msg);
						baseObj.CencelProgress();
						MobclickAgent.onEvent(PersonalActivity.this,
								"completeInfo");
						// On success every field is copied into the User, including unchanged
						// ones. The User is then persisted and initViewData repaints the rows from
						// it.
						user.setNickname(nick);
						user.setQq(finalQqCode);
						user.setAlipay(wxCode);
						user.setSex(userSex);
						SimpleDateFormat format = new SimpleDateFormat(
								"yyyy-MM-dd");
						try {
							// The birthday is stored as an epoch-millisecond string parsed from
							// "yyyy-MM-dd" in the default time zone. If birthday is null or not in
							// that pattern, the exception is caught and the stored birthday keeps
							// its old value.
							Date date = format.parse(birthday);
							user.setBirthday(String.valueOf(date.getTime()));
						} catch (Exception e) {
							e.printStackTrace();
						}
						user.setJob(positionZY);
						user.setHeadUrl(headImage);
						baseObj.appContext.updateUser(user);
						baseObj.showToast("资料保存成功！");
						resultCode = 41;
						initViewData(user);
						Intent updateNickAction = new Intent(
								"update_usernickname_action");
						updateNickAction.putExtra("nickName", nick);
						// The broadcast carries headpic only when this save included a new avatar
						// URL.
						if (paramsMap.containsKey("userSection.headimg")) {
							updateNickAction.putExtra("headpic", headImage);
						}
						sendBroadcast(updateNickAction);
					}

					@Override
					public void onFail(int errCode, String failMsg) {
						baseObj.showToast("资料保存失败！:" + failMsg);
						baseObj.CencelProgress();
					}

					@Override
					public void onNetError(String msg) {
						baseObj.showToast(msg);
						baseObj.CencelProgress();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The entry screen reports a confirmed value with result code 1001; any other result
		// leaves the rows untouched.
		if (requestCode == SETTING_NICKNAME
				&& resultCode == 1001) {
			int type = data.getIntExtra("type", 0);
			String text = data.getStringExtra("userNickName");
			// Empty text changes no row and triggers no save.
			if (TextUtils.isEmpty(text)) {
				return;
			}

			if (type == 0) {
				tr_userNickName.setText(text);
				tr_userNickName.setTextColor(hasSetColor);
			} else if (type == 1) {

				tvSettingQQCode.setText(text);
				tvSettingQQCode.setTextColor(hasSetColor);
			}

			// Each confirmed edit is saved at once; the screen has no separate save step.
			completeInfo();
		} else if (requestCode == SELECT_PIC_BY_TACK_PHOTO
				&& resultCode == RESULT_OK) {// 拍照
			doPhoto(requestCode, data);

		} else if (requestCode == SELECT_PIC_BY_PICK_PHOTO
				&& resultCode == RESULT_OK) {// 读取相册
			doPhoto(requestCode, data);

		} else if (requestCode == RESULT_REQUEST_CODE && resultCode == RESULT_OK) {
			// 裁剪后的结果
			getImageToView(data);
		}
	}

	/**
	 * 裁剪后 展示头像图片
	 */
	private void getImageToView(Intent data) {
		// data is only checked for null. The image itself is read from the photoUri file that
		// startPhotoZoom set, not from the intent.
		if (data != null) {
			Bitmap photo = null;
			String photoPath = PhotoPickerUtil.getImageAbsolutePath(this,
					photoUri);
			if (photoPath != null && (new File(photoPath).exists())) {
				try {
					photo = Tool.getimage(photoPath);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				if (photo != null) {
					// Saved as "myhead" plus the UserId with ".jpg", under "xszhuan". The preview
					// changes and the upload starts only if that file exists.
					File f = Tool.saveMyBitmap(this,"myhead"
							+ baseObj.appContext.getString("UserId") + ".jpg","xszhuan",photo,100);
					if (f != null && f.exists()) {
						imgHead.setImageBitmap(photo);
						List<File> fileList = new ArrayList<File>();
						fileList.add(f);
						uploadHeadImg(fileList);
					}
				}
			}
		}
	}

	private void takePhoto() {
		// Needs mounted external storage. An empty MediaStore row supplies the URI the camera
		// writes into, which doPhoto later passes to the crop step.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 自定义的Uri路径
			ContentValues values = new ContentValues();
			photoUri = this.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			// 指定图片要保存的uri路径
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
		} else {
			baseObj.showToast("内存卡不存在");
		}
	}

	/**
	 * 选择图片
	 */
	private void pickPhoto() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_PICK);
		// get image and return
		startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
	}

	/**
	 * For a camera result, the photoUri set by takePhoto is reused. For a gallery result, it is
	 * taken from the returned intent, and a missing intent or URI aborts with a toast.
	 */
	private void doPhoto(int requestCode, Intent data) {
		// 从相册选择时获取文件Uri
		if (requestCode == SELECT_PIC_BY_PICK_PHOTO) {
			if (data == null) {
				baseObj.showToast("选择图片文件出错");
				return;
			}
			photoUri = data.getData();
			if (photoUri == null) {
				baseObj.showToast("选择图片文件出错");
				return;
			}
		}
		startPhotoZoom(photoUri);
	}

	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		// 1:1 aspect ratio, with a 160 by 160 output.
		intent.putExtra("aspectY", 1);

		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 160);
		intent.putExtra("outputY", 160);
		intent.putExtra("scale", true);
		intent.putExtra("noFaceDetection", false);
		// Overwrites photoUri with a fixed output file so getImageToView can find the crop result.
		// Each crop writes to the same small.jpg.
		photoUri = Uri.parse("file:///"
				+ Environment.getExternalStorageDirectory().getPath()
				+ "/small.jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	public void showAndUpdateUserIcon() {
		User user = baseObj.appContext.getUser_2();
		// With no cached user the view keeps its current image.
		if (user != null) {
			ImageUtil.loadImgToRound(this, user.getHeadUrl(), imgHead,
					R.drawable.headpic, R.drawable.headpic, 40);
		}
	}

	private void uploadHeadImg(List<File> fs) {
		// Blocks back navigation until one of the three callbacks runs; each of them sets
		// isCanGoBack to true again.
		isCanGoBack = false;
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.putAll(FixedParamsUtil.getInstance(this).getFixedParams());
		paramsMap.put("token", baseObj.appContext.getString("token"));
		// Upload category sent to the server; the value is signed along with the other params.
		paramsMap.put("type", String.valueOf(1));
		try {
			String mapToString = SignUtil.mapToString(getApplicationContext(),
					paramsMap);
			paramsMap.put("sign", mapToString);
		} catch (Exception e) {
			e.printStackTrace();
		}

		NetRequestUtil.getInstance(this).upLoadFiles(1,
				"/api/common/upload/single", paramsMap, fs,
				new HttpUtil.NewHttpRequestCallBack() {

					@Override
					public void onSuccess(String msg) {
						MyLog.e(msg);
						JSONObject jo;
						try {
                           JSONArray uploadInfos = new JSONObject(msg)
                                    .optJSONArray("uploadInfos");
                            // The first entry's url becomes headImage, and completeInfo then saves
                            // it to the profile. If uploadInfos is absent, optJSONArray returns
                            // null and length() throws. The catch swallows this, so the toast
                            // still shows and headImage stays unchanged.
                            if (uploadInfos.length() > 0) {
                                jo = uploadInfos.optJSONObject(0);
                                headImage = jo.getString("url");
                                completeInfo();
                            }
						} catch (Exception e) {
							e.printStackTrace();

						}
						baseObj.showToast("上传成功，保存之后方可生效哦");
						isCanGoBack = true;
					}

					@Override
					public void onFail(int errCode, String failMsg) {
						baseObj.showToast(failMsg);
						isCanGoBack = true;
					}

					@Override
					public void onNetError(String msg) {
						baseObj.showToast(msg);
						isCanGoBack = true;
					}
				});
	}

	View.OnClickListener selectPhotoClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.tvMenuOne:
				// The camera needs the CAMERA permission first, and takePhoto runs only from
				// onSuccessful. The gallery choice skips any permission request.
				new PermissionRequestMessage(PersonalActivity.this,PersonalActivity.this).request(Manifest.permission.CAMERA);
				break;
			case R.id.tvMenuTwo:
				pickPhoto();
				break;
			}
			bottomMenuView.dismiss();
		}
	};

	@Override
	public void onSuccessful() {
		// Permission granted: capture starts now.
		takePhoto();
	}

	/**
	 * A denied permission does nothing; the menu is already dismissed.
	 */
	@Override
	public void onFailure() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, the bus would keep delivering events to a destroyed activity.
		XSZEventBus.getDefault().unRegister(this);
	}
}
