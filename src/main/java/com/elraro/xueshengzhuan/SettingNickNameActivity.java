/*
 * One editing screen serves nickname, QQ number and Alipay account, chosen by the "type" extra,
 * with the title and hint passed the same way. initView prefills the field from the stored user,
 * truncating long values, and enables the save button when a value exists. A TextWatcher then
 * switches the button between enabled green and disabled grey as the text changes. Save calls
 * completeInfo, which posts only a changed field to /api/user/update with the fixed params, token
 * and signature. On success it updates the stored user, notifies listeners and finishes.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraro.xueshengzhuan.entity.User;
import com.elraro.xueshengzhuan.eventarch.XSZEventBus;
import com.elraro.xueshengzhuan.util.DrawableUtil;
import com.elraro.xueshengzhuan.util.FixedParamsUtil;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.elraro.xueshengzhuan.util.netUtil.SignUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 修改用户昵称
 *
 */
public class SettingNickNameActivity extends ActBase implements View.OnClickListener {
    ImageView ivTitleBarBack;
    TextView tvTitleBarContent, tv_save;
    EditText etUserNickName;
    private int type;//公用一个页面 1: 设置qq号 2：设置支付宝账户
    private String title;
    private String hint;
    /**
     * Value prefilled from the stored user for the current type, starting from the nickname and
     * replaced by the QQ or Alipay value for types 1 and 2.
     */
    String userOld;
    public static final String USER_NICKNAME_FLAG="userNickName";
    public static final int USER_NICKNAME_RESPONSE_CODE=1001;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_nickname);
        Intent mIntent = getIntent();
        // A missing extra gives 0, which takes the same path as a nickname edit.
        type = mIntent.getIntExtra("type", 0);
        title = mIntent.getStringExtra("title");
        hint = mIntent.getStringExtra("hint");
        setStatusBarSetting(true, R.color.white);
        initView();
    }

    private void initView() {
        tv_save = (TextView) findViewById(R.id.tv_save);
        ImageView img_setlogo = (ImageView) findViewById(R.id.img_setlogo);

        // The save button starts grey (0xffc7c7c7) and disabled; green (0xff05bc6c) marks it
        // enabled everywhere in this class.
        tv_save.setBackgroundDrawable(DrawableUtil.getGradientDrawable(SettingNickNameActivity.this, 6, 0xffc7c7c7, 0, 0));
        etUserNickName = (EditText) findViewById(R.id.etUserNickName);
        TextView tv_tip = (TextView) findViewById(R.id.tv_tip);
        ivTitleBarBack = (ImageView) findViewById(R.id.ivTitleBarBack);
        tvTitleBarContent = (TextView) findViewById(R.id.tvTitleBarContent);
        tvTitleBarContent.setText(title);
        etUserNickName.setHint(hint);

        if (type == 1) {//输入qq号 那么输入长度只能在5-12之间
            etUserNickName.setInputType(InputType.TYPE_CLASS_NUMBER);
            tv_tip.setText("5-12位数字");
            // The filter caps QQ input at 12 digits; the 5-digit minimum is enforced only by the
            // watcher keeping save disabled.
            InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(12);
            etUserNickName.setFilters(new InputFilter[]{lengthFilter});
            img_setlogo.setImageResource(R.mipmap.set_qq);
        }

        tv_save.setEnabled(false);
        User user = baseObj.appContext.getUser_2();
        if (user != null) {
            userOld = user.getNickname();
            if (type == 1) {//输入qq号
                userOld = user.getQq();
            } else if (type == 2) {
                userOld = user.getAlipay();
            }

            // Truncation example: a stored 15-digit QQ is cut to its first 12 digits, and a
            // 25-character nickname to its first 20. A QQ of 12 or fewer digits skips both
            // branches, because 12 is below the 20 limit.
            if (!Tool.isEmptyNull(userOld)) {
                if (type == 1 && userOld.length() > 12) {
                    userOld = userOld.substring(0, 12);
                } else if(userOld.length() > 20){
                    userOld = userOld.substring(0, 20);
                }
                etUserNickName.setText(userOld);
                // Places the cursor after the prefilled text.
                etUserNickName.setSelection(userOld.length());
                tv_save.setEnabled(true);
                tv_save.setBackgroundDrawable(DrawableUtil.getGradientDrawable(SettingNickNameActivity.this, 6, 0xff05bc6c, 0, 0));
            }
        }
        etUserNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text enables save for any type other than 1. For QQ, at least 5
                // characters are needed, so "1234" stays grey and "12345" turns green. Empty text
                // always disables save.
                String s1 = s.toString();
                MyLog.e("afterTextChanged"+s.toString());
                if (!TextUtils.isEmpty(s1)) {
                    if (type != 1) {//如果是昵称或支付宝
                        tv_save.setBackgroundDrawable(DrawableUtil.getGradientDrawable(SettingNickNameActivity.this, 6, 0xff05bc6c, 0, 0));
                        tv_save.setEnabled(true);
                    } else {//如果是qq
                        if (s1.length() >= 5) {
                            tv_save.setBackgroundDrawable(DrawableUtil.getGradientDrawable(SettingNickNameActivity.this, 6, 0xff05bc6c, 0, 0));
                            tv_save.setEnabled(true);
                        } else {
                            tv_save.setEnabled(false);
                            tv_save.setBackgroundDrawable(DrawableUtil.getGradientDrawable(SettingNickNameActivity.this, 6, 0xffc7c7c7, 0, 0));
                        }
                    }
                } else {
                    tv_save.setBackgroundDrawable(DrawableUtil.getGradientDrawable(SettingNickNameActivity.this, 6, 0xffc7c7c7, 0, 0));
                    tv_save.setEnabled(false);
                }
            }
        });
        ivTitleBarBack.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivTitleBarBack://点击头部返回
                // onBack has an empty body, so the back arrow just finishes.
                onBack();
                finish();
                break;
            case R.id.tv_save://点击确定
                completeInfo();
                break;
        }
    }

    public void onBack() {
    }

    /**
     * Reads the stored user again instead of using the prefill copy. A null user shows a failure
     * toast and stops, and input that is empty after trimming only shows a prompt.
     */
    private void completeInfo() {
        User user = baseObj.appContext.getUser_2();
        final String info = etUserNickName.getText().toString().trim();
        if (user == null) {
            baseObj.showToast("资料保存失败！");
            return;
        }
        if (TextUtils.isEmpty(info)) {
            baseObj.showToast("请输入正确的信息");
        } else {
            HashMap<String, String> paramsmap = new HashMap<>();
            if (type == 1) {
                // For QQ, the input is added only when it differs from the stored QQ; unchanged
                // text adds nothing.
                if (!Tool.isEmpty(info) && !info.equals(user.getQq())) {//如果输入的qq号不为空，并且跟原来的qq不相等，那么就是有修改
                    paramsmap.put("userSection.qqCode", info);
                }
            } else {
                if (!Tool.isEmpty(info) && !info.equals(user.getNickname())) {//如果输入的昵称不为空，并且跟之前的昵称不相等，那么就是有修改
                    paramsmap.put("userSection.nickname", info);
                }
            }
            // Unchanged input leaves the map empty, so no request is sent.
            if (paramsmap.isEmpty()) {
                baseObj.showToast("无任何修改");
                return;
            }
            // The fixed params and token are added after the change check, so they never count as
            // edits, and before signing, so the signature covers them.
            paramsmap.putAll(FixedParamsUtil.getInstance(SettingNickNameActivity.this).getFixedParams());
            paramsmap.put("token", baseObj.appContext.getString("token"));
            try {
                // If signing throws, the exception is printed and the request still goes out
                // without a sign entry.
                String sign = SignUtil.mapToString(getApplicationContext(), paramsmap);
                paramsmap.put("sign", sign);
            } catch (Exception e) {
                e.printStackTrace();
            }
            baseObj.ShowProgress("友情提示", "正在保存资料，请稍后...", false);
            NetRequestUtil.getInstance(this).post(1, "/api/user/update", paramsmap, new HttpUtil.NewHttpRequestCallBack() {
                @Override
                public void onSuccess(String json2) {
                    MyLog.e("user/update:" + json2);
                    // The progress dialog is dismissed in each of the three callbacks.
                    baseObj.CencelProgress();
                    MobclickAgent.onEvent(SettingNickNameActivity.this, "completeInfo");
                    // Updates the same user object that was read before the request and saves it
                    // back, so other screens reading the stored user see the new value.
                    if (type == 1) {
                        user.setQq(info);
                    } else {
                        user.setNickname(info);
                    }
                    baseObj.appContext.updateUser(user);
                    baseObj.showToast("资料保存成功！");
                    resultCode = 41;

                    // The broadcast is sent only for non-QQ edits and carries the new text as
                    // nickName. The event-bus post below goes out for every type, with the updated
                    // user.
                    if(type!=1){
                        Intent intent=new Intent("update_usernickname_action");
                        intent.putExtra("nickName",info);
                        sendBroadcast(intent);
                    }
                    XSZEventBus.getDefault().post("reset_peroninfo_nickorqq", user);
                    finish();
                }
                @Override
                public void onFail(int error_code, String error_message) {
                    // Failure and network errors only toast and dismiss progress; the stored user
                    // is left unchanged and the screen stays open for another try.
                    baseObj.showToast("资料保存失败！");
                    baseObj.CencelProgress();
                }
                @Override
                public void onNetError(String error_message) {
                    baseObj.showToast("资料保存失败！");
                    baseObj.CencelProgress();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
