package com.vellator.qmxssdklbr.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vellator.qmxssdklbr.QmSDKBaseActivity;
import com.vellator.qmxssdklbr.R;

/**
 * Shows one web page (customer service). The address comes in the extra "webUrl", the title in
 * "webTitle".
 */
public class QmSDKWebActivity extends QmSDKBaseActivity {

    public WebView webView;

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, QmSDKWebActivity.class);
        intent.putExtra("webUrl", url);
        intent.putExtra("webTitle", title);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qmsdk_activity_web);
        String url = getIntent().getStringExtra("webUrl");
        String title = getIntent().getStringExtra("webTitle");
        setTitleText(title == null ? "" : title);
        titleBar.setBackgroundColor(Color.WHITE);
        titleText.setTextColor(getResources().getColor(R.color.black_main));

        webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Without a title from the caller, the page's own title is shown.
                String title = getIntent().getStringExtra("webTitle");
                if (title == null || title.length() == 0) {
                    titleText.setText(view.getTitle());
                }
            }
        });
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
