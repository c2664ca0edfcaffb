/*
 * Runs the launch screen. It asks for two runtime permissions, then gathers device identifiers,
 * checks the network and some emulator signs, posts to /api/system/init and acts on the reply. The
 * reply's values go into the app context and into fields used later. The reply may open a forced
 * update screen; otherwise login() sends the user to the login or guide path, or, for a stored
 * user with enough points, shows a splash ad. Navigation funnels through jumpWhenCanClick, whose
 * target depends on jumpType, with delayed retries through the handleCountdown handler. A touch
 * can restart the init step whenever IsCanTauch allows it.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.MainThread;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.elraro.xueshengzhuan.app.AppConfig;
import com.elraro.xueshengzhuan.appupdate.DownloadService;
import com.elraro.xueshengzhuan.base.ActVisitorLogin;
import com.elraro.xueshengzhuan.bean.NotifyBean;
import com.elraro.xueshengzhuan.entity.User;
import com.elraro.xueshengzhuan.listener.PermissionRequestMessage;
import com.elraro.xueshengzhuan.sign.sign;
import com.elraro.xueshengzhuan.util.CTelephoneInfo;
import com.elraro.xueshengzhuan.util.Constants;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.FixedParamsUtil;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.RandomUtil;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * jumpType, IsCanTauch, showBanner, showKaipingPoint and baseObj are not declared here and come
 * from ActVisitorLogin's hierarchy. The PermissionCallback methods onSuccessful and onFailure are
 * where startup continues after onCreate.
 */
public class SplashActivity extends ActVisitorLogin implements PermissionRequestMessage.PermissionCallback {

    private TextView tvCountdown;

    private ViewGroup container;
    /**
     * Each what=1 message lowers this by one, so starting from 5 the fifth tick reaches 0 and
     * triggers the jump.
     */
    private int countDown = 5;
    /**
     * 开屏广告加载超时时间
     */
    private static final int AD_TIME_OUT = 4000;
    private static final String SKIP_TEXT = "点击跳过 %d";
    /**
     * Read once in onCreate, then used for the countdown's top margin and saved by
     * initScreenParams.
     */
    private int statusBarHeight;

    /**接口返回的必要数据*/
    private String userAgreement;
    /**
     * Stays 0 until parseSystemInit reads oldLgnOrRegStatus, and is passed to ActLogin as
     * param_isshowoldlogin.
     */
    private int oldLgnOrRegStatus = 0;
    private String qqCode;
    private String qqKey;
    private String referer = "0";
    /**
     * Set only by initScreenParams; onTouchEvent uses it to decide whether a retry can go straight
     * to CheckVersoin.
     */
    private boolean isGetDeviceInfo = false;
    /**
     * These strings equal Intent.CATEGORY_LAUNCHER and Intent.ACTION_MAIN, and onCreate compares
     * them against the incoming intent.
     */
    private final String LAUNCHER = "android.intent.category.LAUNCHER";
    private final String MAIN = "android.intent.action.MAIN";

    /** 是否强制跳转到主页面 */
    private boolean mForceGoMain;

    // sdk splash ad
    private String[] splashIds = new String[]{"YOUR_SPLASH_CODE_ID"};
    /**
     * Recreated on each showChuanshanjiaSplash call, before the ad slot is built.
     */
    private TTAdNative mTTAdNative;

    /**
     * Taken from the display metrics in onCreate and stored as a string by initScreenParams.
     */
    private float density;
    private long t1;

    /**
     * Created during field setup with no looper argument, so it uses the looper of the thread
     * building the activity. Message 1 is a one-second countdown tick that reschedules itself;
     * message 2 retries jumpWhenCanClick, which posts it again every 100 ms while jumpType is -1.
     */
    Handler handleCountdown = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Trace from 5: ticks show 4, 3, 2, 1, and on the fifth tick countDown is 0, so the
            // jump runs instead of another reschedule.
            if (msg.what == 1) {
                countDown--;
                if (countDown <= 0) {
                    jumpWhenCanClick(true);
                } else {
                    sendEmptyMessageDelayed(1, 1000);
                }
                // Runs after the jump branch too, so the last tick still sets the label, here to
                // 跳过0(s).
                tvCountdown.setText("跳过" + countDown + "(s)");
            } else if (msg.what == 2) {
                jumpWhenCanClick(true);
            }
        }
    };

    /**
     * Only the early setup happens here; the device checks and the init request wait until the
     * permission callback arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        baseObj.appContext.setBoolean("isShowActivityDialog", false);
        // If the task already has activities and this launch came from the launcher's
        // MAIN/LAUNCHER intent, this instance finishes at once and the running task is not
        // restarted.
        if(!isTaskRoot()){
            if (intent != null) {
                String action  = intent.getAction();
                if(intent.hasCategory(LAUNCHER) && MAIN.equals(action)){
                    finish();
                    return;
                }
            }
        }
        if (intent != null){
            // The notification payload is kept in the app context for later screens; without the
            // extra, any earlier stored value is left untouched.
            NotifyBean notifyBean = (NotifyBean) intent.getSerializableExtra("notifyBean");
            if (notifyBean!= null){
                baseObj.appContext.setObject("notifyBean", notifyBean);
            }
        }
        registerUpdateDownReceiver();
        density = getResources().getDisplayMetrics().density;
        statusBarHeight = Tool.getStatusBarHeight(this);
        /**删除文件*/
        File f = new File(Constants.SDPATH + "sys/sys_info/serial_number2");
        if (f.exists()) {
            f.delete();
        }
        Tool.DownMP3(this);
        // On each start, both cookies are cleared and the tab index and login type are reset
        // before any request is made.
        baseObj.appContext.setString("cookie", "");
        baseObj.appContext.setString("cookie1", "");
        baseObj.appContext.setInt("tab_index", 0);
        baseObj.appContext.setInt("login_type", 1);
        setStatusBarSetting(true, R.color.black);
        setContentView(R.layout.activity_splash);
        // false shows only the static start image; the ad container, bottom image and countdown
        // stay hidden until showBannerFunc calls initView(true).
        initView(false);
        // true passes this activity as the callback, so onSuccessful or onFailure drives what
        // comes next.
        requestPermission(true);

    }

    /**
     * initDevice must run first because it fills identifiers such as the imei that is logged here
     * and read by initDataAndCheckVersion. The shortcut is added only while IsSetShortcut is
     * false.
     */
    private void initAlferRequestPermissionSuccess(){
        baseObj.appContext.initDevice();
        MyLog.e( "" + baseObj.appContext.getString("imei"));
        if (!baseObj.appContext.getBoolean("IsSetShortcut")) {

            baseObj.addShortcut(this);
        }
        initDataAndCheckVersion();
    }

    /**
     * With false, the request is made with a null callback, so this class's onSuccessful and
     * onFailure are not wired to it.
     */
    private void requestPermission(boolean isHadPermissionInterface){
        PermissionRequestMessage permissionRequestMessage;

        if (isHadPermissionInterface){
            permissionRequestMessage = new PermissionRequestMessage(this,this);
        }else {
            permissionRequestMessage = new PermissionRequestMessage(this,null);
        }
        permissionRequestMessage.request(
                android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * flag false gives the plain start screen with the start_page background; flag true switches
     * to a white background and shows the ad container, bottom image and countdown.
     */
    private void initView(boolean flag){
        // 初始化控件
        tvCountdown = (TextView) findViewById(R.id.txtCountDown);
        container = findViewById(R.id.container);
        ImageView imgBootom = (ImageView) findViewById(R.id.imgBottom);
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        // 重新设置 底部图的高度
        int height = (int) (widthPixels * 375f / 1080);
        RelativeLayout.LayoutParams imgBootomParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        imgBootomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        imgBootom.setLayoutParams(imgBootomParams);

        RelativeLayout root = findViewById(R.id.root);
        if (!flag){
            root.setBackgroundResource(R.mipmap.start_page);
            container.setVisibility(View.GONE);
            imgBootom.setVisibility(View.GONE);
            tvCountdown.setVisibility(View.GONE);
        }else {
            root.setBackgroundColor(getResources().getColor(R.color.white));
            tvCountdown.setVisibility(View.VISIBLE);
            // On API 19 and later the countdown is pinned top-right, and its top margin adds the
            // status bar height to 5 dp so it sits below the status bar.
            if (Build.VERSION.SDK_INT >= 19) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.topMargin = statusBarHeight + DisplayUtil.dp2px(5);
                layoutParams.rightMargin = DisplayUtil.dp2px(16);
                tvCountdown.setLayoutParams(layoutParams);
            }
            container.setVisibility(View.VISIBLE);
            imgBootom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With no connectivity it shows a dialog: cancel enables a touch retry and exit finishes.
     * Otherwise it stores the signature MD5, fills a missing IMEI, screens the IMSI values and
     * phone model, and then either runs initScreenParams and CheckVersoin or shows an error
     * dialog.
     */
    private void initDataAndCheckVersion(){
        if (Tool.isEmpty(Tool.getConnectivityStatus(this))) {
            // With jumpType 0, a jumpWhenCanClick call does nothing beyond cancelling countdown
            // ticks, because only 1 and 2 navigate.
            jumpType = 0;
            final AlertDialog.Builder rebuilder = new AlertDialog.Builder(this);
            rebuilder.setTitle("友情提示");
            rebuilder.setMessage("非常抱歉！检测到当前设备已失去网络连接，请检查并连接网络后在打开本应用。");
            rebuilder.setNegativeButton("取消",
                    (dialog, idwhich) -> {
                        IsCanTauch = true;
                    }
            );
            rebuilder.setPositiveButton("退出",
                    (dialog, idwhich) -> {
                        finish();
                    }
            );
            rebuilder.show();
        } else {
            sign mSign = new sign(this);
            String appSign = mSign.getSignMD5Value(getPackageName());
            baseObj.appContext.setString("appSign", appSign);

            String imei = baseObj.appContext.getString("imei");

            String imsi = baseObj.appContext.getString("imsi");
            String phone_model = baseObj.appContext.getString("phone_model");

            CTelephoneInfo mCTelephoneInfo = CTelephoneInfo.getInstance(this);
            mCTelephoneInfo.setCTelephoneInfo();
            String imsi2 = mCTelephoneInfo.getINumeric();
            Tool.PrintSystmMessage("imsi2=" + imsi2);
            String showToastMessage = "";
            // A missing IMEI is replaced by "0:" followed by RandomUtil.createMergeSerial(15) and
            // stored, so later reads get the same value.
            if (Tool.isEmpty(imei)){
                imei = "0:"
                        + RandomUtil.createMergeSerial(15);
                baseObj.appContext.setString("imei", imei);
            }

            // If both IMSIs are empty, a placeholder is stored and the flow goes on. Otherwise the
            // stored imsi is checked first, and imsi2 only when imsi is empty. A "31026" prefix,
            // or a phone_model containing lan998 or lan779, sets the error message; anything else
            // continues. Example: with imsi empty and imsi2 starting "31026", no init request is
            // sent.
            if (Tool.isEmpty(imsi) && Tool.isEmpty(imsi2)) {
                imsi = "560000000000000";
                baseObj.appContext.setString("imsi", imsi);
                initScreenParams();
                CheckVersoin();
            } else  {
                if (!Tool.isEmpty(imsi)) {
                    if (imsi.startsWith("31026")) {
                        showToastMessage = "程序判断您为模拟器运行，请联系客服QQ：123456789";
                    } else if (phone_model.indexOf("lan998") != -1
                            || phone_model.indexOf("lan779") != -1) {
                        showToastMessage = "程序判断您为模拟器运行，请联系客服QQ：123456789";
                    } else {
                        initScreenParams();
                        CheckVersoin();
                    }
                } else {
                    if (!Tool.isEmpty(imsi2)) {
                        if (imsi2.startsWith("31026")) {
                            showToastMessage = "程序判断您为模拟器运行，请联系客服QQ：123456789";
                        } else if (phone_model.indexOf("lan998") != -1
                                || phone_model.indexOf("lan779") != -1) {
                            showToastMessage = "程序判断您为模拟器运行，请联系客服QQ：123456789";
                        } else {
                            initScreenParams();
                            CheckVersoin();
                        }
                    } else {
                        initScreenParams();
                        CheckVersoin();
                    }
                }
            }
            // jumpType 3 keeps jumpWhenCanClick from navigating while the error dialog is up; the
            // dialog's OK button finishes the activity.
            if (!Tool.isEmpty(showToastMessage)) {
                jumpType = 3;
                showErrorDialog(showToastMessage);
            }
        }
    }

    /**
     * Returns when container is null. It loads one splash ad with a 1080x1920 accepted image size,
     * waiting at most AD_TIME_OUT (4000). An error, a timeout or a null ad all hand control to
     * jumpWhenCanClick(false).
     */
    private void showChuanshanjiaSplash(final String codeId) {
        if (container == null){
            return;
        }
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                MyLog.e("code：" + code + " error：" + message);
                jumpWhenCanClick(false);
            }

            @MainThread
            @Override
            public void onTimeout() {
                MyLog.e(codeId +"onTimeout");
                jumpWhenCanClick(false);
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // Clears pending countdown ticks and retry messages as soon as the load finishes,
                // so from here on only the ad's own skip or time-over callbacks move on.
                handleCountdown.removeCallbacksAndMessages(null);
                if (ad == null) {
                    jumpWhenCanClick(false);
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // Clearing first means a second load replaces the earlier splash view instead of
                // stacking a new one on top.
                container.removeAllViews();
                //将SplashView 添加到ViewGroup中
                container.addView(view);

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onAdSkip() {
                        jumpWhenCanClick(false);
                    }

                    @Override
                    public void onAdTimeOver() {
                        jumpWhenCanClick(false);
                    }
                });
            }
        }, AD_TIME_OUT);

    }

    /**
     * 点击跳过与开屏结束　处理
     */
    private void jumpWhenCanClick(boolean isLogin) {
        // jumpType -1 polls by reposting message 2 after 100 ms until the value changes. 2 opens
        // ActLogin with the values from the init reply, and 1 opens ActMain with qqKey; both
        // finish the splash. Any other value only stops the countdown and stays on this screen.
        MyLog.e("jumpType=" + jumpType);
        if (jumpType == -1){
            handleCountdown.sendEmptyMessageDelayed(2, 100);
            return;
        }
        // Stops further ticks so the countdown cannot start a second navigation after this one.
        handleCountdown.removeMessages(1);
        if (jumpType == 2){
            Intent intent = new Intent(this, ActLogin.class);
            intent.putExtra("param_agreement", userAgreement);
            intent.putExtra("param_isshowoldlogin", oldLgnOrRegStatus);
            intent.putExtra("param_qqnumber", qqCode);
            intent.putExtra("param_qqkey", qqKey);
            startActivity(intent);
            finish();
            return;
        }else if (jumpType == 1){
            Intent intent = new Intent(this, ActMain.class);
            intent.putExtra("param_qqkey", qqKey);
            startActivity(intent);
            finish();
            return;
        }
    }

    /**
     * Stores screen width, height, density and status bar height in the app context, then marks
     * device info as collected so touch retries skip the device checks.
     */
    private void initScreenParams() {
        DisplayMetrics dMetrics = getResources().getDisplayMetrics();
        int screen_width = dMetrics.widthPixels;
        int screen_height = dMetrics.heightPixels;
        baseObj.appContext.setInt("screen_width", screen_width);
        baseObj.appContext.setInt("screen_height", screen_height);
        baseObj.appContext.setString("density", String.valueOf(density));
        baseObj.appContext.setInt("statusbar_height", statusBarHeight);
        isGetDeviceInfo = true;
    }

    /**
     * Sends a copy of the fixed parameters to /api/system/init. A parse exception, a server
     * failure and a network error all end the same way: jumpType 0 and IsCanTauch true, so the
     * next touch repeats the request.
     */
    private void CheckVersoin(){
        HashMap params = new HashMap<>(FixedParamsUtil.getInstance(this).getFixedParams());
        NetRequestUtil.getInstance(this).post(1, "/api/system/init", params, new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String response) {
                MyLog.e("INIT>>", response);
                try {
                    parseSystemInit(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    jumpType = 0;
                    IsCanTauch = true;
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                MyLog.e("INIT>>", errMsg);
                SplashActivity.this.baseObj.showToast(errMsg);
                jumpType = 0;
                IsCanTauch = true;
            }

            @Override
            public void onNetError(String errMsg) {
                SplashActivity.this.baseObj.showToast(errMsg);
                jumpType = 0;
                IsCanTauch = true;
            }
        });
    }

    /**
     * timestamp is required, and when version is present so are its code, name, size, description
     * and coerce, because getInt and getString throw when a key is missing. The other fields fall
     * back to empty strings or 0.
     */
    private void parseSystemInit(String response) throws Exception {
        JSONObject jsonObject = new JSONObject(response);
        JSONObject version = jsonObject.optJSONObject("version");
        // getLong throws if "timestamp" is missing. The exception is caught in onSuccess, which
        // enables a touch retry.
        long timestamp = jsonObject.getLong("timestamp");
        userAgreement = jsonObject.optString("userAgreement");
        AppConfig.getAppConfig(getApplicationContext()).setString("agreement", userAgreement);
        oldLgnOrRegStatus = jsonObject.optInt("oldLgnOrRegStatus");
        // 是否显示老用户
        baseObj.appContext.setInt("status_old_user_visible",oldLgnOrRegStatus);
        JSONObject newcomerQQGroup = jsonObject.optJSONObject("newcomerQQGroup");
        if (newcomerQQGroup != null) {
            qqCode = newcomerQQGroup.optString("qqCode");
            qqKey = newcomerQQGroup.optString("qqKey");
            AppConfig.getAppConfig(getApplicationContext()).setString("qqcode", qqCode);
            AppConfig.getAppConfig(getApplicationContext()).setString("qqkey", qqKey);
        }
        // Stores the local clock minus the server timestamp; for example, a server value of
        // 1,000,000 with a local reading of 1,000,500 stores 500.
        long shijiancha = System.currentTimeMillis() - timestamp;
        baseObj.appContext.setLong("shijiancha", shijiancha);
        if (version != null) {
            String androidURL = version.optString("url");
            int androidCode = version.getInt("code");
            baseObj.appContext.setInt("version_code", androidCode);
            String androidName = version.getString("name");
            String androidSize = version.getString("size");
            String androidNewContent = version.getString("description");
            baseObj.appContext.setString("androidNewContent", androidNewContent);
            baseObj.appContext.setString("version_name", androidName);
            baseObj.appContext.setString("download_url", androidURL);
            int isCoerce = version.getInt("coerce");
            //强制更新
            if (isCoerce == 1 && androidCode > Tool.getVersionCode(SplashActivity.this)) {
                jumpType = 6;
                baseObj.handler.post(() -> {
                    Intent intent = new Intent(SplashActivity.this, ActUpdate.class);
                    intent.putExtra("updateMsg",
                            "最新版本：" + androidName + "\n新版本大小：" + androidSize
                                    + " \n\n更新内容 \n" + androidNewContent);
                    startActivityForResult(intent, 1);
                });
                return;
            }
        }
        // Stored before login() so the login path can read it.
        baseObj.appContext.setInt("loginType", jsonObject.optInt("loginType"));
        login();
    }

    /**
     * The positive button finishes the activity; the negative button only re-enables the touch
     * retry.
     */
    private void showErrorDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("友情提示");
        builder.setMessage(msg);
        builder.setNegativeButton("",
                (dialog, which) -> {
                    IsCanTauch = true;
                }
        );
        builder.setPositiveButton(getString(R.string.ok),
                (dialog, which) -> {
                    finish();
                }
        );
        builder.show();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The flag is cleared before retrying, so one touch gives exactly one retry. It is
                // set again by a dialog's negative button or a failed init request.
                if (IsCanTauch) {
                    IsCanTauch = false;
                    // After the device checks have passed once, a retry only repeats the init
                    // request; before that, it reruns the full connectivity and device screening.
                    if (isGetDeviceInfo) {
                        CheckVersoin();
                    }else {
                        initDataAndCheckVersion();
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Flags that the screen has been stopped, so the next onResume jumps without waiting.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mForceGoMain = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only after a stop, for example on returning from the background or from a screen the ad
        // opened, are pending messages dropped and the jump made at once; the first resume skips
        // this.
        if (mForceGoMain) {
            handleCountdown.removeCallbacksAndMessages(null);
            jumpWhenCanClick(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the ActUpdate screen started by parseSystemInit. Result 1 starts
        // DownloadService with the stored download_url, result 2 finishes, and any other result
        // does nothing.
        if (requestCode == 1) {
            if (resultCode == 1) {
                Intent intent = new Intent(SplashActivity.this,
                        DownloadService.class);
                intent.putExtra(
                        "DownUrl",
                        baseObj.appContext.getString("download_url"));
                intent.putExtra("ApkName", "xueshengzhuan");
                intent.putExtra("isShowProDialog", true);
                intent.putExtra("isDeleteExist", true);
                startService(intent);
            } else if (resultCode == 2) {
                finish();
            }
        }
    }

    /** 登陆 */
    private void login() {
        // An empty stored token goes straight to gotoLoginOrGuide with the init values; otherwise
        // the stored user decides the path.
        if (Tool.isEmpty(baseObj.appContext.getString("token"))) {
            gotoLoginOrGuide(userAgreement, oldLgnOrRegStatus, qqCode, qqKey);
        } else {
            handlerLoginLogic();
        }
    }
    /**
     * A null stored user goes to gotoLoginOrGuide. Otherwise the ad is shown only when the user's
     * points reach showKaipingPoint and Tool.isTimingToGet with key timeShowSplash and 600*1000
     * (600,000) returns true. setQqKey and getSystemData then run whether or not the ad is shown.
     */
    private void handlerLoginLogic(){
        User user = baseObj.appContext.getUser_2();
        if (user == null){
            gotoLoginOrGuide(userAgreement, oldLgnOrRegStatus, qqCode, qqKey);
        }else {
            //是否显示开屏开关
            if (user.getPoints_count()>= showKaipingPoint){
                boolean isTiming = Tool.isTimingToGet(baseObj, "timeShowSplash", 600*1000);
                if (isTiming){
                    showBanner = true;
                    showBannerFunc();
                }else {
                    showBanner = false;
                }
            }else {
                showBanner = false;
            }
            setQqKey(qqKey);
            getSystemData();
            return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(UpdateDownReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        handleCountdown.removeCallbacksAndMessages(null);
    }

    /**
     * initView(true) makes the countdown visible, and the next line hides it again. Its click
     * listener still leads to jumpWhenCanClick, and only the first entry of splashIds is loaded.
     */
    @Override
    public void showBannerFunc() {
        initView(true);
        tvCountdown.setVisibility(View.GONE);
        tvCountdown.setOnClickListener(view -> {
            jumpWhenCanClick(true);
        });
        // 展示开屏广告
        showChuanshanjiaSplash(splashIds[0]);
    }
    /**
     * permission 处理
     */
    @Override
    public void onSuccessful() {
        // On Android Q and later, the flow continues from the MdidSdk callback, or at once when
        // InitSdk reports an error. device_oaid is preset to empty so the key exists before any
        // callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            if (!baseObj.appContext.containsKey("device_oaid")){
                baseObj.appContext.setString("device_oaid", "");
            }
            // The listener goes on to initAlferRequestPermissionSuccess on the UI thread whether
            // or not an IdSupplier arrives, and the return code decides below whether the flow
            // should go on now instead.
            resulrCode  = MdidSdkHelper.InitSdk(this,true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean b, IdSupplier idSupplier) {
                    if(idSupplier!=null){
                        //支持获取OAID,VAID,AAID的设备，可前往该回调中做相关操作
                        String oaid = idSupplier.getOAID();
                        String vaid= idSupplier.getVAID();
                        String aaid= idSupplier.getAAID();
                        MyLog.e("获取补充设备标识:" + ("support: " + (b?"true":"false") + "\n"
                                +"OAID: "+oaid+"\n"
                                +"VAID: "+vaid+"\n"
                                +"AAID: "+aaid+"\n"));
                        // The OAID is written only when a supplier is present; otherwise the empty
                        // preset stays in place.
                        baseObj.appContext.setString("device_oaid", oaid);
                    }else {

                        MyLog.e("获取补充设备标识失败");
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initAlferRequestPermissionSuccess();
                        }
                    });
                }
            });
            MyLog.e("获取补充设备标识结果码:" + resulrCode);
            // 1008614 means the ids come later through OnSupport. Any other error code (such as an
            // unsupported device) means OnSupport never comes, so the flow continues here.
            if (resulrCode != 0 && resulrCode != 1008614) {
                runOnUiThread(this::initAlferRequestPermissionSuccess);
            }
        }else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initAlferRequestPermissionSuccess();
                }
            });
        }
    }

    @Override
    public void onFailure() {
        baseObj.showToast("权限获取失败，请重新打开");
    }

    /**
     * Holds the MdidSdkHelper.InitSdk return code, logged and checked after the call.
     */
    int resulrCode = 0;// MdidSdkHelper.InitSdk 的返回码
}
