/*
 * Screen that binds a phone number to the logged-in account: it requests a verification code, runs
 * a resend countdown and then submits phone, code and password. Code requests store the phone
 * under key_num and the expiry under key_time in AppContext, with times taken as current millis
 * minus the stored "shijiancha" value, so reopening the screen before expiry resumes the
 * countdown. A java.util.Timer ticks once a second on its own thread and hands updates to
 * MyHandler, which edits tv_getcode on the main thread. A successful bind updates the cached user,
 * clears the countdown, posts "reset_peroninfo" and returns the awarded points as the activity
 * result.
 */
package com.elraro.xueshengzhuan;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elraro.xueshengzhuan.dialog.BindPhoneSuccessDialog;
import com.elraro.xueshengzhuan.entity.User;
import com.elraro.xueshengzhuan.eventarch.XSZEventBus;
import com.elraro.xueshengzhuan.util.DrawableUtil;
import com.elraro.xueshengzhuan.util.FixedParamsUtil;
import com.elraro.xueshengzhuan.util.JSONUtil;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.elraro.xueshengzhuan.util.netUtil.SignUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class BindTelphoneActivity extends ActBase {

    EditText et_phone, et_pass, et_code;
    TextView btnBind, tv_getcode;
    Context context;
    /**
     * phone is reassigned from et_phone on each code request and bind; the success callbacks read
     * the field later, so they use the value current when they run.
     */
    String phone, code;
    MyHandler myHandler;
    /**
     * key_num holds the phone of the pending code and key_time its expiry in shifted millis; both
     * are persisted and outlive the activity.
     */
    private String key_num = "getcodePhoneNumAct";
    private String key_time = "getcodeTimeAct";
    /**
     * Only one countdown timer is live at a time; startCodeCountDownTimer cancels any earlier one.
     */
    Timer timer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Created on the main thread, so MyHandler delivers its messages on the main looper.
        myHandler = new MyHandler(this);
        setContentView(R.layout.activity_bindtelphone);
        setStatusBarSetting(true, R.color.white);
        initView();
    }

    private void initView() {

        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);
        et_pass = findViewById(R.id.et_pass);
        btnBind = findViewById(R.id.textPost);
        tv_getcode = findViewById(R.id.tv_getcode);

        et_phone.setBackgroundDrawable(DrawableUtil.getGradientDrawable(context, 6, 0xffECF0EE, 0, 0));
        View ll_code = findViewById(R.id.ll_code);
        ll_code.setBackgroundDrawable(DrawableUtil.getGradientDrawable(context, 6, 0xffECF0EE, 0, 0));
        et_pass.setBackgroundDrawable(DrawableUtil.getGradientDrawable(context, 6, 0xffECF0EE, 0, 0));
        btnBind.setBackgroundDrawable(DrawableUtil.getGradientDrawable(context, 6, 0xff0BCB77, 0, 0));
        btnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindPhone();
            }
        });
        findViewById(R.id.ivAdListBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hiddenSoftInput();
                BindTelphoneActivity.this.finish();
            }
        });
        tv_getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = et_phone.getText().toString();
                getVerifyCode();
            }
        });
        // 判断时间差
        if (System.currentTimeMillis() - baseObj.appContext.getLong("shijiancha") < baseObj.appContext.getLong(key_time) && !TextUtils.isEmpty(baseObj.appContext.getString(key_num))) {
            // 说明在剩余的时间内打开了学生赚或者重新登录了用户
            // 可复用剩余的时间，开启定时器继续倒计时
            phone = baseObj.appContext.getString(key_num);
            // Restores state from the unexpired request: the saved phone is shown, the button
            // stays disabled and the countdown resumes from the stored expiry.
            et_phone.setText(phone);
            tv_getcode.setEnabled(false);
            startCodeCountDownTimer();
        }

    }


    private void getVerifyCode() {
        // Empty input only shows a toast. Otherwise the button is disabled before the request and
        // re-enabled on onFail, onNetError or timer expiry.
        if (!TextUtils.isEmpty(phone)) {
            tv_getcode.setEnabled(false);

            HashMap<String, String> map = new HashMap<>();
            map.putAll(FixedParamsUtil.getInstance(context).getFixedParams());
            map.put("token", baseObj.appContext.getString("token"));
            map.put("phone", phone);
            map.put("type", "1");
            try {
                // sign is computed over every other entry before it is added; if SignUtil throws,
                // the error is printed and the request still goes out without a sign entry.
                map.put("sign", SignUtil.mapToString(context.getApplicationContext(), map));
            } catch (Exception e) {
                e.printStackTrace();
            }

            NetRequestUtil.getInstance(context).post(1, "/open/captcha/obtain",
                    map, new HttpUtil.NewHttpRequestCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            MyLog.e("GET_VERIFY_CODE>>", result);
                            int expire = JSONUtil.GetJSONIntFromJSONObject(result, "expire");
                            baseObj.appContext.setString(key_num, phone);
                            // Expiry in the same shifted clock the checks use: with now minus
                            // shijiancha = 1,000,000 ms and expire = 60, key_time becomes
                            // 1,060,000.
                            long time = System.currentTimeMillis() - baseObj.appContext.getLong("shijiancha") + expire * 1000;
                            baseObj.appContext.setLong(key_time, time);
                            // The button stays disabled here; only the timer's final tick
                            // re-enables it.
                            startCodeCountDownTimer();

                        }

                        @Override
                        public void onNetError(String msg) {
                            // No toast on a network error; only the button is re-enabled for
                            // another try.
                            tv_getcode.setEnabled(true);
                        }

                        @Override
                        public void onFail(int errorNo, String errorMsg) {
                            baseObj.showToast(errorMsg);
                            tv_getcode.setEnabled(true);
                        }
                    });
        } else {
            baseObj.showToast("请输入手机号");
        }
    }


    /**
     * Ticks immediately and then every 1000 ms on the Timer's thread; the task only reads stored
     * values and sends messages, so views are never touched off the main thread.
     */
    private void startCodeCountDownTimer() {

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // The task captures current, so a stale task cancels itself and clears timer only if timer
        // still points at it.
        final Timer current = new Timer();
        timer = current;

        current.schedule(new TimerTask() {

            @Override
            public void run() {

                long sub = System.currentTimeMillis() - baseObj.appContext.getLong("shijiancha");
                long time = baseObj.appContext.getLong(key_time);
                // Both sides use the shifted clock; once sub reaches key_time the code has
                // expired.
                if (sub >= time) { // 到时间啦
                    current.cancel();
                    if (timer == current) {
                        timer = null;
                    }
                    // Clearing key_num stops initView from resuming a countdown on a later open.
                    baseObj.appContext.setString(key_num, null);
                    myHandler.sendEmptyMessage(2);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    // Whole seconds left, truncated: continuing the example, sub = 1,030,500 gives
                    // 29,500 / 1000 = 29, shown as "29s".
                    msg.arg1 = (int) ((time - sub) / 1000);
                    myHandler.sendMessage(msg);
                }

            }

        }, 0, 1000);
    }


    /**
     * Checks phone, code and password in that order and stops with a toast at the first empty one;
     * only code is trimmed.
     */
    private void bindPhone() {
        phone = et_phone.getText().toString();
        String pass = et_pass.getText().toString();
        code = et_code.getText().toString().trim();
        if (Tool.isEmptyNull(phone)) {
            baseObj.showToast("请填写手机号并获取验证码！");
            return;
        }
        if (Tool.isEmptyNull(code)) {
            baseObj.showToast("请填写手机验证码！");
            return;
        }

        if (Tool.isEmptyNull(pass)) {
            baseObj.showToast("需要填入密码！");
            return;
        }
        // Stays disabled until a callback re-enables it, which blocks duplicate submits; the
        // progress dialog passes true, so a touch outside can cancel it.
        btnBind.setEnabled(false);
        hiddenSoftInput();
        baseObj.ShowProgress("友情提示", "正在提交...", true);
        HashMap<String, String> map = new HashMap<>();
        map.putAll(FixedParamsUtil.getInstance(context).getFixedParams());
        map.put("token", baseObj.appContext.getString("token"));
        map.put("phone", phone);
        map.put("code", code);
        map.put("password", pass);
        try {
            map.put("sign", SignUtil.mapToString(context.getApplicationContext(), map));
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetRequestUtil.getInstance(context).post(1, "/api/newcomer/bind/phone",
                map, new HttpUtil.NewHttpRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        MyLog.e("bind/opt:" + result);
                        // Applies the awarded points locally: with 100 available points and point
                        // = 50, the available, total and daily counts each grow by 50, the task
                        // count by 1, and updateUser stores the result.
                        User user = baseObj.appContext.getUser_2();
                        // 绑手机号积分
                        int point = JSONUtil.GetJSONIntFromJSONObject(result, "point");
                        user.setAvailable_points_count(user.getAvailable_points_count() + point);
                        user.setPoints_count(user.getPoints_count() + point);
                        user.setTasks_count(user.getTasks_count() + 1);
                        user.setDailyPoint(user.getDailyPoint() + point);
                        user.setMobile(phone);
                        baseObj.appContext.updateUser(user);
                        // The bind succeeded, so the resend countdown is stopped and key_num
                        // cleared so it is not resumed on the next open.
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        baseObj.appContext.setString(key_num, null);
                        XSZEventBus.getDefault().post("reset_peroninfo");

                        btnBind.setEnabled(true);
                        baseObj.CencelProgress();
                        Intent intent = new Intent();
                        intent.putExtra("point", point);
                        intent.putExtra("is_bind_success",true);
                        setResult(RESULT_OK, intent);
                        BindPhoneSuccessDialog dialog = new BindPhoneSuccessDialog(BindTelphoneActivity.this);
                        dialog.show();
                        // The result intent carries point and is_bind_success; the activity
                        // finishes only once the success dialog is dismissed.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                BindTelphoneActivity.this.finish();
                            }
                        });
                    }

                    @Override
                    public void onNetError(String msg) {
                        baseObj.CencelProgress();
                        btnBind.setEnabled(true);
                    }

                    @Override
                    public void onFail(int errorNo, String errorMsg) {
                        // isnew true shows the error message in a freshly created toast.
                        baseObj.showToast(errorMsg, 0, true);
                        baseObj.CencelProgress();
                        btnBind.setEnabled(true);
                    }
                });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks after destruction; the stored key_time and key_num remain, so a reopened
        // screen can resume the countdown.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    /**
     * Static and holding only a WeakReference, so queued messages do not keep a destroyed activity
     * alive; once it has been collected, messages are dropped.
     */
    public static class MyHandler extends Handler {
        WeakReference<BindTelphoneActivity> weakReference;

        MyHandler(BindTelphoneActivity baseAct) {

            this.weakReference = new WeakReference<BindTelphoneActivity>(baseAct);
        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            if (weakReference.get() == null)
                return;


            // what 1 shows the remaining seconds from arg1; what 2 re-enables the button and
            // restores its text after expiry.
            if (msg.what == 1) {
                weakReference.get().tv_getcode.setText((msg.arg1) + "s");
            } else if (msg.what == 2) {
                weakReference.get().tv_getcode.setEnabled(true);
                weakReference.get().tv_getcode.setText("获取验证码");
            }
        }
    }

}
