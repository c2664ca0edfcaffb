package com.vellator.qmxssdklbr;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * TQB-style base. The title bar's right text is named rightText here. The one-letter members are
 * the names QmSDKTasks3Activity still uses: a is the context, b the handler.
 */
public abstract class QmSDKTQBBaseActivity extends QmSDKBaseActivity {

    public TextView rightText;
    public Context a;
    public Handler b;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a = context;
        b = handler;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        rightText = titleRight;
    }

    public HashMap<String, String> a() {
        return getBaseParams();
    }

    public HashMap<String, String> a(Map<String, String> params) {
        return buildRequestParams(params);
    }

    public HashMap<String, String> b() {
        return getRequestParams();
    }

    public void c(String msg) {
        showMessage(msg);
    }
}
