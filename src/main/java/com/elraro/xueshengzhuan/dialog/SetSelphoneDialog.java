/*
 * Binds a phone number to the current account in a centered dialog. The user requests a
 * verification code and then submits the phone, code and password. After a code request, the
 * deadline and the phone are saved in appContext under "getcodeTime" and "getcodePhoneNum". Both
 * use the clock shifted by "shijiancha", so a dialog reopened before the deadline restores the
 * phone and resumes the countdown. startTimer ticks once per second on a Timer thread and posts to
 * MyHandler, which updates the code button on the handler's thread. dismiss and a successful bind
 * both stop the timer.
 */
package com.elraro.xueshengzhuan.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.entity.User;
import com.elraro.xueshengzhuan.util.DrawableUtil;
import com.elraro.xueshengzhuan.util.FixedParamsUtil;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.elraro.xueshengzhuan.util.netUtil.SignUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SetSelphoneDialog extends BaseDialog {
    EditText et_code, et_pass;
    EditText et_phone;
    TextView btnBind, tv_getcode;
    String phone, code;
    Timer timer = null;
    /**
     * Created after initXml. Through its weak reference it receives countdown messages 1 (seconds
     * left in arg1) and 2 (countdown finished).
     */
    MyHandler myHandler;

    public SetSelphoneDialog(Context mContext, SureCallback mSureCallback) {
        super(mContext, R.style.MyDialogStyleMiddle);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        this.mContext = mContext;
        this.mSureCallback = mSureCallback;
        initXml(R.layout.dialog_setselphone);
        myHandler = new MyHandler(this);
    }

    @Override
    protected void initView(View view) {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        et_pass = (EditText) findViewById(R.id.et_pass);
        btnBind = (TextView) findViewById(R.id.textPost);
        tv_getcode = (TextView) findViewById(R.id.tv_getcode);

        findViewById(R.id.root).setBackgroundDrawable(DrawableUtil.getGradientDrawable(getContext(), 10,
                Color.WHITE, 0, 0));
        et_phone.setBackgroundDrawable(DrawableUtil.getGradientDrawable(getContext(), 6,
                0xffECF0EE, 0, 0));
        findViewById(R.id.ll_code).setBackgroundDrawable(DrawableUtil.getGradientDrawable(getContext(), 6,
                0xffECF0EE, 0, 0));
        et_pass.setBackgroundDrawable(DrawableUtil.getGradientDrawable(getContext(), 6,
                0xffECF0EE, 0, 0));
        btnBind.setBackgroundDrawable(DrawableUtil.getGradientDrawable(getContext(), 6,
                0xff0BCB77, 0, 0));

        findViewById(R.id.root).setBackgroundDrawable(DrawableUtil.getGradientDrawable(getContext(), 10,
                Color.WHITE, 0, 0));

        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindPhone();
            }
        });
        tv_getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is read from the field at every tap, so an edited number replaces one
                // restored from the last request.
                phone = et_phone.getText().toString();
                getVerifyCode();
            }
        });
        // Resumes an unfinished countdown only while the shifted current time is still before the
        // saved deadline and a phone was saved. The button stays disabled until message 2 arrives.
        if (System.currentTimeMillis() - baseObj.appContext.getLong("shijiancha") <
                baseObj.appContext.getLong("getcodeTime") && !TextUtils.isEmpty(baseObj.appContext.getString("getcodePhoneNum"))) {
            phone = baseObj.appContext.getString("getcodePhoneNum");
            et_phone.setText(phone);
            tv_getcode.setEnabled(false);
            startTimer();
        }
    }

    private void getVerifyCode() {
        if (!TextUtils.isEmpty(phone)) {
            // The button is disabled before the request. It is enabled again on failure, on
            // network error or on an unparsable reply; on success it stays off until the countdown
            // ends.
            tv_getcode.setEnabled(false);
            HashMap<String, String> params = new HashMap<>();
            params.putAll(FixedParamsUtil.getInstance(mContext).getFixedParams());
            params.put("token", baseObj.appContext.getString("token"));
            params.put("phone", phone);
            params.put("type", "1");

            try {
                // The sign is computed over all parameters placed so far and then added to the
                // map. If signing throws, the request is sent without a "sign" entry.
                String sign = SignUtil.mapToString(mContext.getApplicationContext(), params);
                params.put("sign", sign);
            } catch (Exception e) {
                e.printStackTrace();
            }
            NetRequestUtil
                    .getInstance(mContext)
                    .post(1, "/open/captcha/obtain", params,
                            new HttpUtil.NewHttpRequestCallBack() {
                                @Override
                                public void onSuccess(String result) {
                                    MyLog.e("GET_VERIFY_CODE>>", result);
                                    JSONObject jsonresult = null;
                                    try {
                                        jsonresult = new JSONObject(result);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (jsonresult != null) {
                                        // optInt yields 0 when "expire" is absent. The deadline
                                        // then equals the current shifted time, so the first tick
                                        // ends the countdown at once and re-enables the button.
                                        int expire = jsonresult.optInt("expire");
                                        baseObj.appContext.setString("getcodePhoneNum", phone);
                                        // The deadline is the shifted current time plus expire
                                        // seconds in milliseconds. For example, an expire of 60
                                        // sets it 60000 ms ahead.
                                        long time = System.currentTimeMillis() - baseObj.appContext.getLong("shijiancha") + expire * 1000;
                                        baseObj.appContext.setLong("getcodeTime", time);
                                        startTimer();
                                    } else {
                                        tv_getcode.setEnabled(true);
                                    }
                                }

                                @Override
                                public void onFail(int status, String msg) {
                                    tv_getcode.setEnabled(true);
                                }

                                @Override
                                public void onNetError(String e) {
                                    tv_getcode.setEnabled(true);
                                }
                            });

        } else {
            baseObj.showToast("请输入手机号");
        }
    }


    private void startTimer() {
        // Cancelling any earlier timer keeps only one countdown posting messages, for example
        // after a second code request.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        final Timer current = new Timer();
        timer = current;
        current.schedule(new TimerTask() {
            @Override
            public void run() {
                // The same "shijiancha" shift used when saving the deadline is applied here, so
                // both values are on one clock.
                long nowTime = System.currentTimeMillis() - baseObj.appContext.getLong("shijiancha");
                if (nowTime >= baseObj.appContext.getLong("getcodeTime")) {
                    current.cancel();
                    // The field is cleared only if no newer timer has replaced this one meanwhile.
                    // That keeps a later countdown's reference intact.
                    if (timer == current) {
                        timer = null;
                    }
                    // Clearing the saved phone stops a reopened dialog from resuming this finished
                    // countdown.
                    baseObj.appContext.setString("getcodePhoneNum", null);
                    myHandler.sendEmptyMessage(2);
                } else {
                    Message message = Message.obtain();
                    message.what = 1;
                    // The remaining milliseconds are truncated to whole seconds. For example,
                    // 59500 ms left shows "59s".
                    message.arg1 = (int) ((baseObj.appContext.getLong("getcodeTime") - nowTime) / 1000);
                    myHandler.sendMessage(message);
                }
            }
        }, 0, 1000);
    }

    private void bindPhone() {
        phone = et_phone.getText().toString();
        String pass = et_pass.getText().toString();
        code = et_code.getText().toString().trim();
        // The fields are checked in order: phone, then code, then password, and only the first
        // empty one is reported. Only the code is trimmed.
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
        // The button is disabled and a progress dialog shown so a second tap cannot send a
        // duplicate request. Every callback below undoes both.
        btnBind.setEnabled(false);
        baseObj.ShowProgress("友情提示", "正在提交...", true);
        HashMap<String, String> params = new HashMap<String, String>();
        params.putAll(FixedParamsUtil.getInstance(mContext).getFixedParams());
        params.put("token", baseObj.appContext.getString("token"));
        params.put("phone", phone);
        params.put("code", code);
        params.put("password", pass);
        try {
            String sign = SignUtil.mapToString(mContext.getApplicationContext(), params);
            params.put("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetRequestUtil
                .getInstance(mContext)
                .post(1, "/api/newcomer/bind/phone", params,
                        new HttpUtil.NewHttpRequestCallBack() {
                            @Override
                            public void onSuccess(String result) {
                                MyLog.e("bind/opt:" + result);
                                // The reply body is only logged. The cached user gets the
                                // submitted phone and is stored back.
                                User user = baseObj.appContext.getUser_2();
                                user.setMobile(phone);
                                baseObj.appContext.updateUser(user);
                                // The countdown is stopped and the saved phone cleared so a later
                                // dialog starts fresh. The callback then receives 1 after the
                                // dialog is dismissed.
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                }
                                baseObj.appContext.setString("getcodePhoneNum", null);
                                dismiss();
                                if (mSureCallback != null) {
                                    mSureCallback.sure(1, null);
                                }

                                btnBind.setEnabled(true);
                                baseObj.CencelProgress();
                            }

                            @Override
                            public void onFail(int status, String msg) {
                                baseObj.showToast(msg);
                                baseObj.CencelProgress();
                                btnBind.setEnabled(true);
                            }

                            @Override
                            public void onNetError(String e) {
                                baseObj.CencelProgress();
                                btnBind.setEnabled(true);
                            }
                        });

    }

    @Override
    protected void setPadding(Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        // The dialog takes 83/108 of the screen width. For example, 1080 px gives 830.
        lp.width = (int) (width * 83f / 108);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The timer is cancelled on every dismiss so no ticks reach the handler afterwards. The
        // saved deadline stays, so reopening resumes the countdown.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Static, and it holds the dialog only weakly, so pending messages do not keep a dismissed
     * dialog alive. The no-argument Handler constructor binds it to the looper of the thread that
     * creates the dialog.
     */
    public static class MyHandler extends Handler {
        WeakReference<SetSelphoneDialog> weakReference;

        MyHandler(SetSelphoneDialog myDialog) {
            weakReference = new WeakReference<>(myDialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the dialog has been collected are dropped.
            if (weakReference.get() == null) {
                return;
            }
            if (msg.what == 1) {
                weakReference.get().tv_getcode.setText(msg.arg1 + "s");
            } else if (msg.what == 2) {
                weakReference.get().tv_getcode.setEnabled(true);
                weakReference.get().tv_getcode.setText("获取验证码");
            }
        }
    }
}
