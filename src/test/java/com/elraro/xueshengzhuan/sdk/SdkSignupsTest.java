package com.elraro.xueshengzhuan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.elraro.xueshengzhuan.ActMain;
import com.elraro.xueshengzhuan.AppDriver;
import com.elraro.xueshengzhuan.AppRunner;
import com.elraro.xueshengzhuan.server.MyPushIntentService;
import com.vellator.qmxssdklbr.QmxsSdkManage;
import com.vellator.qmxssdklbr.act.QmSDKContactusActivity;
import com.vellator.qmxssdklbr.act.QmSDKTQBStylePTMActivity;
import com.vellator.qmxssdklbr.act.SDkTQBCommitTaskDetailActivity;
import com.vellator.qmxssdklbr.dialog.WxAttentionDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import xszserver.RoutesSdk;
import xszserver.StubServer;

/** My sign-ups (submit, resubmit, give up) and contact us. */
@RunWith(AppRunner.class)
public class SdkSignupsTest {

    private final AppDriver app = new AppDriver();

    @Before
    public void fresh() {
        SdkSteps.freshProcess();
    }

    /** 我的报名, as the app's 高价赚钱 badge opens it. */
    private QmSDKTQBStylePTMActivity openMySignUps(ActMain main) {
        QmxsSdkManage.getInstance().openMyJointask(main);
        return SdkSteps.next(app, QmSDKTQBStylePTMActivity.class);
    }

    /** Taps the button with the text in the row showing the title. */
    private void tapInRow(Activity a, String title, String button) {
        app.waitFor(() -> SdkSteps.shows(a, title), 5000);
        View row = SdkSteps.views(a.getWindow().getDecorView(), title).get(0);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        app.click(SdkSteps.views(row, button).get(0));
    }

    private void confirm() {
        app.click(AppDriver.findText(AppDriver.dialog().getWindow().getDecorView(), "确定"));
    }

    /**
     * The three tabs show the sign-ups by state; 立即提交 opens the detail; 放弃 gives a
     * sign-up back (forget).
     */
    @Test
    public void tabsSubmitAndGiveUp() throws Exception {
        ActMain main = SdkSteps.startToMain(app);
        StubServer.User u = AppDriver.user(main);
        SdkSteps.signUp(u, "T1001", RoutesSdk.REGISTERED);
        SdkSteps.signUp(u, "T1002", RoutesSdk.REJECTED);
        SdkSteps.signUp(u, "T2001", RoutesSdk.PASSED);
        assertEquals("the reviewer's pass pays the task's price", 1200, u.mayPoint);
        QmSDKTQBStylePTMActivity ptm = openMySignUps(main);

        tapInRow(ptm, "注册App领红包", "立即提交");
        SDkTQBCommitTaskDetailActivity d = SdkSteps.next(app, SDkTQBCommitTaskDetailActivity.class);
        assertEquals("T1001", d.taskBean.getTaskItemId());
        d.finish();
        tapInRow(ptm, "注册App领红包", "放弃");
        confirm();
        app.waitFor(() -> !SdkSteps.shows(ptm, "注册App领红包"), 5000);
        assertNull(SdkSteps.signup(u, "T1001"));

        SdkSteps.tap(app, ptm, "进行中");
        SdkSteps.waitText(app, ptm, "关注公众号");

        SdkSteps.tap(app, ptm, "已完成");
        SdkSteps.waitText(app, ptm, "开户领高额奖励");
        assertTrue(SdkSteps.shows(ptm, "已完成"));
    }

    /**
     * A rejected submission shows why and opens again with what was sent; its screenshot's
     * close mark takes it off for a new one; the field shown is not taken as typed; the
     * resubmission reloads the tab it came from.
     */
    @Test
    public void rejectedSubmissionIsSentAgain() throws Exception {
        ActMain main = SdkSteps.startToMain(app);
        StubServer.User u = AppDriver.user(main);
        SdkSteps.signUp(u, "T1001", RoutesSdk.REJECTED);
        QmSDKTQBStylePTMActivity ptm = openMySignUps(main);
        SdkSteps.tap(app, ptm, "进行中");
        SdkSteps.waitText(app, ptm, "失败原因: 截图不清晰");
        assertTrue(SdkSteps.shows(ptm, "查看示例"));
        SdkSteps.tap(app, ptm, "注册App领红包");
        SDkTQBCommitTaskDetailActivity d = SdkSteps.next(app, SDkTQBCommitTaskDetailActivity.class);
        app.waitFor(() -> "提交任务".contentEquals(d.getTaskButton.getText()) && d.exampleRecyclerView.getChildCount() > 1, 5000);
        assertEquals(SdkSteps.SERVER.baseUrl() + "pages/sdk_example.png", d.uploadedImages.get(0));
        EditText field = SdkDetailTest.field(app, d, "填写注册手机号");
        assertEquals("13800000000", field.getText().toString());

        app.click(SdkDetailTest.rowView(app, d.exampleRecyclerView, 0, com.vellator.qmxssdklbr.R.id.img_close));
        SdkDetailTest.pickPicture(app, d, d.exampleRecyclerView);
        String url = d.uploadedImages.get(0);
        assertTrue(url, url.startsWith(SdkSteps.SERVER.baseUrl() + "files/"));
        app.click(d.getTaskButton);
        SdkSteps.waitToast(app, "信息需要填写完整");
        SdkDetailTest.field(app, d, "填写注册手机号").setText("13700000000");
        int datasBefore = SdkSteps.calls("/sdk/task/datas"), logsBefore = SdkSteps.calls("/sdk/task/logs");
        app.click(d.getTaskButton);
        app.pump(2100);
        app.click(AppDriver.dialog().findViewById(com.vellator.qmxssdklbr.R.id.tv_goon));
        app.waitFor(d::isFinishing, 5000);

        JSONObject su = SdkSteps.signup(u, "T1001");
        assertEquals(RoutesSdk.SUBMITTED, su.getString("state"));
        assertEquals("13700000000", su.getJSONObject("commit").getJSONObject("inputResults").getString("1"));
        assertEquals(url, su.getJSONObject("commit").getJSONObject("infoImgs").getString("0"));
        app.waitFor(() -> SdkSteps.calls("/sdk/task/datas") > datasBefore, 5000);
        assertEquals("the 进行中 tab reloads, not the first one", logsBefore, SdkSteps.calls("/sdk/task/logs"));
        SdkSteps.waitText(app, ptm, "审核中");
    }

    /** 联系我们, which the backend's push opens, shows the contact rows from the about reply. */
    @Test
    public void contactUsFromPush() {
        ActMain main = SdkSteps.startToMain(app);
        MyPushIntentService push = Robolectric.buildService(MyPushIntentService.class).create().get();
        push.onMessage(push, new Intent().putExtra("body", RoutesSdk.push(SdkSteps.SERVER, "contact")));
        app.pump(100);
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            shadowOf(nm).getAllNotifications().get(shadowOf(nm).getAllNotifications().size() - 1).contentIntent.send();
        } catch (android.app.PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        app.pump(100);
        QmSDKContactusActivity contact = SdkSteps.next(app, QmSDKContactusActivity.class);
        app.waitFor(() -> SdkSteps.calls("/sdk/task/about") > 0, 5000);
        app.pump(200);
        SdkSteps.tap(app, contact, "微信公众号");
        assertTrue(AppDriver.dialog() instanceof WxAttentionDialog);
        assertTrue(SdkSteps.shows(contact, "全民悬赏") || AppDriver.findText(AppDriver.dialog().getWindow().getDecorView(), "全民悬赏") != null);
        AppDriver.dialog().dismiss();

        SdkSteps.tap(app, contact, "QQ交流群");
        SdkSteps.waitToast(app, "您尚未安装QQ客户端！");
        android.content.pm.PackageInfo qq = new android.content.pm.PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        SdkSteps.tap(app, contact, "QQ交流群");
        assertTrue(app.nextStarted().getDataString().endsWith("k%3Dsdkgroupkey"));
        SdkSteps.tap(app, contact, "任务客服/纠纷/审核");
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800800&version=1", app.nextStarted().getDataString());
    }
}
