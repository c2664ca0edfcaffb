package com.elraro.xueshengzhuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elraro.xueshengzhuan.app.AppConfig;
import com.elraro.xueshengzhuan.dialog.BindPhoneSuccessDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.FileOutputStream;

import xszserver.StubServer;

/** My page, VIP, QQ service, account edits, password, phone binding, settings, about, cache. */
@RunWith(AppRunner.class)
public class MoneyMineTest {

    private final MoneySteps s = new MoneySteps();
    private final AppDriver app = s.app;

    @Before
    public void freshServer() {
        AppDriver.SERVER.reset();
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String started() {
        Intent i = app.nextStarted();
        return i == null ? null : i.getComponent() != null ? i.getComponent().getClassName() : i.getDataString();
    }

    @Test
    public void myPageShowsProfileBalancesServiceRowsAndLeadsOn() {
        MineActivity mine = s.mine(s.mainWithBalance(1234));
        StubServer.User u = s.me();
        s.waitText(mine, "800800800");
        assertEquals("用户" + u.id, text(mine, R.id.tvUserNickName));
        assertEquals("ID:" + u.id, text(mine, R.id.tvId));
        assertEquals("12.34", text(mine, R.id.tvZongShouYi));
        assertEquals("900900900", text(mine, R.id.tv_business));
        assertEquals("feedback@xsz.local", AppConfig.getAppConfig(mine).getString("yijianfankui_info"));
        app.click(mine.findViewById(R.id.layoutkyYuE));
        assertEquals(RecordOfInComeActivity.class.getName(), started());
        app.click(mine.findViewById(R.id.editInfoArea));
        assertEquals(PersonalActivity.class.getName(), started());
        app.click(mine.findViewById(R.id.homeMsgArea));
        assertEquals(ActNotifierList.class.getName(), started());
        app.click(mine.findViewById(R.id.layoutMessage));
        assertEquals(SettingActivity.class.getName(), started());
        s.tapRow(mine, "推广赚钱");
        assertEquals(InviteFriendActivity.class.getName(), started());
        s.tapRow(mine, "邀请二维码");
        s.waitCall("/api/user/qrcode", 1);
        app.waitFor(() -> s.peekStarted() != null, 5_000);
        TuiGuangErWeiMaActivity poster = s.next(TuiGuangErWeiMaActivity.class);
        app.waitFor(() -> ((android.widget.ImageView) poster.findViewById(R.id.ivImg)).getDrawable() != null, 8_000);
    }

    @Test
    public void vipRowOpensTheVipPageOnTheConfiguredHost() {
        // The seed makes this phone's user a VIP (and a class monitor).
        AppDriver.phone("860000000000011");
        MineActivity mine = s.mine(app.startToMain());
        assertEquals("班长", text(mine, R.id.tvShengFeng2));
        s.tapRow(mine, "我的VIP");
        Intent vip = app.nextStarted();
        assertEquals(ActXHJ.class.getName(), vip.getComponent().getClassName());
        String url = vip.getStringExtra("loadurl");
        assertTrue(url, url.startsWith(AppDriver.SERVER.baseUrl() + "user_vip.html"));
        assertTrue(MoneySteps.get(url).contains("VIP会员"));
    }

    @Test
    public void serviceQqRowsToastWithoutQqAndOpenChatOrGroupWithIt() {
        MineActivity mine = s.mine(app.startToMain());
        s.waitText(mine, "800800800");
        s.tapRow(mine, "官方客服QQ");
        assertEquals("您尚未安装QQ客户端！", MoneySteps.toast());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.applicationInfo = new android.content.pm.ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        shadowOf(mine.getPackageManager()).installPackage(qq);
        s.tapRow(mine, "官方客服QQ");
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800800800&version=1", started());
        app.click(mine.findViewById(R.id.layoutBusiness));
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=900900900&version=1", started());
        s.tapRow(mine, "关于和设置");
        ActAboutUs about = s.next(ActAboutUs.class);
        s.tapRow(about, "QQ交流群");
        assertTrue(started().endsWith("localqqgroupkey"));
    }

    @Test
    public void avatarFromGalleryIsCroppedUploadedAndSaved() throws Exception {
        MineActivity mine = s.mine(app.startToMain());
        app.click(mine.findViewById(R.id.editInfoArea));
        PersonalActivity account = s.next(PersonalActivity.class);
        app.click(account.findViewById(R.id.layoutUserIcon));
        app.click(account.bottomMenuView.getContentView().findViewById(R.id.tvMenuTwo));
        Intent pick = app.nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The host's part: the gallery returns a picture, the cropper writes the square it was asked for.
        File picked = jpeg(new File(account.getCacheDir(), "picked.jpg"));
        MoneySteps.result(account, pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = app.nextStarted();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        jpeg(new File(out.getPath()));
        MoneySteps.result(account, crop, Activity.RESULT_OK, new Intent());
        s.waitCall("/api/user/update", 1);
        StubServer.User u = s.me();
        app.waitFor(() -> u.headUrl.startsWith(AppDriver.SERVER.baseUrl()), 5_000);
        app.waitFor(() -> u.headUrl.equals(AppConfig.getAppConfig(account).getUser().getHeadUrl()), 5_000);
        // The camera needs mounted storage, and asks for a picture into the media store, then crops it.
        app.click(account.findViewById(R.id.layoutUserIcon));
        app.click(account.bottomMenuView.getContentView().findViewById(R.id.tvMenuOne));
        assertEquals("内存卡不存在", MoneySteps.toast());
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        app.click(account.findViewById(R.id.layoutUserIcon));
        app.click(account.bottomMenuView.getContentView().findViewById(R.id.tvMenuOne));
        Intent camera = app.nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        MoneySteps.result(account, camera, Activity.RESULT_OK, null);
        assertEquals("com.android.camera.action.CROP", app.nextStarted().getAction());
    }

    private static File jpeg(File f) throws Exception {
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    @Test
    public void nicknameAndQqAreSavedAndShownQqNeedsFiveDigits() {
        MineActivity mine = s.mine(app.startToMain());
        app.click(mine.findViewById(R.id.editInfoArea));
        PersonalActivity account = s.next(PersonalActivity.class);
        app.click(account.findViewById(R.id.s_userNickName));
        SettingNickNameActivity nick = s.next(SettingNickNameActivity.class);
        ((EditText) nick.findViewById(R.id.etUserNickName)).setText("小明");
        app.click(nick.findViewById(R.id.tv_save));
        s.waitToast("资料保存成功！");
        assertEquals("小明", s.me().nickname);
        assertTrue(nick.isFinishing());
        assertEquals("小明", account.tr_userNickName.getText().toString());
        app.click(account.findViewById(R.id.s_userQQ));
        SettingNickNameActivity qq = s.next(SettingNickNameActivity.class);
        EditText field = qq.findViewById(R.id.etUserNickName);
        field.setText("1234");
        assertFalse(qq.findViewById(R.id.tv_save).isEnabled());
        field.setText("12345678");
        app.click(qq.findViewById(R.id.tv_save));
        app.waitFor(qq::isFinishing, 5_000);
        assertEquals("12345678", s.me().qq);
        assertEquals("12345678", account.tvSettingQQCode.getText().toString());
    }

    /** A save the network loses takes its progress away, and the user can save again. */
    @Test
    public void nicknameSaveLostToTheNetworkCanBeRetried() {
        MineActivity mine = s.mine(app.startToMain());
        app.click(mine.findViewById(R.id.editInfoArea));
        PersonalActivity account = s.next(PersonalActivity.class);
        app.click(account.findViewById(R.id.s_userNickName));
        SettingNickNameActivity nick = s.next(SettingNickNameActivity.class);
        ((EditText) nick.findViewById(R.id.etUserNickName)).setText("小明");
        MoneySteps.failing("/api/user/update", () -> {
            app.click(nick.findViewById(R.id.tv_save));
            s.waitCall("/api/user/update", 1);
            app.waitFor(() -> {
                android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                return progress instanceof android.app.ProgressDialog && !progress.isShowing();
            }, 5_000);
        });
        app.click(nick.findViewById(R.id.tv_save));
        s.waitToast("资料保存成功！");
        assertEquals("小明", s.me().nickname);
    }

    /** An earlier session bound this phone with a password (outside this run of the app). */
    private ActMain mainWithPhone(String phone, String password) {
        app.startToMain();
        StubServer.User u = s.me();
        MoneySteps.post("/open/captcha/obtain", u.token, "phone", phone, "type", "1");
        String code = MoneySteps.state(u).getAsJsonObject("sms").get(phone).getAsString();
        MoneySteps.post("/api/newcomer/bind/phone", u.token, "phone", phone, "code", code, "password", password);
        app.nextStarted();
        return app.startToMain();
    }

    private void passwords(Activity a, String old, String neu, String again) {
        ((EditText) a.findViewById(R.id.epv_old_password).findViewById(R.id.et_password)).setText(old);
        ((EditText) a.findViewById(R.id.epv_new_password).findViewById(R.id.et_password)).setText(neu);
        ((EditText) a.findViewById(R.id.epv_comfirm_password).findViewById(R.id.et_password)).setText(again);
        app.click(a.findViewById(R.id.btn_comfirm));
    }

    @Test
    public void changePasswordChecksOldOneAndStaysUsableAfterErrors() {
        MineActivity mine = s.mine(mainWithPhone("13700000001", "secret1"));
        app.click(mine.findViewById(R.id.layoutMessage));
        SettingActivity settings = s.next(SettingActivity.class);
        app.click(settings.findViewById(R.id.s_password));
        UpdatePasswordActivity form = s.next(UpdatePasswordActivity.class);
        passwords(form, "", "newpass1", "newpass1");
        assertEquals("旧密码不能为空", MoneySteps.toast());
        MoneySteps.failing("/api/user/update/password", () -> {
            passwords(form, "secret1", "newpass1", "newpass1");
            app.pump(300);
        });
        passwords(form, "wrong1", "newpass1", "newpass1");
        s.waitToast("修改失败：原密码错误");
        passwords(form, "secret1", "newpass1", "newpass1");
        s.waitToast("修改成功");
        assertEquals("newpass1", s.me().password);
        assertTrue(form.isFinishing());
    }

    @Test
    public void bindPhoneWithSmsCodeCountdownAndPasswordEarnsPoints() {
        MineActivity mine = s.mine(app.startToMain());
        app.click(mine.findViewById(R.id.editInfoArea));
        PersonalActivity account = s.next(PersonalActivity.class);
        app.click(account.findViewById(R.id.fl_phone));
        BindTelphoneActivity bind = s.next(BindTelphoneActivity.class);
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13912345678");
        app.click(bind.findViewById(R.id.tv_getcode));
        TextView getCode = bind.findViewById(R.id.tv_getcode);
        app.waitFor(() -> getCode.getText().toString().matches("\\d+s"), 5_000);
        assertFalse(getCode.isEnabled());
        // The countdown survives leaving the screen.
        BindTelphoneActivity again = (BindTelphoneActivity) app.start(new Intent(account, BindTelphoneActivity.class));
        assertEquals("13912345678", ((EditText) again.findViewById(R.id.et_phone)).getText().toString());
        assertFalse(again.findViewById(R.id.tv_getcode).isEnabled());
        StubServer.User u = s.me();
        String code = MoneySteps.state(u).getAsJsonObject("sms").get("13912345678").getAsString();
        ((EditText) bind.findViewById(R.id.et_code)).setText("0000".equals(code) ? "1111" : "0000");
        ((EditText) bind.findViewById(R.id.et_pass)).setText("mypass1");
        app.click(bind.findViewById(R.id.textPost));
        s.waitToast("验证码错误");
        ((EditText) bind.findViewById(R.id.et_code)).setText(code);
        app.click(bind.findViewById(R.id.textPost));
        s.dialog(BindPhoneSuccessDialog.class);
        assertEquals("13912345678", u.tel);
        assertEquals(100, u.mayPoint);
        assertTrue(u.income.toString().contains("\"title\":\"绑定手机号\""));
        assertEquals("13912345678", AppConfig.getAppConfig(bind).getUser().getMobile());
        assertEquals("13912345678", ((TextView) account.findViewById(R.id.etSettingPhone)).getText().toString());
    }

    /** A code request the network loses leaves the get-code button usable. */
    @Test
    public void codeRequestLostToTheNetworkCanBeAskedAgain() {
        MineActivity mine = s.mine(app.startToMain());
        app.click(mine.findViewById(R.id.editInfoArea));
        PersonalActivity account = s.next(PersonalActivity.class);
        app.click(account.findViewById(R.id.fl_phone));
        BindTelphoneActivity bind = s.next(BindTelphoneActivity.class);
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13912345678");
        TextView getCode = bind.findViewById(R.id.tv_getcode);
        MoneySteps.failing("/open/captcha/obtain", () -> {
            app.click(getCode);
            s.waitCall("/open/captcha/obtain", 1);
            app.waitFor(getCode::isEnabled, 5_000);
        });
        app.click(getCode);
        app.waitFor(() -> getCode.getText().toString().matches("\\d+s"), 5_000);
    }

    @Test
    public void settingsShowPushToggleAboutAndHidePasswordWithoutPhone() {
        MineActivity mine = s.mine(app.startToMain());
        app.click(mine.findViewById(R.id.layoutMessage));
        SettingActivity settings = s.next(SettingActivity.class);
        assertEquals(View.GONE, settings.findViewById(R.id.s_password).getVisibility());
        boolean off = AppConfig.getAppConfig(settings).getBoolean("tuisong");
        app.click(settings.findViewById(R.id.drawableSwitch));
        assertEquals(!off, AppConfig.getAppConfig(settings).getBoolean("tuisong"));
        app.click(settings.findViewById(R.id.s_About));
        assertEquals(ActAboutUs.class.getName(), started());
        app.click(settings.findViewById(R.id.layoutUserIcon));
        assertEquals(PersonalActivity.class.getName(), started());
    }

    @Test
    public void aboutShowsVersionCopiesFeedbackContactAndOpensAgreement() {
        MineActivity mine = s.mine(app.startToMain());
        s.waitText(mine, "800800800");
        s.tapRow(mine, "关于和设置");
        ActAboutUs about = s.next(ActAboutUs.class);
        assertTrue(text(about, R.id.tv_version).startsWith("当前版本"));
        s.tapRow(about, "feedback@xsz.local");
        assertEquals("已复制到剪切板", MoneySteps.toast());
        ClipboardManager cb = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("feedback@xsz.local", cb.getText().toString());
        app.click(about.findViewById(R.id.layoutUserProtocal));
        Intent web = app.nextStarted();
        assertEquals(ActXHJ.class.getName(), web.getComponent().getClassName());
    }

    @Test
    public void clearCacheShowsSizeAndEmptiesIt() throws Exception {
        MineActivity mine = s.mine(app.startToMain());
        File junk = new File(mine.getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[5000]);
        }
        app.click(mine.findViewById(R.id.layoutMessage));
        SettingActivity settings = s.next(SettingActivity.class);
        TextView size = settings.findViewById(R.id.s_ClearCache).findViewById(R.id.tvSettingRightTitle);
        assertFalse(size.getText().toString(), "0K".equals(size.getText().toString()));
        app.click(settings.findViewById(R.id.s_ClearCache));
        assertEquals("清除成功", MoneySteps.toast());
        assertEquals("0K", size.getText().toString());
        assertFalse(junk.exists());
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[10]);
        }
        s.tapRow(mine, "清除缓存");
        assertFalse(junk.exists());
    }
}
