/*
 * Shows a task that asks the user to follow a WeChat official account and send it a secret code,
 * using data from a record passed in the launching intent. getView builds the whole screen in code
 * and gives the views that need data numeric ids. onCreate must install that tree first, then look
 * those views up by id to fill them from the record and attach click handlers. Two dashed-box
 * texts copy the account id or the secret code to the clipboard, and the bottom button calls
 * openWX to launch WeChat or show a toast when it cannot start.
 */
package com.elraro.xueshengzhuan;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elraro.xueshengzhuan.bean.TaskShareBean;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.HeadViewUtil;
import com.elraro.xueshengzhuan.util.NoDoubleClickListener;
import com.elraro.xueshengzhuan.util.Tool;

/**
 * 关注微信公众号
 */
public class ActAttentionWX extends ActBase
{
    /**
     * View ids assigned in getView and read back with findViewById in onCreate, so each value must
     * stay unique and the same in both places.
     */
    public static final int BUTTON_ID = 6;
    public static final int DETAIL_ID = 3;
    public static final int ICON_ID = 1;
    public static final int MAXCOUNT_ID = 7;
    public static final int TITLE_ID = 2;
    public static final int USERID_ID = 5;
    public static final int WXNUM_ID = 4;
    /**
     * Task record taken from the intent extra "shareArticle" in onCreate; the click handlers read
     * it later, when they copy text.
     */
    TaskShareBean.PageInfoBean.RecordListBean shareArticle;
    /**
     * Text size in sp shared by the step instruction texts of steps 1 to 4.
     */
    float size2 = 13.0F;

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The content view has to be set before the findViewById calls below, because the ids
        // exist only on views created by getView.
        setContentView(getView());
        initHeader("任务详情", getResources().getDrawable(R.drawable.shape_home_top));
        // Precondition: the intent must carry a serializable "shareArticle" extra of this record
        // type; if it is missing, the getIcon call below throws NullPointerException.
        shareArticle = (TaskShareBean.PageInfoBean.RecordListBean)getIntent().getSerializableExtra("shareArticle");
        ImageView iconView = (ImageView)findViewById(ICON_ID);
        // Glide loads the icon asynchronously into the ImageView sized in getView.
        Glide.with(this).load(shareArticle.getIcon()).into(iconView);
        ((TextView)findViewById(TITLE_ID)).setText(shareArticle.getTitle());
        ((TextView)findViewById(DETAIL_ID)).setText(shareArticle.getSubTitle());
        TextView wxNum = (TextView)findViewById(WXNUM_ID);
        // The account id shown in the step 1 dashed box is also the text the click handler copies,
        // so display and clipboard always match.
        wxNum.setText(shareArticle.getWeixinCode());
        wxNum.setOnClickListener(new NoDoubleClickListener(){
            @Override
            public void onNoDoubleClick(View view)
            {
                // The toast is raised before the copy; both run on the UI thread inside the same
                // click.
                baseObj.showToast("微信号已复制到剪贴板");
                ClipboardManager clipboardManager = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                clipboardManager.setText(shareArticle.getWeixinCode());
            }
        });
        TextView userID = (TextView)findViewById(USERID_ID);
        // The secret code shown in the step 3 box; the user pastes it as a reply to the account to
        // claim the reward.
        userID.setText(shareArticle.getWeixinPrefix());
        userID.setOnClickListener(new NoDoubleClickListener(){
            @Override
            public void onNoDoubleClick(View view)
            {
                baseObj.showToast("暗号已复制到剪贴板");
                ClipboardManager clipboardManager = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                clipboardManager.setText(shareArticle.getWeixinPrefix());
            }
        });
        TextView button = (TextView)findViewById(BUTTON_ID);
        button.setOnClickListener(new NoDoubleClickListener(){
            @Override
            public void onNoDoubleClick(View view)
            {
                openWX();
            }
        });
        TextView maxCount = (TextView)findViewById(MAXCOUNT_ID);
        // Reward count is getMaxPoint() divided by getPoint(), the number of rewards the cap
        // allows, e.g. a cap of 100 at 20 per reward reads 5. The divisor comes straight from the
        // record and is not checked here.
        maxCount.setText((new StringBuilder()).append("邀请好友关注并发送您的暗号可累计最多获取").append(shareArticle.getMaxPoint() / shareArticle.getPoint()).append("次奖励。").toString());
        SpannableString spannableString = new SpannableString("七天内取消关注将会扣掉奖励");
        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE; the span colors the whole warning red.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_1)), 0, spannableString.length(), 33);
        // Appending the span keeps the text already set and adds the red warning right after the
        // count sentence.
        maxCount.append(spannableString);
    }

    /**
     * Builds the screen as one vertical LinearLayout: header, a task card, a "task steps" heading,
     * four numbered step blocks split by 1px gray lines, and a bottom area holding the button.
     * Sizes scale from the stored "screen_width" and "screen_height" against a 500 by 953
     * reference, e.g. a height of 1906 gives 1906*106/953 = 212 px for the card.
     */
    private View getView()
    {
        // Horizontal inset used throughout, 16/500 of the screen width; a width of 1000 gives 32
        // px.
        int padding = (int)((float)baseObj.appContext.getInt("screen_width") * 16F / 500F);
        LinearLayout main = new LinearLayout(this);
        main.setOrientation(LinearLayout.VERTICAL);
        main.setBackgroundColor(getResources().getColor(R.color.background));
        main.setLayoutParams(new android.view.ViewGroup.LayoutParams(-1, -1));
        View headView = HeadViewUtil.getHeadView(this, density, "任务详情");
        main.addView(headView);
        LinearLayout topLayout = new LinearLayout(this);
        topLayout.setBackgroundColor(getResources().getColor(R.color.white));
        main.addView(topLayout);
        // Card height; it is also the side of the square icon cell, so the icon column is as wide
        // as the card is tall.
        int height = (int)((float)baseObj.appContext.getInt("screen_height") * 106F / 953F);
        topLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, height));
        LinearLayout topLeft = new LinearLayout(this);
        topLayout.addView(topLeft);
        topLeft.setLayoutParams(new android.widget.LinearLayout.LayoutParams(height, height));
        // Gravity 17 is Gravity.CENTER, which centers the icon both ways in its cell.
        topLeft.setGravity(17);
        ImageView icon = new ImageView(this);
        icon.setId(ICON_ID);
        // Icon side is 78/953 of the screen height, smaller than the 106/953 cell, so the centered
        // icon leaves a margin on all sides.
        int iconHeight = (int)((float)baseObj.appContext.getInt("screen_height") * 78F / 953F);
        icon.setLayoutParams(new android.widget.LinearLayout.LayoutParams(iconHeight, iconHeight));
        topLeft.addView(icon);
        LinearLayout topRight = new LinearLayout(this);
        // MATCH_PARENT (-1) here takes the width left after the fixed icon cell.
        topRight.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -1));
        topLayout.addView(topRight);
        topRight.setGravity(Gravity.CENTER_VERTICAL);
        topRight.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -2));
        title.setTextSize(14F);
        title.setTextColor(getResources().getColor(R.color.black1));
        title.setId(TITLE_ID);
        // Single line with an end ellipsis keeps a long title from growing past the fixed card
        // height; the subtitle below does the same.
        title.setSingleLine(true);
        title.setEllipsize(android.text.TextUtils.TruncateAt.END);
        topRight.addView(title);
        View view = new View(this);
        // Fixed 4dp gap between title and subtitle.
        view.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, DisplayUtil.dip2px(this, 4F)));
        topRight.addView(view);
        TextView detail = new TextView(this);
        detail.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -2));
        detail.setTextSize(12F);
        detail.setTextColor(getResources().getColor(R.color.black2));
        detail.setId(DETAIL_ID);
        detail.setSingleLine(true);
        detail.setEllipsize(android.text.TextUtils.TruncateAt.END);
        topRight.addView(detail);
        View topView = new View(this);
        // Height 1 is one raw pixel, not dp, so each divider stays a hairline on every density.
        topView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, 1));
        topView.setBackgroundColor(getResources().getColor(R.color.grayline));
        main.addView(topView);
        TextView head = new TextView(this);
        head.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, (int)((float)baseObj.appContext.getInt("screen_height") * 46F / 953F)));
        head.setGravity(Gravity.CENTER_VERTICAL);
        head.setTextSize(16F);
        head.setPadding(padding, 0, 0, 0);
        head.setTextColor(getResources().getColor(R.color.black1));
        head.setText("任务步骤");
        main.addView(head);
        View bottomView = new View(this);
        bottomView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, 1));
        bottomView.setBackgroundColor(getResources().getColor(R.color.grayline));
        main.addView(bottomView);
        LinearLayout content1 = new LinearLayout(this);
        main.addView(content1);
        content1.setGravity(Gravity.CENTER_HORIZONTAL);
        content1.setOrientation(LinearLayout.VERTICAL);
        // Step 1 block, 170/953 of the height: a 58/953 row with badge and instruction, a 6/953
        // spacer, then the 74/953 account-id box, 138/953 in total, which leaves the rest as
        // bottom space.
        content1.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, (int)((float)baseObj.appContext.getInt("screen_height") * 170F / 953F)));
        content1.setBackgroundColor(getResources().getColor(R.color.white));
        LinearLayout contentTop = new LinearLayout(this);
        contentTop.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, (int)((float)baseObj.appContext.getInt("screen_height") * 58F / 953F)));
        content1.addView(contentTop);
        contentTop.setGravity(Gravity.CENTER_VERTICAL);
        contentTop.setPadding(padding, 0, padding, 0);
        TextView num1 = new TextView(this);
        contentTop.addView(num1);
        // Each step badge is a square of 30/953 of the screen height with a white bold digit on a
        // green rounded background.
        num1.setLayoutParams(new android.widget.LinearLayout.LayoutParams((int)((float)baseObj.appContext.getInt("screen_height") * 30F / 953F), (int)((float)baseObj.appContext.getInt("screen_height") * 30F / 953F)));
        num1.setText("1");
        num1.setTextColor(getResources().getColor(R.color.white));
        num1.setTextSize(15F);
        num1.getPaint().setFakeBoldText(true);
        num1.setGravity(17);
        // Badge background comes from Tool.getGradientDrawable using the inherited density; steps
        // 2 to 4 reuse the same arguments.
        num1.setBackgroundDrawable(Tool.getGradientDrawable(density, 5F, getResources().getColor(R.color.green_1_1), 0F, 0));
        TextView numText1 = new TextView(this);
        contentTop.addView(numText1);
        numText1.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -1));
        numText1.setText("点击虚线框复制微信号");
        numText1.setPadding(padding, 0, 0, 0);
        numText1.setTextColor(getResources().getColor(R.color.black1));
        numText1.setTextSize(size2);
        numText1.setGravity(Gravity.CENTER_VERTICAL);
        View view2 = new View(this);
        view2.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, (int)((float)baseObj.appContext.getInt("screen_height") * 6F / 953F)));
        content1.addView(view2);
        TextView wxNum = new TextView(this);
        content1.addView(wxNum);
        wxNum.setId(WXNUM_ID);
        // Margins inset the dashed box by the same padding as the text rows above it, so its edges
        // line up with the badge row.
        android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(-1, (int)((float)baseObj.appContext.getInt("screen_height") * 74F / 953F));
        layoutParams.setMargins(padding, 0, padding, 0);
        wxNum.setLayoutParams(layoutParams);
        wxNum.setGravity(17);
        wxNum.setTextColor(getResources().getColor(R.color.green_1_1));
        wxNum.setTextSize(23F);
        wxNum.getPaint().setFakeBoldText(true);
        // Box background: light green fill, a 1dp green stroke, and two 3dp-scaled values passed
        // to the Tool helper; step 3 uses the same call.
        wxNum.setBackgroundDrawable(Tool.getGradientRectangleDrawable(0xffd8fde1, DisplayUtil.dip2px(this, 1.0F), getResources().getColor(R.color.green_1_1), 3F * density, 3F * density));
        View lineView1 = new View(this);
        lineView1.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, 1));
        lineView1.setBackgroundColor(getResources().getColor(R.color.grayline));
        main.addView(lineView1);
        LinearLayout content2 = new LinearLayout(this);
        main.addView(content2);
        content2.setPadding(padding, 0, padding, 0);
        content2.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, (int)((float)baseObj.appContext.getInt("screen_height") * 122F / 953F)));
        content2.setBackgroundColor(getResources().getColor(R.color.white));
        TextView num2 = new TextView(this);
        content2.addView(num2);
        num2.setLayoutParams(new android.widget.LinearLayout.LayoutParams((int)((float)baseObj.appContext.getInt("screen_height") * 30F / 953F), (int)((float)baseObj.appContext.getInt("screen_height") * 30F / 953F)));
        num2.setText("2");
        num2.setTextColor(getResources().getColor(R.color.white));
        num2.setTextSize(15F);
        num2.getPaint().setFakeBoldText(true);
        num2.setGravity(17);
        num2.setBackgroundDrawable(Tool.getGradientDrawable(density, 5F, getResources().getColor(R.color.green_1_1), 0F, 0));
        TextView numText2 = new TextView(this);
        content2.addView(numText2);
        numText2.setPadding(padding, 0, 0, 0);
        // Extra line spacing of 17/953 of the height, with multiplier 1.0, spaces out the two-line
        // instruction inside the fixed 122/953 block.
        numText2.setLineSpacing((int)((float)baseObj.appContext.getInt("screen_height") * 17F / 953F), 1.0F);
        numText2.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -1));
        numText2.setText("打开微信，选择添加朋友>公众号>粘贴已复制的微信号，搜索并关注。");
        numText2.setTextColor(getResources().getColor(R.color.black1));
        numText2.setTextSize(size2);
        numText2.setGravity(Gravity.CENTER_VERTICAL);
        View view3 = new View(this);
        view3.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, 1));
        view3.setBackgroundColor(getResources().getColor(R.color.grayline));
        main.addView(view3);
        LinearLayout content3 = new LinearLayout(this);
        main.addView(content3);
        content3.setGravity(Gravity.CENTER_HORIZONTAL);
        content3.setOrientation(LinearLayout.VERTICAL);
        // Step 3 mirrors step 1's layout and sizes, but its box shows the secret code under id
        // USERID_ID.
        content3.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, (int)((float)baseObj.appContext.getInt("screen_height") * 170F / 953F)));
        content3.setBackgroundColor(getResources().getColor(R.color.white));
        LinearLayout wxTop = new LinearLayout(this);
        wxTop.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, (int)((float)baseObj.appContext.getInt("screen_height") * 58F / 953F)));
        content3.addView(wxTop);
        wxTop.setGravity(Gravity.CENTER_VERTICAL);
        wxTop.setPadding(padding, 0, padding, 0);
        TextView num3 = new TextView(this);
        wxTop.addView(num3);
        num3.setLayoutParams(new android.widget.LinearLayout.LayoutParams((int)((float)baseObj.appContext.getInt("screen_height") * 30F / 953F), (int)((float)baseObj.appContext.getInt("screen_height") * 30F / 953F)));
        num3.setText("3");
        num3.setTextColor(getResources().getColor(R.color.white));
        num3.setTextSize(15F);
        num3.getPaint().setFakeBoldText(true);
        num3.setGravity(17);
        num3.setBackgroundDrawable(Tool.getGradientDrawable(density, 5F, getResources().getColor(R.color.green_1_1), 0F, 0));
        TextView wxText = new TextView(this);
        wxTop.addView(wxText);
        wxText.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -1));
        wxText.setText("点击虚线框复制暗号，回复给微信公众号获得奖励");
        wxText.setPadding(padding, 0, 0, 0);
        wxText.setTextColor(getResources().getColor(R.color.black1));
        wxText.setTextSize(size2);
        wxText.setGravity(Gravity.CENTER_VERTICAL);
        View view5 = new View(this);
        view5.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, (int)((float)baseObj.appContext.getInt("screen_height") * 6F / 953F)));
        content3.addView(view5);
        TextView userID = new TextView(this);
        content3.addView(userID);
        userID.setId(USERID_ID);
        android.widget.LinearLayout.LayoutParams layoutParams2 = new android.widget.LinearLayout.LayoutParams(-1, (int)((float)baseObj.appContext.getInt("screen_height") * 74F / 953F));
        layoutParams2.setMargins(padding, 0, padding, 0);
        userID.setLayoutParams(layoutParams2);
        userID.setGravity(17);
        userID.setTextColor(getResources().getColor(R.color.green_1_1));
        userID.setTextSize(23F);
        userID.getPaint().setFakeBoldText(true);
        userID.setBackgroundDrawable(Tool.getGradientRectangleDrawable(0xffd8fde1, DisplayUtil.dip2px(this, 1.0F), getResources().getColor(R.color.green_1_1), 3F * density, 3F * density));
        View lineView2 = new View(this);
        lineView2.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, 1));
        lineView2.setBackgroundColor(getResources().getColor(R.color.grayline));
        main.addView(lineView2);
        LinearLayout content4 = new LinearLayout(this);
        main.addView(content4);
        content4.setPadding(padding, 0, padding, 0);
        content4.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, (int)((float)baseObj.appContext.getInt("screen_height") * 122F / 953F)));
        content4.setBackgroundColor(getResources().getColor(R.color.white));
        TextView num4 = new TextView(this);
        content4.addView(num4);
        num4.setLayoutParams(new android.widget.LinearLayout.LayoutParams((int)((float)baseObj.appContext.getInt("screen_height") * 30F / 953F), (int)((float)baseObj.appContext.getInt("screen_height") * 30F / 953F)));
        num4.setText("4");
        num4.setTextColor(getResources().getColor(R.color.white));
        num4.setTextSize(15F);
        num4.getPaint().setFakeBoldText(true);
        num4.setGravity(17);
        num4.setBackgroundDrawable(Tool.getGradientDrawable(density, 5F, getResources().getColor(R.color.green_1_1), 0F, 0));
        TextView numText4 = new TextView(this);
        content4.addView(numText4);
        numText4.setPadding(padding, 0, 0, 0);
        numText4.setLineSpacing((int)((float)baseObj.appContext.getInt("screen_height") * 17F / 953F), 1.0F);
        numText4.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -1));
        // Step 4 gets no text here; onCreate finds it by MAXCOUNT_ID and fills it with the reward
        // count and the red warning.
        numText4.setId(MAXCOUNT_ID);
        numText4.setTextColor(getResources().getColor(R.color.black1));
        numText4.setTextSize(size2);
        numText4.setGravity(Gravity.CENTER_VERTICAL);
        View view4 = new View(this);
        view4.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, 1));
        view4.setBackgroundColor(getResources().getColor(R.color.grayline));
        main.addView(view4);
        RelativeLayout buttonLayout = new RelativeLayout(this);
        // MATCH_PARENT height makes the button area take whatever vertical space the fixed-height
        // blocks above leave.
        buttonLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -1));
        buttonLayout.setBackgroundColor(getResources().getColor(R.color.white));
        main.addView(buttonLayout);
        TextView button = new TextView(this);
        button.setId(BUTTON_ID);
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-1, (int)((float)baseObj.appContext.getInt("screen_height") * 67F / 953F));
        layoutParams3.setMargins(padding, 0, padding, 0);
        // CENTER_IN_PARENT centers the 67/953-high button in that leftover space, with the same
        // side margins as the boxes.
        layoutParams3.addRule(RelativeLayout.CENTER_IN_PARENT);
        button.setLayoutParams(layoutParams3);
        button.setTextColor(getResources().getColor(R.color.white));
        button.setText("去微信");

        button.setTextSize(16F);
        button.setGravity(17);
        buttonLayout.addView(button);
        // Background comes from a selector drawable resource rather than a built drawable, so its
        // pressed look is defined in that resource.
        button.setBackgroundResource(R.drawable.selector_green_button);
        return main;
    }

    /**
     * Launches the WeChat client at its launcher activity; when starting it throws, for example
     * because the package is not installed, the exception is printed and the user gets a toast
     * instead.
     */
    public void openWX()
    {
        try
        {
            Intent intent = new Intent();
            // Explicit component by package and class name, so the intent can only start that one
            // activity.
            ComponentName componentname = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK, which starts WeChat in its own task
            // rather than stacking it on this screen's task.
            intent.addFlags(0x10000000);
            intent.setComponent(componentname);
            startActivity(intent);
            // Returning on success is what keeps the not-installed toast below from showing after
            // a launch that worked.
            return;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // Reached only after the catch block, when startActivity or building the intent threw.
        baseObj.showToast("您尚未安装微信客户端！");
    }
}
