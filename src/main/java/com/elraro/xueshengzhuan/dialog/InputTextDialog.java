/*
 * Lets the user enter an invite code and submit it, and optionally join a QQ group with a key
 * passed in. A successful post adds the returned point count to the cached user, records the code
 * as the referer, closes the dialog and passes the points to the sure callback with code 1. The
 * context must be an ActBase because postCode takes the basic and signed request parameters from
 * it.
 */
package com.elraro.xueshengzhuan.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.elraro.xueshengzhuan.ActBase;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.entity.User;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

public class InputTextDialog extends BaseDialog {
    /**
     * Group key used by joinQQGroup. An empty key makes the join button do nothing even when QQ is
     * installed.
     */
    private String mQQKey = "";

    public InputTextDialog(Context context, String qqKey) {
        super(context, R.style.MyDialogStyleMiddle);
        mQQKey = qqKey;
        initXml(R.layout.dialog_input_text);
    }

    @Override
    protected void initView(View view) {
        EditText editText = (EditText) findViewById(R.id.enterInviteCodeEt);
        ((TextView) findViewById(R.id.inputTextQqCodeTv)).setText(baseObj.appContext.getString("qqcode"));

        findViewById(R.id.dialogCloseIv).setOnClickListener(view1 -> InputTextDialog.this.dismiss());
        findViewById(R.id.clickAddGroup).setOnClickListener(view1 -> {
            // Joining only runs when the QQ package is installed; otherwise a toast reports it
            // missing.
            if (Tool.checkApkExist(mContext, "com.tencent.mobileqq")) {
                if (!TextUtils.isEmpty(mQQKey)) {
                    MobclickAgent.onEvent(mContext, "about_QQqun");
                    joinQQGroup(mQQKey);
                }
            } else {
                baseObj.showToast("您尚未安装QQ客户端！");
            }
        });
        findViewById(R.id.sureTv).setOnClickListener(view1 -> {
            String s = editText.getText().toString();
            // Input rejected by Tool.isEmptyNull shows an error toast and sends nothing.
            if (Tool.isEmptyNull(s)) {
                baseObj.showToast("邀请码输入有误");
            } else {
                MobclickAgent.onEvent(mContext, "XSH_txyqm_sr");
                postCode(s);
            }
        });
    }

    private void postCode(String inviteId) {
        ActBase activity = (ActBase) mContext;
        HashMap<String, String> param = activity.getBasicParam();
        // A null parameter map ends the call with no request and no toast.
        if (param == null) return;
        param.put("inviteId", inviteId);
        // The request goes to the invite-code endpoint with the parameters signed by the activity.
        NetRequestUtil.getInstance(activity).post(
                1,
                "/api/newcomer/invite/code",
                activity.putSignParams(param),
                new HttpUtil.NewHttpRequestCallBack() {
                    @Override
                    public void onSuccess(String msgObj) {
                        MyLog.e("ENTER_INVITED_CODE>>" + msgObj);
                        try {
                            MobclickAgent.onEvent(mContext, "renwu_tyqm", Tool.getVersionName(mContext));
                            JSONObject json = new JSONObject(msgObj);
                            User u = baseObj.appContext.getUser_2();
                            // Available and total points both grow by the returned value, e.g. 100
                            // available, 500 total and point 20 give 120 and 520.
                            int pointCount = json.getInt("point");
                            u.setAvailable_points_count(u.getAvailable_points_count() + pointCount);
                            u.setPoints_count(u.getPoints_count() + pointCount);
                            MobclickAgent.onEvent(mContext, "XSH_txyqm_suc");
                            u.setReferer(inviteId);

                            // The updated user is stored before the dialog closes, and the
                            // callback receives the points under the key point.
                            baseObj.appContext.initUser(u);
                            InputTextDialog.this.dismiss();
                            if (mSureCallback != null) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("point", pointCount);
                                mSureCallback.sure(1, bundle);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        baseObj.showToast(errorMessage);
                    }

                    @Override
                    public void onNetError(String exception) {
                        baseObj.showToast("系统繁忙，请稍后再试！");
                        InputTextDialog.this.dismiss();
                    }
                }
        );
        return;
    }

    /****************
     *
     * 发起添加QQ群流程，由手Q客户端申请加群
     *
     * @param key 由官网生成的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    private Boolean joinQQGroup(String key) {
        // The key is appended as-is to the end of the link. The click handler does not use the
        // returned boolean.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            mContext.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void setPadding(Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        // 此处可以设置dialog显示的位置
        lp.gravity = Gravity.CENTER;
        // 获取屏幕的宽度
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 83f / 108);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 宽高可设置具体大小
        window.setAttributes(lp);
    }
}
