/*
 * Shows a web page in an X5 WebView and runs one of several reward flows around it, chosen by the
 * "type" intent extra. For ad pages (type 12), onPageFinished starts one of two timers. A
 * 10-second AdListTask reports one view through adListOk. When _adType is 22, a one-second Timer
 * runs MyTimerTask, which adds to totalTime only while MyOnScrollChangeListener keeps
 * incrementTime above zero, and reaching _time leads through doTaskFinish to giveMoney. For the
 * new-user guide (type 19), the first scroll starts a 7-second countdown that posts the guide-read
 * request and closes with result 12, while pages receive data back through evaluateJavascript or
 * javascript: URLs.
 */
package com.elraro.xueshengzhuan;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.elraro.xueshengzhuan.app.AppContext;
import com.elraro.xueshengzhuan.bean.AdListBean;
import com.elraro.xueshengzhuan.bean.GetXianWanYouXiBean;
import com.elraro.xueshengzhuan.dialog.GetPointDialog;
import com.elraro.xueshengzhuan.dialog.ShowAdInDialog;
import com.elraro.xueshengzhuan.entity.User;
import com.elraro.xueshengzhuan.eventarch.XSZEventBus;
import com.elraro.xueshengzhuan.home.ShowDeepExamplePicUtil;
import com.elraro.xueshengzhuan.util.ActivityUploadPicUtil;
import com.elraro.xueshengzhuan.util.DateUtil;
import com.elraro.xueshengzhuan.util.FixedParamsUtil;
import com.elraro.xueshengzhuan.util.JSONUtil;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.elraro.xueshengzhuan.util.netUtil.SignUtil;
import com.elraro.xueshengzhuan.view.RoundProgressBar;
import com.elraro.xueshengzhuan.view.x5web.X5WebView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields here are shared between the UI thread, the java.util.Timer thread that runs MyTimerTask,
 * and network callbacks, and they carry intent extras, view references and timer state.
 */
public class ActXHJ extends ShareBaseActivity {
    /**
     * Values of the "type" extra; onCreate also compares mType with the literal 12 for the ad
     * flow.
     */
    public static final int TYPE_ADLIST = 12;
    /**
     * Selects the white header with a dark back icon and dark title text; no timers or reward
     * requests are started for it.
     */
    public static final int TYPE_INVALTE = 13;
    public static final int TYPE_NEW_TASK = 19;//新人必读的hander类型 任务时用
    private X5WebView web;
    Intent intent;
    String loadUrl;
    String title;
    Context context;
    CountDownTimer timer;
    List<String> urls;

    ImageView img_back;
    TextView txt_title;
    RelativeLayout rlHead;
    RelativeLayout rlProgressRead;
    TextView textProgress;
    ViewGroup bannerContainer;
    LinearLayout ll_bottom;
    /**
     * Substrings read from app storage under "webviewSchemas"; any URL that contains one of them
     * is handed to an external app instead of being loaded in the WebView.
     */
    private ArrayList<String> webviewSchemaList;

    User user;
    View viewProgress;

    private boolean isOnScrollChangeListener = false;//是否在读的时候监听滑动
    /**
     * JavaScript function name that loadXianwanData uses when its caller passes an empty name.
     */
    private static final String DEFAULT_CALLBACK_METHOD = "callbackXianwanData";
    private static final String XIANWAN_TYPE_ALL = "0";
    /**
     * Stays null until loadXianwanData succeeds, and openXianwanItem indexes into it, so opening
     * an item before the list has loaded does nothing.
     */
    private List<GetXianWanYouXiBean.ItemsBean> mXianwanItems = null;

    private RelativeLayout rl_process_box;//下面的进度条布局
    private RoundProgressBar rpb_news_progress;//百分比进度条
    /**
     * Increased only by MyTimerTask on the Timer thread and compared with _time there.
     */
    private int totalTime = 0;//总阅读完成时间,单位秒
    //定时器
    private MyTimerTask myTimerTask;
    /**
     * Created together with myTimerTask at most once, in onPageFinished, and only when both are
     * null.
     */
    private Timer myTimer;
    // 广告
    boolean isLoadingAdTask = false;
    /**
     * Number of views needed for the reward; read from the extras only for type 12 and 0
     * otherwise.
     */
    int click_number;
    int point;
    private AdListTask adListTask;
    /**
     * 22 selects scroll-timed reading with the progress ring; any other value uses the fixed
     * 10-second AdListTask.
     */
    int _adType = 0;
    String _title;
    /**
     * Seconds of active reading required when _adType is 22; also used as the progress ring
     * maximum.
     */
    int _time = 0;
    int adId;
    /**
     * Views of adId counted so far; set from the server in getInitData, then increased by one
     * after each successful /api/view/ad/read.
     */
    int hasReadCount = 0;
    TextView tvAdListDesc;//日常任务下方的文
    RelativeLayout layoutAdList;
    TextView tvSavePic, tvShareToPlat;//保存图片、分享微信
    public ActivityUploadPicUtil activityUploadPicUtil;
    boolean isShowNewTask = false;//新人必读的hander 只发一次消息

    /**
     * Sent back with setResult on the close button and the back key; becomes 12 once the guide
     * reward dialog is dismissed.
     */
    int resultCode;
    private boolean isRead = false;//是否新人必读返回的
    private int mType;
    /**
     * JSON text; on ad pages a "showCourse" value of 1 makes onPageFinished offer the tutorial
     * dialog.
     */
    private String mParamExt;

    /**
     * Passes no "type" extra, so mType is 0 and none of the reward flows run; a missing title
     * becomes an empty string in onCreate, which lets the page's own title be shown.
     */
    public static void startWebActivity(Context context, String loadUrl, String title) {
        context.startActivity(new Intent(context, ActXHJ.class).putExtra("loadurl", loadUrl).putExtra("title", title));
    }

    /**
     * Stops every timer that could still fire after the activity is gone (guide countdown, ad
     * countdown and the Timer behind MyTimerTask), since their callbacks touch views and post
     * requests.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (countDownTimer_scanGl != null) {
            countDownTimer_scanGl.cancel();
            countDownTimer_scanGl = null;
        }
        // Child views are removed first, then the WebView is destroyed; web must not be used after
        // this point.
        web.removeAllViews();
        web.destroy();
        if (adListTask != null) {
            adListTask.cancel();
        }
        if (myTimerTask != null) {
            myTimerTask.cancel();
            myTimerTask = null;
        }
        if (myTimer != null) {
            myTimer.cancel();
            myTimer = null;
        }

        MyLog.e("我被销毁了");
    }

    //修复因为系统问题造成的webview泄露
    public void setConfigCallback(WindowManager windowManager) {
        try {
            Field field = WebView.class.getDeclaredField("mWebViewCore");
            field = field.getType().getDeclaredField("mBrowserFrame");
            field = field.getType().getDeclaredField("sConfigCallback");
            field.setAccessible(true);
            Object configCallback = field.get(null);
            if (null == configCallback) {
                return;
            }
            field = field.getType().getDeclaredField("mWindowManager");
            field.setAccessible(true);
            field.set(configCallback, windowManager);
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    /**
     * 更新下面的进度条百分比
     */
    private void updateTaskProcess() {
        if (rpb_news_progress != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rpb_news_progress.setProgress(totalTime);
                }
            });

        }
    }

    /**
     * 任务完成的数据回执,处理结束后金币错误的回执
     */
    private void doTaskFinish() {
        if (myTimerTask != null) {
            myTimerTask.cancel();
            myTimerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        isOnScrollChangeListener = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rl_process_box.setVisibility(View.GONE);
            }
        });
        giveMoney();
    }

    /**
     * Extras are read first because _adType decides how the progress ring is set up; the WebView
     * clients, settings and cookies are then wired, and loadUrl comes last so every listener is in
     * place before the first page callback.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        urls = new ArrayList<String>();
        // May be null when nothing is stored; shouldOverrideUrlLoading checks for that.
        webviewSchemaList = baseObj.appContext.getObject("webviewSchemas", ArrayList.class);
        baseObj.appContext.setBoolean("isUploadForDeepTask",false);
        intent = getIntent();
        title = intent.getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        loadUrl = intent.getStringExtra("loadurl");
        mType = intent.getIntExtra("type", 0);

        //拓展参数
        mParamExt = intent.getStringExtra("paramExt");
        // For ad types other than 22, the earlier view count is fetched now so the banner can show
        // progress.
        if (mType == 12) {//广告
            _adType = getIntent().getIntExtra("_adType", 0);
            _time = getIntent().getIntExtra("_time", 0);
            adId = getIntent().getIntExtra("id", 0);

            if (_adType != 22) {
                getInitData();
            }
        }

        resultCode = intent.getIntExtra("resultCode", 0);

        user = baseObj.appContext.getUser_2();

        setContentView(R.layout.activity_webview);
        initHeader(title, getResources().getDrawable(R.drawable.shape_home_top));
        txt_title = (TextView) findViewById(R.id.txt_title);
        if (txt_title != null) {
            txt_title.setMaxEms(8);;//此处修改显示的字数
            txt_title.setEllipsize(TextUtils.TruncateAt.END);//结尾显示为...
        }
        rlHead = (RelativeLayout) findViewById(R.id.rlHead);
        img_back = (ImageView) findViewById(R.id.img_back);

        rl_process_box = (RelativeLayout) findViewById(R.id.rl_process_box);
        rpb_news_progress = (RoundProgressBar) findViewById(R.id.rpb_news_progress);

        // Example: _time 30 makes the ring run from 0 to 30, one step per counted second; other ad
        // types keep a hidden ring with maximum 0.
        if (_adType == 22) {//广告显示进度条,设置最大时间
            rl_process_box.setVisibility(View.VISIBLE);
            rpb_news_progress.setMax(_time);
            rpb_news_progress.setProgress(0);
        } else {
            rl_process_box.setVisibility(View.GONE);
            rpb_news_progress.setMax(0);
            rpb_news_progress.setProgress(0);
        }

        tvAdListDesc = (TextView) findViewById(R.id.tvAdListDesc);
        layoutAdList = (RelativeLayout) findViewById(R.id.layoutAdList);
        tvSavePic = (TextView) findViewById(R.id.tvSavePic);
        tvShareToPlat = (TextView) findViewById(R.id.tvShareToPlat);
        bannerContainer = (ViewGroup) findViewById(R.id.gdtBannerContainer);

        ll_bottom = (LinearLayout) findViewById(R.id.llBottom);
        web = (X5WebView) findViewById(R.id.webView);//添加监听滑动
        // This listener feeds the ad reading timer; for type 19 another listener is set further
        // down.
        web.setOnScrollChangeListener(new MyOnScrollChangeListener());
        viewProgress = findViewById(R.id.loading_to_wait);

        //修复webview引起的窗口泄露，在下面webview绑定之前调用
        WindowManager windowManager = (WindowManager) this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        setConfigCallback(windowManager);
        X5WebView.setSmallWebViewEnabled(true);

        //这里添加了 一些webview的东西
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after starting an external VIEW intent keeps the WebView from
                // loading the URL; if startActivity throws, the loop goes on to the next entry,
                // and returning false at the end lets the WebView load it.
                if(webviewSchemaList != null && webviewSchemaList.size() > 0){
                    for(String st : webviewSchemaList){
                        if(url.contains(st)){
                            try {
                                //交给外部应用处理的schema
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");

                                Uri uri = Uri.parse(url);
                                intent.setData(uri);
                                startActivity(intent);
                                return true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                //广告类型
                if (mType == 12) {
                    //只加载一次
                    if (!isLoadingAdTask) {//没读过
                        //发请求
                        isLoadingAdTask = true;
                        MyLog.e("加载的url" + s);
                        if (_adType == 22) {
                            //开定时器,监听下面阅读数据进度条
                            if (myTimer == null && myTimerTask == null) {
                                myTimer = new Timer();
                                myTimerTask = new MyTimerTask();
                                myTimer.scheduleAtFixedRate(myTimerTask, 0L, 1000L);
                            }
                            isOnScrollChangeListener = true;
                        } else {
                            // 10000 ms in total with 1000 ms ticks; only onFinish does any work.
                            adListTask = new AdListTask(10000, 1000);
                            adListTask.start();
                        }
                    }

                    //加载url无新闻id情况
                    if (!Tool.isEmptyNull(mParamExt)) {
                        // Malformed JSON is caught and only logged, so the page is still revealed
                        // below.
                        try {
                            JSONObject jsonObject = new JSONObject(mParamExt);
                            int showCourse = jsonObject.optInt("showCourse", 0);
                            if (showCourse == 1) {
                                showAdDialog();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Reveals the page and hides the spinner after every finish, undoing what
                // onPageStarted did.
                web.setVisibility(View.VISIBLE);
                viewProgress.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                web.setVisibility(View.INVISIBLE);
                viewProgress.setVisibility(View.VISIBLE);
            }

        });

        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            IX5WebChromeClient.CustomViewCallback callback;
            View myNormalView;
            View myVideoView;

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            }

            @Override
            public void onHideCustomView() {
                if (callback != null) {
                    callback.onCustomViewHidden();
                    callback = null;
                }
                if (myVideoView != null) {
                    ViewGroup viewGroup = (ViewGroup) myVideoView.getParent();
                    viewGroup.removeView(myVideoView);
                    viewGroup.addView(myNormalView);
                }
            }

            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }

            // Stores the page's callback in uploadFile and opens a chooser with request code 10;
            // onActivityResult later delivers the chosen Uri, or null on cancel.
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String s1) {
                ActXHJ.this.uploadFile = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(
                        Intent.createChooser(i, "test"),10);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(null, "www.baidu.com", "aa", result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String s) {
                super.onReceivedTitle(view, s);
                if (TextUtils.isEmpty(title)) {
                    txt_title.setText(s);
                }
            }
        });

        //下载监听
        web.setDownloadListener((url, userAgent, contentDisposition, mimetype, longContentLength) -> {
            try {
                Uri uri = Uri.parse(url);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        web.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        //具体设置
        WebSettings webSetting = web.getSettings();
        WebSettings settings = webSetting;
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        // App cache, databases and geolocation data are kept in private app directories returned
        // by getDir with mode 0.
        settings.setAppCachePath(ActXHJ.this.getDir("appcache", 0).getPath());
        settings.setDatabaseEnabled(true);

        settings.setDatabasePath(getDir("databases", 0).getPath());
        settings.setGeolocationDatabasePath(getDir("geolocation", 0).getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);


        //设置cookie
        syncCookie(this, "http://app.example/");

        //非正常流程
        String funcName = intent.getStringExtra("funcName");
        // With a funcName extra, the top-right text shows that name and no click handler is set
        // here; otherwise it acts as a close button that returns resultCode.
        if (!Tool.isEmpty(funcName)) {
            text_other.setText(funcName);
            if ("VIP收益榜".equals(funcName)) {
                baseObj.showToast("暂无榜单");
            }
        } else {
            text_other.setText("关闭");
            text_other.setOnClickListener(view -> {
                setResult(resultCode);
                finish();
            });
        }

        //注册js接口
        web.addJavascriptInterface(new Contact(this), "contact");

        //隐藏下面状态
        ll_bottom.setVisibility(View.GONE);
        bannerContainer.setVisibility(View.GONE);

        //退出
        img_back.setOnClickListener(view -> {
            // With no history the screen closes; otherwise it steps back, except on the page
            // titled as user feedback, which always closes.
            if (!web.canGoBack()) {
                finish();
            } else if (!title.equals("用户反馈")) {
                web.goBack();
            } else {
                finish();
            }
        });
        //判断进入的是否是新人必读和邀请有奖UI
        if (mType == TYPE_NEW_TASK) {
            // 7000 ms in total; ticks only log the remaining time.
            countDownTimer_scanGl = new CountDownTimer(7000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    MyLog.e("" + millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    MobclickAgent.onEvent(ActXHJ.this, "HOME_yytx_qwc_xsgl_award");
                    //滚动了 完成任务
                    NetRequestUtil.getInstance(ActXHJ.this).post(1, "/api/newcomer/read/guide", putSignParams(), new HttpUtil.NewHttpRequestCallBack() {

                        @Override
                        public void onSuccess(String response) {
                            MyLog.e("READ_GUIDE>>", response);
                            JSONObject obj = null;
                            try {
                                obj = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return;
                            }

                            MobclickAgent.onEvent(ActXHJ.this, "renwu_ksz", Tool.getVersionName(ActXHJ.this));
                            // optInt gives 0 when the response has no "point".
                            int point = obj.optInt("point");
                            updateUser(point);

                            GetPointDialog dialog = new GetPointDialog(context, "《阅读新手指南》", point);
                            dialog.show();
                            // Dismissing the dialog sets result 12 and isRead, so onBackPressed
                            // also returns 12 if the user backs out instead.
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    resultCode = 12;
                                    setResult(resultCode);
                                    isRead = true;
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            baseObj.showToast(msg);
                            MyLog.e("READ_GUIDE>>", msg);
                        }

                        @Override
                        public void onNetError(String msg) {

                        }
                    });
                }
            };
            web.setOnScrollChangeListener(new X5WebView.OnScrollChangeListener() {
                @Override
                public void onScrollChanged(int scrollX, int scrollY, int oldX, int oldY) {
                    if (!isShowNewTask) {
                        isShowNewTask = true;//防止重复发送
                        countDownTimer_scanGl.start();
                    }
                }

                @Override
                public void onPageTop(int scrollX, int scrollY, int oldX, int oldY) {

                }

                @Override
                public void onPageEnd(int scrollX, int scrollY, int oldX, int oldY) {

                }
            });
        } else if (mType == TYPE_ADLIST) {

            // Reward settings for the ad list; _title names the task in the reward dialog.
            click_number = getIntent().getIntExtra("click_number", 0);
            point = getIntent().getIntExtra("point", 0);
            _title = getIntent().getStringExtra("_title");

        } else if (mType == TYPE_INVALTE) {
            // Invite pages switch the header to white with dark back icon and title.
            rlHead.setBackgroundColor(Color.WHITE);
            img_back.setImageResource(R.drawable.titlebar_back);
            txt_title.setTextColor(Color.parseColor("#333333"));
        }
        web.loadUrl(loadUrl);//加载在后
        // urls keeps one entry per distinct URL.
        if (!urls.contains(loadUrl)) {
            urls.add(loadUrl);
        }
    }

    // ==========广告展示dialog===========
    private void showAdDialog() {
        // Shows the tutorial at most once per day. The key holds the date of now minus the stored
        // "shijiancha" offset, formatted as yyyy-MM-dd, so it changes at midnight in that shifted
        // time.
        String key = "show_addialog_"+DateUtil.getDateString(System.currentTimeMillis() - baseObj.appContext.getLong("shijiancha"),"yyyy-MM-dd");
        boolean isShow = baseObj.appContext.getBoolean(key);
        if (!isShow) {
            // The flag is saved before the dialog shows, so another page finish on the same day
            // skips it even if the dialog is dismissed at once.
            baseObj.appContext.setBoolean(key,true);
            // The dialog's action opens a two-image picture viewer starting at index 0.
            new ShowAdInDialog(this,()->{
                ArrayList<Integer> drawableList = new ArrayList<>();
                drawableList.add(R.mipmap.ad_dialog_tips1);
                drawableList.add(R.mipmap.ad_dialog_tips2);
                new ShowDeepExamplePicUtil(this).showPicDetailDialog2(drawableList, 0);
            }).show();
        }
    }

    /**
     * @param context 上下文
     * @param url     写入cookie的地址
     */
    private void syncCookie(Context context, String url) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();//移除
        String cookie = baseObj.appContext.getString("cookie");
        String[] cookiestr = cookie.split(";");
        for (int i = 0; i < cookiestr.length; i++) {
            // The limit of 2 keeps any further '=' inside the value.
            String[] s = cookiestr[i].split("=", 2);
            if (s.length >= 2) {
                cookieManager.setCookie(url, s[0].trim() + "=" + s[1].trim());
            }
        }

        CookieSyncManager.getInstance().sync();
    }

    /**
     * Reloads the URL the activity was opened with, not the page currently shown.
     */
    public void reflash() {
        web.loadUrl(loadUrl);
    }


    //实现网页的返回
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks WebView history on its first press only (repeat count 0), except on
        // the feedback page; otherwise the result is set and the default key handling goes on.
        if (!title.equals("用户反馈") && web.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            web.goBack();// 返回前一个页面
            return true;
        } else {
            setResult(resultCode);
        }
        return super.onKeyDown(keyCode, event);

    }

    //进入/交互界面 返回的动作
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent i) {
        // The share library only gets results whose Intent is non-null; errors it throws are
        // logged so the request-code branches below still run.
        super.onActivityResult(requestCode, resultCode, i);
        //兼容友盟分享 可能传过来的是空的Intent
        if(i != null){
            try{
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, i);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        // Request 111 carries a share result text; 10 is the file chooser started by
        // openFileChooser.
        if(requestCode == 111){
            if(i != null){
                wxShareCallback(resultCode,i.getStringExtra("resultStr"));
            }

        }else if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                switch (requestCode - 10) {
                    case 0:
                        if (null != uploadFile) {
                            Uri result = i == null || resultCode != RESULT_OK ? null
                                    : i.getData();
                            // The page's file input gets exactly one answer and the callback is
                            // then cleared; the cancel branch below sends null so the page is not
                            // left waiting.
                            uploadFile.onReceiveValue(result);
                            uploadFile = null;
                        }
                        break;
                    case 1:
                        i.getData().getPath();
                        break;
                    default:
                        break;
                }
            } else if (resultCode == RESULT_CANCELED) {
                if (null != uploadFile) {
                    uploadFile.onReceiveValue(null);
                    uploadFile = null;
                }
            }
        }else if(requestCode == 2){//选择相册回调

                // Requests 2 and 3 are photo picking and cropping, handled only when
                // activityUploadPicUtil has been set.
                if(activityUploadPicUtil == null){
                    return;
                }
                if (resultCode == RESULT_OK) {
                    activityUploadPicUtil.doPhoto(requestCode, i);//选择图片后的处理
                }
        }else if(requestCode == 3){//调用自带裁剪后的处理
            if(activityUploadPicUtil == null){
                return;
            }
            if (resultCode == RESULT_OK) {
                activityUploadPicUtil.getImageToView(i);//选择后裁剪后的处理
            }
        }
    }


    /**
     * Set by openFileChooser and cleared after a result is delivered.
     */
    private ValueCallback<Uri> uploadFile;

    //微信分享结果回调给前端
    public void wxShareCallback(int resultcode, String resultStr) {
        // A toast appears only for a positive result code with non-empty text that is not the
        // share-cancelled message, with "啦" removed from the text.
        if(resultcode > 0 && !TextUtils.isEmpty(resultStr) && !"分享取消了".equals(resultStr)){
            baseObj.showToast(resultStr.replace("啦",""));
        }

    }

    //获取已看次数
    private void getInitData() {
        // Parameters are the fixed set plus token and viewAdId, then signed over those; if signing
        // throws, the request is sent without "sign".
        HashMap<String,String> inParams = new HashMap<>();
        inParams.putAll(FixedParamsUtil.getInstance(this).getFixedParams());
        inParams.put("token",baseObj.appContext.getString("token"));
        inParams.put("viewAdId",String.valueOf(adId));

        try {
            inParams.put("sign", SignUtil.mapToString(getApplicationContext(), inParams));
        } catch (Exception e) {
            e.printStackTrace();
        }

        NetRequestUtil.getInstance(this).post(1, "/api/view/ad/read/data", inParams, new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                MyLog.e("ad/read/data:"+result);
                // The banner appears only when count is above 0, and matching entries in the
                // shared AppContext.adNewsZhuanList get the same count so list screens agree.
                hasReadCount = JSONUtil.GetJSONIntFromJSONObject(result, "count");

                if (hasReadCount > 0) {
                    layoutAdList.setVisibility(View.VISIBLE);
                    tvAdListDesc.setText("看" + click_number + "次可得" + Tool.getJifen(point, 2, false) + "元,已看" + hasReadCount + "次,加油");

                    // 更新下次数
                    if (AppContext.adNewsZhuanList.size() > 0) {
                        for (AdListBean item : AppContext.adNewsZhuanList) {
                            if (item.getId() == adId) {
                                item.setTime(hasReadCount);
                            }
                        }
                    }
                }
                // Once the count reaches click_number the stored clickNewsItem is cleared; with
                // click_number 0 this happens even for a count of 0.
                if (hasReadCount >= click_number) {
                    baseObj.appContext.setObject("clickNewsItem", null);
                }
            }

            @Override
            public void onFail(int status, String errorMsg) {

            }

            @Override
            public void onNetError(String msg) {

            }
        });
    }

    /**
     * CountDownTimer callbacks run on the thread that created it, here the UI thread from
     * onPageFinished, so adListOk can touch views.
     */
    public class AdListTask extends CountDownTimer {

        public AdListTask(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            isLoadingAdTask = false;
            MyLog.e("广告时间到了");
            adListOk();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    //广告浏览完成
    public void adListOk() {
        // Reports one completed view of adId, signed the same way as getInitData.
        HashMap<String,String> inParams = new HashMap<>();
        inParams.putAll(FixedParamsUtil.getInstance(this).getFixedParams());
        inParams.put("token",baseObj.appContext.getString("token"));
        inParams.put("viewAdId",String.valueOf(adId));

        try {
            inParams.put("sign", SignUtil.mapToString(getApplicationContext(), inParams));
        } catch (Exception e) {
            e.printStackTrace();
        }

        NetRequestUtil.getInstance(this).post(1, "/api/view/ad/read", inParams, new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                MyLog.e("ad/read:"+result);
                // Example: click_number 5 and a stored count of 4 becomes 5 here, which triggers
                // giveMoney below.
                hasReadCount++;
                layoutAdList.setVisibility(View.VISIBLE);
                tvAdListDesc.setText("看" + click_number + "次可得" + Tool.getJifen(point, 2, false) + "元,已看" + hasReadCount + "次,加油");
                // 更新下次数
                if (AppContext.adNewsZhuanList.size() > 0) {
                    for (AdListBean item : AppContext.adNewsZhuanList) {
                        if (item.getId() == adId) {
                            item.setTime(hasReadCount);
                        }
                    }
                }
                if (hasReadCount >= click_number) {
                    //发奖
                    baseObj.appContext.setObject("clickNewsItem", null);
                    giveMoney();
                }

            }

            @Override
            public void onFail(int status, String errorMsg) {

            }

            @Override
            public void onNetError(String msg) {

            }
        });
    }

    private void giveMoney() {
        // Claims the reward for adId; its callers are adListOk, once the view count is reached,
        // and doTaskFinish.
        HashMap<String,String> inParams = new HashMap<>();
        inParams.putAll(FixedParamsUtil.getInstance(this).getFixedParams());
        inParams.put("token",baseObj.appContext.getString("token"));
        inParams.put("viewAdId",String.valueOf(adId));

        try {
            inParams.put("sign", SignUtil.mapToString(getApplicationContext(), inParams));
        } catch (Exception e) {
            e.printStackTrace();
        }

        NetRequestUtil.getInstance(this).post(1, "/api/view/ad/pick", inParams, new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                MyLog.e("ad/pick:"+result);
                // The response body is not parsed; any non-empty reply counts as success.
                if (!TextUtils.isEmpty(result)) {
                    if (TextUtils.isEmpty(_title)) {
                        showGetPointDialog("《广告任务》", point);
                    } else {
                        showGetPointDialog("《" + _title + "》", point);
                    }
                    baseObj.appContext.setObject("clickNewsItem", null);
                    User user = baseObj.appContext.getUser_2();
                    // Adds point to available, total and daily points and one to the task count,
                    // then saves the user and posts "refresh_taskcenter" so the task center
                    // reloads.
                    user.setAvailable_points_count(user.getAvailable_points_count()+point);
                    user.setPoints_count(user.getPoints_count()+point);
                    user.setTasks_count(user.getTasks_count()+1);
                    user.setDailyPoint(user.getDailyPoint()+point);
                    baseObj.appContext.updateUser(user);

                    XSZEventBus.getDefault().post("refresh_taskcenter");

                }
            }

            @Override
            public void onFail(int status, String errorMsg) {
                showToast(errorMsg);
            }

            @Override
            public void onNetError(String msg) {
                showToast(msg);
            }
        });
    }

    public void onBackPressed() {
        // After the guide reward, back always returns result 12.
        if (isRead == true) {
            setResult(12);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Turns scrolling into reading time. Once downward movement since the first recorded scroll
     * reaches onceNeedScrollT (200), it banks 3 seconds in incrementTime for MyTimerTask, and
     * scrolling is ignored while any banked time remains.
     */
    private class MyOnScrollChangeListener implements X5WebView.OnScrollChangeListener {
        @Override
        public void onPageEnd(int l, int t, int oldl, int oldt) {
        }

        @Override
        public void onPageTop(int l, int t, int oldl, int oldt) {
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            if (!isOnScrollChangeListener) {
                return;
            }
            //监听滑动
            if (incrementTime > 0) {//是否以前应该广告加进度条
                return;
            }

            // Example: a first event with oldt 100 sets the start to 100; a later t of 320 gives
            // 220, which is at least 200, so 3 seconds are granted. Upward scrolling gives a
            // negative difference and never grants.
            if (startScrootT == 0) {
                startScrootT = oldt;
            }
            endScrootT = t;

            //满足一次计算逻辑
            if (endScrootT - startScrootT >= onceNeedScrollT) {
                incrementTime = 3;//满足三秒计算数

                startScrootT = endScrootT = 0;
            }
        }

    }

    public void loadXianwanData(String callbackMethod) {
        // An empty name falls back to the default callback function.
        if(TextUtils.isEmpty(callbackMethod)){
            callbackMethod = DEFAULT_CALLBACK_METHOD;
        }
        final String callbackM = callbackMethod;

        // Requests the full list (type 0); the page receives callback(1,'json') on success or
        // callback(0,'message') on failure.
        NetRequestUtil.getInstance(this).get(0,getXianWanRequestUrl(XIANWAN_TYPE_ALL),
                null,
                new HttpUtil.HttpRequestCallBack() {
                    @Override
                    public void onSuccess(final String resultStr) {
                        if(TextUtils.isEmpty(resultStr)){
                            // Empty, unparsable or itemless responses all go through onFail, so
                            // the page gets a status 0 call in those cases.
                            onFail("response string is empty.");
                            return;
                        }

                        GetXianWanYouXiBean bean;
                        Gson gson = new Gson();
                        try{
                            bean = gson.fromJson(resultStr,GetXianWanYouXiBean.class);
                        }catch (Exception e){
                            onFail(e.getMessage());
                            return;
                        }

                        if(bean == null || bean.getItems() == null){
                            onFail("response data is empty.");
                            return;
                        }

                        mXianwanItems = bean.getItems();

                        // evaluateJavascript needs API 19; older versions run the same script as a
                        // javascript: URL.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                            web.evaluateJavascript("javascript:"+callbackM+"(1,'"+gson.toJson(mXianwanItems)+"')",new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }
                            });
                        }else{
                            web.loadUrl("javascript:"+callbackM+"(1,'"+gson.toJson(mXianwanItems)+"')");
                        }
                    }

                    @Override
                    public void onFail(final String errMsg) {
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                            web.evaluateJavascript("javascript:"+callbackM+"(0,'"+errMsg+"')",new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }
                            });
                        }else{
                            web.loadUrl("javascript:"+callbackM+"(0,'"+errMsg+"')");
                        }
                    }
                });
    }

    /**
     * picSrc is inserted without quotes, as a JavaScript expression, and text in single quotes;
     * for example f, 'x' and t give javascript:f('x','t').
     */
    public void showPicToHtml(final String picSrc,final String callbackMethod,final String text) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            web.evaluateJavascript("javascript:" + callbackMethod + "(" + picSrc+",'"+text+ "')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }else{
            web.loadUrl("javascript:" + callbackMethod + "(" + picSrc+",'"+text+ "')");
        }
    }

    /**
     * jsonStr is inserted as-is as the only argument, so it must already be a valid JavaScript
     * literal.
     */
    public void showJsonToHtml(final String callbackMethod,final String jsonStr){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            web.evaluateJavascript("javascript:" + callbackMethod + "(" + jsonStr+ ")", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                }
            });
        }else{
            web.loadUrl("javascript:" + callbackMethod + "(" + jsonStr+ ")");
        }
    }

    public void openXianwanItem(int position) {
        // Ignores calls made before a list is loaded and any position outside 0 to size minus 1.
        if (mXianwanItems == null || mXianwanItems.size() == 0 || position < 0 || position >= mXianwanItems.size()) {
            return;
        }

        GetXianWanYouXiBean.ItemsBean item = mXianwanItems.get(position);
        jumpXWDetail(item, 0);
    }


    /**
     * Created only for type 19 and started by the first scroll; onDestroy cancels it.
     */
    CountDownTimer countDownTimer_scanGl;//新人必读计时

    /**
     * Starts at 3, so the first three ticks count without any scrolling.
     */
    private int incrementTime = 3;//持续加1时间
    private int startScrootT = 0;//开始回去滚动的时间, 确定一次有意义得滚动距离
    private int endScrootT = 0;//结束值
    private int onceNeedScrollT = 200;//一次有意义的滚动距离, 计算逻辑在滚动的回调中
    /**
     * Runs every second on the Timer thread; each tick uses up one banked second and adds it to
     * totalTime. Example with _time 10: the first 3 seconds count at once, two scroll grants bring
     * it to 9, and the first tick of a third grant reaches 10.
     */
    private class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            //监听判断
            if (incrementTime > 0) {
                incrementTime--;

                totalTime++;
                //任务完成, 向服务器发送数据
                if (totalTime >= _time) {
                    doTaskFinish();
                } else {
                    updateTaskProcess();
                }
            }

        }
    }


}
