package com.vellator.qmxssdklbr;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vellator.qmxssdklbr.constant.Constants;
import com.vellator.qmxssdklbr.util.FixedParamsUtil;
import com.vellator.qmxssdklbr.util.Md5SignUtil;
import com.vellator.qmxssdklbr.util.SPConfigManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the SDK's screens. It keeps the activity as context, a main-thread handler, the shared
 * title bar (found after setContentView when the layout includes qmsdk_view_title_bar), toasts,
 * joining a QQ group, and the signed request parameters.
 */
public abstract class QmSDKBaseActivity extends FragmentActivity {

    public Context context;
    public Handler handler;
    public View titleBar;
    public TextView titleText;
    public ImageView backIcon;
    /**
     * The right-hand text of the title bar, id text_other, which the "•••" click handlers test.
     */
    public TextView titleRight;
    public Toast toast;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        handler = new Handler();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initTitleBar();
    }

    /**
     * Layouts without the title bar leave all four views null.
     */
    public void initTitleBar() {
        titleBar = findViewById(R.id.qmsdk_title_bar);
        if (titleBar == null) {
            return;
        }
        titleText = (TextView) findViewById(R.id.qmsdk_title_text);
        backIcon = (ImageView) findViewById(R.id.qmsdk_back_icon);
        titleRight = (TextView) findViewById(R.id.text_other);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setTitleText(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    /**
     * Empty text is dropped. A new toast replaces the one still showing.
     */
    public void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Server and network messages go through the same toast.
     */
    public void showMessage(String msg) {
        showToast(msg);
    }

    /**
     * 发起添加QQ群流程，key由QQ群官网生成。返回true表示呼起手Q成功
     */
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

    /**
     * A new map each call: the fixed params plus the token, which is added only when non-empty.
     */
    public HashMap<String, String> getBaseParams() {
        HashMap<String, String> params = new HashMap<>(FixedParamsUtil.getInstance(this).getParams());
        String token = SPConfigManager.getInstance().preferences.getString("token_new1", "");
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        return params;
    }

    public HashMap<String, String> getCommonParams() {
        return getBaseParams();
    }

    /**
     * Puts "sign" over every param already in the map and returns the same map. If signing throws
     * (a null value), "sign" is put as null.
     */
    public HashMap<String, String> signParams(HashMap<String, String> params) {
        String signValue = null;
        try {
            signValue = Md5SignUtil.sign(params, new String(Constants.signKeyBytes));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("sign", signValue);
        return params;
    }

    /**
     * Signs a copy, so the caller's map is left as it was.
     */
    public HashMap<String, String> buildRequestParams(Map<String, String> params) {
        return signParams(new HashMap<>(params));
    }

    public HashMap<String, String> buildRequestParams() {
        return signParams(getBaseParams());
    }

    public HashMap<String, String> getRequestParams() {
        return signParams(getBaseParams());
    }
}
