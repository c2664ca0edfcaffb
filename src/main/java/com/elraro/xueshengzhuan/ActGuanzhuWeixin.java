/*
 * Walks the user through binding a WeChat account by following an official account. onCreate
 * styles the views, fills the code field from a VIEW intent, sizes two guide images and fetches
 * the account name to show. onResume asks for the bind state each time the screen comes to the
 * foreground, so coming back from WeChat picks up a new binding. The account name in mpName is
 * shared by both copy actions and the network callbacks. A successful bind updates the stored
 * user, posts a refresh event and offers to finish with a result.
 */
package com.elraro.xueshengzhuan;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.xueshengzhuan.entity.User;
import com.elraro.xueshengzhuan.eventarch.XSZEventBus;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.DrawableUtil;
import com.elraro.xueshengzhuan.util.FixedParamsUtil;
import com.elraro.xueshengzhuan.util.ImageUtil;
import com.elraro.xueshengzhuan.util.JSONUtil;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.elraro.xueshengzhuan.util.netUtil.SignUtil;

import java.util.HashMap;

public class ActGuanzhuWeixin extends ActBase {

    EditText et_code;
    String code;
    TextView btnBind;
    ImageView img_header;
    TextView tv_nick;
    TextView tv_remind;

    /**
     * Stays empty until getBindWXStatusInfo gets an answer, so a copy tapped before that copies
     * nothing useful.
     */
    String mpName = "";

    public static final int FROM_NORMAL = 0;
    public static final int FROM_EXCHANGE = 1;
    /**
     * Read from the "from" extra, and FROM_NORMAL when the extra is absent.
     */
    int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        from = intent.getIntExtra("from",FROM_NORMAL);
        setStatusBarSetting(true, R.color.white);
        setContentView(R.layout.activity_guanzhu_wx);

        initHeader("微信提现需绑定微信");

        et_code = (EditText)findViewById(R.id.et_code);
        et_code.setBackgroundDrawable(DrawableUtil.getGradientDrawable(this, 7f, getResources().getColor(R.color.transparent), 1f, getResources().getColor(R.color.main_color_light)));

        btnBind = (TextView)findViewById(R.id.textPost);
        btnBind.setBackgroundDrawable(DrawableUtil.getGradientDrawable(this, 7f, 0xFFFF9F19, 0, 0));
        // Copies the account name before switching apps, which leaves it on the clipboard to paste
        // in the other app.
        btnBind.setOnClickListener((v)->{
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(mpName);
            Tool.openWX(this);
        });

        TextView tv_copy = (TextView) findViewById(R.id.tv_copy);
        tv_copy.setBackgroundDrawable(DrawableUtil.getGradientDrawable(this, 30f, 0xffffffff, 0, 0));
        tv_copy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                baseObj.showToast("复制成功");
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(mpName);
            }
        });

        // Only a launch through a VIEW link with a non-empty code query parameter pre-fills the
        // code field; any other launch leaves it blank.
        if(Intent.ACTION_VIEW.equals(intent.getAction())){
            Uri uri = intent.getData();
            if (uri != null) {
                String code = uri.getQueryParameter("code");
                if(!Tool.isEmpty(code)){
                    et_code.setText(code);
                }
            }
        }

        img_header = findViewById(R.id.img_header);
        tv_nick = findViewById(R.id.tv_nick);

        ImageView img_gzwx1 = (ImageView) findViewById(R.id.img_gzwx1);
        ImageView img_gzwx2 = (ImageView) findViewById(R.id.img_gzwx2);
        //图片尺寸
        float width = getResources().getDisplayMetrics().widthPixels - DisplayUtil.dp2px(44);
        // Each of the two images gets half of the screen width minus DisplayUtil.dp2px(44), with
        // its height in a 409:445 ratio. For example, on a 1080px screen where that comes to
        // 132px: (1080 - 132) / 2 = 474px wide and 474 * 409 / 445 ≈ 435px high after the int
        // cast.
        int realWidth = (int)(width / 2f);
        int realHeight = (int)(realWidth * 409f / 445f);
        ViewGroup.LayoutParams p = new LinearLayout.LayoutParams(realWidth, realHeight);
        img_gzwx1.setLayoutParams(p);
        ViewGroup.LayoutParams p2 = new LinearLayout.LayoutParams(realWidth, realHeight);
        img_gzwx2.setLayoutParams(p2);

        getBindWXStatusInfo();
    }

    /**
     * Builds the fixed parameters plus the stored token and signs them, then posts them to
     * /api/bind/data. The sign is added last so it covers every other parameter; if signing
     * throws, the request goes out without a sign.
     */
    private void getBindWXStatusInfo() {
        HashMap<String, String> mParams = new HashMap<>();
        mParams.putAll(FixedParamsUtil.getInstance(this).getFixedParams());
        mParams.put("token",baseObj.appContext.getString("token"));
        try {
            String sign = SignUtil.mapToString(getApplicationContext(), mParams);
            mParams.put("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetRequestUtil.getInstance(this).post(1, "/api/bind/data", mParams,
                new HttpUtil.NewHttpRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        MyLog.e("wxbind/data:"+result);
                        // A missing or empty weixinCode falls back to the fixed default name.
                        // Because both failure callbacks do the same, the label is never left
                        // blank once any response arrives.
                        mpName = JSONUtil.GetJSONStrFromJSONObject(result, "weixinCode");
                        if(Tool.isEmptyNull(mpName)){
                            mpName = "mp2920";
                        }
                        ((TextView)findViewById(R.id.tvWXNum)).setText(mpName);
                    }

                    // Failures and network errors take the same fallback account name.
                    @Override
                    public void onFail(int errCode, String errMsg) {
                        mpName = "mp2920";
                        ((TextView)findViewById(R.id.tvWXNum)).setText(mpName);
                    }

                    @Override
                    public void onNetError(String errorInfo) {
                        mpName = "mp2920";
                        ((TextView)findViewById(R.id.tvWXNum)).setText(mpName);
                    }
                });
    }

    /**
     * 查询微信绑定状态
     */
    private void checkBindStatus() {
        HashMap<String, String> mParams = new HashMap<>();
        mParams.putAll(FixedParamsUtil.getInstance(this).getFixedParams());
        mParams.put("token",baseObj.appContext.getString("token"));
        try {
            String sign = SignUtil.mapToString(getApplicationContext(), mParams);
            mParams.put("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs from onResume, so it is sent on the first show and again on every return. Only a
        // non-empty bindOpenid changes the screen; failures and an unbound answer leave it as it
        // is until the next resume.
        NetRequestUtil.getInstance(this).post(1, "/api/bind/state", mParams,
                new HttpUtil.NewHttpRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        MyLog.e("wxbind/state:"+result);
                        String bindOpenid = JSONUtil.GetJSONStrFromJSONObject(result, "bindOpenid");
                        if (!Tool.isEmptyNull(bindOpenid)) {
                            //绑定成功
                            btnBind.setBackgroundDrawable(DrawableUtil.getGradientDrawable(ActGuanzhuWeixin.this, 7f, 0xFFC4C4C4, 0, 0));
                            btnBind.setText("关注成功，可以返回提现了");
                            btnBind.setEnabled(false);
                            String weixinNick = JSONUtil.GetJSONStrFromJSONObject(result, "nickname");
                            baseObj.appContext.setString("weixin_nick",weixinNick);
                            String headImgUrl = JSONUtil.GetJSONStrFromJSONObject(result,"headimgurl");
                            ImageUtil.loadImg(ActGuanzhuWeixin.this,headImgUrl,img_header,R.mipmap.guanzhu_default_head,R.mipmap.guanzhu_default_head);
                            tv_nick.setText(weixinNick);

                            //更新用户信息
                            User user = baseObj.appContext.getUser_2();
                            user.setOpenId(bindOpenid);
                            user.setAlipay(weixinNick);
                            baseObj.appContext.updateUser(user);
                            // Tells any subscribers on the event bus that the stored user info
                            // changed.
                            XSZEventBus.getDefault().post("reset_peroninfo");
                            showDialogSucBind();
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {

                    }

                    @Override
                    public void onNetError(String errorInfo) {

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkBindStatus();
    }

    /**
     * The positive button sets result code 11 and finishes, passing that code to the caller. The
     * negative button only closes the dialog and leaves this screen open.
     */
    private void showDialogSucBind() {
        User user = baseObj.appContext.getUser_2();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("绑定成功");
        builder.setMessage("微信昵称：" + user.getAlipay());
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("好的", (DialogInterface dialog, int which) -> {
            resultCode = 11;
            setResult(resultCode);
            finish();
        });
        builder.show();
    }
}
