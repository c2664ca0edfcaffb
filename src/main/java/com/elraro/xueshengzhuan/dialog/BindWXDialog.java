/*
 * Dialog for binding a WeChat account with a code. While its view is set up, it asks the server
 * for the account name to follow, shows it and keeps it in mpName, falling back to a fixed default
 * on any failure. The copy button puts mpName on the clipboard and one second later tries to open
 * WeChat's launcher screen. The bind button sends the typed code with the fixed parameters, the
 * token and a signature. A reply carrying an openid updates the stored user and closes the dialog.
 */
package com.elraro.xueshengzhuan.dialog;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.entity.User;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.DrawableUtil;
import com.elraro.xueshengzhuan.util.FixedParamsUtil;
import com.elraro.xueshengzhuan.util.JSONUtil;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.NoDoubleClickListener;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.elraro.xueshengzhuan.util.netUtil.SignUtil;

import java.util.HashMap;

/**
 * 验证码绑定微信
 */
public class BindWXDialog extends BaseDialog {
    TextView btnBind, tvWXNum;
    EditText et_code;
    /**
     * mpName is set in the callbacks of getBindWXStatusInfo and is what the copy
     * button puts on the clipboard.
     */
    String code, mpName;

    /**
     * Closable with back but not by touching outside. initXml triggers initView, which starts the
     * account name request, so constructing the dialog already sends a request.
     */
    public BindWXDialog(Context context) {
        super(context, R.style.MyDialogStyleMiddle);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        mContext = context;
        initXml(R.layout.dialog_guanzhu_wx);
    }

    @Override
    protected void initView(View view) {
        et_code = (EditText) findViewById(R.id.et_code);
        btnBind = (TextView) findViewById(R.id.textPost);
        tvWXNum = (TextView) findViewById(R.id.tvWXNum);
        findViewById(R.id.root).setBackgroundDrawable(DrawableUtil.getGradientDrawable(getContext(), 10, Color.WHITE, 0, 0));
        et_code.setBackgroundDrawable(DrawableUtil.getGradientDrawable(getContext(), 6, 0xffecf0ee, 0, 0));
        btnBind.setBackgroundDrawable(DrawableUtil.getGradientDrawable(getContext(), 6, 0xffff9f19, 0, 0));
        findViewById(R.id.root).setBackgroundDrawable(DrawableUtil.getGradientDrawable(getContext(), 10, Color.WHITE, 0, 0));
        // Corner radii for the account-name strip: the first four of the eight values are 10dp and
        // the last four are zero.
        float[] d = new float[]{DisplayUtil.dp2px(10), DisplayUtil.dp2px(10), DisplayUtil.dp2px(10), DisplayUtil.dp2px(10), 0, 0, 0, 0};
        findViewById(R.id.llWXNum).setBackgroundDrawable(DrawableUtil.getGradientDrawable(getContext(), d, 0xff12be98, 0, 0));
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindWX();
            }
        });
        //点击跳转微信
        findViewById(R.id.tv_gotoWX).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                baseObj.showToast("复制成功");
                //复制到系统剪切板
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(mpName);
                //跳转微信首页
                baseObj.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Intent intent = new Intent();
                            // Explicit component for WeChat's launcher screen.
                            // FLAG_ACTIVITY_NEW_TASK is required when mContext is not an Activity,
                            // and the catch absorbs the exception thrown when no such activity
                            // exists.
                            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                            intent.setAction(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(cmp);
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000);
            }
        });
        // Runs last, so tvWXNum is already looked up when a reply arrives.
        getBindWXStatusInfo();
    }

    /**
     * 获取微信绑定的状态信息
     */
    private void getBindWXStatusInfo() {
        // Request body: the fixed parameters first, then the token, then a sign computed over
        // everything already in the map, so sign has to be added last. If signing throws, the
        // request goes out without sign.
        HashMap<String, String> map = new HashMap<String, String>();
        map.putAll(FixedParamsUtil.getInstance(mContext).getFixedParams());
        map.put("token", baseObj.appContext.getString("token"));
        try {
            map.put("sign", SignUtil.mapToString(mContext.getApplicationContext(), map));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        NetRequestUtil.getInstance(mContext).post(1, "/api/bind/data", map, new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                MyLog.e("wxbind/data:" + result);
                // An empty or missing weixinCode falls back to the default name, so the label and
                // the copy button still get a value.
                mpName = JSONUtil.GetJSONStrFromJSONObject(result, "weixinCode");
                if (Tool.isEmptyNull(mpName)) {
                    mpName = "mp2920";
                }
                tvWXNum.setText(mpName);
            }

            @Override
            public void onFail(int code, String msg) {
                baseObj.showToast(msg);
                // Failures also fall back to the default name; only onFail shows the server's
                // message, while network errors stay silent.
                mpName = "mp2920";
                tvWXNum.setText(mpName);
            }

            @Override
            public void onNetError(String err) {
                mpName = "mp2920";
                tvWXNum.setText(mpName);
            }
        });
    }

    /**
     * 请求绑定一下微信
     */
    private void bindWX() {
        // The empty check runs before the button is disabled, so re-enabling it here only keeps it
        // usable.
        code = et_code.getText().toString().trim();
        if (Tool.isEmptyNull(code)) {
            baseObj.showToast("需要填入验证码！");
            btnBind.setEnabled(true);
            return;
        }
        // Disabled for the duration of the request to block repeat submissions; each callback path
        // re-enables it and closes the progress dialog.
        btnBind.setEnabled(false);
        baseObj.ShowProgress("友情提示", "正在提交...", true);
        HashMap<String, String> map = new HashMap<String, String>();
        map.putAll(FixedParamsUtil.getInstance(mContext).getFixedParams());
        map.put("token", baseObj.appContext.getString("token"));
        // The typed code goes out as bindCode, beside the same fixed parameters and token as the
        // status request.
        map.put("bindCode", code);
        try {
            map.put("sign", SignUtil.mapToString(mContext.getApplicationContext(), map));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        NetRequestUtil.getInstance(mContext).post(1, "/api/bind/opt", map, new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                MyLog.e("bind/opt:" + result);
                String openid = JSONUtil.GetJSONStrFromJSONObject(result, "bindOpenid");
                // A non-empty bindOpenid means the binding went through. The nickname is saved
                // under weixin_nick, set on the user's alipay field next to the new openid, and
                // the user is stored before the dialog closes. Otherwise the reply's error field
                // is shown as a toast.
                if (!Tool.isEmpty(openid)) {
                    String nickname = JSONUtil.GetJSONStrFromJSONObject(result, "nickname");
                    baseObj.appContext.setString("weixin_nick", nickname);
                    User user = baseObj.appContext.getUser_2();
                    user.setOpenId(openid);
                    user.setAlipay(nickname);
                    baseObj.appContext.updateUser(user);
                    baseObj.showToast("绑定成功");
                    BindWXDialog.this.dismiss();
                } else {
                    String error = JSONUtil.GetJSONStrFromJSONObject(result, "error");
                    Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                }
                btnBind.setEnabled(true);
                baseObj.CencelProgress();
            }

            @Override
            public void onFail(int code, String msg) {
                baseObj.showToast(msg);
                baseObj.CencelProgress();
                btnBind.setEnabled(true);
            }

            @Override
            public void onNetError(String err) {
                baseObj.CencelProgress();
                btnBind.setEnabled(true);
            }
        });
    }

    @Override
    protected void setPadding(Window dialogWindow) {
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = (int) (83f * getContext().getResources().getDisplayMetrics().widthPixels / 108);
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }
}
