package com.elraro.xueshengzhuan.capture;

import static com.elraro.xueshengzhuan.capture.CaptureSteps.button;
import static com.elraro.xueshengzhuan.capture.CaptureSteps.inRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.xueshengzhuan.ActXHJ;
import com.elraro.xueshengzhuan.AppDriver;
import com.elraro.xueshengzhuan.AppRunner;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.UploadPicForDeepTaskActivity;
import com.elraro.xueshengzhuan.appupdate.DownloadService;
import com.elraro.xueshengzhuan.dialog.ConfirmCancelTaskDialog;
import com.elraro.xueshengzhuan.dialog.DownloadApkDialog;
import com.elraro.xueshengzhuan.dialog.InstallMarketDialog;
import com.elraro.xueshengzhuan.dialog.JietuTaskUploadSucDialog;
import com.elraro.xueshengzhuan.dialog.ScanExamplesDialog;
import com.elraro.xueshengzhuan.view.x5web.X5WebView;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import xszserver.RoutesCapture;

/** The screenshot-task detail, its example pictures, its dialogs, its downloads. */
@RunWith(AppRunner.class)
public class CaptureDetailTest {

    private final CaptureSteps c = new CaptureSteps();
    private final AppDriver app = c.app;

    @Before
    public void freshServer() {
        AppDriver.SERVER.reset();
    }

    private void claim(UploadPicForDeepTaskActivity d) {
        app.click(d.findViewById(R.id.tv_get_task));
        app.waitFor(() -> button(d).startsWith("提交截图（00:29:"), 5_000);
        app.pump(1000); // the page takes no other pick or give-up within a second
    }

    private void upload(UploadPicForDeepTaskActivity d, RecyclerView list, String row) {
        app.click(inRow(list, row, R.id.ll_wait_jietu));
        c.pickPicture(d, row);
        app.waitFor(() -> inRow(list, row, R.id.img_upload).getVisibility() == View.VISIBLE, 5_000);
    }

    private JSONObject serverState(int captureId) {
        return c.serverData("capture").optJSONObject(String.valueOf(captureId));
    }

    /** Claim (countdown), upload a step shot and an info shot, fill the phone field, commit for review. */
    @Test
    public void claimUploadFillAndCommit() {
        c.toDeepTasks();
        UploadPicForDeepTaskActivity d = c.openTask("有礼App注册");
        assertEquals("领取任务", button(d));
        assertEquals(View.GONE, d.findViewById(R.id.text_other).getVisibility());
        claim(d);
        assertEquals(View.VISIBLE, d.findViewById(R.id.text_other).getVisibility());
        app.waitFor(() -> "1".contentEquals(((TextView) c.hub(R.id.tv_jiaobiao)).getText()), 5_000);

        RecyclerView steps = d.findViewById(R.id.recyclerView_top);
        RecyclerView infos = d.findViewById(R.id.ll_info).findViewById(R.id.recyclerView);
        upload(d, steps, "上传下载完成截图");
        upload(d, infos, "上传个人中心截图");
        assertEquals("each list keeps its own shot", View.VISIBLE, inRow(steps, "上传下载完成截图", R.id.img_upload).getVisibility());
        ((EditText) inRow(infos, "注册手机号", R.id.et_extra)).setText("13800000000");
        app.click(d.findViewById(R.id.tv_get_task));
        app.waitFor(() -> AppDriver.dialog() instanceof JietuTaskUploadSucDialog, 5_000);
        assertNotNull(AppDriver.findText(AppDriver.dialog().getWindow().getDecorView(), "提交成功！复制微信号xsz_kefu01联系客服可加快审核"));
        assertEquals("审核中", button(d));

        JSONObject st = serverState(101);
        assertEquals(0, st.optInt("status"));
        assertEquals(2, st.optJSONArray("icons").length());
        assertTrue(st.optJSONArray("icons").optString(1).startsWith(AppDriver.SERVER.baseUrl() + "files/"));
        assertEquals("13800000000", st.optJSONObject("extra").optString("phone"));
        c.post("/api/daily/pick", "type", "10005"); // the task tab's 完成高额任务 row now pays
    }

    /** Nothing before the claim; no commit without every shot, nor with an empty field. */
    @Test
    public void detailRefusesStepsBeforeClaimAndIncompleteCommits() {
        c.toDeepTasks();
        UploadPicForDeepTaskActivity d = c.openTask("有礼App注册");
        RecyclerView steps = d.findViewById(R.id.recyclerView_top);
        RecyclerView infos = d.findViewById(R.id.ll_info).findViewById(R.id.recyclerView);
        app.click(inRow(steps, "上传下载完成截图", R.id.ll_wait_jietu));
        assertEquals("请先领取任务", CaptureSteps.toast());
        assertNull("no picture is asked for", app.nextStarted());

        claim(d);
        app.click(d.findViewById(R.id.tv_get_task));
        assertEquals("需要上传全部图片", CaptureSteps.toast());
        upload(d, steps, "上传下载完成截图");
        upload(d, infos, "上传个人中心截图");
        app.click(d.findViewById(R.id.tv_get_task));
        assertEquals("信息需要填写完整", CaptureSteps.toast());
        assertFalse(AppDriver.SERVER.calls.contains("/api/capture/mult/commit"));
        assertEquals(-1, serverState(101).optInt("status"));
    }

    /** A running claim reopens with its countdown; a passed task cannot be claimed again. */
    @Test
    public void reopenedTasksKeepTheirServerState() {
        c.start();
        c.post("/api/capture/mult/pick", "captureId", "102");
        c.submitted(104);
        RoutesCapture.review(AppDriver.SERVER, c.user(), 104, true, "");
        c.toDeepTasks();
        app.click(c.hub(R.id.rl_mytask));
        Activity mine = app.start(app.nextStarted());
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        app.waitFor(() -> CaptureSteps.row(list, "试玩小游戏") != null, 10_000);

        UploadPicForDeepTaskActivity running = (UploadPicForDeepTaskActivity) c.open(list, "看视频领红包");
        app.waitFor(() -> button(running).startsWith("提交截图（00:2"), 5_000);
        assertEquals(View.VISIBLE, running.findViewById(R.id.text_other).getVisibility());

        UploadPicForDeepTaskActivity passed = (UploadPicForDeepTaskActivity) c.open(list, "试玩小游戏");
        app.waitFor(() -> ((RecyclerView) passed.findViewById(R.id.recyclerView_top)).getChildCount() > 0, 5_000);
        app.click(passed.findViewById(R.id.tv_get_task));
        app.waitFor(() -> "您已完成该任务".equals(CaptureSteps.toast()), 5_000);
        assertEquals("领取任务", button(passed));
    }

    /** An example picture opens the viewer at its own page, with dots; info examples carry the review header. */
    @Test
    public void examplePicturesOpenAtTheTappedStep() {
        c.toDeepTasks();
        UploadPicForDeepTaskActivity d = c.openTask("有礼App注册");
        RecyclerView steps = d.findViewById(R.id.recyclerView_top);
        app.click(inRow(steps, "上传下载完成截图", R.id.img_example));
        Dialog viewer = AppDriver.dialog();
        assertTrue(viewer instanceof ScanExamplesDialog);
        ViewPager pager = viewer.findViewById(R.id.pagerView);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(5, ((LinearLayout) viewer.findViewById(R.id.ll_pointer)).getChildCount());
        assertEquals("上传下载完成截图", ((TextView) viewer.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("任务步骤", ((TextView) viewer.findViewById(R.id.tv_head)).getText().toString());
        pager.setCurrentItem(4);
        assertEquals("上传个人中心截图", ((TextView) viewer.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("截图审核", ((TextView) viewer.findViewById(R.id.tv_head)).getText().toString());
        app.click(viewer.findViewById(R.id.img_close));
        assertFalse(viewer.isShowing());

        RecyclerView strip = (RecyclerView) inRow(steps, "注册示例", R.id.recyclerView);
        app.click(strip.getChildAt(1));
        assertEquals(3, ((ViewPager) AppDriver.dialog().findViewById(R.id.pagerView)).getCurrentItem());
    }

    /** An ad page with a course shows the tutorial pictures full screen, with dots that follow the pages. */
    @Test
    public void adPageCourseShowsTutorialPictures() {
        String url = AppDriver.SERVER.baseUrl() + "pages/capture_upload.html";
        ActXHJ page = (ActXHJ) app.start(new Intent(c.start(), ActXHJ.class).putExtra("loadurl", url)
                .putExtra("type", ActXHJ.TYPE_ADLIST).putExtra("_adType", 22).putExtra("paramExt", "{\"showCourse\":1}"));
        WebView web = (WebView) ((X5WebView) page.findViewById(R.id.webView)).getView();
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        app.pump(50);
        app.click(AppDriver.findText(AppDriver.dialog().getWindow().getDecorView(), "查看教程"));
        Dialog tutorial = AppDriver.dialog();
        ViewPager pager = tutorial.findViewById(11);
        LinearLayout dots = tutorial.findViewById(12);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, dots.getChildCount());
        pager.setCurrentItem(1);
        assertEquals(R.drawable.feature_point_cur, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
        app.click(pager.getChildAt(0));
        assertFalse(tutorial.isShowing());
    }

    /** Giving up asks first (继续任务 keeps the claim); the success dialog copies the WeChat id and opens WeChat. */
    @Test
    public void giveUpAsksFirstAndSuccessDialogOpensWeChat() {
        c.toDeepTasks();
        UploadPicForDeepTaskActivity d = c.openTask("看视频领红包");
        claim(d);
        app.click(d.findViewById(R.id.text_other));
        assertTrue(AppDriver.dialog() instanceof ConfirmCancelTaskDialog);
        app.click(AppDriver.dialog().findViewById(R.id.tv_goontask));
        assertFalse(AppDriver.SERVER.calls.contains("/api/capture/mult/give/up"));
        app.click(d.findViewById(R.id.text_other));
        app.click(AppDriver.dialog().findViewById(R.id.tv_canceltask));
        app.waitFor(d::isFinishing, 5_000);
        assertTrue(c.post("/api/capture/new/data/count").contains("\"captureCount\":0"));

        UploadPicForDeepTaskActivity d2 = c.openTask("关注公众号");
        claim(d2);
        upload(d2, d2.findViewById(R.id.recyclerView_top), "上传完成页截图");
        app.click(d2.findViewById(R.id.tv_get_task));
        app.waitFor(() -> AppDriver.dialog() instanceof JietuTaskUploadSucDialog, 5_000);
        app.click(AppDriver.dialog().findViewById(R.id.tv_install));
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("xsz_kefu01", cm.getText().toString());
        assertEquals("com.tencent.mm", app.nextStarted().getComponent().getPackageName());
        assertTrue("the page closes with the dialog", d2.isFinishing());
    }

    /** The market step offers to install the market, downloads it with a progress dialog, then asks to install. */
    @Test
    public void marketStepDownloadsWithProgressAndInstalls() {
        c.toDeepTasks();
        UploadPicForDeepTaskActivity d = c.openTask("有礼App注册");
        claim(d);
        RecyclerView steps = d.findViewById(R.id.recyclerView_top);
        app.click(inRow(steps, "在应用市场搜索「有礼」并下载", R.id.tv_openmarket));
        assertTrue(AppDriver.dialog() instanceof InstallMarketDialog);
        app.click(AppDriver.dialog().findViewById(R.id.tv_install));
        Intent svc = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AppDriver.SERVER.baseUrl() + "capture/apk?name=market", svc.getStringExtra("DownUrl"));
        Robolectric.buildService(DownloadService.class, svc).create().startCommand(0, 1);

        Intent install = waitForStarted(Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(Environment.getExternalStorageDirectory(), "xszhuan/xszmarket.apk");
        assertEquals(300 * 1024, apk.length());
        DownloadApkDialog progress = null;
        for (Dialog dlg : ShadowDialog.getShownDialogs()) {
            progress = dlg instanceof DownloadApkDialog ? (DownloadApkDialog) dlg : progress;
        }
        assertNotNull("the progress dialog showed", progress);
        assertEquals("正在下载：100%", ((TextView) progress.findViewById(R.id.tv_down_pro)).getText().toString());
        assertFalse(progress.isShowing());

        app.click(inRow(steps, "也可直接下载安装包", R.id.tv_openlink));
        Intent taskApk = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AppDriver.SERVER.baseUrl() + "capture/apk?name=youli", taskApk.getStringExtra("DownUrl"));
        assertTrue(taskApk.getBooleanExtra("isShowProDialog", false));
    }

    private Intent waitForStarted(String action) {
        Intent[] found = new Intent[1];
        app.waitFor(() -> {
            Intent i = app.nextStarted();
            if (i != null && action.equals(i.getAction())) {
                found[0] = i;
            }
            return found[0] != null;
        }, 10_000);
        return found[0];
    }
}
