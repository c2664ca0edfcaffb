package com.elraro.xueshengzhuan.dycpl;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elraro.xueshengzhuan.ActBase;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.util.Tool;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The Duoyou CPL offer wall (多游赚钱): an H5 page of trial games. APKs offered by the page are
 * fetched with DownloadManager and followed by DownloadChangeObserver. A finished APK is recorded
 * in DownloadUtils.PACKAGE_MAP, so AppInstallReceiver deletes it once installed, and its install
 * prompt is opened.
 */
public class WebViewActivity extends ActBase {

    private static final String PARAM_URL = "url";

    private DownloadChangeObserver downloadObserver;
    /**
     * Downloads started from this page, by URI, until their success is handled.
     */
    private final Map<String, Long> startedDownloads = new HashMap<>();

    public static void startWebViewActivity(Context context, String url) {
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra(PARAM_URL, url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dycpl_webview);
        setStatusBarSetting(true, R.color.white);
        // Set before initHeader, so the header's back button walks the page history first.
        webView = (WebView) findViewById(R.id.dycplWebView);
        initHeader("多游赚钱");

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http(s) stays in the page; other schemes (app deep links) go to the system.
                if (url.startsWith("http")) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            String fileName = URLUtil.guessFileName(url, contentDisposition, "application/vnd.android.package-archive");
            long id = DownloadUtils.download(this, url, fileName);
            startedDownloads.put(url, id);
            downloadObserver.setDownloadId((int) id);
            ToastUtils.showShort(this, "开始下载" + fileName);
        });

        downloadObserver = new DownloadChangeObserver(this, new DownloadHandler(this));
        getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, downloadObserver);

        String url = getIntent().getStringExtra(PARAM_URL);
        if (TextUtils.isEmpty(url)) {
            // Handed no address (the home menu): the wall's page that the login reply names.
            url = baseObj.appContext.getString("duoyouUrl");
        }
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        getContentResolver().unregisterContentObserver(downloadObserver);
        webView.destroy();
        super.onDestroy();
    }

    /**
     * A finished download (arg1 = DownloadManager status, obj = its URI) is recorded by package
     * and offered for installation.
     */
    private static class DownloadHandler extends Handler {
        private final WeakReference<WebViewActivity> activityRef;

        DownloadHandler(WebViewActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WebViewActivity activity = activityRef.get();
            if (activity == null || msg.what != 1 || msg.arg1 != DownloadManager.STATUS_SUCCESSFUL) {
                return;
            }
            // The observer reports a finished download again on every later change, so each one
            // is handled once.
            Long id = activity.startedDownloads.remove((String) msg.obj);
            if (id == null) {
                return;
            }
            File apk = DownloadUtils.getDownloadedFile(activity, id);
            if (apk != null) {
                DownloadUtils.recordPackage(activity, apk);
                activity.startActivity(Tool.getInstallAppIntent(activity, apk));
            }
        }
    }
}
