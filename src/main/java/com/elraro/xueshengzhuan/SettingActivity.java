/*
 * Settings screen where onCreate builds every row once in initView, and onResume refreshes the
 * avatar and password row from the stored user, so edits made in other screens show on return.
 * Each row is a FrameLayout, and its left and right TextViews are found inside it by the shared
 * ids tvSettingLeftTitle and tvSettingRightTitle. The push switch, cache row and password row have
 * their own listeners. The other rows, the back arrow, the avatar and logout share onClick, which
 * dispatches on view id. Persistent state lives in baseObj.appContext, which both the switch and
 * logout write.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraro.xueshengzhuan.entity.User;
import com.elraro.xueshengzhuan.util.AppManager;
import com.elraro.xueshengzhuan.util.Constants;
import com.elraro.xueshengzhuan.util.DataCleanManager;
import com.elraro.xueshengzhuan.util.ImageUtil;
import com.elraro.xueshengzhuan.util.MarketUtils;
import com.elraro.xueshengzhuan.util.MyToggleButton;
import com.elraro.xueshengzhuan.util.StorageUtils;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.view.CustomImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 设置
 *
 */
public class SettingActivity extends ActBase implements View.OnClickListener {

    private FrameLayout s_password;
    private TextView left_password, right_password;

    private FrameLayout s_ClearCache;
    private TextView left_ClearCache, right_ClearCache;

    private FrameLayout s_CheckUpdate;
    private TextView left_CheckUpdate, right_CheckUpdate;

    private FrameLayout s_Comment;
    private TextView left_Comment, right_Comment;

    private FrameLayout s_About;
    private TextView left_About, right_About;
    private View s_password_line;
    private FrameLayout layoutUserIcon;
    private CustomImageView imgHead;
    private TextView tvTitleBarContent;
    private ImageView ivTitleBarBack;

    private MyToggleButton drawableSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_setting);
        setStatusBarSetting(true, R.color.white);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showAndUpdateUser();
    }


    private void initView() {
        // Created before any listener is wired so that the comment row's onClick case can use it;
        // the field itself is declared further down the class.
        marketUtils = new MarketUtils(this);
        drawableSwitch = (MyToggleButton) findViewById(R.id.drawableSwitch);
        layoutUserIcon = (FrameLayout) findViewById(R.id.layoutUserIcon);
        imgHead = (CustomImageView) findViewById(R.id.imgHead);
        //原推送消息SharedPreferences 的值 tuisong = true 推送关闭状态，tuisong = false 推送打开状态
        boolean pushStatus = !baseObj.appContext.getBoolean("tuisong");
        drawableSwitch.setSwitchOn(pushStatus);
        layoutUserIcon.setOnClickListener(this);
        drawableSwitch.setListener((on) -> {
            // The flag is saved before the agent is called, so the stored choice stands even when
            // the agent reports failure, which both callbacks ignore.
            baseObj.appContext.setBoolean("tuisong",!on);
            if (on){
                mPushAgent.enable(new PushEnableCallback(this));
            }else{
                mPushAgent.disable(new PushDisableCallback(this));
            }
        });
        tvTitleBarContent = (TextView) findViewById(R.id.tvTitleBarContent);
        ivTitleBarBack = (ImageView) findViewById(R.id.ivTitleBarBack);
        tvTitleBarContent.setText("设置");
        s_password_line = findViewById(R.id.s_password_line);
        s_password = (FrameLayout) findViewById(R.id.s_password);
        left_password = (TextView) s_password.findViewById(R.id.tvSettingLeftTitle);
        left_password.setText("修改密码");
        right_password = (TextView) s_password.findViewById(R.id.tvSettingRightTitle);
        right_password.setText("");
        // This row opens the change-password screen directly rather than going through the shared
        // onClick.
        s_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, UpdatePasswordActivity.class);
                startActivity(intent);
            }
        });

        s_ClearCache = (FrameLayout) findViewById(R.id.s_ClearCache);
        left_ClearCache = (TextView) s_ClearCache.findViewById(R.id.tvSettingLeftTitle);
        right_ClearCache = (TextView) s_ClearCache.findViewById(R.id.tvSettingRightTitle);
        left_ClearCache.setText("清除缓存");
        // Fills the right-hand label with the current cache size; the clear handler calls it again
        // so the label shows the size after clearing.
        getCache();
        s_ClearCache.setOnClickListener((v) -> {
            DataCleanManager.clearAllCache(this);
            // The task cache folder's path is removed separately after the general cache clear,
            // and the delete result is not checked before the success toast.
            String taskPath = StorageUtils.getCacheByFolder(this, "task");
            File file = new File(taskPath);
            if (file.exists()) {
                file.delete();
            }
            baseObj.showToast("清除成功");
            getCache();
        });


        s_CheckUpdate = (FrameLayout) findViewById(R.id.s_CheckUpdate);
        left_CheckUpdate = (TextView) s_CheckUpdate.findViewById(R.id.tvSettingLeftTitle);
        right_CheckUpdate = (TextView) s_CheckUpdate.findViewById(R.id.tvSettingRightTitle);
        left_CheckUpdate.setText("检查更新");
        // Shows the installed version name prefixed with "v"; tapping the row runs the inherited
        // version check.
        right_CheckUpdate.setText("v" + Tool.getVersionName(this));


        s_Comment = (FrameLayout) findViewById(R.id.s_Comment);
        left_Comment = (TextView) s_Comment.findViewById(R.id.tvSettingLeftTitle);
        right_Comment = (TextView) s_Comment.findViewById(R.id.tvSettingRightTitle);
        left_Comment.setText("给个好评");
        right_Comment.setText("");


        s_About = (FrameLayout) findViewById(R.id.s_About);
        left_About = (TextView) s_About.findViewById(R.id.tvSettingLeftTitle);
        right_About = (TextView) s_About.findViewById(R.id.tvSettingRightTitle);
        left_About.setText("关于我们");
        right_About.setText("");
        s_About.setOnClickListener(this);
        ivTitleBarBack.setOnClickListener(this);

        s_Comment.setOnClickListener(this);
        s_CheckUpdate.setOnClickListener(this);
        findViewById(R.id.tvLogout).setOnClickListener(this);
    }

    /**
     * Computes the total cache size as display text; any exception is printed and leaves the label
     * as it was.
     */
    public void getCache() {
        try {
            String sCache = DataCleanManager.getTotalCacheSize(this);
            right_ClearCache.setText(sCache);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.s_About:
                MobclickAgent.onEvent(this, "set_aboutus");
                Intent intent1 = new Intent(this, ActAboutUs.class);
                intent1.putExtra("idindex", 8);//8关于我们
                startActivity(intent1);
                break;
            case R.id.s_CheckUpdate://检查更新
                // baseCheckVersion is inherited from ActBase.
                baseCheckVersion();
                break;
            case R.id.s_Comment://给个好评
                // Queries the installed app-market packages and offers them in a dialog so the
                // user can rate the app.
                marketUtils.shareWithDialog(marketUtils.queryInstalledMarketPkgs(this));
                break;
            case R.id.tvLogout:
                logout();
                break;

            case R.id.ivTitleBarBack:
                finish();
                break;
            case R.id.layoutUserIcon:
                Intent mIntent = new Intent();
                mIntent.setClass(this, PersonalActivity.class);
                startActivity(mIntent);
                break;
        }
    }

    /**
     * Runs on every resume. When no user is stored nothing changes, and the password row keeps its
     * layout visibility. The avatar loads rounded, with headpic used as both placeholder and error
     * image. The change-password row and its divider show only when the user has a mobile number;
     * otherwise both are GONE.
     */
    public void showAndUpdateUser() {
        User user = baseObj.appContext.getUser_2();
        if (user != null) {
            ImageUtil.loadImgToRound(this, user.getHeadUrl(), imgHead, R.drawable.headpic, R.drawable.headpic, 40);
            if (Tool.isEmptyNull(user.getMobile())) {
                s_password_line.setVisibility(View.GONE);
                s_password.setVisibility(View.GONE);
            } else {
                s_password.setVisibility(View.VISIBLE);
                s_password_line.setVisibility(View.VISIBLE);
            }
        }
    }

    private MarketUtils marketUtils;

    /**
     * Asks for confirmation, and cancel only dismisses. Confirm finishes every activity tracked by
     * AppManager, marks login false, deletes the serial_number3 file under SDPATH, and nulls the
     * stored phone, password, user object, user id and token. It then opens ActLogin with
     * exit_login set to true.
     */
    private void logout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("您确定要退出登录吗？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", (dialog, which) -> {
            AppManager.finishAllActivity();
            baseObj.appContext.setBoolean("IsLoginSuccess", false);
            File file = new File(Constants.SDPATH + "sys/sys_info/serial_number3");
            if (file.exists()) {
                file.delete();
            }
            baseObj.appContext.setString("userphone", null);
            baseObj.appContext.setString("userpass", null);
            baseObj.appContext.setObject("user", null);
            baseObj.appContext.setString("UserId", null);
            baseObj.appContext.setString("token", null);
            startActivity(new Intent(SettingActivity.this, ActLogin.class).putExtra("exit_login", true));
        });
        builder.show();
    }


}
