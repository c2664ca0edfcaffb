package com.elraro.xueshengzhuan.task;

import static com.elraro.xueshengzhuan.task.TaskSteps.dialogText;
import static com.elraro.xueshengzhuan.task.TaskSteps.next;
import static com.elraro.xueshengzhuan.task.TaskSteps.state;
import static com.elraro.xueshengzhuan.task.TaskSteps.tapRow;
import static com.elraro.xueshengzhuan.task.TaskSteps.tapText;
import static com.elraro.xueshengzhuan.task.TaskSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.elraro.xueshengzhuan.ActAttentionWX;
import com.elraro.xueshengzhuan.ActMain;
import com.elraro.xueshengzhuan.ActShareTaskDetail;
import com.elraro.xueshengzhuan.ActXHJ;
import com.elraro.xueshengzhuan.AdListActivity;
import com.elraro.xueshengzhuan.AppDriver;
import com.elraro.xueshengzhuan.AppRunner;
import com.elraro.xueshengzhuan.BaseObj;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.SharetaskListActivity;
import com.elraro.xueshengzhuan.fragments.TaskFragment;
import com.elraro.xueshengzhuan.util.DateUtil;
import com.elraro.xueshengzhuan.view.x5web.X5WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

/** The ad wall, ad tasks and their rewards, the share tasks. */
@RunWith(AppRunner.class)
public class AdShareTaskTest {

    private final AppDriver app = new AppDriver();
    private ActMain main;
    private TaskFragment tab;

    @Before
    public void toTaskTab() {
        AppDriver.SERVER.reset();
        main = app.startToMain();
        // the how-to dialog of ad pages shows once a day
        BaseObj b = new BaseObj(main);
        b.appContext.setBoolean("show_addialog_" + DateUtil.getDateString(System.currentTimeMillis() - b.appContext.getLong("shijiancha"), "yyyy-MM-dd"), false);
        tab = TaskSteps.openTaskTab(app, main);
    }

    /** The 看资讯 daily row falls back to the ad wall while no news ad is due. */
    private AdListActivity openAdWall() {
        tapRow(app, tab, "完成看资讯");
        AdListActivity wall = (AdListActivity) app.start(next(app, AdListActivity.class));
        app.waitFor(() -> AppDriver.findText(wall.getWindow().getDecorView(), "分享小程序") != null, 10_000);
        return wall;
    }

    private SharetaskListActivity openShareTasks() {
        tapRow(app, tab, "完成分享任务");
        SharetaskListActivity list = (SharetaskListActivity) app.start(next(app, SharetaskListActivity.class));
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        app.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0, 10_000);
        return list;
    }

    /** The web engine has loaded the page. */
    private void pageLoaded(ActXHJ page) {
        android.webkit.WebView engine = (android.webkit.WebView) ((X5WebView) page.findViewById(R.id.webView)).getView();
        shadowOf(engine).getWebViewClient().onPageFinished(engine, engine.getUrl());
        app.pump(100);
    }

    @Test
    public void adWallShowsSectionsOfAds() {
        AdListActivity wall = openAdWall();
        String screen = AppDriver.screenText(wall);
        assertTrue(screen, screen.contains("看资讯赚钱"));
        assertTrue(screen, screen.contains("分享赚钱"));
        assertTrue(screen, screen.contains("今日资讯"));
        assertTrue(screen, screen.contains("阅读一篇资讯"));
    }

    @Test
    public void miniProgramShareAdPaysOnce() {
        AdListActivity wall = openAdWall();
        tapText(app, wall.getWindow().getDecorView(), "今日资讯");
        Intent read = next(app, ActXHJ.class);
        assertEquals(12, read.getIntExtra("type", 0));
        assertEquals(2, read.getIntExtra("id", 0));
        assertEquals(1, read.getIntExtra("click_number", 0));

        tapText(app, wall.getWindow().getDecorView(), "分享小程序");
        android.app.Dialog share = TaskSteps.waitDialog(app, R.id.tvOk);
        app.click(share.findViewById(R.id.tvOk));
        app.waitFor(() -> AppDriver.SERVER.calls.contains("/api/view/ad/pick"), 10_000);
        app.waitFor(() -> TaskSteps.dialogShows("分享小程序"), 10_000);
        assertEquals(30, TaskSteps.balance(wall));

        tapText(app, wall.getWindow().getDecorView(), "分享小程序");
        app.click(TaskSteps.waitDialog(app, R.id.tvOk).findViewById(R.id.tvOk));
        app.waitFor(() -> "该奖励已领取".equals(toast()), 10_000);
        assertEquals(30, TaskSteps.balance(wall));
    }

    // A WeChat share screen returning to the wall pays the tapped ad
    @Test
    public void shareScreenResultPaysTheTappedAd() {
        AdListActivity wall = openAdWall();
        tapText(app, wall.getWindow().getDecorView(), "分享小程序");
        TaskSteps.waitDialog(app, R.id.tvCancel);
        app.click(AppDriver.dialog().findViewById(R.id.tvCancel));
        ReflectionHelpers.callInstanceMethod(Activity.class, wall, "onActivityResult",
                ReflectionHelpers.ClassParameter.from(int.class, 112),
                ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                ReflectionHelpers.ClassParameter.from(Intent.class, null));
        app.waitFor(() -> AppDriver.SERVER.calls.contains("/api/view/ad/pick"), 10_000);
        app.waitFor(() -> TaskSteps.balance(wall) == 30, 10_000);
    }

    // With the 看资讯 daily claim
    @Test
    public void readingAnAdPaysAndCompletesTheDailyRow() {
        AdListActivity wall = openAdWall();
        tapText(app, wall.getWindow().getDecorView(), "今日资讯");
        ActXHJ page = (ActXHJ) app.start(next(app, ActXHJ.class));
        app.waitFor(() -> AppDriver.SERVER.calls.contains("/api/view/ad/read/data"), 10_000);
        pageLoaded(page);
        assertTrue("the daily how-to dialog", dialogText().contains("查看教程"));
        TaskSteps.advance(app, 10_100);
        app.waitFor(() -> AppDriver.SERVER.calls.contains("/api/view/ad/pick"), 10_000);
        app.waitFor(() -> TaskSteps.dialogShows("今日资讯"), 10_000);
        assertEquals(20, TaskSteps.balance(main));

        tab.onRefresh();
        app.waitFor(() -> "领取".equals(state(tab, "完成看资讯")), 10_000);
        tapRow(app, tab, "完成看资讯");
        app.waitFor(() -> AppDriver.SERVER.calls.contains("/api/daily/pick"), 10_000);
        app.waitFor(() -> "已领取".equals(state(tab, "完成看资讯")), 10_000);
        assertEquals(25, TaskSteps.balance(main));
        tapRow(app, tab, "完成看资讯");
        assertEquals("该奖励已领取", toast());
    }

    // Leaving before the 10 s are up counts no read
    @Test
    public void leavingAnAdEarlyCountsNoRead() {
        AdListActivity wall = openAdWall();
        tapText(app, wall.getWindow().getDecorView(), "今日资讯");
        ActXHJ page = (ActXHJ) app.start(next(app, ActXHJ.class));
        pageLoaded(page);
        TaskSteps.advance(app, 5_000);
        page.finish();
        TaskSteps.closeFinished(app, page);
        TaskSteps.advance(app, 6_000);
        assertFalse(AppDriver.SERVER.calls.contains("/api/view/ad/read"));
        assertEquals(0, TaskSteps.balance(main));
    }

    @Test
    public void shareTaskListPagesAndOpensTasks() {
        SharetaskListActivity list = openShareTasks();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        SwipeRefreshLayout refresh = list.findViewById(R.id.refreshLayout);
        assertEquals(2, rv.getAdapter().getItemCount());
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        // the user drags the list to its end and lets go
        ReflectionHelpers.callInstanceMethod(rv, "setScrollState", ReflectionHelpers.ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_DRAGGING));
        ReflectionHelpers.callInstanceMethod(rv, "setScrollState", ReflectionHelpers.ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_IDLE));
        app.waitFor(() -> rv.getAdapter().getItemCount() == 3, 10_000);
        assertFalse(refresh.isRefreshing());

        ((SwipeRefreshLayout.OnRefreshListener) list).onRefresh();
        app.waitFor(() -> !refresh.isRefreshing(), 10_000);
        assertEquals(2, rv.getAdapter().getItemCount());

        tapText(app, rv, "开学季好物推荐");
        next(app, ActShareTaskDetail.class);
        tapText(app, rv, "关注公众号学生赚");
        next(app, ActAttentionWX.class);
    }

    @Test
    public void followTaskCopiesAccountAndCodeAndOpensWeChat() {
        SharetaskListActivity list = openShareTasks();
        tapText(app, list.findViewById(R.id.recyclerView), "关注公众号学生赚");
        Activity follow = app.start(next(app, ActAttentionWX.class));
        assertTrue(AppDriver.screenText(follow).contains("最多获取10次奖励"));
        ClipboardManager clip = (ClipboardManager) follow.getSystemService(Context.CLIPBOARD_SERVICE);
        app.click(follow.findViewById(ActAttentionWX.WXNUM_ID));
        assertEquals("xueshengzhuan", String.valueOf(clip.getText()));
        app.click(follow.findViewById(ActAttentionWX.USERID_ID));
        assertEquals("XSZ8888", String.valueOf(clip.getText()));
        app.click(follow.findViewById(ActAttentionWX.BUTTON_ID));
        Intent wx = app.nextStarted();
        assertNotNull(wx);
        assertEquals("com.tencent.mm", wx.getComponent().getPackageName());
    }

    @Test
    public void shareArticleTaskSharesThroughThePicker() {
        SharetaskListActivity list = openShareTasks();
        tapText(app, list.findViewById(R.id.recyclerView), "开学季好物推荐");
        ActShareTaskDetail detail = (ActShareTaskDetail) app.start(next(app, ActShareTaskDetail.class));
        app.pump(200);
        app.click(detail.findViewById(ActShareTaskDetail.BUTTONFUNC_ID));
        android.app.Dialog picker = TaskSteps.waitDialog(app, R.id.gridView);
        GridView grid = picker.findViewById(R.id.gridView);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        app.pump(100);
        Intent share = app.nextStarted();
        assertNotNull("the share screen was asked for", share);
        assertEquals("http://" + AppDriver.SERVER.host() + "/pages/task_article.html?id=1&userId=" + AppDriver.user(main).id, share.getStringExtra("pageUrl"));
        assertEquals("开学季好物推荐", share.getStringExtra("title"));
        assertTrue(share.getBooleanExtra("isTimeline", false));
        // A friend opens the shared link; the 完成分享任务 row counts it
        assertTrue(TaskSteps.get(share.getStringExtra("pageUrl")).contains("今日资讯"));
        tab.onRefresh();
        app.waitFor(() -> "领取".equals(state(tab, "完成分享任务")), 10_000);
    }
}
