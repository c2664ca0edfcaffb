/*
 * Base activity that the app's screens extend, giving them shared setup, a common header and
 * status bar, toasts and dialogs, server-response parsing, signed request parameters, point
 * updates, and links into the XianWan task wall. onCreate fills mContext, baseObj, density and
 * resultCode, and later methods read them, mostly through baseObj.appContext as a key-value store
 * of session data. Subclasses call initHeader or initStatusBarViewHeight after setting their
 * layout, because both look views up by id. They call registerUpdateDownReceiver to let broadcasts
 * drive the download progress dialog. Each activity is added to AppManager in onCreate and removed
 * in onDestroy.
 */
package com.elraro.xueshengzhuan;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elraro.xueshengzhuan.bean.GetXianWanEasyBean;
import com.elraro.xueshengzhuan.bean.GetXianWanYouXiBean;
import com.elraro.xueshengzhuan.dialog.CheckVersionDialogFragment;
import com.elraro.xueshengzhuan.dialog.DoTaskRemindDialog;
import com.elraro.xueshengzhuan.dialog.DownLoadDialog;
import com.elraro.xueshengzhuan.dialog.GetPointDialog;
import com.elraro.xueshengzhuan.entity.User;
import com.elraro.xueshengzhuan.entity.UserOtherInfo;
import com.elraro.xueshengzhuan.interfaceImpl.KeyboardChangeListener;
import com.elraro.xueshengzhuan.system.StatusBarUtils;
import com.elraro.xueshengzhuan.util.AppManager;
import com.elraro.xueshengzhuan.util.Constants;
import com.elraro.xueshengzhuan.util.DateUtil;
import com.elraro.xueshengzhuan.util.FixedParamsUtil;
import com.elraro.xueshengzhuan.util.JhWallManager;
import com.elraro.xueshengzhuan.util.MD52;
import com.elraro.xueshengzhuan.util.MIUIUtils;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.ParseBannerClickUril;
import com.elraro.xueshengzhuan.util.SoftInputUtil;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.elraro.xueshengzhuan.util.netUtil.SignUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xianwan.sdklibrary.helper.XWADPage;
import com.xianwan.sdklibrary.helper.XWADPageConfig;

import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * desc  : Activity基类
 */

public abstract class ActBase extends FragmentActivity {
    /**
     * Set to this activity in onCreate; showToast returns without doing anything while it is null.
     */
    public Context mContext;
    /**
     * Parsed from the "density" string in the app store; if that value is missing or not a number,
     * it stays 0.
     */
    public float density;
    /**
     * Wraps this activity and gives access to appContext, the store read for token, user, host and
     * device fields throughout this class.
     */
    public BaseObj baseObj;
    protected PushAgent mPushAgent;
    /**
     * Read from the launching intent's "backResultCode" extra, with 0 as the default, and passed
     * to setResult by backshoview.
     */
    public int resultCode;
    /**
     * backshoview only finishes the activity while this is true, so a subclass can set it false to
     * block the back key and header back action.
     */
    public boolean isCanGoBack;
    public ProgressDialog pBar;
    public Random random = new Random();
    /**
     * 是否处于前台
     */
    boolean isActive;
    /**
     * 判断下载服务是否可以启动
     */
    public Boolean IsCanTauch = false;

    /**
     * Download progress dialog, created by ShowProgressBar and used by updateProgressBar and
     * cencelProgressBar.
     */
    private DownLoadDialog dialog;

    /**
     * When a subclass sets this, the header back button steps back through its history before
     * leaving the screen.
     */
    protected WebView webView;

    protected View statusBarView; // 沉浸式状态栏

    protected View headRoot;

    protected RelativeLayout rlHead;

    protected TextView txt_title;

    protected ImageView img_back;

    protected TextView text_other;

    protected ImageView img_other;

    protected ImageView img_title;

    protected KeyboardChangeListener mKeyboardChangeListener; // 键盘改变监听

    /**
     * Last toast shown, so a non-adding showToast can cancel it before showing a new one.
     */
    private Toast toast = null;

    /**
     * Holds the most recent dialog from any showLoadingDialog overload; closeLoadingDialog
     * dismisses it and clears it.
     */
    protected DoTaskRemindDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        isCanGoBack = true;
        // A missing extra gives 0, which backshoview then reports as the result code.
        resultCode = getIntent().getIntExtra("backResultCode", 0);
        baseObj = new BaseObj(this);
        // A parse failure is only logged, so onCreate goes on with density left at 0.
        try {
            density = Float.parseFloat(baseObj.appContext.getString("density"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        isActive = true;
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        // Registers the activity with AppManager; onDestroy calls AppManager.finishActivity to
        // undo it.
        AppManager.addActivity(this);

        StatusBarUtils.setStatusBarColor(this, R.color.main_color_light);
    }

	/**
	 * 
	 * @Title: setStatusBarSetting
	 * @Description: 设置沉浸式状态栏
	 * @param 参数
	 *            useColor 是否使用颜色 指定状态栏颜色 false状态栏透明，true指定颜色
	 * @param 参数
	 *            color
	 * @return void 返回类型
	 * @throws
	 */
    protected void setStatusBarSetting(boolean useColor, int color) {
        // Below KitKat nothing is changed. On KitKat and later, useColor picks between a coloured
        // bar and a transparent one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (useColor) {
                // On Android M and later, outside MIUI, a white colour selects StatusBarLightMode
                // and any other colour selects StatusBarDarkMode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !MIUIUtils.isMIUI(this)) {
                    if (color == R.color.white) {
                        StatusBarUtils.StatusBarLightMode(this);
                    } else {
                        StatusBarUtils.StatusBarDarkMode(this, 4);
                    }
                } else {
                    // On older versions or on MIUI, a white request is replaced by black before
                    // the colour is applied. For example, asking for R.color.white there sets
                    // R.color.black.
                    if (color == R.color.white) {
                        color = R.color.black;
                    }
                }

                StatusBarUtils.setStatusBarColor(this, color);
            } else {
                StatusBarUtils.transparencyBar(this);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Builds the day prefix from the current time minus the stored "shijiancha" offset,
        // formatted as yyyy-MM-dd with an underscore appended. It is rebuilt on every resume, so
        // the prefix changes once the adjusted time passes into a new day.
        Constants.theDayKeyPrefix = DateUtil.getDateString(System.currentTimeMillis() - baseObj.appContext.getLong("shijiancha"), "yyyy-MM-dd") + "_";
        //判断是否有修改器在运行
        String packgename = baseObj.appContext.getString("packgename");
        // Reads a package name from the store and shows a blocking error dialog if a process for
        // it is running; getRunningAppProcessInfo returns -1 when there is none. An empty stored
        // name skips the check.
        if (!Tool.isEmpty(packgename) && baseObj.getRunningAppProcessInfo(packgename) != -1) {
            baseObj.showErrorDlg("提示", "检测到有修改器在运行,请您先关闭该修改器！", R.string.gotit, true);
        }
        if (AppManager.currentActivity() instanceof SplashActivity) {
            return;
        }
    }

    /**
	 * 
	 * @Title: initHeader
	 * @Description: 初始内公用head
	 * @param 参数
	 *            labelName
	 * @return void 返回类型
	 * @throws
	 */
    protected void initHeader(String labelName, Drawable headDrawable) {

        img_back = (ImageView) findViewById(R.id.img_back);
        // The whole header setup depends on img_back being in the layout. If it is found, rlHead
        // and txt_title must also be there, because they are used without null checks.
        if (img_back != null) {

            rlHead = (RelativeLayout) findViewById(R.id.rlHead);

            headRoot = (View) findViewById(R.id.headRoot);

            if (headDrawable != null) {
                rlHead.setBackgroundDrawable(headDrawable);
            }

            txt_title = (TextView) findViewById(R.id.txt_title);

            // The back arrow first pops WebView history when a page is loaded and can go back.
            // Only when there is no history, or no WebView, does it hide the keyboard and call
            // onBackPressed.
            img_back.setOnClickListener(v -> {
                if (webView != null) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        SoftInputUtil.getInstanse().hideSoftInput(getWindow().getDecorView().getWindowToken(), 0);
                        onBackPressed();
                    }
                } else {
                    SoftInputUtil.getInstanse().hideSoftInput(getWindow().getDecorView().getWindowToken(), 0);
                    onBackPressed();
                }

            });

            txt_title.setText(labelName);

            text_other = (TextView) findViewById(R.id.text_other);
            img_other = (ImageView) findViewById(R.id.img_other);
            img_title = (ImageView) findViewById(R.id.img_title);

            initStatusBarView(headDrawable);
        }
    }

    protected void initHeader(String labelName) {
        initHeader(labelName, null);
    }

	/**
	 * 
	 * @Title: initStatusBarView
	 * @Description: 初始内公用head状态栏
	 * @param 参数
	 *            headDrawable
	 * @return void 返回类型
	 * @throws
	 */
    protected void initStatusBarView(Drawable headDrawable) {
        statusBarView = (View) findViewById(R.id.statusBarView);
        // Sets the header status-bar spacer to zero height on every API level, so the header
        // starts at the top of its container.
        if (statusBarView != null) {

            if (Build.VERSION.SDK_INT < 19) {
                statusBarView.getLayoutParams().height = 0;
            } else {
                statusBarView.getLayoutParams().height = 0;
            }
        }
    }

    /**
	 * 
	 * @Title: initStatusBarViewHeight
	 * @Description: 初始化statusbarview大小
	 * @param
	 * @return void 返回类型
	 * @throws
	 */
    protected void initStatusBarViewHeight() {
        // Uses the fitHeightView id, not statusBarView, but keeps the result in the same
        // statusBarView field.
        statusBarView = (View) findViewById(R.id.fitHeightView);
        if (statusBarView != null) {
            ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
            if (layoutParams == null) {
                return;
            }

            // On API 19 and later the spacer takes the stored "statusbar_height" in pixels; older
            // versions get 0. requestLayout then applies the new height.
            if (Build.VERSION.SDK_INT >= 19) {
                layoutParams.height = baseObj.appContext.getInt("statusbar_height");
            } else {
                layoutParams.height = 0;
            }

            statusBarView.requestLayout();
        }
    }

    /**
	 * 
	 * @Title: hiddenSoftInput
	 * @Description:隐藏软键盘
	 * @param 参数
	 * @return void 返回类型
	 * @throws
	 */
    protected void hiddenSoftInput() {
        SoftInputUtil.getInstanse().hideSoftInput(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
	 * 
	 * @Title: backshoview
	 * @Description: 默认实现返回到上一页中指定需要返回数据的resultcde
	 * @param
	 * @return void
	 * @throws
	 */
    public void backshoview() {
        // Hides the keyboard before finishing, so it does not stay open over the previous screen.
        // It then returns resultCode to the caller.
        if (isCanGoBack) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView()
                        .getWindowToken(), 0);
            }
            setResult(resultCode);
            finish();
        }
    }

    public void showLoadingDialog() {
        loadingDialog = new DoTaskRemindDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    public void showLoadingDialog(String content) {
        loadingDialog = new DoTaskRemindDialog(this, content);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    protected void showLoadingDialog(int resId, String content) {
        loadingDialog = new DoTaskRemindDialog(this, resId, content);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    /**
     * Dismissal is posted to the UI thread, so it can be called from network callbacks. The field
     * is checked again inside run because it may have been cleared before the posted task runs.
     */
    public void closeLoadingDialog() {
        if (loadingDialog != null) {
            ActBase.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                }

            });
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }



    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is never called, so the back key goes through backshoview and obeys
        // isCanGoBack. Returning false marks no key as consumed by this method.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backshoview();
        }

        return false;
    }

	/**
	 * 
	 * @Title: getJSONObject
	 * @Description: 解析服务端返回数据，status为1时返回msg对应的JSONObject
	 * @param 参数
	 *            url
	 * @return JSONObject 返回类型
	 * @throws
	 */
    public JSONObject getJSONObject(String url) {
        // The argument is parsed as JSON text, not fetched. Input that does not parse returns null
        // before any status check.
        JSONObject jsonObject = null;
        JSONObject container;
        try {
            container = new JSONObject(url);
        } catch (Exception e) {
            e.printStackTrace();
            return jsonObject;
        }
        try {
            // A status of 1 means success, and "msg" is then parsed as the payload object. Any
            // other status reads "msg" as an error object, and null is returned when it is missing
            // or not an object. On success, if "msg" does not parse as an object, the exception
            // below returns the outer container, so callers can get a non-null object that is not
            // a payload.
            if (container.optInt("status") == 1) {
                String temp = container.optString("msg");
                return new JSONObject(temp);
            }
            JSONObject msgObject = container.optJSONObject("msg");
            if (msgObject == null) {
                return jsonObject;
            }
            String temp = msgObject.optString("errorMsg");
            int errorCode = msgObject.optInt("errorCode");
            // Shows the server's error text as a toast unless it is empty, equal to
            // "session_error", or comes with errorCode 1111. The method still returns null in each
            // of these cases.
            if (!TextUtils.isEmpty(temp) && !"session_error".equals(temp) && errorCode != 1111) {
                baseObj.showToast(temp);
            }
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            // 解析失败时返回外层对象
            return container;
        }
    }

    /**
     * 获取JSONObject对象(不通过判断服务端返回的状态码)
     * @param url
     * @return
     */
    public JSONObject getJSONObject2(String url) {
        // Parses the text as one JSON object with no status check and returns null if it does not
        // parse.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 获取JSONArray对象(不通过判断服务端返回的状态码)
     * @param url
     * @return
     */
    public JSONArray getJSONArray2(String url) {
        // Same as getJSONObject2 but for a top-level JSON array.
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Last map built by getBasicParam or the no-argument putSignParams, stored here between those
     * calls.
     */
    private HashMap<String, String> fixedParams;

    /**
     * 刷新用户积分
     */
    public void refreshUser(final RefreshCallback refreshCallback) {
        // Unlike getBasicParam, this always adds the token key, even when the stored token is
        // empty.
        HashMap<String, String> params = new HashMap<>();
        params.putAll(FixedParamsUtil.getInstance(this).getFixedParams());
        params.put("token", baseObj.appContext.getString("token"));
        try {
            // The sign is worked out from all other parameters, token included, before it is
            // added. If signing throws, the request is still sent without a sign.
            params.put("sign", SignUtil.mapToString(getApplicationContext(), params));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On success, "mayPoint" and "totalPoint" overwrite the cached user's available and total
        // points, and the user is saved back under "user" before the callback runs. Failures and
        // network errors are only logged, and the callback is not called.
        NetRequestUtil.getInstance(this).post(1, "/api/system/point", params, new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String str) {
                MyLog.e("system/point:" + str);
                try {
                    JSONObject json = new JSONObject(str);
                    User user = baseObj.appContext.getUser_2();
                    user.setAvailable_points_count(json.getInt("mayPoint"));
                    user.setPoints_count(json.getInt("totalPoint"));

                    baseObj.appContext.setObject("user", user);
                    if (refreshCallback != null) {
                        refreshCallback.onSuccess();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String errorMsg) {
                MyLog.e("system/point:" + errorMsg);
            }

            @Override
            public void onNetError(String str) {
                MyLog.e("system/point:" + str);
            }
        });
    }

    /**
     * Tells the caller that refreshUser has stored new point values.
     */
    protected interface RefreshCallback {
        void onSuccess();
    }

	/**
	 * 显示进度条
	 * @Title: ShowProgressBar 
	 * @param 参数
	 * @return void    返回类型
	 * @throws
	 */
    public void ShowProgressBar(int updateTotalSize,String title,String packagename)
    {
    	// Each call builds a new non-cancelable dialog and replaces the field. updateTotalSize is
    	// the maximum that later progress values count against.
    	dialog = new DownLoadDialog(this);
    	dialog.setTitle(title);
    	dialog.setTotalSize(updateTotalSize);
    	dialog.setCancelable(false);
    	dialog.show();
    }
    /**
	 * 更新进度条
	 * @Title: updateProgressBar 
	 * @param 参数
	 * @return void    返回类型
	 * @throws
	 */
    public void updateProgressBar(String updateProgress,int value)
    {
    	// Progress is only applied while the dialog exists and is showing; updates that arrive
    	// before or after that are dropped.
    	if(dialog != null && dialog.isShowing())
    	{
    		dialog.setUpdateSize(value);
    	}
    }
    /**
	 * 取消进度条
	 * @Title: cencelProgressBar 
	 * @param 参数
	 * @return void    返回类型
	 * @throws
	 */
    public void cencelProgressBar()
    {
    	if(dialog != null)
    	{
    		dialog.dismiss();
    	}
    }
    /**
     * Maps three broadcast actions onto the progress dialog. "show_dialog" opens it, using 100 as
     * the total when no size extra is given. "update_dialog" passes on the "prograss" extra.
     * "cancel_dialog" closes it.
     */
    protected BroadcastReceiver UpdateDownReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("show_dialog")) {
				ShowProgressBar(intent.getIntExtra("updateTotalSize", 100),intent.getStringExtra("title"),"");
			}else if (action.equals("update_dialog"))
			{
				updateProgressBar("prograss",intent.getIntExtra("prograss", 0));
			}else if (action.equals("cancel_dialog"))
			{
				// Besides closing the dialog, cancel clears ParseBannerClickUril's download
				// service reference and sets IsCanTauch to true.
				cencelProgressBar();
				ParseBannerClickUril.setDownServiceNull();
				IsCanTauch = true;
			}
		}
	};

	/**
	 * 注册下载更新广播
     */
	protected void registerUpdateDownReceiver(){

		// The receiver listens for exactly the three actions that UpdateDownReceiver handles.
		IntentFilter intentFilter = new IntentFilter();  
		intentFilter.addAction("show_dialog");  
		intentFilter.addAction("cancel_dialog");  
		intentFilter.addAction("update_dialog");
		registerAppReceiver(UpdateDownReceiver, intentFilter);
	}

	/**
	 * Registers a receiver for the app's own broadcasts. From Android 13 on, other apps' broadcasts
	 * don't reach it; older versions have no such flag.
	 */
	protected void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// RECEIVER_NOT_EXPORTED is only passed on Android 13 and later. Older versions use the
		// two-argument registerReceiver, because the flag is not available there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.finishActivity(this);
    }


    public HashMap<String,String> getBasicParam(){
        // Starts from FixedParamsUtil's fixed parameters and stores the result in fixedParams. The
        // token is added only when it is non-empty, so a logged-out session sends no token key.
        fixedParams = FixedParamsUtil.getInstance(this.getApplicationContext()).getFixedParams();
        String token = baseObj.appContext.getString("token");
        if(!TextUtils.isEmpty(token)){
            fixedParams.put("token",token);
        }
        return fixedParams;
    }

    /**
     * 给请求参数添加签名
     * @param fixedParams
     * @return
     */
    public HashMap<String,String> putSignParams(HashMap<String,String> fixedParams){
        // Adds a sign to the caller's map, computed over the entries already in it, and returns
        // the same map. Any key added after this call is not covered by the sign.
        fixedParams.put("sign",SignUtil.mapToString(getApplicationContext(),fixedParams));
        return fixedParams;
    }

    /**
     * Shortcut that builds the basic parameters (fixed values plus any token) and signs them in
     * one step.
     */
    public HashMap<String,String> putSignParams(){
        fixedParams = getBasicParam();
        fixedParams.put("sign",SignUtil.mapToString(getApplicationContext(),fixedParams));
        return fixedParams;
    }

    /**
     * 更新用户积分
     *
     * @param integral
     */
    public void updateUser(int integral) {
        // Adds locally, without a server call. For example, available 100 and total 300 with
        // integral 5 become 105 and 305. The task count rises by exactly 1 and the daily point
        // total by 5, and the user is then saved through appContext.updateUser.
        User user = baseObj.appContext.getUser_2();
        long old = user.getAvailable_points_count();
        user.setAvailable_points_count(old + integral);
        user.setPoints_count(user.getPoints_count() + integral);
        user.setTasks_count(user.getTasks_count() + 1);
        user.setDailyPoint(user.getDailyPoint() + integral);
        baseObj.appContext.updateUser(user);
    }

    /**
     * 分享结果回调
     *
     */
    public interface ShareCallBack {
        /**
         * Called when a share completes.
         */
        void onShareSuccess();

        /**
         * Gets the share target and the failure cause.
         */
        void onShareFailed(SHARE_MEDIA share_media, Throwable throwable);
    }

    /**
     * 获取得积分对话框
     */
    private GetPointDialog getPointDialog;


    /**
     * 显示获取积分的dialog
     */
    public void showGetPointDialog(String extraTask, int integral) {
        // Reuses the existing dialog and only updates its text and amount, so calls made while it
        // is open do not stack extra dialogs.
        if (getPointDialog == null) {
            getPointDialog = new GetPointDialog(this, extraTask, integral);
        } else {
            getPointDialog.setExtraTask(extraTask, integral);
        }
        // Clearing the field on dismiss makes the next call build a new dialog instead of reusing
        // the dismissed one.
        getPointDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                getPointDialog = null;
            }

        });
        if (!getPointDialog.isShowing()) {
            getPointDialog.show();
        }
    }

    public void showToast(String msg) {
        // Empty messages, as judged by Tool.isEmptyNull, are dropped; the longer overloads do not
        // check this.
        if (Tool.isEmptyNull(msg)) {
            return;
        }
        showToast(msg, false);
    }

    public void showToast(String msg, boolean add) {
        // Uses 0xaa000000 as the default ARGB background, a partly transparent black, and the same
        // white text as other coloured toasts.
        showToast(msg, 0xaa000000, add);
    }

    public void showToast(final String msg, final int backgroundColor, boolean add) {
        if (mContext == null) {
            return;
        }
        // Toasts are only built on the main thread. A call from another thread posts the same
        // arguments back through runOnUiThread and returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(() -> showToast(msg, backgroundColor, add));
            return;
        }

        // With add true, the previous toast is left as it is and a new one is queued after it.
        // Otherwise the previous toast is cancelled, so only the latest message is shown.
        if (add) {
            toast = new Toast(mContext);
        } else {
            if (toast != null) {
                toast.cancel();
            }
            toast = new Toast(mContext);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        View view = getToastView(backgroundColor);
        // Finds the message view by the same id 11 that getToastView assigns to its TextView.
        TextView textView = (TextView) view.findViewById(new Integer(11));
        textView.setText(msg);
        // A white background switches the text from white to R.color.black_main so the message can
        // be read.
        if (backgroundColor == Color.WHITE) {
            textView.setTextColor(getResources().getColor(R.color.black_main));
        }
        toast.setView(view);
        toast.show();
    }

    /**
     * 去获取Toast的View
     * @return
     */
    private View getToastView(int backgroundColor) {
        // Sizes are given in dp and turned into pixels with the display density. At density 2.0,
        // the 12 dp padding is 24 px and the 6 dp corner radius is 12 px.
        float density = mContext.getResources().getDisplayMetrics().density;
        LinearLayout ll = new LinearLayout(mContext);
        ViewGroup.LayoutParams llp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ll.setLayoutParams(llp);

        int padding = (int) (12 * density);
        ll.setPadding(padding, padding, padding, padding);


        // A GradientDrawable gives the toast its background colour and rounded corners in one
        // drawable.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(backgroundColor);
        gradientDrawable.setCornerRadius((int) (6 * density));
        ll.setBackgroundDrawable(gradientDrawable);

        ll.setOrientation(LinearLayout.VERTICAL);

        TextView text = new TextView(mContext);
        // The id is set here so that showToast can find this TextView again.
        text.setId(new Integer(11));
        LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        text.setLayoutParams(tlp);

        text.setTextSize(16);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        ll.addView(text);
        return ll;
    }

    /**
     * 检测当前版本是否需要强制更新
     */
    public void baseCheckVersion() {

        int nowVersionCode = Tool.getVersionCode(this);
        String nowversionname = Tool.getVersionName(this);

        String serversionname = baseObj.appContext.getString("version_name");
        String download_url = baseObj.appContext.getString("download_url");
        int version_code = baseObj.appContext.getInt("version_code");

        // The local version name is parsed as a float with no catch, so the check relies on it
        // being numeric, such as "2.1".
        float nowfVerison = Float.parseFloat(nowversionname);
        float serverfversion = 0;
        try {
            // A missing or non-numeric server version name leaves serverfversion at 0, so only the
            // version codes decide.
            serverfversion = Float.parseFloat(serversionname);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reports the app as current only if the local code is at least the server code and the
        // server version name is not higher. For example, local code 20 and name "2.1" against
        // server code 21 opens the dialog. Local code 21 and name "2.1" against server code 21 and
        // name "2.0" shows the toast.
        if (nowVersionCode >= version_code && !(serverfversion > nowfVerison)) {
            baseObj.showToast("当前版本已是最新版");
        } else {
            // The dialog always gets isForceUpdate true and the stored download URL.
            CheckVersionDialogFragment dialogFragment = new CheckVersionDialogFragment();
            Bundle args = new Bundle();
            args.putBoolean("isForceUpdate", true);
            args.putString("downloadUrl", download_url);
            dialogFragment.setArguments(args);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            dialogFragment.show(fragmentTransaction, "check_version");
            return;
        }
    }

    /**
     * 生成咸玩接口的Url
     *
     * @return
     */
    public String getXianWanRequestUrl(String rmdff) {
        //判断是否为新用户
        String uid = baseObj.appContext.getString("UserId");
        // Users flagged "isnewuser" get the "xsz-" prefix on their id. For example, UserId "123"
        // becomes "xsz-123", and this value is used both in the keycode hash and as appsign.
        if (baseObj.appContext.getBoolean("isnewuser")) {
            uid = "xsz-" + uid;
        }

        //基本参数
        String apiver = (Build.VERSION.SDK_INT) + "";
        String extid = baseObj.appContext.getString("imei");
        String msaoaid = baseObj.appContext.getString("device_oaid");

        //根据md5规则生成MD5加密
        String keycode = MD52.GetMD5Code("YOUR_XIANWAN_APP_ID" + extid + msaoaid + apiver + "2" + uid + "YOUR_XIANWAN_APP_SECRET");
        // The host comes from the stored "xwHost". adtype is added only when rmdff is non-empty.
        String url = "https://" + baseObj.appContext.getString("xwHost") + "/try/API/try_api_list.ashx?ptype=2" + "&deviceid=" + extid + "&androidosv=" + apiver + "&msaoaid=" + msaoaid + "&appid=" + "YOUR_XIANWAN_APP_ID" + "&appsign=" + uid + "&appsecret=" + "YOUR_XIANWAN_APP_SECRET" + "&keycode=" + keycode + (TextUtils.isEmpty(rmdff) ? "" : "&adtype=" + rmdff);
        return url;
    }

    /**
     * 生成 轻松赚接口的Url
     *
     * @return
     */
    public String getXianWanEasyEarnRequestUrl() {
        //判断是否为新用户
        String uid = baseObj.appContext.getString("UserId");
        if (baseObj.appContext.getBoolean("isnewuser")) {
            uid = "xsz-" + uid;
        }

        String apiver = (Build.VERSION.SDK_INT) + "";
        String extid = baseObj.appContext.getString("imei");
        String msaoaid = baseObj.appContext.getString("device_oaid");
        //根据md5规则生成MD5加密
        String keycode = MD52.GetMD5Code("YOUR_XIANWAN_APP_ID" + extid + msaoaid + apiver + "2" + uid + "YOUR_XIANWAN_APP_SECRET");
        // Builds the same query and keycode as getXianWanRequestUrl, but for the
        // try_api_list_easy.ashx path and with no adtype.
        String url = "https://" + baseObj.appContext.getString("xwHost") + "/try/API/try_api_list_easy.ashx?ptype=2" + "&deviceid=" + extid + "&androidosv=" + apiver + "&msaoaid=" + msaoaid + "&appid=" + "YOUR_XIANWAN_APP_ID" + "&appsign=" + uid + "&appsecret=" + "YOUR_XIANWAN_APP_SECRET" + "&keycode=" + keycode;
        return url;
    }

    /**
     * 生成 快速赚接口的Url
     *
     * @return
     */
    public String getXianWanFastRequestUrl() {
        //判断是否为新用户
        String uid = baseObj.appContext.getString("UserId");
        if (baseObj.appContext.getBoolean("isnewuser")) {
            uid = "xsz-" + uid;
        }

        String apiver = (Build.VERSION.SDK_INT) + "";
        String extid = baseObj.appContext.getString("imei");
        String msaoaid = baseObj.appContext.getString("device_oaid");
        //根据md5规则生成MD5加密
        String keycode = MD52.GetMD5Code("YOUR_XIANWAN_APP_ID" + extid + msaoaid + apiver + "2" + uid + "YOUR_XIANWAN_APP_SECRET");
        // Same parameters and keycode again, but for the adwall quickEarnList path.
        String url = "https://" + baseObj.appContext.getString("xwHost") + "/adwall/api/quickEarnList?ptype=2" + "&deviceid=" + extid + "&androidosv=" + apiver + "&msaoaid=" + msaoaid + "&appid=" + "YOUR_XIANWAN_APP_ID" + "&appsign=" + uid + "&appsecret=" + "YOUR_XIANWAN_APP_SECRET" + "&keycode=" + keycode;
        return url;
    }

    ////////////////统一调用软键盘相关方法////////////////////////


    /**
     * 显示软键盘
     *
     * @param editText editText
     */
    public void showInput(EditText editText) {
        // Focus is requested before showing the keyboard, because showSoftInput acts on the view
        // that is given and focused. SHOW_IMPLICIT asks for the keyboard without forcing it.
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 隐藏软键盘
     */
    protected void hideInput() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null if the window has no decor view yet; in that case, or if
        // there is no input manager, nothing happens.
        View currentFocus = getWindow().peekDecorView();
        if (currentFocus != null && inputManager != null) {
            inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(),
                    0);
        }
    }


    /**
     * 跳转咸玩详情页
     *
     * @param bean
     */
    public void jumpXWDetail(GetXianWanYouXiBean.ItemsBean bean, int position) {
        // Items with no ad id are ignored, so XWADPage is never opened with an empty advertID.
        if (TextUtils.isEmpty(bean.getAdid())) {
            return;
        }
        //判断是否为新用户
        String uid = baseObj.appContext.getString("UserId");
        if (baseObj.appContext.getBoolean("isnewuser")) {
            uid = "xsz-" + uid;
        }
        // Sets JhWallManager's download flag before leaving for the task-wall detail page. The
        // page is then opened with page type 1, the uid with its "xsz-" prefix for new users, the
        // device OAID and the item's ad id.
        JhWallManager.setDownLoad(true);
        XWADPage.jumpToAD(
                new XWADPageConfig.Builder("" + uid)
                        .pageType(1)
                        .msaOAID(baseObj.appContext.getString("device_oaid"))//设置，必填，用于区分设备
                        .advertID(bean.getAdid())//设置，必填，广告id
                        .build());
    }

    /**
     * 跳转咸玩详情页
     *
     * @param bean
     */
    public void jumpXWDetail(GetXianWanYouXiBean.ItemsBean bean, UserOtherInfo userOtherInfo, int position) {
        // Same flow as the two-argument overload; the userOtherInfo argument is not read here.
        if (TextUtils.isEmpty(bean.getAdid())) {
            return;
        }
        //判断是否为新用户
        String uid = baseObj.appContext.getString("UserId");
        if (baseObj.appContext.getBoolean("isnewuser")) {
            uid = "xsz-" + uid;
        }

        JhWallManager.setDownLoad(true);
        XWADPage.jumpToAD(
                new XWADPageConfig.Builder("" + uid)
                        .pageType(1)
                        .msaOAID(baseObj.appContext.getString("device_oaid"))//设置，必填，用于区分设备
                        .advertID(bean.getAdid())//设置，必填，广告id
                        .build());
    }

    /**
     * 跳转咸玩详情页
     *
     * @param bean
     */
    public void jumpXWDetail(GetXianWanEasyBean.ItemsBean bean, int position) {
        // Same detail-page flow for items from the easy-earn list.
        if (TextUtils.isEmpty(bean.getAdid())) {
            return;
        }
        //判断是否为新用户
        String uid = baseObj.appContext.getString("UserId");
        if (baseObj.appContext.getBoolean("isnewuser")) {
            uid = "xsz-" + uid;
        }
        JhWallManager.setDownLoad(true);
        XWADPage.jumpToAD(
                new XWADPageConfig.Builder("" + uid)
                        .pageType(1)
                        .msaOAID(baseObj.appContext.getString("device_oaid"))//设置，必填，用于区分设备
                        .advertID(bean.getAdid())//设置，必填，广告id
                        .build());
    }
}
