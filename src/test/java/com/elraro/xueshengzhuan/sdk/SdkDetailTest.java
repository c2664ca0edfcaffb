package com.elraro.xueshengzhuan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.elraro.xueshengzhuan.ActMain;
import com.elraro.xueshengzhuan.AppDriver;
import com.elraro.xueshengzhuan.AppRunner;
import com.elraro.xueshengzhuan.R;
import com.vellator.qmxssdklbr.ImageSelector.ImageSelectorActivity;
import com.vellator.qmxssdklbr.act.QmSDKWebActivity;
import com.vellator.qmxssdklbr.act.SDkTQBCommitTaskDetailActivity;
import com.vellator.qmxssdklbr.util.MD52;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import xszserver.RoutesSdk;
import xszserver.StubServer;

/** The TQB task detail, with its example screenshots and picking and uploading a screenshot. */
@RunWith(AppRunner.class)
public class SdkDetailTest {

    private static final int SDK_R_WAIT = com.vellator.qmxssdklbr.R.id.ll_wait_jietu;
    private final AppDriver app = new AppDriver();

    @Before
    public void fresh() {
        SdkSteps.freshProcess();
    }

    /** From the 高价赚钱 page of the main screen, the task's detail. */
    static SDkTQBCommitTaskDetailActivity openDetail(AppDriver app, ActMain main, String title, String button) {
        app.click(main.findViewById(R.id.mainInvite));
        SdkSteps.tap(app, main, title);
        SDkTQBCommitTaskDetailActivity d = SdkSteps.next(app, SDkTQBCommitTaskDetailActivity.class);
        app.waitFor(() -> button.contentEquals(d.getTaskButton.getText()) && d.exampleRecyclerView.getChildCount() > 0, 5000);
        return d;
    }

    static View rowView(AppDriver app, RecyclerView rv, int position, int id) {
        try {
            app.waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null, 5000);
        } catch (AssertionError e) {
            throw new AssertionError("row " + position + " of " + rv.getAdapter().getItemCount() + " children " + rv.getChildCount()
                    + " pending " + rv.hasPendingAdapterUpdates() + " layoutReq " + rv.isLayoutRequested() + " attached " + rv.isAttachedToWindow()
                    + " h " + rv.getHeight() + " shown " + rv.isShown());
        }
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** A new user's first sign-up, through the first-time guide over the screen. */
    static void signUpThroughGuide(AppDriver app, SDkTQBCommitTaskDetailActivity d) {
        SdkSteps.tap(app, d, "我知道了");
        SdkSteps.tap(app, d, "立即报名");
        app.waitFor(() -> "提交任务".contentEquals(d.getTaskButton.getText()), 5000);
        SdkSteps.tap(app, d, "我知道了");
    }

    /** The input box of the info row whose label the user reads. */
    static EditText field(AppDriver app, Activity d, String label) {
        SdkSteps.waitText(app, d, label);
        View row = SdkSteps.views(d.getWindow().getDecorView(), label).get(0);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row.findViewById(com.vellator.qmxssdklbr.R.id.et_extra);
    }

    /** The user taps the empty slot and picks a picture in the picker it opened; the host hands it back. */
    static void pickPicture(AppDriver app, Activity detail, RecyclerView slots) throws Exception {
        View slot = rowView(app, slots, 0, SDK_R_WAIT);
        assertTrue("the slot shows empty", slot.isShown());
        app.click(slot);
        Intent picker = app.nextStarted();
        assertEquals(ImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        try (InputStream in = new URL(SdkSteps.SERVER.baseUrl() + "pages/sdk_example.png").openStream()) {
            Files.write(shot.toPath(), in.readAllBytes());
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(shot.getPath());
        shadowOf(detail).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        app.waitFor(() -> SdkSteps.calls("/sdk/task/upload") > 0, 5000);
        app.pump(300);
    }

    static String clip() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getText() == null ? null : cm.getText().toString();
    }

    /**
     * Sign up through the guide; every step and the field show; upload the
     * screenshot, fill the field, and submit after the warning. On the phone size of the start
     * command (see LaunchApp), where the lists once laid out only the rows that fit the screen.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void signUpUploadAndSubmit() throws Exception {
        ActMain main = SdkSteps.startToMain(app);
        StubServer.User u = AppDriver.user(main);
        SDkTQBCommitTaskDetailActivity d = openDetail(app, main, "注册App领红包", "立即报名");
        signUpThroughGuide(app, d);
        assertEquals(RoutesSdk.REGISTERED, SdkSteps.signup(u, "T1001").getString("state"));
        assertTrue("the last step shows", SdkSteps.shows(d, "按示例截图"));

        app.click(d.getTaskButton);
        SdkSteps.waitToast(app, "需要上传全部图片");

        pickPicture(app, d, d.exampleRecyclerView);
        String url = d.uploadedImages.get(0);
        assertTrue(url, url.startsWith(SdkSteps.SERVER.baseUrl() + "files/"));
        app.click(d.getTaskButton);
        SdkSteps.waitToast(app, "信息需要填写完整");
        field(app, d, "填写注册手机号").setText("13912345678");

        app.click(d.getTaskButton);
        app.click(AppDriver.dialog().findViewById(com.vellator.qmxssdklbr.R.id.tv_close));
        app.pump(300);
        assertEquals("我再看看 sends nothing", 0, SdkSteps.calls("/sdk/task/commit"));

        app.click(d.getTaskButton);
        app.pump(2100);
        app.click(AppDriver.dialog().findViewById(com.vellator.qmxssdklbr.R.id.tv_goon));
        app.waitFor(d::isFinishing, 5000);
        JSONObject su = SdkSteps.signup(u, "T1001");
        assertEquals(RoutesSdk.SUBMITTED, su.getString("state"));
        JSONObject commit = su.getJSONObject("commit");
        assertEquals(url, commit.getJSONObject("infoImgs").getString("0"));
        assertEquals("13912345678", commit.getJSONObject("inputResults").getString("1"));
        assertEquals(MD52.md5(commit.toString()), su.getString("commitMd5"));
        SdkSteps.post("api/daily/pick", u, "type", "10005"); // the task tab's 完成高额任务 row now pays
    }

    /** The step buttons ask for the sign-up first, then copy, open and save what their step gives. */
    @Test
    public void stepButtonsActOnceSignedUp() {
        ActMain main = SdkSteps.startToMain(app);
        SDkTQBCommitTaskDetailActivity d = openDetail(app, main, "注册App领红包", "立即报名");
        ((ClipboardManager) d.getSystemService(Context.CLIPBOARD_SERVICE)).setText("");
        app.click(rowView(app, d.stepRecyclerView, 1, com.vellator.qmxssdklbr.R.id.tv_copy_code));
        SdkSteps.waitToast(app, "您还未报名");
        assertEquals("", clip());

        d.finish();
        SdkSteps.signUp(AppDriver.user(main), "T1001", RoutesSdk.REGISTERED);
        SdkSteps.tap(app, main, "注册App领红包");
        SDkTQBCommitTaskDetailActivity signed = SdkSteps.next(app, SDkTQBCommitTaskDetailActivity.class);
        app.waitFor(() -> "提交任务".contentEquals(signed.getTaskButton.getText()), 5000);
        stepButtons(signed);
    }

    private void stepButtons(SDkTQBCommitTaskDetailActivity d) {
        app.click(rowView(app, d.stepRecyclerView, 1, com.vellator.qmxssdklbr.R.id.tv_copy_code));
        assertEquals("QM8888", clip());
        String link = SdkSteps.SERVER.baseUrl() + "pages/sdk_download.html";
        app.click(rowView(app, d.stepRecyclerView, 0, com.vellator.qmxssdklbr.R.id.tv_copylink));
        assertEquals(link, clip());
        app.click(rowView(app, d.stepRecyclerView, 0, com.vellator.qmxssdklbr.R.id.tv_openlink));
        Intent web = app.nextStarted();
        assertEquals(QmSDKWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(link, web.getStringExtra("webUrl"));
        app.click(rowView(app, d.stepRecyclerView, 2, com.vellator.qmxssdklbr.R.id.tv_scan_ercode));
        assertEquals(link, app.nextStarted().getDataString());
        app.click(rowView(app, d.stepRecyclerView, 2, com.vellator.qmxssdklbr.R.id.tv_save_ercode));
        SdkSteps.waitToast(app, "二维码已保存到相册");
    }

    /** 放弃任务 in the ••• menu gives back the sign-up just made on the screen; the task id copies. */
    @Test
    public void giveUpFromMenuAndCopyId() {
        ActMain main = SdkSteps.startToMain(app);
        StubServer.User u = AppDriver.user(main);
        SDkTQBCommitTaskDetailActivity d = openDetail(app, main, "注册App领红包", "立即报名");
        signUpThroughGuide(app, d);
        app.pump(1000);
        app.click(d.findViewById(com.vellator.qmxssdklbr.R.id.tv_copyId));
        assertEquals("T1001", clip());
        SdkSteps.giveUp(app, d.rightText);
        app.waitFor(d::isFinishing, 5000);
        assertNull(SdkSteps.signup(u, "T1001"));
    }

    /** Rules: a full task takes no more sign-ups; a sign-up past its deadline is gone. */
    @Test
    public void fullTaskAndMissedDeadline() throws Exception {
        ActMain main = SdkSteps.startToMain(app);
        StubServer.User other = SdkSteps.SERVER.newUser("other-device");
        SdkSteps.signUp(other, "T2001", RoutesSdk.REGISTERED);
        app.click(main.findViewById(R.id.mainInvite));
        SdkSteps.tap(app, main, "高额任务");
        SDkTQBCommitTaskDetailActivity d;
        SdkSteps.tap(app, main, "开户领高额奖励");
        d = SdkSteps.next(app, SDkTQBCommitTaskDetailActivity.class);
        app.waitFor(() -> "立即报名".contentEquals(d.getTaskButton.getText()), 5000);
        app.click(d.getTaskButton);
        SdkSteps.waitToast(app, "任务名额已满");

        StubServer.User u = AppDriver.user(main);
        SdkSteps.signUp(u, "T1001", RoutesSdk.REGISTERED);
        SdkSteps.expire(u, "T1001");
        d.finish();
        SdkSteps.tap(app, main, "推荐任务");
        SdkSteps.tap(app, main, "注册App领红包");
        SDkTQBCommitTaskDetailActivity again = SdkSteps.next(app, SDkTQBCommitTaskDetailActivity.class);
        app.waitFor(() -> "立即报名".contentEquals(again.getTaskButton.getText()), 5000);
        assertEquals(RoutesSdk.EXPIRED, SdkSteps.signup(u, "T1001").getString("state"));
    }

    /** An example screenshot opens large; a long press saves it to the album. */
    @Test
    public void exampleScreenshotSavesToAlbum() {
        ActMain main = SdkSteps.startToMain(app);
        SDkTQBCommitTaskDetailActivity d = openDetail(app, main, "注册App领红包", "立即报名");
        app.click(rowView(app, d.exampleRecyclerView, 0, com.vellator.qmxssdklbr.R.id.img_example));
        View page = AppDriver.dialog().findViewById(com.vellator.qmxssdklbr.R.id.img);
        assertTrue(AppDriver.dialog().isShowing());
        page.performLongClick();
        SdkSteps.waitToast(app, "保存到相册成功");
        File saved = new File(com.vellator.qmxssdklbr.constant.Constants.externalStorageRoot, "quanminxs");
        assertTrue(saved.isDirectory() && saved.list().length > 0);
        assertFalse(d.isFinishing());
    }
}
