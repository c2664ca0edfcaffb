/*
 * Login screen whose main button acts on the stored loginType. Type 1 signs in as a visitor, types
 * 2 and 3 start third-party authorization whose callback completes the login, and any other value
 * shows an error toast. Both this button and the old-user entry first need the protocol flag
 * sp_agreeprotocal; without it a ProtocalDialog asks for consent. Other links open the bundled
 * agreement pages or join a QQ group for support. onActivityResult forwards results to the Umeng
 * share API and can start an update download.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraro.xueshengzhuan.app.AppConfig;
import com.elraro.xueshengzhuan.appupdate.DownloadService;
import com.elraro.xueshengzhuan.base.ActVisitorLogin;
import com.elraro.xueshengzhuan.dialog.BaseDialog;
import com.elraro.xueshengzhuan.dialog.ProtocalDialog;
import com.elraro.xueshengzhuan.util.Tool;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ActLogin extends ActVisitorLogin {
    public static final String PARAM_AGREEMENT = "param_agreement";
    public static final String PARAM_ISSHOWOLDLOGIN = "param_isshowoldlogin";
    public static final String EXIT_LOGIN = "exit_login";
    public static final String PARAM_QQKEY = "param_qqkey";
    public static final String PARAM_QQNUMBER = "param_qqnumber";
    /**
     * Read once in onCreate. 1 gives visitor login, 2 uses the WeChat label and authorWX, and 3
     * uses the QQ label and authorQQ, matching the branches below.
     */
    int loginType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setStatusBarSetting(true, R.color.white);

        loginType = baseObj.appContext.getInt("loginType");
        Intent intent = getIntent();
        String agreement = intent.getStringExtra(PARAM_AGREEMENT);
        //是否显示老用户登录
        int status = baseObj.appContext.getInt("status_old_user_visible");
        intent.getBooleanExtra(EXIT_LOGIN, false);
        String qqkey = intent.getStringExtra(PARAM_QQKEY);

        TextView connectServerTv = (TextView) findViewById(R.id.connectServerTv);
        ImageView wxIcon = (ImageView) findViewById(R.id.wxLogoIv);
        wxIcon.setImageResource(R.mipmap.login_onekey);
        TextView tvLoginName = (TextView) findViewById(R.id.tv_login_name);

        // The one-key register label and icon stay for loginType 1 and for any unknown value. Type
        // 2 swaps the icon, and type 3 hides the icon completely.
        String loginNameTxt = "一键注册";
        if (loginType == 2) {
            loginNameTxt = "微信登录";
            wxIcon.setImageResource(R.mipmap.ic_wx);
        } else if (loginType == 3) {
            loginNameTxt = "QQ登录";
            wxIcon.setVisibility(View.GONE);
        }
        tvLoginName.setText(loginNameTxt);
        this.findViewById(R.id.wxLoginLayout).setOnClickListener((v) -> {
            MobclickAgent.onEvent(this, "wxyjdl", Tool.getVersionName(this));

            if (baseObj.appContext.getBoolean("sp_agreeprotocal")) {
                if (loginType == 1) {
                    loginByVisitor();
                } else if (loginType == 2 || loginType == 3) {
                    // Set before authorization starts. It passes 2 for the WeChat platform and 1
                    // for any other platform to loginByWxOrQQ, together with the returned map.
                    setOnWxInfoCallBack((platform, map) -> {
                        loginByWxOrQQ(platform == SHARE_MEDIA.WEIXIN ? 2 : 1, map);
                    });
                    if (loginType == 2) {
                        authorWX();
                    } else {
                        authorQQ();
                    }
                } else {
                    baseObj.showToast("登录方式错误");
                }
            } else {
                ProtocalDialog dialog = new ProtocalDialog(this);
                dialog.setSureCallback(new BaseDialog.SureCallback() {
                    @Override
                    public void sure(int cmdCode, Bundle data) {
                        // cmdCode 0 closes the login screen. Any other code stores consent and
                        // then follows the same loginType branches as the already-agreed path
                        // above.
                        if (cmdCode == 0) {
                            finish();
                        } else {
                            baseObj.appContext.setBoolean("sp_agreeprotocal", true);
                            if (loginType == 1) {
                                loginByVisitor();
                            } else if (loginType == 2 || loginType == 3) {
                                setOnWxInfoCallBack((platform, map) -> {
                                    loginByWxOrQQ(platform == SHARE_MEDIA.WEIXIN ? 2 : 1, map);
                                });
                                if (loginType == 2) {
                                    authorWX();
                                } else {
                                    authorQQ();
                                }
                            } else {
                                baseObj.showToast("登录方式错误");
                            }
                        }
                    }
                });
                dialog.show();
            }

        });

        View oldUserLoginTv = findViewById(R.id.oldUserLoginTv);
        // Only a stored status_old_user_visible of 0 shows the old-user entry; any other value
        // hides it.
        oldUserLoginTv.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
        oldUserLoginTv.setOnClickListener((v) -> {
            //老用户登录
            oldUserLogin(agreement);
        });

        TextView agreementTv = (TextView) findViewById(R.id.agreementTv);
        TextView agreementTv2 = (TextView) findViewById(R.id.agreementTv2);
        agreementTv.setOnClickListener(v -> {
            ActXHJ.startWebActivity(this, "file:///android_asset/xsz_serviceprotocal.html", "《用户协议》");
        });
        agreementTv2.setOnClickListener(v -> {
            ActXHJ.startWebActivity(this, "file:///android_asset/xsz_secretpolicy.html", "《隐私政策》");
        });

        connectServerTv.setOnClickListener(v -> {
            // A null or empty qqkey extra falls back to the qqkey value from AppConfig.
            connectCs(TextUtils.isEmpty(qqkey) ? AppConfig.getAppConfig(getApplicationContext()).getString("qqkey") : qqkey);
        });

        registerUpdateDownReceiver();
    }


    /**
     * 老用户登录
     */
    private void oldUserLogin(String agreement) {
        MobclickAgent.onEvent(this, "lyhdl", Tool.getVersionName(this));
        // The same consent as the one-key entry: declining closes the login screen.
        if (baseObj.appContext.getBoolean("sp_agreeprotocal")) {
            loginByOldUser();
        } else {
            ProtocalDialog dialog = new ProtocalDialog(this);
            dialog.setSureCallback(new BaseDialog.SureCallback() {
                @Override
                public void sure(int cmdCode, Bundle data) {
                    if (cmdCode == 0) {
                        finish();
                    } else {
                        baseObj.appContext.setBoolean("sp_agreeprotocal", true);
                        loginByOldUser();
                    }
                }
            });
            dialog.show();
        }
    }

    private void connectCs(String qqKey) {
        // Joining the group is only tried when the QQ app package is installed; otherwise the user
        // only sees a toast.
        if (Tool.checkApkExist(getApplicationContext(), "com.tencent.mobileqq")) {
            Tool.joinQQGroup(this, qqKey);
        } else {
            baseObj.showToast("请先安装qq");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            // Every result goes to the share SDK, which uses it to finish authorization. Its
            // exceptions are caught so the update handling below still runs.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 启动更新程序
        if (requestCode == 1) {
            // For request 1, result 1 starts DownloadService with the stored download_url, a fixed
            // APK name and two true option flags. Result 2 closes the login screen, and other
            // results do nothing.
            if (resultCode == 1) {
                Intent intent = new Intent(this, DownloadService.class);
                intent.putExtra("DownUrl", baseObj.appContext.getString("download_url"));
                intent.putExtra("ApkName", "xueshengzhuan");
                intent.putExtra("isShowProDialog", true);
                intent.putExtra("isDeleteExist", true);
                startService(intent);
            } else if (resultCode == 2) {
                //取消后关闭页面
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerUpdateDownReceiver call in onCreate, as in the guide screen.
        unregisterReceiver(UpdateDownReceiver);
    }

    @Override
    public void showBannerFunc() {
        gotoHome();
    }

}
