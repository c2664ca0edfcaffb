package com.elraro.xueshengzhuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.elraro.xueshengzhuan.app.AppConfig;
import com.elraro.xueshengzhuan.dialog.WithExchangeDialog;
import com.elraro.xueshengzhuan.fragments.WithdrawalFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import xszserver.StubServer;

/** The withdrawal tab, its forms and dialog, the exchange page and WeChat binding. */
@RunWith(AppRunner.class)
public class MoneyWithdrawTest {

    private final MoneySteps s = new MoneySteps();
    private final AppDriver app = s.app;

    @Before
    public void freshServer() {
        AppDriver.SERVER.reset();
    }

    /** Opens the withdrawal tab and closes the 1-yuan popup it shows (wxFilter is on). */
    private Activity withdrawalTab(ActMain main) {
        app.click(main.findViewById(R.id.mainWithdrawal));
        s.waitText(main, "支付宝提现");
        Dialog popup = AppDriver.dialog();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        return main;
    }

    @Test
    public void withdrawalTabShowsBalanceMethodsBannerTickerAndLeadsOn() {
        ActMain main = s.mainWithBalance(1500);
        withdrawalTab(main);
        assertEquals("15.00", ((TextView) main.findViewById(R.id.canUserMoneyTv)).getText().toString());
        String screen = AppDriver.screenText(main);
        assertTrue(screen, screen.contains("微信提现") && screen.contains("提现攻略") && screen.contains("累计赚钱15.00元"));
        // the server offers 话费兑换 and Q币兑换 too; the tab lists only the WeChat and Alipay ways
        assertFalse(screen, screen.contains("话费兑换") || screen.contains("Q币兑换"));
        RecyclerView ticker = main.findViewById(R.id.newsRecycler);
        assertNotNull(ticker.getAdapter());
        s.tapRow(main, "提现攻略");
        Intent banner = app.nextStarted();
        assertEquals(ActXHJ.class.getName(), banner.getComponent().getClassName());
        assertTrue(banner.getStringExtra("loadurl").startsWith(AppDriver.SERVER.baseUrl() + "pages/money_guide.html"));
        app.click(main.findViewById(R.id.withdrawalRecordTv));
        Intent records = app.nextStarted();
        assertEquals(RecordOfInComeActivity.class.getName(), records.getComponent().getClassName());
        assertTrue(records.getBooleanExtra("isTiXian", false));
        app.click(main.findViewById(R.id.incomeBountyArea));
        assertEquals(IncomeRankingActivity.class.getName(), app.nextStarted().getComponent().getClassName());
        app.click(main.findViewById(R.id.rl_order_one_rmb));
        assertEquals(NewYiyuanActivity.class.getName(), app.nextStarted().getComponent().getClassName());
    }

    @Test
    public void alipayWithdrawalDebitsBalanceRecordsOrderAndClosesSuccessDialog() {
        ActMain main = s.mainWithBalance(1500);
        withdrawalTab(main);
        s.tapRow(main, "支付宝提现");
        WithdrawalAndRechargeActivity form = s.next(WithdrawalAndRechargeActivity.class);
        s.waitText(form, "10元，1-3天到账");
        ((EditText) form.findViewById(R.id.enterInfoOneEt)).setText("13800000000");
        ((EditText) form.findViewById(R.id.enterInfoTwoEt)).setText("张三");
        app.click(form.findViewById(R.id.positiveTv));
        AlertDialog confirm = (AlertDialog) AppDriver.dialog();
        app.click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        Dialog done = s.dialog(WithExchangeDialog.class);
        assertNotNull(AppDriver.findText(done.getWindow().getDecorView(), "支付宝提现成功10元"));
        StubServer.User u = s.me();
        assertEquals(500, u.mayPoint);
        JsonObject order = MoneySteps.list(u, "orders").get(0).getAsJsonObject();
        assertEquals("13800000000|张三", order.get("param").getAsString());
        assertEquals(500, AppConfig.getAppConfig(form).getUser().getAvailable_points_count());
        app.click(done.findViewById(R.id.closeIv));
        assertFalse(done.isShowing());
        s.waitCall("/api/order/share/data", 1);
    }

    @Test
    public void formChecksFieldsAndBalanceAndServerRefusesUnboundWechatAndOverdraft() {
        ActMain main = s.mainWithBalance(600);
        withdrawalTab(main);
        s.tapRow(main, "支付宝提现");
        WithdrawalAndRechargeActivity form = s.next(WithdrawalAndRechargeActivity.class);
        s.waitText(form, "10元，1-3天到账");
        app.click(form.findViewById(R.id.positiveTv));
        assertEquals("请输入支付宝账号", MoneySteps.toast());
        ((EditText) form.findViewById(R.id.enterInfoOneEt)).setText("a@b.c");
        ((EditText) form.findViewById(R.id.enterInfoTwoEt)).setText("张三");
        app.click(form.findViewById(R.id.positiveTv));
        Dialog short1 = AppDriver.dialog();
        assertNotNull("balance below the amount", short1 == null ? null : AppDriver.findText(short1.getWindow().getDecorView(), "余额不足"));
        // WeChat client withdrawal skips the app's binding check; the server refuses it.
        form.finish();
        s.tapRow(main, "微信客户端提现");
        WithdrawalAndRechargeActivity wx = s.next(WithdrawalAndRechargeActivity.class);
        s.waitText(wx, "5元");
        app.click(wx.findViewById(R.id.positiveTv));
        app.click(((AlertDialog) AppDriver.dialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        s.waitToast("请先绑定微信账号");
        // More than the balance: the server refuses it whatever the app believes.
        JsonObject over = MoneySteps.post("/api/order/exchage", s.me().token, "orderType", "2", "pointType", "201", "param", "a@b.c|张三");
        assertEquals("余额不足", over.get("msg").getAsString());
        assertEquals(600, s.me().mayPoint);
        assertEquals(0, MoneySteps.list(s.me(), "orders").size());
    }

    @Test
    public void exchangePageFromWebHostsWithdrawalTabWithBack() {
        ActMain main = app.startToMain();
        new Contact(main).call("{\"method\":\"pay\",\"content\":{}}");
        ActExchange page = s.next(ActExchange.class);
        Fragment f = page.getSupportFragmentManager().findFragmentById(R.id.mineFrame);
        assertTrue(f instanceof WithdrawalFragment);
        Dialog popup = AppDriver.dialog();
        if (popup != null) {
            popup.dismiss();
        }
        s.waitText(page, "支付宝提现");
        app.click(page.findViewById(R.id.img_back));
        assertTrue(page.isFinishing());
    }

    @Test
    public void wechatBindingShowsSuccessOnceServerReportsItThenWithdrawsToWechat() {
        ActMain main = s.mainWithBalance(1500);
        withdrawalTab(main);
        s.tapRow(main, "微信提现");
        ActGuanzhuWeixin bind = s.next(ActGuanzhuWeixin.class);
        s.waitText(bind, "xszhuan_local");
        app.click(bind.findViewById(R.id.textPost));
        Intent wechat = app.nextStarted();
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
        // Outside: the official account hands the user the bind code and binds through /api/bind/opt.
        StubServer.User u = s.me();
        String code = MoneySteps.state(u).get("bindCode").getAsString();
        JsonObject wrong = MoneySteps.post("/api/bind/opt", u.token, "bindCode", "000");
        assertEquals("绑定码错误", wrong.getAsJsonObject("data").get("error").getAsString());
        JsonObject ok = MoneySteps.post("/api/bind/opt", u.token, "bindCode", code);
        assertEquals("wxopenid" + u.id, ok.getAsJsonObject("data").get("bindOpenid").getAsString());
        // Back from WeChat: the screen asks the state again.
        MoneySteps.comeBack(bind);
        s.waitText(bind, "关注成功，可以返回提现了");
        AlertDialog done = s.dialog(AlertDialog.class);
        app.click(done.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(11, org.robolectric.Shadows.shadowOf(bind).getResultCode());
        assertEquals("wxopenid" + u.id, AppConfig.getAppConfig(bind).getUser().getOpenId());
        s.tapRow(main, "微信提现");
        WithdrawalAndRechargeActivity form = s.next(WithdrawalAndRechargeActivity.class);
        s.waitText(form, "1元，新用户专享");
        app.click(form.findViewById(R.id.positiveTv));
        app.click(((AlertDialog) AppDriver.dialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        s.dialog(WithExchangeDialog.class);
        assertEquals(1400, u.mayPoint);
        assertTrue(MoneySteps.list(u, "orders").get(0).getAsJsonObject().get("param").getAsString().startsWith("wxopenid" + u.id + "|"));
    }

    @Test
    public void oneYuanPacketNeedsTwoGamesAndWechatThenWithdrawsOncePerDay() {
        ActMain main = s.mainWithBalance(300);
        withdrawalTab(main);
        app.click(main.findViewById(R.id.rl_order_one_rmb));
        NewYiyuanActivity page = s.next(NewYiyuanActivity.class);
        s.waitText(page, "0/2");
        app.click(page.findViewById(R.id.tv_help));
        YiyuanHelpActivity help = s.next(YiyuanHelpActivity.class);
        assertNotNull(AppDriver.findText(help.getWindow().getDecorView(), "任务帮助"));
        app.click(page.findViewById(R.id.withdrawalOneTv));
        assertEquals("加油！再完成2个任务就可以提现1元啦！", MoneySteps.toast());
        // Outside: the game wall reports two games done with their rewards; back on the page, the
        // app picks the rewards up, and hearing of points, reloads.
        StubServer.User u = s.me();
        MoneySteps.post("/adwall/standin/progress", u.token, "appsign", "" + u.id, "adid", "1004", "point", "50", "done", "1");
        MoneySteps.post("/adwall/standin/progress", u.token, "appsign", "" + u.id, "adid", "1002", "point", "50", "done", "1");
        MoneySteps.comeBack(page);
        s.waitText(page, "2/2");
        app.click(page.findViewById(R.id.withdrawalOneTv));
        assertEquals("提现需要绑定微信哦~~", MoneySteps.toast());
        ActGuanzhuWeixin bind = s.next(ActGuanzhuWeixin.class);
        s.waitCall("/api/bind/data", 1);
        MoneySteps.post("/api/bind/opt", u.token, "bindCode", MoneySteps.state(u).get("bindCode").getAsString());
        MoneySteps.comeBack(bind);
        s.waitText(bind, "关注成功，可以返回提现了");
        app.click(page.findViewById(R.id.withdrawalOneTv));
        s.waitToast("红包领取成功10分钟内到账\n请前往微信查看");
        assertTrue(page.isFinishing());
        assertEquals(300, u.mayPoint);
        assertEquals("1元红包提现", MoneySteps.list(u, "orders").get(0).getAsJsonObject().get("title").getAsString());
        assertEquals("您今天已经提现过了", MoneySteps.post("/api/rmb/opt", u.token).get("msg").getAsString());
        assertEquals(1, MoneySteps.post("/api/rmb/data", u.token).getAsJsonObject("data").get("status").getAsInt());
    }

    @Test
    public void recordsShowWithdrawalPagesKeepRowsAtTheEndAndIncomeRows() {
        ActMain main = s.mainWithBalance(10000);
        StubServer.User u = s.me();
        for (int i = 0; i < 20; i++) {
            MoneySteps.post("/api/order/exchage", u.token, "orderType", "3", "pointType", "301", "param", "13800000000");
        }
        withdrawalTab(main);
        app.click(main.findViewById(R.id.withdrawalRecordTv));
        RecordOfInComeActivity records = s.next(RecordOfInComeActivity.class);
        android.support.v4.view.ViewPager pager = records.findViewById(R.id.vpRecordOfInCome);
        assertEquals(1, pager.getCurrentItem());
        android.view.View withdrawals = s.recordPage(records, 1);
        android.view.View income = s.recordPage(records, 0);
        RecyclerView rows = withdrawals.findViewById(R.id.rvOfInCome);
        app.waitFor(() -> MoneySteps.rows(rows) >= 20, 5_000);
        MoneySteps.layout(withdrawals);
        rows.scrollBy(0, 20_000);
        s.waitCall("/api/order/detail/list", 2);
        app.pump(200);
        assertTrue(rows.isShown());
        assertEquals(20, MoneySteps.rows(rows));
        app.waitFor(() -> AppDriver.findText(income, "游戏奖励") != null, 5_000);
    }

    /** A new user's income page is empty; a reward then earned on the task tab is listed there. */
    @Test
    public void incomePageStartsEmptyThenListsWhatTheUserEarns() {
        ActMain main = app.startToMain();
        StubServer.User inviter = AppDriver.SERVER.newUser("money-inviter");
        withdrawalTab(main);
        app.click(main.findViewById(R.id.withdrawalRecordTv));
        android.view.View empty = s.recordPage(s.next(RecordOfInComeActivity.class), 0);
        app.waitFor(() -> AppDriver.findText(empty, "赚到20元就可以提现了~") != null, 5_000);
        assertEquals(android.view.View.GONE, empty.findViewById(R.id.rvOfInCome).getVisibility());

        app.click(main.findViewById(R.id.mainTask));
        s.waitText(main, "填写邀请码");
        s.tapRow(main, "填写邀请码");
        ((EditText) AppDriver.dialog().findViewById(R.id.enterInviteCodeEt)).setText(String.valueOf(inviter.id));
        app.click(AppDriver.dialog().findViewById(R.id.sureTv));
        app.waitFor(() -> s.me().mayPoint == 50, 5_000);
        withdrawalTab(main);
        app.click(main.findViewById(R.id.withdrawalRecordTv));
        android.view.View income = s.recordPage(s.next(RecordOfInComeActivity.class), 0);
        app.waitFor(() -> AppDriver.findText(income, "填写邀请码") != null, 5_000);
        assertNotNull(AppDriver.findText(income, "0.50元"));
    }

    @Test
    public void incomeRankingShowsOwnRankAndList() {
        ActMain main = s.mainWithBalance(1500);
        withdrawalTab(main);
        app.click(main.findViewById(R.id.incomeBountyArea));
        IncomeRankingActivity rank = s.next(IncomeRankingActivity.class);
        s.waitText(rank, "4+");
        RecyclerView list = rank.findViewById(R.id.rvIncomeRanking);
        assertEquals(4, MoneySteps.rows(list));
        assertEquals(4, MoneySteps.post("/api/rank/data", s.me().token).getAsJsonObject("data").get("myIndex").getAsInt());
    }
}
