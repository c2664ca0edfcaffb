/*
 * Collects a new password twice and, once it passes local checks, posts it with the phone number
 * and verification code from the launching Intent to bind the phone. On success it records an
 * analytics event, credits the returned points, stores the phone number on the cached user and
 * shows a reward dialog. Dismissing that dialog returns RESULT_OK with the bind flag to the caller
 * and closes the screen. Failures only show a toast and leave the screen open.
 */
package com.elraro.xueshengzhuan;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.elraro.xueshengzhuan.dialog.GetPointDialog;
import com.elraro.xueshengzhuan.entity.User;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class SetPassActivity extends ActBase {

    /**
     * Intent extra keys the caller must supply: the phone number and its verification code, both
     * sent unchanged in the bind request.
     */
    public static final String PARAM_PHONE = "param_phone";
    public static final String VERIFY_CODE= "verify_code";
    /**
     * Result extra key that carries isBindSuccess back to the caller.
     */
    public static final String IS_BIND_SUCCESS = "is_bind_success";
    boolean isBindSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pass_layout);
        setStatusBarSetting(true, R.color.white);
        initHeader("设置密码");
        iniView();
    }

    private void iniView() {
        EditText inputPass = findViewById(R.id.inputPassEt);
        EditText inputPassAgain = findViewById(R.id.inputPassAgainEt);
        final SetPassActivity activity = this;
        findViewById(R.id.setPassSure).setOnClickListener(v -> {
            String pass = inputPass.getText().toString().trim();
            String passAgain = inputPassAgain.getText().toString().trim();
            // Checks run in order: first field empty, second field empty, mismatch, then length.
            // Both inputs are trimmed, so spaces alone count as empty. A mismatch or a short
            // password clears both fields.
            if(TextUtils.isEmpty(pass)){
                activity.showToast("请输入密码");
            } else if(TextUtils.isEmpty(passAgain)){
                activity.showToast("请再次输入密码");
            } else if (!TextUtils.equals(pass, passAgain)) {
                activity.showToast("两次密码不一致，请重新输入");
                inputPass.setText("");
                inputPassAgain.setText("");
            } else if (passAgain.length() < 6) {
                activity.showToast("密码太短，请重新设置");
                inputPass.setText("");
                inputPassAgain.setText("");
            } else {
                Intent getIntent = activity.getIntent();
                String phoneNumber = getIntent.getStringExtra(PARAM_PHONE);
                String verifyCode = getIntent.getStringExtra(VERIFY_CODE);
                HashMap<String, String> paramsMap = activity.getBasicParam();
                paramsMap.put("phone", phoneNumber);
                paramsMap.put("code", verifyCode);
                paramsMap.put("password", pass);
                NetRequestUtil.getInstance(activity).post(1, "/api/newcomer/bind/phone", activity.putSignParams(paramsMap), new HttpUtil.NewHttpRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jResult = null;
                        try {
                            jResult = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // If the body is not valid JSON, jResult stays null and nothing follows:
                        // no toast, no result, and the screen stays open.
                        if(jResult != null) {
                            MobclickAgent.onEvent(activity, "renwu_bdsj", Tool.getVersionName(activity));

                            // optInt yields 0 when point is absent, and that 0 is still credited
                            // and shown in the dialog.
                            int point = jResult.optInt("point");
                            activity.isBindSuccess = true;
                            activity.updateUser(point);

                            // The cached user is read back, given the bound phone number and
                            // written back so later screens see the new mobile.
                            User updateUser = (User)baseObj.appContext.getUser_2();
                            updateUser.setMobile(phoneNumber);
                            baseObj.appContext.updateUser(updateUser);

                            GetPointDialog getPointDialog = new GetPointDialog(activity, "绑定手机号", point);
                            getPointDialog.show();

                            // The listener is attached after show, which is enough because
                            // dismissal comes later from the user. The result is set only when the
                            // dialog closes.
                            getPointDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    Intent intent = new Intent();
                                    intent.putExtra(IS_BIND_SUCCESS, activity.isBindSuccess);
                                    activity.setResult(Activity.RESULT_OK, intent);
                                    activity.finish();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        // On a server rejection the flag is cleared and the server's message is
                        // shown, so the user can correct the input and retry.
                        activity.isBindSuccess = false;
                        activity.showToast(errorMsg);
                    }

                    @Override
                    public void onNetError(String error) {
                        // Network errors only show the message; isBindSuccess is left as it was.
                        activity.showToast(error);

                    }
                });
            }
        });
    }
}
