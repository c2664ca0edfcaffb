package com.elraro.xueshengzhuan.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elraro.xueshengzhuan.ActMain;
import com.elraro.xueshengzhuan.AppDriver;
import com.elraro.xueshengzhuan.AppRunner;
import com.elraro.xueshengzhuan.HighamountListActivity;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.UploadPicForDeepTaskActivity;
import com.elraro.xueshengzhuan.bean.HighPricedTaskBean;
import com.elraro.xueshengzhuan.dialog.ShenheingJietuDialog;
import com.elraro.xueshengzhuan.server.MyPushIntentService;
import com.vellator.qmxssdklbr.act.QmSDKWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import xszserver.RoutesCapture;

/** The high-price hub, the deep-task list, my tasks, the under-review viewer. */
@RunWith(AppRunner.class)
public class CaptureHubTest {

    private final CaptureSteps c = new CaptureSteps();
    private final AppDriver app = c.app;

    @Before
    public void freshServer() {
        AppDriver.SERVER.reset();
    }

    /** The 高价 tab opens the hub; the deep-task page carries the my-task badge with the server's count. */
    @Test
    public void hubShowsDeepTaskPageAndMyTaskBadge() {
        ActMain main = c.start();
        c.post("/api/capture/mult/pick", "captureId", "102");
        app.click(main.findViewById(R.id.mainInvite));
        TextView badge = (TextView) c.hub(R.id.tv_jiaobiao);
        app.waitFor(() -> badge.getVisibility() == View.VISIBLE, 10_000);
        assertEquals("1", badge.getText().toString());
        View myTask = c.hub(R.id.rl_mytask);
        assertEquals("page 0 is the SDK centre, without the badge", View.GONE, myTask.getVisibility());

        app.clickText(main, "简单赚钱");
        assertEquals(View.VISIBLE, myTask.getVisibility());
        RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) myTask.getLayoutParams();
        int left = place.leftMargin;
        int top = place.topMargin;
        drag(myTask, -60, -80);
        assertEquals("the badge stays where it was dragged", left - 60, place.leftMargin);
        assertEquals(top - 80, place.topMargin);
        app.click(myTask);
        Intent mine = app.nextStarted();
        assertEquals(HighamountListActivity.class.getName(), mine.getComponent().getClassName());
        assertEquals(2, mine.getIntExtra("taskType", 0));
        assertEquals("我的任务", mine.getStringExtra("title"));

        app.waitFor(() -> AppDriver.SERVER.calls.contains("/sdk/task/about"), 5_000);
        app.pump(100);
        app.click(c.hub(R.id.tv_server));
        Intent service = app.nextStarted();
        assertEquals(QmSDKWebActivity.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getStringExtra("webUrl").startsWith("http://" + AppDriver.SERVER.host()));
    }

    /** A finger drag, as the touch screen reports it. */
    private void drag(View v, int dx, int dy) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, at[0] + 10 + dx, at[1] + 10 + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, at[0] + 10 + dx, at[1] + 10 + dy, 0));
        app.pump(50);
    }

    /** When the hub's first call fails, it still builds its pages (the default tabs) instead of staying blank. */
    @Test
    public void hubFallsBackToDefaultTabsWhenItsFirstCallFails() {
        ActMain main = c.start();
        AppDriver.SERVER.failNext("/api/capture/new/data", 0, "服务器繁忙");
        app.click(main.findViewById(R.id.mainInvite));
        app.waitFor(() -> AppDriver.SERVER.calls.contains("/api/capture/new/list"), 10_000);
        assertEquals("服务器繁忙", CaptureSteps.toast());
        app.clickText(main, "简单赚钱");
        app.waitFor(() -> CaptureSteps.row(c.deepList(), "有礼App注册") != null, 10_000);
        assertEquals(View.GONE, c.hub(R.id.tv_jiaobiao).getVisibility());
    }

    /** The deep-task list shows the open tasks of the first tab, loads the next page at the bottom, opens a task. */
    @Test
    public void deepTaskListPagesOpenTasksAndOpensOne() {
        c.start();
        c.post("/api/capture/mult/pick", "captureId", "103");
        c.toDeepTasks();
        RecyclerView list = c.deepList();
        assertEquals("page 1: the server's first 10 tasks of subtype 1, less the claimed one", 9, list.getAdapter().getItemCount());
        list.smoothScrollToPosition(8);
        app.waitFor(() -> list.getAdapter().getItemCount() == 11, 10_000);
        list.scrollToPosition(0);
        app.pump(100);
        assertNull("a claimed task is no longer open", CaptureSteps.row(list, "关注公众号"));

        UploadPicForDeepTaskActivity detail = c.openTask("有礼App注册");
        HighPricedTaskBean.PageInfoBean.RecordListBean task = (HighPricedTaskBean.PageInfoBean.RecordListBean)
                detail.getIntent().getSerializableExtra("param_page_data");
        assertEquals(101, task.getId());
        assertEquals("领取任务", CaptureSteps.button(detail));
    }

    /** My tasks lists running claims, then submissions with their review state; a push after review refreshes it. */
    @Test
    public void myTasksShowRunningAndReviewedTasksAndRefreshOnPush() {
        c.start();
        c.post("/api/capture/mult/pick", "captureId", "102");
        c.submitted(103);
        c.submitted(104);
        c.submitted(105);
        RoutesCapture.review(AppDriver.SERVER, c.user(), 104, true, "");
        RoutesCapture.review(AppDriver.SERVER, c.user(), 105, false, "截图不清晰");
        HighamountListActivity mine = openMyTasks(4);
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        assertBadge(list, "看视频领红包", "进行中");
        assertBadge(list, "阅读文章", "审核不通过");
        assertBadge(list, "试玩小游戏", "审核通过");
        assertBadge(list, "关注公众号", "审核中");

        String push = RoutesCapture.review(AppDriver.SERVER, c.user(), 103, true, "");
        MyPushIntentService pushService = Robolectric.buildService(MyPushIntentService.class).create().get();
        pushService.onMessage(pushService, new Intent().putExtra("body", push));
        app.waitFor(() -> "审核通过".contentEquals(((TextView) CaptureSteps.inRow(list, "关注公众号", R.id.tvGaoETaskCode)).getText()), 10_000);

        Activity redo = c.open(list, "阅读文章");
        app.waitFor(() -> AppDriver.findText(redo.getWindow().getDecorView(), "截图不清晰") != null, 5_000);
        assertEquals(View.VISIBLE, redo.findViewById(R.id.ll_error).getVisibility());
    }

    /** A refresh of my tasks whose running-task call fails lists each submitted task once, not again below the old rows. */
    @Test
    public void myTasksRefreshWithFailedRunningCallListsEachTaskOnce() {
        c.start();
        c.submitted(103);
        c.submitted(104);
        HighamountListActivity mine = openMyTasks(2);
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        SwipeRefreshLayout refresh = mine.findViewById(R.id.refreshLayout);
        AppDriver.SERVER.failNext("/api/capture/new/data/running", 0, "服务器繁忙");
        int parts = (int) AppDriver.SERVER.calls.stream().filter("/api/capture/new/list/part"::equals).count();
        refresh.setRefreshing(true);
        org.robolectric.util.ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        app.waitFor(() -> AppDriver.SERVER.calls.stream().filter("/api/capture/new/list/part"::equals).count() > parts
                && !refresh.isRefreshing(), 10_000);
        app.pump(200);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** The high-price list (NewRedPacketActivity's entry, no extras) pages the whole catalogue. */
    @Test
    public void highPriceListPagesTheCatalogue() {
        ActMain main = app.startToMain();
        HighamountListActivity list = (HighamountListActivity) app.start(new Intent(main, HighamountListActivity.class));
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        app.waitFor(() -> rv.getAdapter().getItemCount() == 10, 10_000);
        assertNotNull(AppDriver.findText(list.getWindow().getDecorView(), "高价任务"));
        rv.smoothScrollToPosition(9);
        app.waitFor(() -> rv.getAdapter().getItemCount() == 14, 10_000);
    }

    /** A task under review opens the viewer, which pages through the submitted shots. */
    @Test
    public void underReviewTaskShowsItsSubmittedShots() {
        c.start();
        c.submitted(103);
        HighamountListActivity mine = openMyTasks(1);
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        app.click(CaptureSteps.row(list, "关注公众号"));
        assertTrue(AppDriver.dialog() instanceof ShenheingJietuDialog);
        TextView indicator = AppDriver.dialog().findViewById(R.id.tv_indicator);
        app.waitFor(() -> "1/2".contentEquals(indicator.getText()), 10_000);
        assertNotNull(AppDriver.findText(AppDriver.dialog().getWindow().getDecorView(), "简单任务，截图即可"));
        ((ViewPager) AppDriver.dialog().findViewById(R.id.viewPager)).setCurrentItem(1);
        assertEquals("2/2", indicator.getText().toString());
        assertNull("the viewer opens no other screen", app.nextStarted());
        app.click(AppDriver.dialog().findViewById(R.id.tv_goontask));
        assertFalse(AppDriver.dialog().isShowing());
    }

    private HighamountListActivity openMyTasks(int rows) {
        c.toDeepTasks();
        app.click(c.hub(R.id.rl_mytask));
        HighamountListActivity mine = (HighamountListActivity) app.start(app.nextStarted());
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        app.waitFor(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() == rows, 10_000);
        return mine;
    }

    private static void assertBadge(RecyclerView list, String title, String badge) {
        assertEquals(title, badge, ((TextView) CaptureSteps.inRow(list, title, R.id.tvGaoETaskCode)).getText().toString());
    }
}
