/*
 * Builds the combined about and settings screen: a fixed list of four rows, plus back, user
 * protocol, privacy policy and logout buttons. onCreate sets up the views first and then builds
 * the rows, because building the rows attaches the adapter to the list found during view setup.
 * Each row tap is routed by the row's id. The push row instead carries a toggle whose state is
 * stored as an inverted boolean in appContext. Logout asks for confirmation, closes activities
 * through AppManager, clears stored login data and local files, and then opens the login screen.
 */
package com.elraro.xueshengzhuan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraro.xueshengzhuan.adapter.recycleAdapter.BaseRecyclerAdapter;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.BaseRecyclerHolder;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.DefaultAdapter;
import com.elraro.xueshengzhuan.util.AppManager;
import com.elraro.xueshengzhuan.util.Constants;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.MyToggleButton;
import com.elraro.xueshengzhuan.util.Tool;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 关于我们和设置页面合并
 * */
public class ActAboutUs extends ActBase implements View.OnClickListener {

    /**
     * Assigned in initView; initDatas needs it to be non-null when it sets the adapter.
     */
    RecyclerView recyclerView;
    AbountAdapter abountAdapter;
    List<AbountItem> datas;
    /**
     * initView must run before initDatas, or recyclerView would still be null when the adapter is
     * attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutandsetting);
        setStatusBarSetting(true, R.color.white);
        initView();
        initDatas();
    }

    /**
     * Rows are built in a fixed order, but the id, not the list position, selects the tap action,
     * so reordering the rows keeps each row's behaviour.
     */
    private void initDatas() {
        datas = new ArrayList<>();
        datas.add(new AbountItem(1,R.mipmap.set_qqqun,"QQ交流群","大神教你赚更多",0xFF999999,false));
        datas.add(new AbountItem(2,R.mipmap.set_checknew,"检查更新","最新版本"+Tool.getVersionName(this),0xFF2280FF,false));
        datas.add(new AbountItem(3,R.mipmap.set_fankui,"意见反馈",baseObj.appContext.getString("yijianfankui_info"),0xFF999999,false));
        // Row 4 has an empty subtitle and showPushSwitch set, so the adapter shows a toggle in
        // place of its subtitle and arrow.
        datas.add(new AbountItem(4,R.mipmap.set_tuisong,"推送设置","",0xFF999999,true));

        abountAdapter = new AbountAdapter(this,datas);
        recyclerView.setAdapter(abountAdapter);

        abountAdapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener<AbountItem>() {
            @Override
            public void onClick(View view, RecyclerView.ViewHolder holder, AbountItem data,int pos) {
                // Only ids 1 to 3 have a case, so tapping the push row itself does nothing; its
                // toggle handles the changes.
                switch (data.id){
                    case  1:
                        if (Tool.checkApkExist(ActAboutUs.this, "com.tencent.mobileqq")) {//检测QQ应用是否安装
                            // If QQ is installed but the stored group key is empty, the tap is
                            // ignored and no message is shown.
                            if (!TextUtils.isEmpty(baseObj.appContext.getString("qqqun_key"))) {
                                MobclickAgent.onEvent(ActAboutUs.this, "about_QQqun");
                                joinQQGroup(baseObj.appContext.getString("qqqun_key"));
                            }
                        } else {
                            baseObj.showToast("您尚未安装QQ客户端！");
                        }
                        break;
                    case 2:
                        baseCheckVersion();
                        break;
                    case 3:
                        // The text copied here is the same stored text shown as row 3's subtitle.
                        copyText(baseObj.appContext.getString("yijianfankui_info"));
                        break;
                }
            }
        });

    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        findViewById(R.id.ivAdListBack).setOnClickListener(this);
        findViewById(R.id.layoutUserProtocal).setOnClickListener(this);
        findViewById(R.id.layoutUserSecret).setOnClickListener(this);
        findViewById(R.id.tv_loginout).setOnClickListener(this);

        // Overriding canScrollVertically to return false turns off the list's own vertical
        // scrolling.
        recyclerView.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        ((TextView) findViewById(R.id.tv_version)).setText("当前版本" + Tool.getVersionName(this));
    }

    // 复制文本
    private void copyText(String copyText) {
        Tool.copy(getApplicationContext(), copyText);
        baseObj.showToast("已复制到剪切板");
    }
    /*************************************
     * 发起添加群流程
     *******************************************/
    public boolean joinQQGroup(String key) {
        // The key is appended after an already percent-encoded query, so it becomes the value of
        // the k parameter inside the nested url.
        Intent intent = new Intent();
        intent.setData(Uri
                .parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        // Returns false instead of letting the exception escape when no installed app can handle
        // the scheme.
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from views not registered in initView fall to default and are ignored.
        switch (v.getId()) {
            case R.id.ivAdListBack:
                finish();
                break;
            case R.id.layoutUserProtocal://用户协议
                ActXHJ.startWebActivity(this, "file:///android_asset/xsz_serviceprotocal.html", "《用户协议》");
                break;
            case R.id.layoutUserSecret://隐私政策
                ActXHJ.startWebActivity(this, "file:///android_asset/xsz_secretpolicy.html", "《隐私政策》");
                break;
            case R.id.tv_loginout:
                logout();
                break;
            default:
                break;
        }
    }

    /**
     * 注销账户 数据
     * */
    private void logout() {
        // Cancel passes a null listener, so it only dismisses the dialog.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("您确定要退出登录吗？");
        builder.setNegativeButton("取消", null);
        ActAboutUs activity = this;
        builder.setPositiveButton("确定", (dialog, which) -> {
            // Open activities are finished first, then the session data is cleared, and the login
            // screen is launched last with the exit_login extra set.
            AppManager.finishAllActivity();

            baseObj.appContext.setBoolean("IsLoginSuccess", false);

            // Each file is deleted only if it exists, so logging out when the files are already
            // gone does not fail.
            File sn = new File(Constants.SDPATH+"sys/sys_info/serial_number3");
            if(sn.exists()) {
                sn.delete();
            }

            File erweima = new File(baseObj.appContext.getString("wodeerweima"));
            if(erweima.exists())
                erweima.delete();

            // The credentials, user object, id and token are overwritten with null rather than
            // removed.
            baseObj.appContext.setString("userphone",null);
            baseObj.appContext.setString("userpass",null);
            baseObj.appContext.setObject("user",null);
            baseObj.appContext.setString("UserId", null);
            baseObj.appContext.setString("token", null);

            activity.startActivity(new Intent(activity, ActLogin.class).putExtra("exit_login", true));
        });
        builder.show();
    }

//just for about us
    class AbountAdapter extends BaseRecyclerAdapter<AbountItem> {

        public AbountAdapter(Context context, List<AbountItem> datas) {
            super(context, R.layout.item_mine_func, datas);
        }

        @Override
        public void convert(BaseRecyclerHolder holder, final AbountItem itemBean, int pos) {
            // Every bind first resets the background and the visibility of the toggle, arrow and
            // subtitle. A recycled holder may still carry the push row's layout when it is reused
            // for a plain row.
            View layoutVip = holder.getView(R.id.layoutVip);
            ImageView imgIcon = holder.getView(R.id.img_icon);
            TextView tvTitle = holder.getView(R.id.tv_title);
            TextView tvSubTitle = holder.getView(R.id.tv_sub_title);
            ImageView imgArrow = holder.getView(R.id.img_arrow);
            MyToggleButton tgFunction = holder.getView(R.id.drawableSwitch);
            layoutVip.setBackgroundColor(Color.TRANSPARENT);
            tgFunction.setVisibility(View.GONE);
            imgArrow.setVisibility(View.VISIBLE);
            tvSubTitle.setVisibility(View.VISIBLE);

            imgIcon.setImageResource(itemBean.iconId);
            tvTitle.setText(itemBean.title);
            tvSubTitle.setText(itemBean.subTitle);
            tvSubTitle.setTextColor(itemBean.subColor);
            if(itemBean.showPushSwitch){
                imgArrow.setVisibility(View.GONE);
                tvSubTitle.setVisibility(View.GONE);
                tgFunction.setVisibility(View.VISIBLE);
                // The stored "tuisong" flag is the inverse of the switch, so a stored true shows
                // the switch off. For example, turning the switch on passes v = true, the listener
                // stores false, and the next bind shows !false, which is on.
                tgFunction.setSwitchOn(!baseObj.appContext.getBoolean("tuisong"));
                tgFunction.setListener((v)->{
                    baseObj.appContext.setBoolean("tuisong", !v);
                    // The flag is written before the SDK call, and only success is logged. The
                    // callbacks do not change the stored value.
                    if (v) {//推送 false表示处于关闭状态
                        mPushAgent.enable(new IUmengCallback() {
                            @Override
                            public void onSuccess() {
                                MyLog.e("推送开启", "onSuccess");
                            }

                            @Override
                            public void onFailure(String s, String s1) {

                            }
                        });
                    }else{
                        mPushAgent.disable(new IUmengCallback() {
                            @Override
                            public void onSuccess() {
                                MyLog.e("推送关闭", "onSuccess");
                            }

                            @Override
                            public void onFailure(String s, String s1) {

                            }
                        });
                    }
                });

            }
        }
    }

    /**
     * Plain row model. id selects the tap action in the listener set in initDatas, subColor is an
     * ARGB colour int such as 0xFF999999, and showPushSwitch swaps the subtitle and arrow for the
     * toggle.
     */
    class AbountItem {
        public int id;
        public int iconId;
        public String title;
        public String subTitle;
        public int subColor;
        public boolean showPushSwitch;

        public AbountItem(int id, int iconId, String title, String subTitle, int subColor,boolean showPushSwitch) {
            this.id = id;
            this.iconId = iconId;
            this.title = title;
            this.subTitle = subTitle;
            this.subColor = subColor;
            this.showPushSwitch = showPushSwitch;
        }
    }
}
