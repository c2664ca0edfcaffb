package com.elraro.xueshengzhuan.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;

import com.elraro.xueshengzhuan.ActMain;
import com.elraro.xueshengzhuan.ActUpload;
import com.elraro.xueshengzhuan.ActXHJ;
import com.elraro.xueshengzhuan.AppDriver;
import com.elraro.xueshengzhuan.AppRunner;
import com.elraro.xueshengzhuan.Contact;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.view.x5web.X5WebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The upload page a task page opens (JS upload): screenshots, or a phone number. */
@RunWith(AppRunner.class)
public class CaptureUploadTest {

    private final CaptureSteps c = new CaptureSteps();
    private final AppDriver app = c.app;

    @Before
    public void freshServer() {
        AppDriver.SERVER.reset();
    }

    /** The task page (as a banner opens it) calls the JS bridge's upload, as its button does. */
    private ActUpload openUpload(String id, int type) {
        ActMain main = c.start();
        ActXHJ page = (ActXHJ) app.start(new Intent(main, ActXHJ.class)
                .putExtra("loadurl", AppDriver.SERVER.baseUrl() + "pages/capture_upload.html"));
        X5WebView web = page.findViewById(R.id.webView);
        Contact js = (Contact) shadowOf((android.webkit.WebView) web.getView()).getJavascriptInterface("contact");
        js.call("{\"method\":\"upload\",\"content\":{\"id\":\"" + id + "\",\"otherInfo\":\"\",\"type\":" + type + "}}");
        app.pump(50);
        return (ActUpload) app.start(app.nextStarted());
    }

    private static void assertNoSpinner() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse("the progress dialog is closed", d instanceof ProgressDialog && d.isShowing());
        }
    }

    private void waitForDialogText(String text) {
        app.waitFor(() -> AppDriver.dialog() != null && AppDriver.dialog().isShowing()
                && AppDriver.findText(AppDriver.dialog().getWindow().getDecorView(), text) != null, 10_000);
    }

    /** Screenshots: at least one picture; a failed upload closes the spinner and says why; then upload and commit. */
    @Test
    public void screenshotsAreUploadedAndCommitted() throws Exception {
        ActUpload up = openUpload("77", 0);
        View submit = up.findViewById(R.id.tvUploadCommit);
        app.click(submit);
        assertEquals("请您先选择截图文件在提交！", CaptureSteps.toast());

        Gallery gallery = CaptureSteps.all(up.getWindow().getDecorView(), Gallery.class, new ArrayList<>()).get(0);
        gallery.performItemClick(gallery.getChildAt(0), 0, 0);
        c.pickPicture(up, "shot1");
        gallery = CaptureSteps.all(up.getWindow().getDecorView(), Gallery.class, new ArrayList<>()).get(0);
        gallery.performItemClick(gallery.getChildAt(1), 1, 1);
        c.pickPicture(up, "shot2");
        AppDriver.SERVER.failNext("/api/common/upload/multi", 0, "图片过大");
        app.click(submit);
        app.waitFor(() -> "图片过大".equals(CaptureSteps.toast()), 10_000);
        app.pump(50);
        assertNoSpinner();
        app.click(submit);
        waitForDialogText("上传成功，运营人员将在24小时内返回审核结果");
        assertNoSpinner();
        JSONObject sent = c.serverData("screenshot").getJSONObject("77");
        assertEquals(2, sent.getJSONArray("icons").length());
        assertTrue(sent.getJSONArray("icons").getString(0).startsWith(AppDriver.SERVER.baseUrl() + "files/"));
    }

    /** Phone mode: no pictures; the number is required, then committed. */
    @Test
    public void phoneNumberIsRequiredAndCommitted() throws Exception {
        ActUpload up = openUpload("78", ActUpload.UPLOADTYPE_PHONE);
        assertEquals(View.GONE, CaptureSteps.all(up.getWindow().getDecorView(), Gallery.class, new ArrayList<>()).get(0).getVisibility());
        assertNotNull(AppDriver.findText(up.getWindow().getDecorView(), "请填写您的手机号码"));
        View submit = up.findViewById(R.id.tvUploadCommit);
        app.click(submit);
        assertEquals("提示内容为必填项！", CaptureSteps.toast());

        EditText phone = CaptureSteps.all(up.getWindow().getDecorView(), EditText.class, new ArrayList<>()).get(0);
        phone.setText("13800000000");
        app.click(submit);
        waitForDialogText("上传成功，运营人员将在24小时内返回审核结果");
        assertNoSpinner();
        JSONObject sent = c.serverData("screenshot").getJSONObject("78");
        assertEquals("13800000000", sent.getString("other"));
        assertEquals(0, sent.getJSONArray("icons").length());
    }
}
