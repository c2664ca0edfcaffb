/*
 * Lets the logged-in user change their password. initView wires the header back button and
 * attaches the MyComfirm listener to the confirm button. MyComfirm reads the three password
 * fields, validates them, builds a signed parameter map and posts it to
 * "/api/user/update/password". The isReq flag blocks a second request while one is pending, and
 * every callback closes the progress dialog opened before the post.
 */
package com.elraro.xueshengzhuan;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elraro.xueshengzhuan.util.FixedParamsUtil;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.elraro.xueshengzhuan.util.netUtil.SignUtil;
import com.elraro.xueshengzhuan.view.EditPasswordView;

import java.util.HashMap;

/**
 * 修改密码页面
 */
public class UpdatePasswordActivity extends ActBase {

    private ImageView img_back;
    private TextView txt_title;
    private EditPasswordView epv_old_password, epv_new_password, epv_comfirm_password;
    private Button btn_comfirm;

    private LinearLayout viewHeader;
    /**
     * Guards against double submission; only MyComfirm reads and writes it.
     */
    private boolean isReq = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        setStatusBarSetting(true, R.color.white);
        initView();
    }

    private void initView() {
        viewHeader = findViewById(R.id.viewHeader);
        img_back = viewHeader.findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txt_title = viewHeader.findViewById(R.id.txt_title);
        txt_title.setText("修改密码");

        epv_old_password = (EditPasswordView) findViewById(R.id.epv_old_password);
        epv_new_password = (EditPasswordView) findViewById(R.id.epv_new_password);
        epv_comfirm_password = (EditPasswordView) findViewById(R.id.epv_comfirm_password);
        btn_comfirm = (Button) findViewById(R.id.btn_comfirm);

        btn_comfirm.setOnClickListener(new MyComfirm());
    }

    private class MyComfirm implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            // Checks run in a fixed order and stop at the first failure: old, new and confirm must
            // be non-empty, new must equal confirm, and new must differ from old. For example, old
            // "abc", new "abc", confirm "abc" passes the match check and is then rejected as
            // unchanged.
            String oldPassword = epv_old_password.getPassword();
            if (TextUtils.isEmpty(oldPassword)){
                Toast.makeText(UpdatePasswordActivity.this, "旧密码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            String newPassword = epv_new_password.getPassword();
            if (TextUtils.isEmpty(newPassword)){
                Toast.makeText(UpdatePasswordActivity.this, "新密码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            String comfirmPassword = epv_comfirm_password.getPassword();
            if (TextUtils.isEmpty(comfirmPassword)){
                Toast.makeText(UpdatePasswordActivity.this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!newPassword.equals(comfirmPassword)){//两次密码不一致
                Toast.makeText(UpdatePasswordActivity.this, "两次密码不一致", Toast.LENGTH_SHORT).show();
                return;
            }

            if (oldPassword.equals(newPassword)){
                Toast.makeText(UpdatePasswordActivity.this, "新旧密码一致", Toast.LENGTH_SHORT).show();
                return;
            }

            HashMap<String, String> map = new HashMap<>();
            map.put("oldPassword", oldPassword);
            map.put("newPassword", newPassword);


            // The fixed params and the token must both be in the map before the sign is computed
            // below.
            map.putAll(FixedParamsUtil.getInstance(UpdatePasswordActivity.this).getFixedParams());

            map.put("token", baseObj.appContext.getString("token"));

            // The sign covers every entry added so far and is put in last, so it never covers
            // itself; any parameter added after this line would be left out of the signature.
            String sign = SignUtil.mapToString(getApplicationContext(), map);
            map.put("sign", sign);

            // The keyboard is hidden and the map is rebuilt even for a click that the guard below
            // then drops as a repeat.
            hiddenSoftInput();

            // 防止重复提交
            if (isReq){
                Log.d("xsz", "repeat click comfirm button, please waiting...");
                return ;
            }
            // isReq goes back to false when the request ends, whatever the outcome.
            isReq = true;
            // The dialog opened here is closed in all three callbacks.
            baseObj.ShowProgress("友情提示", "正在修改密码，请稍后...", false);
            NetRequestUtil.getInstance(UpdatePasswordActivity.this).post(1, "/api/user/update/password", map, new HttpUtil.NewHttpRequestCallBack() {
                @Override
                public void onSuccess(String data) {
                    baseObj.showToast("修改成功");
                    // On success the page finishes before the dialog is closed and the flag is
                    // reset.
                    finish();
                    baseObj.CencelProgress();
                    isReq = false;
                }

                @Override
                public void onFail(int code, String e) {
                    baseObj.showToast("修改失败："+e);
                    baseObj.CencelProgress();
                    isReq = false;
                }

                @Override
                public void onNetError(String error) {
                    // A network error closes the dialog and clears the flag without showing any
                    // message.
                    baseObj.CencelProgress();
                    isReq = false;
                }
            });
        }
    }
}
