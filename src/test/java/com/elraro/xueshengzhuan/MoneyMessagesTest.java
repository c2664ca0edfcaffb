package com.elraro.xueshengzhuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.elraro.xueshengzhuan.bean.CenterMsg;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import xszserver.StubServer;

/** The message centre, announcements, chat sessions, message detail and one-to-one chat. */
@RunWith(AppRunner.class)
public class MoneyMessagesTest {

    private final MoneySteps s = new MoneySteps();
    private final AppDriver app = s.app;

    @Before
    public void freshServer() {
        AppDriver.SERVER.reset();
    }

    /** Another user of the app, on their own phone. */
    private static StubServer.User peer(String device, String nickname) {
        StubServer.User p = AppDriver.SERVER.newUser(device);
        p.nickname = nickname;
        return p;
    }

    private static void say(StubServer.User from, StubServer.User to, String text) {
        assertEquals(1, MoneySteps.post("/api/chat/send/single", from.token, "toUserId", "" + to.id, "content", text).get("code").getAsInt());
    }

    /** From the my page's message icon (announcements tab), optionally switching to the mail tab. */
    private ActNotifierList centre(ActMain main, boolean mail) {
        MineActivity mine = s.mine(main);
        app.click(mine.findViewById(R.id.homeMsgArea));
        ActNotifierList centre = s.next(ActNotifierList.class);
        if (mail) {
            app.click(centre.findViewById(R.id.TextView_1));
        }
        return centre;
    }

    private static JsonArray chatWith(StubServer.User u, StubServer.User other) {
        JsonArray out = new JsonArray();
        for (com.google.gson.JsonElement e : MoneySteps.list(u, "chat")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("sendUser").getAsInt() == other.id || m.get("receiveUser").getAsInt() == other.id) {
                out.add(m);
            }
        }
        return out;
    }

    @Test
    public void replyAllSendsToEveryInvitee() {
        ActMain main = app.startToMain();
        StubServer.User me = s.me();
        StubServer.User pupil = peer("pupil-1", "徒弟小张");
        pupil.referer = "" + me.id;
        StubServer.User stranger = peer("other-1", "路人");
        say(pupil, me, "师傅好");
        ActNotifierList centre = centre(main, true);
        s.waitText(centre, "徒弟小张");
        app.click(centre.findViewById(R.id.tvHuiFuAll));
        Dialog d = AppDriver.dialog();
        app.click(d.findViewById(R.id.ll_send));
        s.waitToast("请输入发送的内容");
        ((EditText) d.findViewById(R.id.edit_content)).setText("明天一起做任务");
        app.click(d.findViewById(R.id.ll_send));
        app.waitFor(() -> !d.isShowing(), 5_000);
        JsonArray got = chatWith(pupil, me);
        assertEquals("明天一起做任务", got.get(got.size() - 1).getAsJsonObject().get("content").getAsString());
        assertEquals(0, chatWith(stranger, me).size());
    }

    @Test
    public void announcementTapMarksItReadAndOpensDetail() {
        ActNotifierList centre = centre(app.startToMain(), false);
        s.waitText(centre, "提现规则更新");
        s.tapRow(centre, "提现规则更新");
        s.waitCall("/api/message/read", 1);
        Intent detail = app.nextStarted();
        assertEquals(ActNotification.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, ((CenterMsg.PageInfoBean.RecordListBean) detail.getSerializableExtra("item")).getId());
        app.waitFor(() -> MoneySteps.list(s.me(), "read").size() == 1, 5_000);
        JsonArray rows = MoneySteps.post("/api/message/list", s.me().token, "pageIndex", "1")
                .getAsJsonObject("data").getAsJsonObject("pageInfo").getAsJsonArray("recordList");
        assertEquals(1, rows.get(0).getAsJsonObject().get("status").getAsInt());
        assertEquals(0, rows.get(1).getAsJsonObject().get("status").getAsInt());
    }

    @Test
    public void chatSessionTapMarksItReadAndOpensTheChat() {
        ActMain main = app.startToMain();
        StubServer.User me = s.me();
        StubServer.User teacher = peer("teacher-1", "老师小李");
        say(teacher, me, "记得完成今天的任务");
        ActNotifierList centre = centre(main, true);
        s.waitText(centre, "老师小李");
        s.tapRow(centre, "老师小李");
        s.waitCall("/api/chat/read", 1);
        app.waitFor(() -> s.peekStarted() != null, 5_000);
        Intent chat = app.nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(teacher.id, chat.getIntExtra("noticeId", 0));
        assertEquals("老师小李", chat.getStringExtra("titleName"));
        JsonObject session = MoneySteps.post("/api/chat/session/list", me.token, "pageIndex", "1")
                .getAsJsonObject("data").getAsJsonObject("pageInfo").getAsJsonArray("recordList").get(0).getAsJsonObject();
        assertEquals(1, session.get("status").getAsInt());
    }

    @Test
    public void messageDetailShowsHtmlAndRepliesOfMoreThanTenCharacters() {
        ActNotifierList centre = centre(app.startToMain(), false);
        s.waitText(centre, "欢迎加入学生赚");
        s.tapRow(centre, "欢迎加入学生赚");
        ActNotification detail = s.next(ActNotification.class);
        assertTrue(AppDriver.screenText(detail).contains("完成任务即可提现"));
        app.click(detail.tv_toSay);
        assertEquals(View.VISIBLE, detail.ll_1.getVisibility());
        detail.et_word.setText("太短了");
        app.click(detail.btn_wordToSay);
        assertEquals("提交内容要有10个字以上", MoneySteps.toast());
        String reply = "请问提现一般多久可以到账呢";
        detail.et_word.setText(reply);
        MoneySteps.failing("/api/message/send", () -> {
            app.click(detail.btn_wordToSay);
            app.waitFor(() -> detail.btn_wordToSay.isEnabled(), 5_000);
        });
        app.click(detail.btn_wordToSay);
        app.waitFor(() -> detail.et_word.getText().length() == 0, 5_000);
        JsonObject saved = MoneySteps.list(s.me(), "replies").get(0).getAsJsonObject();
        assertEquals(reply, saved.get("contentTxt").getAsString());
        assertEquals(1, saved.get("replyId").getAsInt());
    }

    @Test
    public void chatPagesThroughTheThreadAndSendsFromTheFirstPage() {
        ActMain main = app.startToMain();
        StubServer.User me = s.me();
        StubServer.User teacher = peer("teacher-2", "老师小王");
        for (int i = 1; i <= 12; i++) {
            say(teacher, me, "消息" + i);
        }
        ActNotifierList centre = centre(main, true);
        s.waitText(centre, "老师小王");
        s.tapRow(centre, "老师小王");
        app.waitFor(() -> s.peekStarted() != null, 5_000);
        ChatActivity chat = s.next(ChatActivity.class);
        RecyclerView rows = chat.rvChat;
        app.waitFor(() -> MoneySteps.rows(rows) == 10, 5_000);
        MoneySteps.layout(chat.getWindow().getDecorView());
        s.swipeUp(rows);
        app.waitFor(() -> MoneySteps.rows(rows) == 12, 5_000);
        app.click(chat.findViewById(R.id.layoutSendMsg));
        assertEquals("请输入发送的内容", MoneySteps.toast());
        ((EditText) chat.findViewById(R.id.etInputContent)).setText("收到，马上做");
        app.click(chat.findViewById(R.id.layoutSendMsg));
        app.waitFor(() -> chatWith(teacher, me).size() == 13, 5_000);
        app.waitFor(() -> MoneySteps.rows(rows) == 10, 5_000);
        MoneySteps.layout(chat.getWindow().getDecorView());
        assertNotNull(AppDriver.findText(rows, "收到，马上做"));
    }
}
