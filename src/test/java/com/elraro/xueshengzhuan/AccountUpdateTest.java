package com.elraro.xueshengzhuan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.elraro.xueshengzhuan.appupdate.DownloadService;
import com.elraro.xueshengzhuan.dialog.DownLoadDialog;
import com.elraro.xueshengzhuan.util.GlideConfig;
import com.elraro.xueshengzhuan.util.MD52;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import xszserver.RoutesAccount;

/** The forced update at start-up, the version check dialog, the APK download service. */
@RunWith(AppRunner.class)
public class AccountUpdateTest {

    private static final String APK_TYPE = "application/vnd.android.package-archive";
    private final AppDriver app = new AppDriver();
    private final File apkFile = new File(Environment.getExternalStorageDirectory(), "xszhuan/xueshengzhuan.apk");
    private final File tmpFile = new File(apkFile.getPath() + ".tmp");

    @Before
    public void freshServer() {
        AppDriver.SERVER.reset();
    }

    @After
    public void seedRelease() {
        RoutesAccount.withdrawRelease();
    }

    @Test
    public void forcedUpdateDownloadsTheApkWithProgressAndAsksToInstall() throws IOException {
        List<Integer> percents = progressBroadcasts();
        Activity splash = acceptForcedUpdate();

        Intent install = waitForInstall();
        assertTrue(install.getData().toString().endsWith("xszhuan/xueshengzhuan.apk"));
        assertArrayEquals(RoutesAccount.apk(), Files.readAllBytes(apkFile.toPath()));
        assertFalse(tmpFile.exists());
        assertEquals(Integer.valueOf(100), percents.get(percents.size() - 1));
        assertTrue("the download showed its progress", shownDownloadDialog());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void cancellingTheForcedUpdateClosesTheApp() {
        RoutesAccount.publishRelease(AppDriver.SERVER, 2, "2.0", 1);
        Activity splash = app.launch();
        Intent ask = waitForStarted(ActUpdate.class);
        ActUpdate update = (ActUpdate) app.start(ask);
        app.click(update.findViewById(3));
        assertTrue(update.isFinishing());
        shadowOf(splash).receiveResult(ask, shadowOf(update).getResultCode(), null);
        app.pump(50);

        assertTrue(splash.isFinishing());
        assertNull("no download", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertFalse(AppDriver.SERVER.calls.contains("/api/system/lgnOrReg/visitor"));
    }

    @Test
    public void aPartDownloadedEarlierIsResumedFromWhereItStopped() throws IOException {
        byte[] apk = RoutesAccount.apk();
        tmpFile.getParentFile().mkdirs();
        Files.write(tmpFile.toPath(), Arrays.copyOf(apk, 50_000));
        acceptForcedUpdate();

        waitForInstall();
        assertEquals("bytes=50000-", RoutesAccount.lastRange);
        assertArrayEquals(apk, Files.readAllBytes(apkFile.toPath()));
    }

    @Test
    public void aCompleteDownloadLeftUnrenamedIsInstalled() throws IOException {
        tmpFile.getParentFile().mkdirs();
        Files.write(tmpFile.toPath(), RoutesAccount.apk());
        acceptForcedUpdate();

        waitForInstall();
        assertArrayEquals(RoutesAccount.apk(), Files.readAllBytes(apkFile.toPath()));
        assertFalse(tmpFile.exists());
    }

    @Test
    public void aMissingApkIsReportedAndNothingInstalled() {
        RoutesAccount.publishRelease(AppDriver.SERVER, 2, "2.0", 1, "http://{{host}}/pages/missing.apk");
        acceptForcedUpdateAsPublished();
        app.waitFor(() -> ("下载xueshengzhuan失败：网络异常").equals(AccountSteps.toast()), 5000);
        assertFalse(apkFile.exists());
        assertNull(app.nextStarted());
    }

    @Test
    public void newerVersionOnTheServerOpensTheUpdateDialogInMainAndInstalls() throws IOException {
        RoutesAccount.publishRelease(AppDriver.SERVER, 2, "2.0", 0);
        ActMain main = app.startToMain();
        DialogFragment dialog = waitForVersionDialog(main);
        View v = dialog.getDialog().getWindow().getDecorView();
        assertTrue(AccountSteps.texts(v).contains("版本2.0：修复已知问题"));
        assertEquals("always forced: no cancel", View.GONE, v.findViewById(R.id.tvCancel).getVisibility());

        app.click(v.findViewById(R.id.tvUpdate));
        Intent install = waitForInstall();
        String url = "http://" + AppDriver.SERVER.host() + RoutesAccount.APK_PATH;
        File saved = new File(GlideConfig.getDownloadPakPath(), MD52.GetMD5Code(url) + ".apk");
        assertTrue(install.getData().toString().endsWith(saved.getName()));
        assertArrayEquals(RoutesAccount.apk(), Files.readAllBytes(saved.toPath()));
        app.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("check_version") == null, 5000);
    }

    @Test
    public void updateDialogReportsAFailedDownloadAndCloses() {
        RoutesAccount.publishRelease(AppDriver.SERVER, 2, "2.0", 0, "http://{{host}}/pages/missing.apk");
        ActMain main = app.startToMain();
        DialogFragment dialog = waitForVersionDialog(main);
        app.click(dialog.getDialog().findViewById(R.id.tvUpdate));
        app.waitFor(() -> "下载失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 5000);
        app.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("check_version") == null, 5000);
        assertNull(waitForInstallOrNull(300));
    }

    @Test
    public void checkForUpdateInSettingsSaysUpToDate() {
        ActMain main = app.startToMain();
        SettingActivity settings = AccountSteps.openSettings(app, main);
        app.click(settings.findViewById(R.id.s_CheckUpdate));
        app.waitFor(() -> "当前版本已是最新版".equals(AccountSteps.toast()), 3000);
        assertNull(settings.getSupportFragmentManager().findFragmentByTag("check_version"));
    }

    // ---- steps ----

    /** A release with a forced update is out; the user launches the app and taps Update. */
    private Activity acceptForcedUpdate() {
        RoutesAccount.publishRelease(AppDriver.SERVER, 2, "2.0", 1);
        return acceptForcedUpdateAsPublished();
    }

    private Activity acceptForcedUpdateAsPublished() {
        Activity splash = app.launch();
        Intent ask = waitForStarted(ActUpdate.class);
        ActUpdate update = (ActUpdate) app.start(ask);
        assertTrue(AppDriver.screenText(update).contains("最新版本：2.0"));
        app.click(update.findViewById(2));
        shadowOf(splash).receiveResult(ask, shadowOf(update).getResultCode(), null);
        app.pump(50);
        List<Intent> services = AccountSteps.runStartedServices();
        assertEquals(1, services.size());
        assertEquals(DownloadService.class.getName(), services.get(0).getComponent().getClassName());
        return splash;
    }

    private Intent waitForStarted(Class<?> cls) {
        Intent[] found = new Intent[1];
        app.waitFor(() -> (found[0] = AccountSteps.nextStartedOf(app, cls)) != null, 5000);
        return found[0];
    }

    private Intent waitForInstall() {
        Intent i = waitForInstallOrNull(8000);
        assertNotNull("the installer was asked to install the APK", i);
        return i;
    }

    private Intent waitForInstallOrNull(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            app.pump(20);
            Intent i = app.nextStarted();
            if (i != null && Intent.ACTION_VIEW.equals(i.getAction()) && APK_TYPE.equals(i.getType())) {
                return i;
            }
        }
        return null;
    }

    private DialogFragment waitForVersionDialog(ActMain main) {
        app.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("check_version") != null, 10000);
        app.pump(50);
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("check_version");
    }

    private List<Integer> progressBroadcasts() {
        List<Integer> percents = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                percents.add(intent.getIntExtra("prograss_percent", -1));
            }
        }, new IntentFilter("update_dialog"));
        return percents;
    }

    private static boolean shownDownloadDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof DownLoadDialog) {
                return true;
            }
        }
        return false;
    }
}
