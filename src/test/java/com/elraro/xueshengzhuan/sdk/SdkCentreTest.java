package com.elraro.xueshengzhuan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.elraro.xueshengzhuan.ActMain;
import com.elraro.xueshengzhuan.AppDriver;
import com.elraro.xueshengzhuan.AppRunner;
import com.elraro.xueshengzhuan.server.MyPushIntentService;
import com.vellator.qmxssdklbr.R;
import com.vellator.qmxssdklbr.act.QmSDKPublishTaskManageActivity;
import com.vellator.qmxssdklbr.act.QmSDKTQBStylePTMActivity;
import com.vellator.qmxssdklbr.act.QmSDKTasks1Activity;
import com.vellator.qmxssdklbr.act.QmSDKTasks2Activity;
import com.vellator.qmxssdklbr.act.QmSDKTasks3Activity;
import com.vellator.qmxssdklbr.act.QmSDKTasksActivity;
import com.vellator.qmxssdklbr.act.QmSDKWebActivity;
import com.vellator.qmxssdklbr.act.SDkCommitTaskDetailActivity;
import com.vellator.qmxssdklbr.act.SDkTQBCommitTaskDetailActivity;
import com.vellator.qmxssdklbr.beans.PublishTaskBean;
import com.vellator.qmxssdklbr.fragment.PublishTask3Fragment;
import com.vellator.qmxssdklbr.util.MD52;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import xszserver.RoutesSdk;
import xszserver.StubServer;

/**
 * The SDK's task centres, the classic task detail and the classic my sign-ups. The app opens none of the first three centres itself: SdkHostExample opens them as a
 * host app would; the backend's push opens the fourth.
 */
@RunWith(AppRunner.class)
public class SdkCentreTest {

    private final AppDriver app = new AppDriver();

    @Before
    public void fresh() {
        SdkSteps.freshProcess();
    }

    /**
     * The current centre lists the tasks; a sign-up in its detail refreshes the list and the
     * badge; 我的报名 filters by state; 客服 opens the contact page.
     */
    @Test
    public void taskCentreSignUpRefreshesAndMySignUpsFilter() {
        ActMain main = SdkSteps.startToMain(app);
        StubServer.User u = AppDriver.user(main);
        SdkSteps.signUp(u, "T2001", RoutesSdk.PASSED);
        SdkSteps.signUp(u, "T1002", RoutesSdk.SUBMITTED);
        SdkHostExample.openTaskCenter(main);
        QmSDKTasks1Activity centre = SdkSteps.next(app, QmSDKTasks1Activity.class);
        SdkSteps.tap(app, centre, "高额任务");
        SdkSteps.waitText(app, centre, "开户领高额奖励");
        SdkSteps.tap(app, centre, "推荐任务");
        SdkSteps.tap(app, centre, "注册App领红包");
        SDkTQBCommitTaskDetailActivity d = SdkSteps.next(app, SDkTQBCommitTaskDetailActivity.class);
        app.waitFor(() -> "立即报名".contentEquals(d.getTaskButton.getText()), 5000);
        int lists = SdkSteps.calls("/sdk/task/list");
        app.click(d.getTaskButton);
        app.waitFor(() -> "2".contentEquals(centre.badgeView.getText()), 5000);
        app.waitFor(() -> SdkSteps.calls("/sdk/task/list") > lists, 5000);
        d.finish();

        app.click(centre.findViewById(R.id.main_tab_wdbm));
        SdkSteps.waitText(app, centre, "注册App领红包");
        SdkSteps.tap(app, centre, "进行中");
        SdkSteps.waitText(app, centre, "关注公众号");
        java.util.List<?> going = ((PublishTask3Fragment) centre.myJoinTasksFragment.fragments.get(1)).datas;
        assertEquals(1, going.size());
        assertEquals("关注公众号", ((PublishTaskBean) going.get(0)).title);
        SdkSteps.tap(app, centre, "已完成");
        SdkSteps.waitText(app, centre, "开户领高额奖励");

        app.click(centre.findViewById(R.id.img_kefu));
        Intent web = app.nextStarted();
        assertEquals(QmSDKWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(SdkSteps.SERVER.baseUrl() + "pages/sdk_contact.html", web.getStringExtra("webUrl"));
    }

    /** The first centre's two grids; its classic detail signs up, uploads and submits. */
    @Test
    public void firstCentreAndClassicDetailSubmit() throws Exception {
        ActMain main = SdkSteps.startToMain(app);
        StubServer.User u = AppDriver.user(main);
        SdkHostExample.openTasks(main);
        QmSDKTasksActivity centre = SdkSteps.next(app, QmSDKTasksActivity.class);
        SdkSteps.tap(app, centre, "高价赚");
        SdkSteps.waitText(app, centre, "开户领高额奖励");
        SdkSteps.tap(app, centre, "简单赚");
        SdkSteps.tap(app, centre, "注册App领红包");
        SDkCommitTaskDetailActivity d = SdkSteps.next(app, SDkCommitTaskDetailActivity.class);
        TextView button = d.tv_get_task;
        app.waitFor(() -> "立即报名".contentEquals(button.getText()) && d.recyclerView.getChildCount() > 1, 5000);
        app.click(button);
        app.waitFor(() -> "提交任务".contentEquals(button.getText()), 5000);
        app.waitFor(() -> "1".contentEquals(centre.taskCountView.getText()), 5000);

        SdkDetailTest.pickPicture(app, d, d.recyclerView);
        ((EditText) SdkDetailTest.rowView(app, d.recyclerView, 1, R.id.et_extra)).setText("13912345678");
        app.click(button);
        app.pump(2100);
        app.click(AppDriver.dialog().findViewById(R.id.tv_goon));
        app.waitFor(d::isFinishing, 5000);
        JSONObject su = SdkSteps.signup(u, "T1001");
        assertEquals(RoutesSdk.SUBMITTED, su.getString("state"));
        assertEquals(MD52.md5(su.getJSONObject("commit").toString()), su.getString("commitMd5"));
        assertEquals("13912345678", su.getJSONObject("commit").getJSONObject("inputResults").getString("1"));
    }

    /** Right after signing up in the classic detail, 放弃任务 in the ••• menu gives the sign-up back. */
    @Test
    public void classicDetailGiveUpAfterSignUp() {
        ActMain main = SdkSteps.startToMain(app);
        StubServer.User u = AppDriver.user(main);
        SdkHostExample.openTasks(main);
        QmSDKTasksActivity centre = SdkSteps.next(app, QmSDKTasksActivity.class);
        SdkSteps.tap(app, centre, "简单赚");
        SdkSteps.tap(app, centre, "注册App领红包");
        SDkCommitTaskDetailActivity d = SdkSteps.next(app, SDkCommitTaskDetailActivity.class);
        app.waitFor(() -> "立即报名".contentEquals(d.tv_get_task.getText()), 5000);
        app.click(d.tv_get_task);
        app.waitFor(() -> "提交任务".contentEquals(d.tv_get_task.getText()), 5000);
        SdkSteps.giveUp(app, d.titleRight);
        app.waitFor(d::isFinishing, 5000);
        assertNull(SdkSteps.signup(u, "T1001"));
    }

    /** The bubble of the first centre opens the classic 我的报名; a rejected row opens the classic detail. */
    @Test
    public void classicMySignUps() {
        ActMain main = SdkSteps.startToMain(app);
        StubServer.User u = AppDriver.user(main);
        SdkSteps.signUp(u, "T1001", RoutesSdk.REGISTERED);
        SdkSteps.signUp(u, "T1002", RoutesSdk.REJECTED);
        SdkHostExample.openTasks(main);
        QmSDKTasksActivity centre = SdkSteps.next(app, QmSDKTasksActivity.class);
        app.waitFor(() -> "2".contentEquals(centre.taskCountView.getText()), 5000);
        app.click(centre.myTaskView);
        QmSDKPublishTaskManageActivity ptm = SdkSteps.next(app, QmSDKPublishTaskManageActivity.class);
        SdkSteps.waitText(app, ptm, "注册App领红包");
        SdkSteps.tap(app, ptm, "进行中");
        SdkSteps.waitText(app, ptm, "失败原因: 截图不清晰");
        SdkSteps.tap(app, ptm, "关注公众号");
        SDkCommitTaskDetailActivity d = SdkSteps.next(app, SDkCommitTaskDetailActivity.class);
        app.waitFor(() -> "提交任务".contentEquals(d.tv_get_task.getText()), 5000);
        assertEquals(SdkSteps.SERVER.baseUrl() + "pages/sdk_example.png", d.uploadedPics.get(0));
    }

    /** The second centre lists both kinds; its bubble opens the classic 我的报名. */
    @Test
    public void secondCentre() {
        ActMain main = SdkSteps.startToMain(app);
        SdkHostExample.openTasks2(main);
        QmSDKTasks2Activity centre = SdkSteps.next(app, QmSDKTasks2Activity.class);
        SdkSteps.waitText(app, centre, "注册App领红包");
        SdkSteps.tap(app, centre, "高价赏金");
        SdkSteps.waitText(app, centre, "开户领高额奖励");
        app.click(centre.taskLayout);
        SdkSteps.next(app, QmSDKPublishTaskManageActivity.class);
    }

    /** The backend's push opens the third centre; its bubble opens the TQB 我的报名. */
    @Test
    public void thirdCentreFromPush() throws Exception {
        ActMain main = SdkSteps.startToMain(app);
        MyPushIntentService push = Robolectric.buildService(MyPushIntentService.class).create().get();
        push.onMessage(push, new Intent().putExtra("body", RoutesSdk.push(SdkSteps.SERVER, "tasks3")));
        app.pump(100);
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).getAllNotifications().get(shadowOf(nm).getAllNotifications().size() - 1).contentIntent.send();
        app.pump(100);
        QmSDKTasks3Activity centre = SdkSteps.next(app, QmSDKTasks3Activity.class);
        SdkSteps.waitText(app, centre, "注册App领红包");
        SdkSteps.tap(app, centre, "高额任务");
        SdkSteps.waitText(app, centre, "开户领高额奖励");
        app.click(centre.myTaskView);
        SdkSteps.next(app, QmSDKTQBStylePTMActivity.class);
        assertTrue(SdkSteps.calls("/sdk/task/about") > 0);
    }
}
