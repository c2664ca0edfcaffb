package com.elraro.xueshengzhuan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elraro.xueshengzhuan.ActMain;
import com.elraro.xueshengzhuan.AppDriver;
import com.elraro.xueshengzhuan.AppRunner;
import com.elraro.xueshengzhuan.R;
import com.vellator.qmxssdklbr.QmxsSdkManage;
import com.vellator.qmxssdklbr.act.QmSDKTQBStylePTMActivity;
import com.vellator.qmxssdklbr.act.QmSDKWebActivity;
import com.vellator.qmxssdklbr.act.SDkTQBCommitTaskDetailActivity;
import com.vellator.qmxssdklbr.util.SPConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import xszserver.RoutesSdk;
import xszserver.StubServer;

/** The task SDK as the app uses it, from the high-price tab of the main screen. */
@RunWith(AppRunner.class)
public class SdkAppTest {

    private final AppDriver app = new AppDriver();

    @Before
    public void fresh() {
        SdkSteps.freshProcess();
    }

    /** The login gives the SDK the user's token, which the server knows the user by. */
    @Test
    public void loginInitialisesTheSdkForTheUser() {
        ActMain main = SdkSteps.startToMain(app);
        StubServer.User u = AppDriver.user(main);
        assertEquals(u.token, SPConfigManager.getInstance().preferences.getString("token_new1", ""));
        assertEquals(String.valueOf(u.id), SPConfigManager.getInstance().preferences.getString("app_userid", ""));
        assertEquals(100, SPConfigManager.getInstance().preferences.getInt("unit_rate", 0));
    }

    /** Rule: before the SDK has a user, its entries only tell so. */
    @Test
    public void entriesWaitForTheSdkLogin() {
        ActMain main = SdkSteps.startToMain(app);
        QmxsSdkManage.getInstance().init = false;
        QmxsSdkManage.getInstance().openMyJointask(main);
        SdkSteps.waitToast(app, "应用还没有完成初始化");
        assertEquals(null, app.nextStarted());
    }

    private ActMain openHub() {
        ActMain main = SdkSteps.startToMain(app);
        app.click(main.findViewById(R.id.mainInvite));
        SdkSteps.waitText(app, main, "注册App领红包");
        return main;
    }

    /** The 高价赚钱 page lists the SDK's tasks (推荐任务 and 高额任务); a task opens its detail. */
    @Test
    public void highPriceHubListsTasksAndOpensDetail() {
        ActMain main = openHub();
        assertTrue(SdkSteps.shows(main, "关注公众号"));
        SdkSteps.tap(app, main, "高额任务");
        SdkSteps.waitText(app, main, "开户领高额奖励");
        SdkSteps.tap(app, main, "注册App领红包");
        SDkTQBCommitTaskDetailActivity d = SdkSteps.next(app, SDkTQBCommitTaskDetailActivity.class);
        SdkSteps.waitText(app, d, "立即报名");
        assertEquals("T1001", d.taskBean.getTaskItemId());
        assertEquals("40", ((TextView) d.findViewById(com.vellator.qmxssdklbr.R.id.tv_left2)).getText().toString());
    }

    /** The badge counts the user's live sign-ups; tapping it opens 我的报名. */
    @Test
    public void myJoinBadgeCountsSignUpsAndOpensMySignUps() {
        ActMain main = SdkSteps.startToMain(app);
        StubServer.User u = AppDriver.user(main);
        SdkSteps.signUp(u, "T1001", RoutesSdk.REGISTERED);
        SdkSteps.signUp(u, "T1002", RoutesSdk.PASSED);
        app.click(main.findViewById(R.id.mainInvite));
        app.waitFor(() -> badge(main) != null, 5000);
        View myTask = badge(main);
        while (!myTask.hasOnClickListeners()) {
            myTask = (View) myTask.getParent();
        }
        app.click(myTask);
        QmSDKTQBStylePTMActivity ptm = SdkSteps.next(app, QmSDKTQBStylePTMActivity.class);
        SdkSteps.waitText(app, ptm, "注册App领红包");
    }

    /** The 我的报名 badge of the 高价赚钱 page when it shows 1. */
    private static View badge(ActMain main) {
        return SdkSteps.views(main.getWindow().getDecorView(), "1").stream()
                .filter(v -> v.getId() == R.id.tv_jiaobiao).findFirst().orElse(null);
    }

    /** 客服 opens the contact page the SDK's about reply names. */
    @Test
    public void customerServiceOpensContactPage() {
        ActMain main = openHub();
        app.waitFor(() -> SdkSteps.calls("/sdk/task/about") > 0, 5000);
        app.pump(200);
        app.click(main.findViewById(R.id.tv_server));
        Intent i = app.nextStarted();
        assertEquals(QmSDKWebActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(SdkSteps.SERVER.baseUrl() + "pages/sdk_contact.html", i.getStringExtra("webUrl"));
        app.start(i);
    }
}
