/*
 * Shows a share task passed in through the launching Intent: title, time, a picture scaled to the
 * screen width, completion and remaining counts, and a floating rules button that opens a dialog.
 * onCreate builds the whole view tree in code through getRootView, then finds the views again by
 * fixed numeric ids and fills them from the task. The share button picks a route from the task's
 * share type: WeChat moments, WeChat friend, or a picker listing both. shareWxType records the
 * chosen route so that shareWX can repeat it when the "on_install_sharetool_suc" event arrives,
 * and onActivityResult clears it.
 */
package com.elraro.xueshengzhuan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.elraro.xueshengzhuan.bean.TaskShareBean;
import com.elraro.xueshengzhuan.dialog.ShareDialog;
import com.elraro.xueshengzhuan.dialog.ShareTaskDialog;
import com.elraro.xueshengzhuan.entity.Share;
import com.elraro.xueshengzhuan.entity.ShareParams;
import com.elraro.xueshengzhuan.eventarch.EventSubscribe;
import com.elraro.xueshengzhuan.plugin.PluginShareUtil;
import com.elraro.xueshengzhuan.util.DateUtil;
import com.elraro.xueshengzhuan.util.DensityUtils;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.HeadViewUtil;
import com.elraro.xueshengzhuan.util.NoDoubleClickListener;
import com.elraro.xueshengzhuan.util.Tool;
import com.elraro.xueshengzhuan.view.CustomImageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class ActShareTaskDetail extends ActBase{

    /**
     * Ids given to views built in getRootView, so onCreate can look the same views up again with
     * findViewById.
     */
    public static final int TITLE_ID = 2;    //标题
    public static final int TIME_ID = 3;  //时间
    public static final int IMGFUNC_ID = 4;  //"规则"按钮
    public static final int BUTTONFUNC_ID = 5;  //"分享"按钮
    public static final int IMGCONTENT_ID = 6;  //图片内容
    public static final int LLINFO_ID = 7;  //“任务详情”布局
    public static final int READPRICE_ID = 8; //任务单价
    public static final int USERCOUNT_ID = 9; //完成次数
    public static final int REMAINCOUNT_ID = 10; //剩余次数

    /**
     * Side margin in pixels, set at the start of getRootView and later read by the image callback,
     * so it must be computed before the picture loads.
     */
    int padding;

    /**
     * These three count views come from the inflated view_share_detail layout in getRootView, so
     * they are null until getRootView has run.
     */
    TextView tvWanChengCiShu;
    TextView tvYouXiaoYueDuCiShu;
    TextView tvShengYuCiShu;

    public PluginShareUtil pluginShareUtil;
    /**
     * 0 means no pending route, 1 means doShare(true) and 2 means doShare(false); shareWX reads it
     * and onActivityResult resets it to 0.
     */
    int shareWxType = 0;
    /**
     * Rebuilt each time the picker opens.
     */
    List<Share> lists;
    /**
     * Read from the "shareArticle" extra and used right away in onCreate, so the launching Intent
     * must carry it.
     */
    TaskShareBean.PageInfoBean.RecordListBean shareArticle;
    /**
     * Built once in onCreate from the task; share, shareWX and the picker all read it.
     */
    ShareParams shareParams;
    /**
     * One dialog instance is shared by the automatic show at the end of onCreate and the rules
     * button.
     */
    ShareTaskDialog shareTaskDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before every findViewById below and before the count views are filled, because
        // getRootView creates those views and assigns padding and the three count fields.
        setContentView(getRootView());

        shareTaskDialog = new ShareTaskDialog();

        initHeader("分享详情",getResources().getDrawable(R.drawable.shape_home_top));

        shareArticle = (TaskShareBean.PageInfoBean.RecordListBean) this.getIntent().getSerializableExtra("shareArticle");
        shareParams = new ShareParams();
        // The task title serves as both the share text and the share title.
        shareParams.setShareContent(shareArticle.getTitle());
        shareParams.setSharePageUrl(shareArticle.getShareUrl());
        shareParams.setSharetitle(shareArticle.getTitle());
        // The share thumbnail uses getIcon, while the picture on screen loads getIconUrl.
        shareParams.setShareImgUrl(shareArticle.getIcon());

        TextView tvTitle = (TextView) findViewById(TITLE_ID);
        tvTitle.setText(shareArticle.getTitle());

        TextView tvTime = (TextView) findViewById(TIME_ID);
        // createTime is rendered through DateUtil with a full date-and-time pattern.
        tvTime.setText(DateUtil.getDateString(shareArticle.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));

        ImageView imgContent = (ImageView) findViewById(IMGCONTENT_ID);
        // Glide loads the bitmap asynchronously, so the image view keeps its placeholder size
        // until onResourceReady runs.
        Glide.with(this)
                .asBitmap()
                .load(shareArticle.getIconUrl())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Guards against an empty result so the sizing below cannot divide by a
                        // missing width.
                        if (resource == null) return;
                        int bitmapWidth = resource.getWidth();
                        int bitmapHeight = resource.getHeight();
                        // Keeps the aspect ratio with width set to screen width minus both
                        // margins; e.g. screen 1080 px, padding 64 and a 800×600 bitmap give
                        // (1080-128)·600/800 = 714 px tall.
                        int newHeight = (int) ((getResources().getDisplayMetrics().widthPixels - 2 * padding) * bitmapHeight * 1.0f / (bitmapWidth * 1.0f));

                        // Width stays MATCH_PARENT with the same margins as the placeholder, so
                        // only the height changes.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, newHeight);
                        layoutParams.setMargins(padding, padding, padding, padding);
                        imgContent.setLayoutParams(layoutParams);
                        imgContent.setImageBitmap(resource);
                    }
                });

        TextView tvRules = (TextView) findViewById(IMGFUNC_ID);
        // The rules button reopens the same dialog with the current task under the same tag as the
        // automatic show.
        tvRules.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                shareTaskDialog.setShareArticle(shareArticle);
                shareTaskDialog.show(getSupportFragmentManager(), "share_task_detail");
            }
        });

        TextView tvShare = (TextView) findViewById(BUTTONFUNC_ID);
        tvShare.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Share only when a task was passed in; share then branches on the task's own
                // shareType.
                if (shareArticle != null) {
                    // Records an analytics event tagged with the app's version name before
                    // sharing.
                    MobclickAgent.onEvent(ActShareTaskDetail.this, "zhuanq_fxz_fxrw_fx", Tool.getVersionName(ActShareTaskDetail.this));
                    share(shareArticle.getShareType());
                }
            }
        });

        // Completed count is shown as a plain number.
        tvWanChengCiShu.setText(shareArticle.getUserCount()+"");
        // Points go through Tool.getJifen with arguments 2 and false before display.
        tvYouXiaoYueDuCiShu.setText(Tool.getJifen(shareArticle.getPoint(), 2, false)+"");
        // Remaining equals total minus clicks; e.g. total 100 and 37 clicks show 63.
        tvShengYuCiShu.setText((shareArticle.getTotalCount() - shareArticle.getClickCount())+"");

        // The rules dialog also opens on its own as soon as the page is created.
        shareTaskDialog.setShareArticle(shareArticle);
        shareTaskDialog.show(getSupportFragmentManager(), "share_task_detail");

    }

    /**
     * 获取当前布局
     */
    @SuppressLint("ResourceType")
    private View getRootView() {
        // Side margin scaled from a 537-pixel reference width; e.g. screen_width 1080 gives
        // 1080·32/537 ≈ 64 px.
        padding = (int) (baseObj.appContext.getInt("screen_width")*32f /537);
        // A vertical root holds the header and then a RelativeLayout with the scroll area, the
        // rules button, the bottom bar and the inflated count view.
        LinearLayout baseLayout = new LinearLayout(this);
        baseLayout.setOrientation(LinearLayout.VERTICAL);
        baseLayout.setBackgroundColor(getResources().getColor(R.color.background));
        baseLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        String strTitle = "任务详情";
        View header = null;
        header = HeadViewUtil.getHeadView(this, density, strTitle);
        baseLayout.addView(header);


        RelativeLayout rootLayout = new RelativeLayout(this);
        baseLayout.addView(rootLayout);
        LinearLayout.LayoutParams rootLParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootLParams);

        ScrollView scrollView = new ScrollView(this);
        RelativeLayout.LayoutParams scrollLParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Keeps the scroll area above the bottom bar, which gets id 100001 further down; the two
        // values must stay equal or the content runs under the bar.
        scrollLParams.addRule(RelativeLayout.ABOVE, 100001);
        scrollView.setLayoutParams(scrollLParams);
        rootLayout.addView(scrollView);

        LinearLayout scrollContain = new LinearLayout(this);
        scrollContain.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams scrollContainPara = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        scrollContain.setLayoutParams(scrollContainPara);
        scrollView.addView(scrollContain);

        TextView tvTitle = new TextView(this);
        scrollContain.addView(tvTitle);

        tvTitle.setGravity(Gravity.CENTER_VERTICAL);
        tvTitle.setTextSize(20f);
        tvTitle.setId(TITLE_ID);
        // Vertical sizes scale from a 953-pixel reference height; e.g. screen_height 1906 gives a
        // 30 px line spacing and, in the next params, a 312 px title row.
        tvTitle.setLineSpacing(15f*baseObj.appContext.getInt("screen_height")/953f, 1f);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.getPaint().setFakeBoldText(true);
        LinearLayout.LayoutParams TitlePara = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (156f * baseObj.appContext.getInt("screen_height") / 953f));
        tvTitle.setLayoutParams(TitlePara);
        tvTitle.setPadding(padding, 0, padding, 0);

        // The row height is also used as the icon's side, giving a square icon; the same variable
        // is later reused for the 32/953 row icons.
        int dessirtParams = (int) (67f*baseObj.appContext.getInt("screen_height")/953f);
        LinearLayout appInfo = new LinearLayout(this);
        scrollContain.addView(appInfo);
        appInfo.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dessirtParams));
        appInfo.setPadding(padding, 0, padding, 0);

        CustomImageView appIcon = new CustomImageView(this);
        LinearLayout.LayoutParams loLayoutParams;
        loLayoutParams = new LinearLayout.LayoutParams(dessirtParams, dessirtParams);
        appIcon.setLayoutParams(loLayoutParams);
        // The launcher icon is a fixed picture; the task data does not change it.
        appIcon.setImageResource(R.drawable.ic_launcher);
        appInfo.addView(appIcon);

        LinearLayout appInfoRight = new LinearLayout(this);
        appInfoRight.setPadding(padding / 2, 0, 0, 0);
        appInfoRight.setOrientation(LinearLayout.VERTICAL);
        appInfoRight.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams llpInfoRight = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        appInfoRight.setLayoutParams(llpInfoRight);
        appInfo.addView(appInfoRight);

        TextView appName = new TextView(this);
        loLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        appName.setLayoutParams(loLayoutParams);
        appName.setTextSize(17f);
        appName.setTextColor(getResources().getColor(R.color.black1));
        appName.setSingleLine(true);
        appName.setText(getString(R.string.app_name));
        appName.setEllipsize(TextUtils.TruncateAt.END);
        appInfoRight.addView(appName);

        // A 2 dp spacer between the app name and the time.
        View separator = new View(this);
        loLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtil.dip2px(this, 2));
        separator.setLayoutParams(loLayoutParams);
        appInfoRight.addView(separator);

        TextView tvTime = new TextView(this);
        loLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvTime.setLayoutParams(loLayoutParams);
        tvTime.setTextSize(14f);
        tvTime.setTextColor(getResources().getColor(R.color.black2));
        tvTime.setId(TIME_ID);
        tvTime.setSingleLine(true);
        tvTime.setEllipsize(TextUtils.TruncateAt.END);
        appInfoRight.addView(tvTime);

        // Added to the RelativeLayout, not to the scroll content, so it stays fixed while the
        // content scrolls.
        TextView btnGuize = new TextView(this);
        btnGuize.setText("规则");
        btnGuize.setId(IMGFUNC_ID);
        btnGuize.setGravity(Gravity.CENTER);
        rootLayout.addView(btnGuize);
        btnGuize.setPadding(5,5,5,5);
        btnGuize.setTextColor(getResources().getColor(R.color.white));
        btnGuize.setBackgroundResource(R.drawable.shape_share22);
        // Square side of 67/953 of the screen height, pinned right with a top margin of 158/953,
        // just below the 156/953 title row.
        RelativeLayout.LayoutParams ruleLayoutParams1 = new RelativeLayout.LayoutParams((int)(67f*baseObj.appContext.getInt("screen_height")/953f), (int)(67f*baseObj.appContext.getInt("screen_height")/953f));
        ruleLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ruleLayoutParams1.rightMargin = (int)(50f*baseObj.appContext.getInt("screen_width")/537f);
        ruleLayoutParams1.topMargin = (int)(158f*baseObj.appContext.getInt("screen_height")/953f);
        btnGuize.setLayoutParams(ruleLayoutParams1);


        // Starts at MATCH_PARENT with margins; the Glide callback in onCreate replaces these
        // params with a computed height.
        ImageView imgContent = new ImageView(this);
        imgContent.setId(IMGCONTENT_ID);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(padding,padding,padding,padding);
        imgContent.setLayoutParams(layoutParams);
        scrollContain.addView(imgContent);

        /////////////////////////
        /////////////////////////底部布局///////////////////////////////////////////
        /////////////////////////
        int loginBodyHeight = (int) (67f*baseObj.appContext.getInt("screen_height")/953f) + DisplayUtil.dp2px(20);
        LinearLayout loginBody = new LinearLayout(this);
        loginBody.setId(100001);
        loginBody.setGravity(Gravity.CENTER);
        // Aligned to the parent's bottom; the scroll view's ABOVE rule depends on this view's id.
        RelativeLayout.LayoutParams loginBodyPara = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, loginBodyHeight);
        loginBodyPara.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        loginBody.setLayoutParams(loginBodyPara);
        rootLayout.addView(loginBody);

        TextView btnShare = new TextView(this);
        btnShare.setId(BUTTONFUNC_ID);
        LinearLayout.LayoutParams fLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 82 dp margins on both sides narrow the share button.
        fLayoutParams.setMargins(DensityUtils.dip2px(this, 82), 0, DensityUtils.dip2px(this, 82), 0);
        btnShare.setLayoutParams(fLayoutParams);
        btnShare.setBackgroundResource(R.mipmap.share_bg);
        btnShare.setTextColor(getResources().getColor(R.color.white));
        btnShare.setText("分享");
        btnShare.setTextSize(16);
        btnShare.setGravity(Gravity.CENTER);
        btnShare.setPadding(0, 0, 0, 15);
        loginBody.addView(btnShare);

        /////////////////////////
        /////////////////////////任务内容///////////////////////////////////////////
        /////////////////////////
        LinearLayout llInfo = new LinearLayout(this);
        llInfo.setId(LLINFO_ID);
        llInfo.setOrientation(LinearLayout.VERTICAL);
        llInfo.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Inflated with a null parent, so the layout's root layout_ attributes are not applied and
        // the RelativeLayout gives the view default wrap-content params when it is added.
        View tv = LayoutInflater.from(this).inflate(R.layout.view_share_detail,null);
        tvWanChengCiShu = (TextView) tv.findViewById(R.id.tvWanChengCiShu);
        tvYouXiaoYueDuCiShu = (TextView) tv.findViewById(R.id.tvYouXiaoYueDuCiShu);
        tvShengYuCiShu= (TextView) tv.findViewById(R.id.tvShengYuCiShu);
        rootLayout.addView(tv);

        llInfo.setVisibility(View.GONE);
        llInfo.setBackgroundColor(0xbb000000);

        TextView tvTaskNum = new TextView(this);
        tvTaskNum.setText("");
        tvTaskNum.setGravity(Gravity.CENTER);
        tvTaskNum.setTextSize(18f);
        tvTaskNum.setTextColor(getResources().getColor(R.color.white));
        tvTaskNum.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (200f * baseObj.appContext.getInt("screen_height") / 953f)));
        llInfo.addView(tvTaskNum);

        // One params object with a 2 dp left margin is shared by the price, count and rule texts,
        // so editing it changes all four.
        int llMargin = DisplayUtil.dip2px(this, 2);
        dessirtParams = (int) (32f*baseObj.appContext.getInt("screen_height")/953f);
        loLayoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        loLayoutParams.leftMargin = llMargin;
        LinearLayout llUnitPrice = new LinearLayout(this);
        llInfo.addView(llUnitPrice);
        llUnitPrice.setPadding(padding, 0, padding, 0);
        llUnitPrice.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        llUnitPrice.setGravity(Gravity.CENTER_VERTICAL);

        ImageView imgPrice = new ImageView(this);
        imgPrice.setImageResource(R.drawable.share_unitprice);
        imgPrice.setLayoutParams(new LinearLayout.LayoutParams(dessirtParams, dessirtParams));
        llUnitPrice.addView(imgPrice);

        TextView tvPrice = new TextView(this);
        tvPrice.setText("任务单价：有效阅读（￥0.09）");
        tvPrice.setId(READPRICE_ID);
        tvPrice.setLayoutParams(loLayoutParams);
        tvPrice.setTextSize(16f);
        tvPrice.setTextColor(getResources().getColor(R.color.white));
        tvPrice.setIncludeFontPadding(false);
        llUnitPrice.addView(tvPrice);


        // Spacer of 50/953 of the screen height between overlay rows; the same kind of spacer
        // separates the rows below.
        View vMarginView = new View(this);
        vMarginView.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (50f*baseObj.appContext.getInt("screen_height")/953f)));
        llInfo.addView(vMarginView);

        LinearLayout llLeftTimes = new LinearLayout(this);
        llInfo.addView(llLeftTimes);
        llLeftTimes.setPadding(padding, 0, padding, 0);
        llLeftTimes.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        llLeftTimes.setGravity(Gravity.CENTER_VERTICAL);

        ImageView imgTimes = new ImageView(this);
        imgTimes.setImageResource(R.drawable.share_remaincount);
        imgTimes.setLayoutParams(new LinearLayout.LayoutParams(dessirtParams, dessirtParams));
        llLeftTimes.addView(imgTimes);

        TextView tvTimes = new TextView(this);
        tvTimes.setText("剩余次数：0次");
        tvTimes.setId(REMAINCOUNT_ID);
        tvTimes.setTextSize(16f);
        tvTimes.setTextColor(getResources().getColor(R.color.white));
        tvTimes.setLayoutParams(loLayoutParams);
        tvTimes.setIncludeFontPadding(false);
        llLeftTimes.addView(tvTimes);

        vMarginView = new View(this);
        vMarginView.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (50f*baseObj.appContext.getInt("screen_height")/953f)));
        llInfo.addView(vMarginView);

        LinearLayout llCompleteTimes = new LinearLayout(this);
        llInfo.addView(llCompleteTimes);
        llCompleteTimes.setPadding(padding, 0, padding, 0);
        llCompleteTimes.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        llCompleteTimes.setGravity(Gravity.CENTER_VERTICAL);

        ImageView imgCompleteTimes = new ImageView(this);
        imgCompleteTimes.setImageResource(R.drawable.share_completecount);
        imgCompleteTimes.setLayoutParams(new LinearLayout.LayoutParams(dessirtParams, dessirtParams));
        llCompleteTimes.addView(imgCompleteTimes);

        TextView tvCompleteTimesTip = new TextView(this);
        tvCompleteTimesTip.setText("完成次数：0次");
        tvCompleteTimesTip.setId(USERCOUNT_ID);
        tvCompleteTimesTip.setTextSize(16f);
        tvCompleteTimesTip.setTextColor(getResources().getColor(R.color.white));
        tvCompleteTimesTip.setLayoutParams(loLayoutParams);
        tvCompleteTimesTip.setIncludeFontPadding(false);
        llCompleteTimes.addView(tvCompleteTimesTip);

        vMarginView = new View(this);
        vMarginView.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (50f*baseObj.appContext.getInt("screen_height")/953f)));
        llInfo.addView(vMarginView);

        LinearLayout llRules = new LinearLayout(this);
        llInfo.addView(llRules);
        llRules.setGravity(Gravity.CENTER_VERTICAL);
        llRules.setPadding(padding, 0, padding, 0);
        llRules.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        ImageView imgRules = new ImageView(this);
        imgRules.setImageResource(R.drawable.share_regualation);
        imgRules.setLayoutParams(new LinearLayout.LayoutParams(dessirtParams, dessirtParams));
        llRules.addView(imgRules);

        // Single line, so this text is cut at the row's end, and the explanation continues in
        // tvContent below.
        TextView tvRules = new TextView(this);
        tvRules.setText("任务规则：将文本分享至您的微信好友、");
        tvRules.setTextSize(16f);
        tvRules.setTextColor(getResources().getColor(R.color.white));
        tvRules.setLayoutParams(loLayoutParams);
        tvRules.setIncludeFontPadding(false);
        tvRules.setSingleLine(true);
        llRules.addView(tvRules);

        vMarginView = new View(this);
        vMarginView.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (25f*baseObj.appContext.getInt("screen_height")/953f)));
        llInfo.addView(vMarginView);

        TextView tvContent = new TextView(this);
        tvContent.setPadding(padding, 0, padding, 0);
        tvContent.setTextSize(16f);
        tvContent.setTextColor(getResources().getColor(R.color.white));
        tvContent.setIncludeFontPadding(false);
        tvContent.setText("微信朋友圈、QQ好友、QQ空间，朋友们点击阅读之后，您将获得收益，一个好友点击多次只算一次有效。");
        // Line spacing scales from the 953 reference height like the other sizes.
        tvContent.setLineSpacing(33f*baseObj.appContext.getInt("screen_height")/953f, 1f);
        llInfo.addView(tvContent);

        return baseLayout;
    }

    /**
     * Does nothing without shareParams; shareType 0 shares to WeChat moments, 1 to a WeChat
     * friend, 2 opens the picker, and any other value does nothing.
     */
    private void share(int type) {
        if (shareParams == null) {
            return;
        }
        switch (type) {
            case 0:
                shareWay(1);
                // The route is stored after the share call so a later shareWX can repeat the same
                // target.
                shareWxType = 1;
                break;
            case 1:
                shareWay(2);
                shareWxType = 2;
                break;
            case 2://跳转更多
                showSharePicker();
                break;
        }
    }

    /**
     * Repeats the stored route with a fresh PluginShareUtil; when shareWxType is 0 it does
     * nothing.
     */
    public void shareWX() {
        if (shareWxType == 1) {
            pluginShareUtil = new PluginShareUtil(this,shareParams);
            pluginShareUtil.doShare(true);
        } else if (shareWxType == 2) {
            pluginShareUtil = new PluginShareUtil(this,shareParams);
            pluginShareUtil.doShare(false);
        }
    }

    /**
     * Offers the two WeChat targets; the callback matches the tapped entry by its SHARE_MEDIA
     * value, stores the route and shares.
     */
    private void showSharePicker() {
        lists = new ArrayList<>();
        Share pengyou = new Share("朋友圈", R.drawable.invite_pengyq, SHARE_MEDIA.WEIXIN_CIRCLE, 2);
        lists.add(pengyou);
        Share weixinhaoyou = new Share("微信好友", R.drawable.invite_weixinhaoyou, SHARE_MEDIA.WEIXIN, 2);
        lists.add(weixinhaoyou);

        ShareDialog shareDialog = new ShareDialog(this, lists, item -> {
            if (item.getShare_media().equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                if (shareParams != null) {
                    shareWxType = 1;
                    shareWay(1);
                }
            } else if (item.getShare_media().equals(SHARE_MEDIA.WEIXIN)) {
                if (shareParams != null) {
                    shareWxType = 2;
                    shareWay(2);
                }
            }
        });
        shareDialog.show();
    }

    /**
     * Route 1 maps to doShare(true), and every other value maps to doShare(false).
     */
    private void shareWay(int type) {
        pluginShareUtil = new PluginShareUtil(this, shareParams);
        pluginShareUtil.doShare(type == 1);
    }

    /**
     * Reacts to the "on_install_sharetool_suc" event by repeating the last chosen route through
     * shareWX.
     */
    @EventSubscribe(tags = {"on_install_sharetool_suc"})
    private void doShareByShareToolInstallSuc(){
        shareWX();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if(data!=null)
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Request codes 111 and 112 both clear the stored route, so a later install event shares
        // nothing.
        if (requestCode == 111) {
            shareWxType = 0;
        } else if (requestCode == 112){
            shareWxType = 0;
        }
    }
}
